/*
 * Checks the consent dialog that StartActivity shows. Agreeing starts LauncherActivity and
 * finishes, and a later launch skips the dialog. Disagreeing finishes without starting anything.
 * Robolectric gives each test a fresh application, so the second test sees the dialog again even
 * though the first one agreed.
 */
package com.draletro.pqowie.lr;

import static com.draletro.pqowie.lr.AppHarness.nextStarted;
import static com.draletro.pqowie.lr.AppHarness.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.draletro.pqowie.lr.activity.LauncherActivity;
import com.draletro.pqowie.lr.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the privacy consent on first launch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The activity is handed back through a one-element array because the method already returns
     * the dialog. The latest dialog is taken to be the consent one.
     */
    private Dialog start(Activity[] activity) {
        activity[0] = Robolectric.buildActivity(StartActivity.class).setup().get();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingOpensTheLauncherAndLaterLaunchesGoStraightOn() {
        Activity[] start = new Activity[1];
        Dialog dialog = start(start);
        assertTrue(dialog.isShowing());
        viewWithText(dialog.getWindow().getDecorView(), "同意").performClick();
        assertEquals(LauncherActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(start[0].isFinishing());

        // reset clears the recorded dialog so the null check below proves the second launch showed
        // none; that depends on the agreement stored by the click above.
        ShadowDialog.reset();
        Activity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void disagreeingClosesTheApp() {
        Activity[] start = new Activity[1];
        Dialog dialog = start(start);
        viewWithText(dialog.getWindow().getDecorView(), "不同意").performClick();
        assertTrue(start[0].isFinishing());
        // getNextStartedActivity gives null when nothing was started, so disagreeing must start no
        // activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
