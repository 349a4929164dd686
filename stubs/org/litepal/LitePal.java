package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal (not served by Maven Central): the app only initializes it, so it keeps the
 * application context.
 */
public class LitePal {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
