package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the ad SDK banner/feed ad type. Only named by listener signatures: the stand-in
 * never delivers one.
 */
public interface TTNativeExpressAd {
    View getExpressAdView();

    void destroy();
}
