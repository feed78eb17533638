/*
 * Callback that MyHookActivity calls once for each hardware back press.
 */
package com.wx.uniapp_prevent_back_plugin;

public interface OnBackPressListener {
    void onPressBack();
}
