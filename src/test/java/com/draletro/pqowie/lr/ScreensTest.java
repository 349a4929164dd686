/*
 * Drives the mine, settings, feedback, about-us and policy screens under Robolectric. Each test
 * builds an activity, clicks its views, and checks what the click led to: the started intent,
 * toasts, drawables, finishing, or what the WebView loaded. Checks on started screens go through
 * opens, which reads the next started intent from the harness right after each click. showRule
 * reaches PrivacyActivity the way the app does, through the intent its static helper starts. The
 * policy test runs once against a local server built from the data file, and once more after
 * stopping it, when only bundled asset pages are expected.
 */
package com.draletro.pqowie.lr;

import static com.draletro.pqowie.lr.AppHarness.nextStarted;
import static com.draletro.pqowie.lr.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.pqowie.lr.activity.AboutUsActivity;
import com.draletro.pqowie.lr.activity.FeedbackActivity;
import com.draletro.pqowie.lr.activity.MineActivity;
import com.draletro.pqowie.lr.activity.MyPicActivity;
import com.draletro.pqowie.lr.activity.PrivacyActivity;
import com.draletro.pqowie.lr.activity.SettingActivity;
import com.draletro.pqowie.lr.ad.TTAdManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import appserver.AppServer;

/** Jobs 13 to 17: mine, settings, feedback, about us, privacy policy and user agreement. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * For PrivacyActivity the "type" extra must equal type, and -1 is read when the extra is
     * absent. For every other screen type is not checked, so callers pass 0 there.
     */
    private static void opens(Class<?> screen, int type) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (screen == PrivacyActivity.class) {
            assertEquals(type, intent.getIntExtra("type", -1));
        }
    }

    @Test
    public void mineOpensMyPicturesAndItsFourRows() {
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.ib_mine_pic).performClick();
        opens(MyPicActivity.class, 0);
        RecyclerView rows = mine.findViewById(R.id.recycler_mine);
        // screens and types are parallel arrays in adapter order: row 0 feedback, row 1 privacy
        // policy, row 2 about us, row 3 user agreement. Row order and these arrays must change
        // together.
        Class<?>[] screens = {FeedbackActivity.class, PrivacyActivity.class, AboutUsActivity.class, PrivacyActivity.class};
        int[] types = {0, PrivacyActivity.ShowPolicy, 0, PrivacyActivity.ShowUserAgreement};
        for (int i = 0; i < screens.length; i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // this relies on setup() having laid out all four rows; a missing row fails with
            // NullPointerException.
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            opens(screens[i], types[i]);
        }
    }

    @Test
    public void settingsRowsOpenTheirScreensAndTheSwitchFlipsTogether() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.feedback).performClick();
        opens(FeedbackActivity.class, 0);
        settings.findViewById(R.id.policy).performClick();
        opens(PrivacyActivity.class, PrivacyActivity.ShowUserAgreement);
        settings.findViewById(R.id.layoutPrivacy).performClick();
        opens(PrivacyActivity.class, PrivacyActivity.ShowPolicy);

        ImageView notice = settings.findViewById(R.id.qib_user_notice);
        assertEquals(View.GONE, notice.getVisibility()); // the channel is huawei
        // The notice state starts on. Each click flips it, shows the matching toast and swaps the
        // icon, so after two clicks the state is back where it began.
        assertTrue(TTAdManagerHolder.getNoticeState());
        notice.performClick();
        assertFalse(TTAdManagerHolder.getNoticeState());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(notice.getDrawable()).getCreatedFromResId());
        waitFor(() -> true); // the click listener takes one click a frame
        notice.performClick();
        assertTrue(TTAdManagerHolder.getNoticeState());
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(notice.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void feedbackNeedsTextThenIsSubmitted() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // An empty submit must only toast and keep the screen open; once text is entered, submit
        // toasts success, clears the field and finishes the activity.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("请输入您的反馈建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        EditText content = feedback.findViewById(R.id.etContent);
        content.setText("好用");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", content.getText().toString());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutUsShowsTheIconAndTheVersion() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The expected version text is fixed here, so it must be updated whenever the screen shows
        // a different version.
        assertEquals("V1.6", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        ImageView icon = about.findViewById(R.id.iv_about_us);
        // The icon may be set after setup returns, so it is polled for instead of read at once.
        waitFor(() -> icon.getDrawable() != null);
    }

    /**
     * Calls the static PrivacyActivity.showRule with a created FeedbackActivity as caller, then
     * builds PrivacyActivity from the intent that call started, so the extras reach it as they
     * would in the app. It waits until the WebView has loaded some URL, since the load can come
     * later than setup, and returns the view for the caller's checks.
     */
    private static WebView showRule(int type) {
        PrivacyActivity.showRule(Robolectric.buildActivity(FeedbackActivity.class).create().get(), type);
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, nextStarted()).setup().get();
        WebView web = privacy.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    @Test
    public void policyPagesComeFromTheServerOrTheBundledFiles() throws Exception {
        // The server has to be up before showRule runs so the policy URL is taken from it;
        // stopping it in finally lets the loop below run with no server at all.
        AppServer server = AppHarness.startServer(new File("stubs/appserver/data.json"));
        try {
            ShadowWebView policy = shadowOf(showRule(PrivacyActivity.ShowPolicy));
            // With the server up, the policy page is loaded from the address in the app.server
            // property plus m/privacy.html. The user agreement still comes from the bundled asset.
            assertEquals(System.getProperty("app.server") + "m/privacy.html", policy.getLastLoadedUrl());
            WebView view = showRule(PrivacyActivity.ShowUserAgreement);
            ShadowWebView agreement = shadowOf(view);
            assertEquals("file:///android_asset/user_agreement.html", agreement.getLastLoadedUrl());
            // Robolectric's WebView does not run the page or its client callbacks, so
            // onPageFinished is called by hand to make the screen evaluate its script.
            agreement.getWebViewClient().onPageFinished(view, agreement.getLastLoadedUrl());
            assertEquals("textModify('图片编辑')", agreement.getLastEvaluatedJavascript());
        } finally {
            server.stop();
        }
        // With the server stopped, both types load the bundled pages, privacy_policy.html and
        // user_agreement.html, and the latest dialog must no longer be showing once the URL is
        // loaded.
        for (int type : new int[]{PrivacyActivity.ShowPolicy, PrivacyActivity.ShowUserAgreement}) {
            String page = type == PrivacyActivity.ShowPolicy ? "privacy_policy" : "user_agreement";
            assertEquals("file:///android_asset/" + page + ".html", shadowOf(showRule(type)).getLastLoadedUrl());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
