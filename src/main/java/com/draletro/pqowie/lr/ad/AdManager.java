/*
 * Keeps one process-wide loader that requests full-screen video, banner and feed ads from the ad
 * SDK for the activity last given to setActivity. The activity is held weakly, so callers set it
 * before loading or showing. Once the activity is gone, loads end at once, and a caller waiting
 * for a video still gets ADCloseEvent. A loaded video stays in mVideoAd until its interaction
 * callback fires, which lets showVideoAdOnce reuse a preloaded video. Express ads stay in
 * mExpressAds until destory destroys them and drops the activity.
 */
package com.draletro.pqowie.lr.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared loader for video, banner and feed ads. A video that closes or fails to load while
 * somebody waits for it posts ADCloseEvent, so the waiting screen goes on.
 */
public class AdManager {
    /**
     * Eagerly created singleton, so all screens share its activity reference, its video and its
     * express-ad list.
     */
    private static final AdManager INSTANCE = new AdManager();

    /**
     * Starts empty, so any load before setActivity returns at once instead of failing on null.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    private TTFullScreenVideoAd mVideoAd;
    /**
     * Every express ad that loaded, kept so destory can destroy it; entries are added on load and
     * removed only in destory.
     */
    private final List<TTNativeExpressAd> mExpressAds = new ArrayList<>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns this so calls chain, as in setActivity(a).showVideoAdOnce().
     */
    public AdManager setActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
        return this;
    }

    /**
     * @param showWhenLoaded show the video as soon as it is loaded; a failed load then posts
     *                       ADCloseEvent
     */
    public void loadFullVideoAd(final boolean showWhenLoaded) {
        Activity activity = mActivity.get();
        // Without an activity no request can be made; posting close lets a waiting screen go on as
        // it would after a failed load.
        if (activity == null) {
            if (showWhenLoaded) {
                postClose();
            }
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getVideoCodeId())
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot,
                new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e(AdConfig.AD_LOG_TAG, "video load failed: " + code + " " + message);
                        if (showWhenLoaded) {
                            postClose();
                        }
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        // Kept so showVideoAdOnce can show it later without a new request.
                        mVideoAd = ad;
                        // Set for preloads too, so a preloaded video's callback also posts
                        // ADCloseEvent; clearing mVideoAd makes the next showVideoAdOnce request a
                        // new video.
                        ad.setFullScreenVideoAdInteractionListener(() -> {
                            mVideoAd = null;
                            postClose();
                        });
                        if (showWhenLoaded) {
                            showLoadedVideo();
                        }
                    }
                });
    }

    /**
     * Shows the preloaded video, or loads one and shows it.
     */
    public void showVideoAdOnce() {
        if (mVideoAd != null) {
            showLoadedVideo();
        } else {
            loadFullVideoAd(true);
        }
    }

    public void showBannerBottom(ViewGroup container) {
        loadExpress(container, AdConfig.getBannerCodeId(), true);
    }

    public void loadExpressAd(ViewGroup container) {
        loadExpress(container, AdConfig.getFeedCodeId(), false);
    }

    /**
     * Afterwards loads return at once until setActivity is called again, and every express ad
     * loaded so far is destroyed before the list is emptied.
     */
    public void destory() {
        mActivity.clear();
        mVideoAd = null;
        for (TTNativeExpressAd ad : mExpressAds) {
            ad.destroy();
        }
        mExpressAds.clear();
    }

    /**
     * Only called with mVideoAd set: either by showVideoAdOnce after its null check, or right
     * after the load stored the ad.
     */
    private void showLoadedVideo() {
        Activity activity = mActivity.get();
        // The activity may have been collected since the load began; posting close lets the
        // waiting screen go on.
        if (activity == null) {
            postClose();
            return;
        }
        mVideoAd.showFullScreenVideoAd(activity);
    }

    private void loadExpress(final ViewGroup container, String codeId, boolean banner) {
        Activity activity = mActivity.get();
        // Returns silently, because express ads post no event on either success or failure.
        if (activity == null || container == null) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(activity), 0)
                .build();
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(AdConfig.AD_LOG_TAG, "express ad load failed: " + code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // Only the first ad of the batch is placed; the rest are neither shown nor kept.
                TTNativeExpressAd ad = ads.get(0);
                mExpressAds.add(ad);
                // Replaces any earlier ad view in the container, while the earlier ad stays in
                // mExpressAds until destory.
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
            }
        };
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        // Banner and feed share the slot and the listener; only the request call differs.
        if (banner) {
            adNative.loadBannerExpressAd(adSlot, listener);
        } else {
            adNative.loadNativeExpressAd(adSlot, listener);
        }
    }

    private static void postClose() {
        EventBus.getDefault().post(new ADCloseEvent());
    }
}
