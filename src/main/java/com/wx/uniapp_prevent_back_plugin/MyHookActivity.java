/*
 * Entry activity that passes each hardware back press to the listener in PreventGloble, and runs
 * the default back handling only when blocking is switched off.
 */
package com.wx.uniapp_prevent_back_plugin;

import android.util.Log;

import io.dcloud.PandoraEntryActivity;

public class MyHookActivity extends PandoraEntryActivity {

    @Override
    public void onBackPressed() {
        if (PreventGloble.onBackPressListener != null) {
            PreventGloble.onBackPressListener.onPressBack();
        }
        if (!PreventGloble.isEnable) {
            super.onBackPressed();
        }
        Log.e("PreventBackLog", "onPressBack source PreventGloble.onBackPressListener:" + PreventGloble.onBackPressListener);

    }
}
