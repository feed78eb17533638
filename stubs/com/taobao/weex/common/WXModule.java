// Stand-in for Weex's module base class: the host calls these on its screen's back press and destroy.
package com.taobao.weex.common;

public class WXModule {
    public boolean onActivityBack() {
        return false;
    }

    public void onActivityDestroy() {
    }
}
