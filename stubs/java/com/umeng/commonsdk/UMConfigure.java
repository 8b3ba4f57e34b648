// Stand-in for the Umeng analytics SDK: not rebuilt, nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
