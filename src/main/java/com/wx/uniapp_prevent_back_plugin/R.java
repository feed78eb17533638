package com.wx.uniapp_prevent_back_plugin;

public final class R {
    private R() {
    }
}
