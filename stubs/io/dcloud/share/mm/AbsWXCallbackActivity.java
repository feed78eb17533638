// Stand-in for the host's WeChat sign-in/share callback page (a sign-in service, not rebuilt): no result to hand on, so it finishes at once.
package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
