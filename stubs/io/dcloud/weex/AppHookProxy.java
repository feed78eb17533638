// Stand-in for the host runtime's application start hook, which it calls with the Application.
package io.dcloud.weex;

import android.app.Application;

public interface AppHookProxy {
    void onCreate(Application application);
}
