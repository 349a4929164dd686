/*
 * Base activity for screens that show ads. It is registered with EventBus for its lifetime and
 * asks AdManager for video, banner and feed ads, gated by AdConfig flags. Banner pages are
 * throttled by a static timestamp that all instances share. A video request records the requesting
 * class in curVideoClass, and when an ADCloseEvent arrives, only an activity of that class runs
 * adCloseCallBack.
 */
package com.draletro.pqowie.lr.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.draletro.pqowie.lr.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {
    /**
     * Static, so second-page ads shown on one screen hold off every screen until AdDelay has
     * passed.
     */
    public static long lastShowDialog;
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    public static long AdDelay = 60 * 60 * 1000;
    protected boolean isShowDialog = false;

    public static String curVideoClass;
    public static boolean onlyOneVideo = true;


    public static long lastWatchVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be balanced by the unregister in onDestroy so the bus lets go of the finished
        // activity.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showVideoAd() {
        // When ads are disabled or vacation isn't VACATION_HOLIDAY, the callback runs at once, so
        // subclasses can put follow-up work in adCloseCallBack either way.
        if (AdConfig.adDisable) {
            adCloseCallBack();
            return;
        }
        // Recorded before the ad is shown so adClose can tell which screen asked.
        curVideoClass = this.getClass().getName();

        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance()
                    .setActivity(this)
                    .showVideoAdOnce();
        } else {
            adCloseCallBack();
        }
    }

    /**
     * 展示Banner广告
     */
    private void showBannerAd(ViewGroup bannerGroup) {
        //加载Banner广告
        AdManager.getInstance()
                .setActivity(this)
                .showBannerBottom(bannerGroup);
    }

    private void loadDialogAd(){}

    protected void showSecondPageAd_TwoBanner(ViewGroup bannerGroup, ViewGroup dialogContainer) {
        if (AdConfig.adDisable) {
            return;
        }
        // lastShowDialog starts at 0, so the first call passes; later calls within AdDelay of the
        // last pass do nothing, banners included.
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            // 加载插屏广告
            loadDialogAd();
            // The second banner goes into dialogContainer for every vacation value except
            // VACATION_WORKING.
            if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
                // 加载第二个banner广告
                showBannerAd(dialogContainer);
            }
            // 加载banner广告
            showBannerAd(bannerGroup);
        }
    }

    /**
     * 二级页面广告(带插屏广告)
     */
    protected void showSecondPage_OneBanner(ViewGroup bannerGroup) {
        if (AdConfig.adDisable) {
            return;
        }
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            // 加载插屏广告
            loadDialogAd();
            // 加载banner广告
            showBannerAd(bannerGroup);
        }
    }

    protected void showFeedAd(ViewGroup bannerContainer) {
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance()
                .setActivity(this)
                .loadExpressAd(bannerContainer);
    }


    /**
     * Called from adClose only when this class made the last video request, and directly from
     * showVideoAd when no video is shown.
     */
    protected void adCloseCallBack() {
        // 子类重写该方法处理广告关闭的回调
    }


    /**
     * 广告关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent closeEvent) {
        String currentActivityName = this.getClass().getName();
        // Clearing curVideoClass first means a later ADCloseEvent triggers no second callback
        // until a new video request sets it again.
        if (currentActivityName.equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    /**
     * 广告弹窗关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent closeEvent) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

}
