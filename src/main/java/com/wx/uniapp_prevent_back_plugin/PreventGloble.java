/*
 * Process-wide state shared by MyHookActivity and PreventModal; back blocking starts switched on.
 */
package com.wx.uniapp_prevent_back_plugin;

public class PreventGloble {
    public static OnBackPressListener onBackPressListener= null;
    public static boolean isEnable = true;

}
