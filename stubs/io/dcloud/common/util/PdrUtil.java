// Stand-in for the host runtime's helper that reads an app's screen orientation from its www/manifest.json.
package io.dcloud.common.util;

import android.content.pm.ActivityInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdrUtil {
    public static int getConfigOrientation(JSONObject manifest) {
        JSONObject plus = manifest.optJSONObject("plus");
        JSONArray list = plus == null ? null : plus.optJSONArray("screenOrientation");
        if (list == null || list.length() == 0) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        boolean portrait = true;
        boolean landscape = true;
        for (int i = 0; i < list.length(); i++) {
            portrait &= list.optString(i).startsWith("portrait-");
            landscape &= list.optString(i).startsWith("landscape-");
        }
        return portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
