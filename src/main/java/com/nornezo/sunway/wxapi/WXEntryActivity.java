package com.nornezo.sunway.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

/**
 * Wechat 回调页
 * 此类继承
 * ”AbsWXCallbackActivity“ 即可
 * <p>
 * 无需对该类做任何修改
 */
public class WXEntryActivity extends AbsWXCallbackActivity {
}
