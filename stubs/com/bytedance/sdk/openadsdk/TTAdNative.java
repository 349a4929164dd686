package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the ad SDK loader. It serves no ad: every load reports its failure callback,
 * posted on the main looper.
 */
public class TTAdNative {
    /** Error code reported for every load: no ad available. */
    public static final int ERROR_NO_AD = 20001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative() {
    }

    /**
     * timeout is ignored and the failure is posted at once, whereas the SDK waits up to that
     * timeout for a splash ad.
     */
    public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
        final CSJAdError error = new CSJAdError(ERROR_NO_AD, noAdMessage(adSlot));
        mainHandler.post(() -> listener.onSplashLoadFail(error));
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        final String msg = noAdMessage(adSlot);
        mainHandler.post(() -> listener.onError(ERROR_NO_AD, msg));
    }

    public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        final String msg = noAdMessage(adSlot);
        mainHandler.post(() -> listener.onError(ERROR_NO_AD, msg));
    }

    public void loadNativeExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        final String msg = noAdMessage(adSlot);
        mainHandler.post(() -> listener.onError(ERROR_NO_AD, msg));
    }

    private static String noAdMessage(AdSlot adSlot) {
        return "no ad for code id " + (adSlot == null ? null : adSlot.getCodeId());
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
