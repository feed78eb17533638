/*
 * Hook run at app start that switches which launcher entry is enabled. If the stock PandoraEntry
 * is still in its default or enabled state, it is disabled. Otherwise PandoraEntryHook is enabled
 * if it is not already. DONT_KILL_APP keeps the running process alive through the change.
 */
package com.wx.uniapp_prevent_back_plugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

import io.dcloud.PandoraEntry;
import io.dcloud.weex.AppHookProxy;

/**
 * 隐藏默认的启动activity
 **/
public class PreventBackAppHook implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        //隐藏默认图标
        PackageManager packageManager = application.getPackageManager();
        ComponentName defaultComponent = new ComponentName(application, PandoraEntry.class);
        int defaultState = packageManager.getComponentEnabledSetting(defaultComponent);
        // On the first start the stock entry is in its default state, so only the else branch
        // runs. On later starts it reads as disabled, and this branch enables the hook entry.
        if (defaultState != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && defaultState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            //显示新图标
            ComponentName newComponent = new ComponentName(application, PandoraEntryHook.class);
            int newState = packageManager.getComponentEnabledSetting(newComponent);
            if (newState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                packageManager.setComponentEnabledSetting(newComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        } else {
            // Hide the icon
            packageManager.setComponentEnabledSetting(defaultComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        Log.e("PreventBackLog", "hide default start icon");
    }
}
