/*
 * Starts the ad SDK with the app id from AdConfig and the app's label as its name, then hands out
 * its manager, which AdManager uses to create ad requests. The personalised-recommendation switch
 * is a single boolean read and written through the private preferences file ad_settings.
 */
package com.draletro.pqowie.lr.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.draletro.pqowie.lr.App;

/**
 * Initialises and hands out the ad SDK, and keeps the personalised-recommendation switch of the
 * settings screen in SharedPreferences (default on).
 */
public class TTAdManagerHolder {
    private static final String PREFS_NAME = "ad_settings";
    private static final String KEY_NOTICE = "notice_state";

    public static void init(TTAdSdk.InitCallback callback) {
        Context context = App.getContext();
        // loadLabel gives the application's label text, falling back to the package name when it
        // has none.
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .appName(appName)
                .build());
        // Start follows init; the callback receives the outcome of starting the SDK.
        TTAdSdk.start(callback);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static boolean getNoticeState() {
        return prefs().getBoolean(KEY_NOTICE, true);
    }

    public static void updateNotice(boolean open) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getNoticeState already sees the new value.
        prefs().edit().putBoolean(KEY_NOTICE, open).apply();
    }

    private static SharedPreferences prefs() {
        // Opened on each call; Android caches one instance per file name, so repeated calls stay
        // cheap.
        return App.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
