/*
 * Drives the app through Robolectric from the start screen to the my-pictures grid against a local
 * stub server fed from stubs/appserver/data.json, saving a PNG of each window under
 * target/screenshots. Each step taps a view, takes the next started intent from AppHarness,
 * launches it as the following activity and checks its class before the next tap, so the steps
 * must stay in this order. The server is stopped in the finally block whether or not an assertion
 * fails.
 */
package com.draletro.pqowie.lr;

import static com.draletro.pqowie.lr.AppHarness.launch;
import static com.draletro.pqowie.lr.AppHarness.nextStarted;
import static com.draletro.pqowie.lr.AppHarness.screenshot;
import static com.draletro.pqowie.lr.AppHarness.viewWithText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.draletro.pqowie.lr.activity.MainActivity;
import com.draletro.pqowie.lr.activity.MineActivity;
import com.draletro.pqowie.lr.activity.MyPicActivity;
import com.draletro.pqowie.lr.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import appserver.AppServer;

/**
 * The app run as a user runs it (README: mvn -B test -Dtest=AppRun): from the launcher, with the
 * stub server on a phone-sized screen, agreeing to the privacy dialog, to the home menu, mine and my pictures; a screenshot of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppRun {

    @Test
    public void run() throws Exception {
        // Started before any activity is built, so it is running for every screen the run opens.
        AppServer server = AppHarness.startServer(new File("stubs/appserver/data.json"));
        File shots = new File("target/screenshots");
        try {
            Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // The privacy dialog is shown while the start activity is set up, so the latest dialog
            // right after setup is that one.
            Dialog privacy = ShadowDialog.getLatestDialog();
            screenshot(start.getWindow().getDecorView(), new File(shots, "1-start.png"));
            screenshot(privacy.getWindow().getDecorView(), new File(shots, "1-start-privacy-dialog.png"));
            // Agreeing lets the start screen go on; the intent it then starts is the one the next
            // step launches.
            viewWithText(privacy.getWindow().getDecorView(), "同意").performClick();

            Activity launcher = launch(nextStarted());
            screenshot(launcher.getWindow().getDecorView(), new File(shots, "2-launcher.png"));

            // The launcher in turn starts the main screen; the class check fails the run if any
            // other screen came next.
            Activity main = launch(nextStarted());
            assertEquals(MainActivity.class, main.getClass());
            screenshot(main.getWindow().getDecorView(), new File(shots, "3-main.png"));

            viewWithText(main.getWindow().getDecorView(), "我的").performClick();
            Activity mine = launch(nextStarted());
            assertEquals(MineActivity.class, mine.getClass());
            screenshot(mine.getWindow().getDecorView(), new File(shots, "4-mine.png"));
            // The pictures button on the mine screen is found by its id rather than by its text.
            mine.findViewById(R.id.ib_mine_pic).performClick();
            Activity myPictures = launch(nextStarted());
            assertEquals(MyPicActivity.class, myPictures.getClass());
            screenshot(myPictures.getWindow().getDecorView(), new File(shots, "5-my-pictures.png"));
            System.out.println("screenshots in " + shots.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
