/*
 * Weex module callable from JS. It registers itself as the global back listener and sets whether
 * back is blocked. Each back press calls the stored JS callback with true, and the callback is
 * kept alive so it can be called again.
 */
package com.wx.uniapp_prevent_back_plugin;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class PreventModal extends WXModule implements OnBackPressListener {

    private JSCallback jsCallback;

    @Override
    public boolean onActivityBack() {
        Log.e("PreventBackLog", "onActivityBack");
        return super.onActivityBack();
    }

    @JSMethod
    public void setUp(JSONObject json, JSCallback callback) {
        Log.e("PreventBackLog", "setUp ");
        PreventGloble.onBackPressListener = this;
        this.jsCallback = callback;
        // With fastjson, a missing "enable" key reads as false, which turns default back handling
        // back on.
        PreventGloble.isEnable = json.getBooleanValue("enable");

    }

    /**
     * 监听 物理返回键回调
     */
    @Override
    public void onPressBack() {
        Log.e("PreventBackLog", "onPressBack ");
        if (this.jsCallback != null) {
            this.jsCallback.invokeAndKeepAlive(true);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        this.jsCallback = null;
        // Clears the global listener only if no later module instance has replaced it.
        if (PreventGloble.onBackPressListener == this) {
            PreventGloble.onBackPressListener = null;
        }
    }

}
