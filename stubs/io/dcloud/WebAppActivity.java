// Stand-in for the host's screen for a stream app (host runtime, not rebuilt): a plain Activity.
package io.dcloud;

import android.app.Activity;

public class WebAppActivity extends Activity {
}
