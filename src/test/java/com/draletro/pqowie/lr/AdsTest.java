/*
 * Runs MainActivity under Robolectric against the AdConfig and AdActivity static fields, which
 * AppHarness resets before each test and each test then sets directly. One rule checked is a video
 * gate: the next screen starts only after ADCloseEvent arrives for the class that is waiting. The
 * other is a banner stamp, lastShowDialog, that changes at most once per AdDelay.
 */
package com.draletro.pqowie.lr;

import static com.draletro.pqowie.lr.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.draletro.pqowie.lr.activity.MainActivity;
import com.draletro.pqowie.lr.activity.function.StickersActivity;
import com.draletro.pqowie.lr.ad.ADCloseEvent;
import com.draletro.pqowie.lr.ad.AdActivity;
import com.draletro.pqowie.lr.ad.AdConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 18: the video-ad gate and the banner throttle of AdActivity with AdManager. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.resetAdConfig();
    }

    @Test
    public void onHolidayOnlyTheCloseOfTheWaitingScreensVideoLetsItGoOn() {
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.menu1).performClick();
        // The menu click makes MainActivity the screen that is waiting for a video.
        assertEquals(MainActivity.class.getName(), AdActivity.curVideoClass);
        // Another class is swapped in, so the close posted by the failing load matches no waiting
        // screen here.
        AdActivity.curVideoClass = StickersActivity.class.getName();
        shadowOf(Looper.getMainLooper()).idle(); // the video fails and its ADCloseEvent comes
        // Nothing was started for that unmatched close.
        assertNull(shadow.getNextStartedActivityForResult());

        AdActivity.curVideoClass = MainActivity.class.getName();
        EventBus.getDefault().post(new ADCloseEvent());
        // A close for the waiting class clears the wait at once.
        assertNull(AdActivity.curVideoClass);
        // The next screen may start later on the main looper, so the test keeps running the looper
        // until it appears.
        waitFor(() -> shadow.getNextStartedActivityForResult() != null);
    }

    @Test
    public void withAdsOffTheGateGoesStraightOn() {
        AdConfig.adDisable = true;
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu2).performClick();
        // With ads off no video is awaited, even on a holiday.
        assertNull(AdActivity.curVideoClass);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void bannersShowAtMostOncePerAdDelay() {
        AdConfig.adDisable = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        // With ads off, setup leaves the stamp at its reset value of 0.
        assertEquals(0, AdActivity.lastShowDialog);

        AdConfig.adDisable = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        long shown = AdActivity.lastShowDialog;
        assertTrue(shown > 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second launch within AdDelay, which the reset sets to one hour, keeps the first stamp.
        assertEquals(shown, AdActivity.lastShowDialog);

        // Moving the stamp back by one full AdDelay makes the interval count as passed, so the
        // next launch may stamp again.
        AdActivity.lastShowDialog -= AdActivity.AdDelay;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AdActivity.lastShowDialog >= shown);
    }
}
