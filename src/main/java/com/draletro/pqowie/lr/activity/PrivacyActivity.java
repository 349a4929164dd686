/*
 * Screen that shows either the privacy policy or the user agreement in a WebView. showRule starts
 * it with a type extra, and init picks the title and the request from that type. Each request asks
 * the server for a page path. A 200 reply loads the server page, and any other reply or an error
 * loads the bundled asset HTML. After every page load, the company and app names are pushed into
 * the page through JavaScript.
 */
package com.draletro.pqowie.lr.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.draletro.pqowie.lr.BuildConfig;
import com.draletro.pqowie.lr.R;
import com.draletro.pqowie.lr.base.BaseActivity;
import com.draletro.pqowie.lr.entity.ChannelIdConfig;
import com.draletro.pqowie.lr.entity.PolicyInfoModel;
import com.draletro.pqowie.lr.util.RxHttpManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends BaseActivity {

    /**
     * Type values read from the "type" extra; anything other than ShowPolicy shows the user
     * agreement.
     */
    public static final int ShowPolicy = 0;
    public static final int ShowUserAgreement = 1;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * The only entry point here that sets the type extra; a plain launch without it falls back to
     * the policy.
     */
    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        int type = getIntent().getIntExtra("type", ShowPolicy);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on for the two evaluateJavascript calls, which run after each page
        // finishes loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String companyname = getString(R.string.companyname);
                // Calls the page's setCompany and textModify functions with the name strings
                // wrapped in single quotes; the results are ignored.
                webView.evaluateJavascript("setCompany('" + companyname + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        if (type == ShowPolicy) {
            topBar.setTitle("隐私政策");
            getPolicyInfo();
        } else {
            topBar.setTitle("用户协议");
            getUserRule();
        }
        // The back button only finishes this screen.
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void getUserRule() {
        // The loading indicator is hidden in onComplete or onError, so it stays up until the
        // stream ends.
        showLoading("加载中...");
        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid", BuildConfig.APPLICATION_ID + ".UserRule")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {
                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        System.out.println("onError: " + e.getMessage());
                        hideLoading();
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }

                    @Override
                    public void onNext(@NonNull PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        if (policyInfoModel.getCode() == 200) {
                            webView.loadUrl(RxHttpManager.getBaseUrl() + "m/" + policyInfoModel.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }
                });
    }

    private void getPolicyInfo() {
        showLoading("加载中...");
        // Same request and fallback shape as getUserRule, but keyed by the bare application id and
        // falling back to privacy_policy.html.
        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid", BuildConfig.APPLICATION_ID)
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {
                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        System.out.println("onError: " + e.getMessage());
                        hideLoading();
                        // A network or parse error still shows the bundled copy, so the screen is
                        // never left blank.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onNext(@NonNull PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        if (policyInfoModel.getCode() == 200) {
                            // A 200 reply is the only case that leaves the local asset for the
                            // server page.
                            webView.loadUrl(RxHttpManager.getBaseUrl() + "m/" + policyInfoModel.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }
                });
    }
}
