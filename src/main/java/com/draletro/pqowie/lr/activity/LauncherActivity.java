/*
 * Splash screen that first fetches ad settings from a server, then either shows a splash ad or
 * goes straight on to MainActivity. init picks one of two queries, queryAdMethod or initAdConfig,
 * by the current AdConfig values. Each writes the reply into static AdConfig and AdActivity
 * fields, retries on network errors, and ends in showMain. showMain waits 500 ms, then starts
 * analytics and the ad SDK and calls loadSplashAd, or goes to main when ads are off. Every ad
 * outcome, whether shown and closed, failed to load or failed to render, ends in goToMainActivity,
 * which finishes this screen.
 */
package com.draletro.pqowie.lr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.draletro.pqowie.lr.BuildConfig;
import com.draletro.pqowie.lr.R;
import com.draletro.pqowie.lr.ad.AdActivity;
import com.draletro.pqowie.lr.ad.AdConfig;
import com.draletro.pqowie.lr.ad.TTAdManagerHolder;
import com.draletro.pqowie.lr.ad.UIUtils;
import com.draletro.pqowie.lr.base.BaseActivity;
import com.draletro.pqowie.lr.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {

    /**
     * Timeout in milliseconds handed to the SDK's loadSplashAd call.
     */
    private static final int AD_TIME_OUT = 3500;
    /**
     * Attempt counter shared by both query methods: failures at 1 and 2 bump it and retry, and a
     * failure at 3 gives up, so a query is tried three times.
     */
    private int loadCount = 1;

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * requestWindowFeature must come before any content view is set, so both window calls run
     * before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // When an existing task is only brought to the front, this screen closes at once instead
        // of running the splash flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the static ad pacing state on every cold launch.
        AdActivity.lastWatchVideo = 0;
        AdActivity.lastShowDialog = 0;
        AdActivity.onlyOneVideo = true;
        // With the "1" app id or no splash code id the config is looked up by application id;
        // otherwise it is looked up by the stored ad app id.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            queryAdMethod();
        } else {
            initAdConfig();
        }
    }

    /**
     * Full analytics start, reached only from showMain when ads are enabled; App.onCreate does
     * only the pre-init.
     */
    private void initUmeng() {
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 removes the exit animation, so the switch to the next screen shows no
        // transition.
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        // A missing splash code id turns ads off, so the delayed step below goes straight to main.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        // Runs 500 ms later on the main thread; adDisable is read only when the delay ends.
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i(AdConfig.AD_LOG_TAG, "开始初始化");
                // Skips a second SDK init when an earlier one already succeeded.
                if (TTAdSdk.isInitSuccess()) {
                    Log.i(AdConfig.AD_LOG_TAG, "初始化成功1");
                    loadSplashAd();
                } else {
                    TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Log.i(AdConfig.AD_LOG_TAG, "初始化成功");
                            loadSplashAd();
                        }

                        @Override
                        public void fail(int i, String s) {
                            Log.i(AdConfig.AD_LOG_TAG, "初始化失败");
                            // An SDK init failure turns ads off for the session before leaving.
                            AdConfig.adDisable = true;
                            goToMainActivity();
                        }
                    });
                }
            } else {
                goToMainActivity();
            }
        }, 500);
    }

    // 查询参数接口
    private void queryAdMethod() {
        // Asks the server for config keyed by the application id; RxLife.toMain delivers results
        // on the main thread and ties the call to this activity's life.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", BuildConfig.APPLICATION_ID)
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull AdConfigModel adConfigModel) {
                        int code = adConfigModel.getCode();
                        // Only code 200 with a non-null map fills the ad ids; any other reply sets
                        // adDisable from closeAd alone and still reaches showMain.
                        if (code == 200) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {
                                // Each ad id comes from a separate key of the reply map, so a
                                // missing key stores null for that id.
                                AdConfig.setAdAppId(obj.get("appName"));
                                AdConfig.setSplashCodeId(obj.get("huawei"));
                                AdConfig.setVideoCodeId(obj.get("vivo"));
                                AdConfig.setDialogCodeId(obj.get("xiaomi"));
                                AdConfig.setBannerCodeId(obj.get("oppo"));
                                AdConfig.setFeedCodeId(obj.get("three"));
                                if (adConfigModel.getCloseAd() == 1) {
                                    AdConfig.adDisable = true;
                                }
                                // Later steps win: the server's vacation value is overridden by
                                // status "0", and adMode "1" or "2" overrides both.
                                AdConfig.vacation = adConfigModel.getVacation();
                                if ("0".equals(obj.get("status"))) {
                                    AdConfig.vacation = AdConfig.VACATION_WORKING;
                                }
                                String adMode = obj.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                }
                                String adDelay = obj.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        // The server gives minutes: "5" becomes 5 * 60 * 1000 =
                                        // 300000 ms; a non-numeric value keeps the old delay.
                                        AdActivity.AdDelay = Integer.parseInt(adDelay) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        // Reached on every successful reply, whatever its code, so the flow always
                        // moves on.
                        showMain();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Retries by calling itself again; only the third failure gives up and
                        // continues without new config.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            ++loadCount;
                            queryAdMethod();
                        }
                    }
                });
    }

    // 查询参数接口
    private void initAdConfig() {
        // Same flow as queryAdMethod but keyed by the stored ad app id, and it keeps the stored ad
        // ids instead of overwriting them.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull AdConfigModel adConfigModel) {
                        int code = adConfigModel.getCode();
                        if (code == 200) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {
                                String status = obj.get("status");
                                // The map value under the channel string's own name is read; ads
                                // are turned off when status is "0" and that value equals "1.6",
                                // ignoring case.
                                String channel = obj.get(getString(R.string.channel));
                                if ("0".equals(status) && "1.6".equalsIgnoreCase(channel)) {
                                    AdConfig.adDisable = true;
                                }
                                if (adConfigModel.getCloseAd() == 1) {
                                    AdConfig.adDisable = true;
                                }
                                AdConfig.vacation = adConfigModel.getVacation();
                                if ("0".equals(status)) {
                                    AdConfig.vacation = AdConfig.VACATION_WORKING;
                                }
                                String adMode = obj.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                }
                                String adDelay = obj.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        AdActivity.AdDelay = Integer.parseInt(adDelay) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            ++loadCount;
                            initAdConfig();
                        }
                    }
                });
    }

    //加载开屏广告
    final void loadSplashAd() {
        // The image size is given in pixels, while the express view size is given in dp, converted
        // from the same screen height.
        int width = UIUtils.getScreenWidthInPx(this);
        int height = UIUtils.getScreenHeight(this);
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        float expressViewHeight = UIUtils.px2dip(this, height);
        //构建开屏广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .build();

        //请求广告，调用开屏广告异步请求接口，对请求回来的开屏广告进行展示
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A null ad shows nothing and leaves this screen open.
                if (csjSplashAd == null) {
                    return;
                }
                // The container is made visible only once rendering succeeds, so it stays hidden
                // while the ad loads.
                mSplashContainer.setVisibility(View.VISIBLE);
                csjSplashAd.showSplashView(mSplashContainer);
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdClicked");
                    }

                    // Any close type, such as skip or countdown end, leads to main.
                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        goToMainActivity();
                    }
                });
            }

            @Override
            public void onSplashLoadSuccess() {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // Load and render failures both go straight to main, so a bad ad never stalls the
                // launch.
                goToMainActivity();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                goToMainActivity();
            }
        }, AD_TIME_OUT);
    }

    final void goToMainActivity() {
        // Main is started before this screen finishes, and the container is emptied so the ad view
        // is dropped with it.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // The null check covers a call after unbind has cleared the field.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }
}
