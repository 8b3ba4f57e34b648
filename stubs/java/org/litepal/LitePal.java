// Stand-in for LitePal (an ORM over Android's SQLite): local tables kept with Android's own SQLite.
package org.litepal;

import android.content.Context;

public class LitePal {
    static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
