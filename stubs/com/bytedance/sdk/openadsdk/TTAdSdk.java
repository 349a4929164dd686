package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK entry point: init/start always succeed, but the ad service behind it
 * serves no ad (every load through {@link TTAdNative} fails).
 */
public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static volatile boolean sInitSuccess;

    private TTAdSdk() {
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static void init(Context context, TTAdConfig config) {
        // Nothing to set up: no ad service is contacted.
    }

    /**
     * Marks the SDK started and reports success on the main thread (posted).
     */
    public static void start(final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            sInitSuccess = true;
            if (callback != null) {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
