package com.nornezo.sunway.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * 微信支付结果回调页
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
