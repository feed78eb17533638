// Stand-in for the host's default launcher activity (host runtime, not rebuilt): a plain Activity.
package io.dcloud;

import android.app.Activity;

public class PandoraEntry extends Activity {
}
