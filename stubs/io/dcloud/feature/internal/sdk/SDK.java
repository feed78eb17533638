// Stand-in for the host runtime's SDK mode: a full app, not the mini-program SDK, unless uniMPSDK is set.
package io.dcloud.feature.internal.sdk;

public class SDK {
    public static boolean uniMPSDK = false;

    public static boolean isUniMPSDK() {
        return uniMPSDK;
    }
}
