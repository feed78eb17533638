// Stand-in for the host's main screen (host runtime, not rebuilt): a plain Activity.
package io.dcloud;

import android.app.Activity;

public class PandoraEntryActivity extends Activity {
}
