// Stand-in for Weex's callback into the app's script, which the host hands to a module method.
package com.taobao.weex.bridge;

public interface JSCallback {
    /**
     * Weex's JSCallback also declares invoke; this stub has only this method.
     */
    void invokeAndKeepAlive(Object data);
}
