/*
 * Launcher activity that passes its own start intent on to the real app screen and then closes
 * itself. It reads the control config, may take the boot app id from the intent, and in sync-debug
 * mode reads the screen orientation from that app's manifest. It then points the same intent at a
 * named class, at WebAppActivity or at MyHookActivity, starts it, and finishes itself 20 ms later.
 */
package com.wx.uniapp_prevent_back_plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import io.dcloud.WebAppActivity;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.common.util.IOUtil;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.File;

import org.json.JSONObject;

public class PandoraEntryHook extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        BaseInfo.parseControl();

        //放在parseControl之后是因为，用到了SDK.isUniMPSDK()
        if (SDK.isUniMPSDK() && intent.hasExtra("appid")) {
            BaseInfo.sDefaultBootApp = intent.getStringExtra("appid");
        }

        // The orientation lookup builds its path from sDefaultBootApp, so it has to run after the
        // appid step above.
        if (BaseInfo.SyncDebug) {
            //获取apps目录下的manifest.json
            setOrientationExtra(intent);
        }
        boolean isFromStreamApp = false;
        try {
            // If reading this extra throws, the launch ends here and nothing else is started.
            isFromStreamApp = intent.getBooleanExtra("is_stream_app", false);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // A target class named in this extra wins over both other routes. The extra is removed so
        // the started screen does not see it again.
        if (intent.hasExtra("__start_from_to_class__")) {
            String midClass = intent.getStringExtra("__start_from_to_class__");
            intent.setClassName(getPackageName(), midClass);
            intent.removeExtra("__start_from_to_class__");
        } else {
            if (isFromStreamApp) {
                intent.setClass(this, WebAppActivity.class);
                intent.putExtra("is_stream_app", true);
                //准备切换到 WebAppActivity
            } else {
                // Passes this activity's class name to MyHookActivity under the
                // short_cut_class_name extra.
                intent.putExtra("short_cut_class_name", PandoraEntryHook.class.getName());
                intent.setClass(this, MyHookActivity.class);
                //准备切换到 MyHookActivity
            }
        }

        startActivity(intent);

        // The Handler is bound to the main thread's looper, so this activity closes itself 20 ms
        // after the start call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 20);

    }

    /**
     * Builds the manifest path by replacing "files/Pictures" in the external Pictures dir, so
     * ".../files/Pictures" becomes ".../apps/<boot app>/www/manifest.json". A missing or empty
     * file, or any exception (a null directory included), leaves the intent unchanged.
     */
    private void setOrientationExtra(Intent intent) {
        try {
            File f = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            String dataPath = f.getAbsolutePath();
            dataPath = dataPath.replace("files/Pictures", "apps/" + BaseInfo.sDefaultBootApp + "/www/manifest.json");
            File dataFile = new File(dataPath);
            if (dataFile.exists()) {
                String data = IOUtil.readStringFile(dataPath);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                JSONObject cdata = new JSONObject(data);
                int orientationValue = PdrUtil.getConfigOrientation(cdata);
                intent.putExtra("__intetn_orientation__", orientationValue);
            }
        } catch (Exception e) {

        }
    }
}
