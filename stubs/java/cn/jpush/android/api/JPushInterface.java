// Stand-in for the JPush push service SDK: not rebuilt, it only records that it was set up.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debug;
    private static boolean initialized;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        initialized = true;
    }
}
