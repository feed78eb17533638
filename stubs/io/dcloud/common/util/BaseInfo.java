// Stand-in for the host runtime's base settings: no control settings to read, so the fields keep what they hold.
package io.dcloud.common.util;

public class BaseInfo {
    public static String sDefaultBootApp;
    public static boolean SyncDebug;

    public static void parseControl() {
    }
}
