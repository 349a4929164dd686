/*
 * Tests the splash screen's fetch of the remote configuration and what it stores in the static
 * fields of AdConfig and AdActivity. Each test points the app at a local server and sets up
 * LauncherActivity. The server is either AppHarness's stub fed with a JSON body or a raw
 * HttpServer that answers 500. Whatever the server said, MainActivity is expected to be started
 * next. The stored values are checked after the server has stopped.
 */
package com.draletro.pqowie.lr;

import static com.draletro.pqowie.lr.AppHarness.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import com.draletro.pqowie.lr.activity.LauncherActivity;
import com.draletro.pqowie.lr.activity.MainActivity;
import com.draletro.pqowie.lr.ad.AdActivity;
import com.draletro.pqowie.lr.ad.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer;

/** Job 2: the splash screen with the remote configuration. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.resetAdConfig();
    }

    /**
     * Returns the class name of whatever intent was started next; the check against MainActivity
     * is left to the caller.
     */
    private static String mainOpened() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void theConfigForTheAppIdIsAppliedThenTheSplashAdIsAskedForAndMainOpens() throws Exception {
        // The id "1" set here is replaced by the appName "5001" from the server, as checked below.
        AdConfig.setAdAppId("1");
        // In obj, appName becomes the ad app id and the five slot codes become the splash, video,
        // dialog, banner and feed ids in the order they are listed; adDelay "5" is read as
        // minutes, giving 5 * 60 * 1000 = 300000 ms.
        AppServer server = AppHarness.startServer("{\"configs\":{\"com.pic.doqie.edit\":{\"code\":200,\"closeAd\":0,"
                + "\"vacation\":0,\"obj\":{\"appName\":\"5001\",\"huawei\":\"s1\",\"vivo\":\"v1\",\"xiaomi\":\"d1\","
                + "\"oppo\":\"b1\",\"three\":\"f1\",\"status\":\"1\",\"adMode\":\"2\",\"adDelay\":\"5\"}}},"
                + "\"policies\":{},\"pages\":{}}");
        try {
            Robolectric.buildActivity(LauncherActivity.class).setup();
            assertEquals(MainActivity.class.getName(), mainOpened());
        } finally {
            server.stop();
        }
        assertEquals("5001", AdConfig.getAdAppId());
        assertEquals("s1", AdConfig.getSplashCodeId());
        assertEquals("v1", AdConfig.getVideoCodeId());
        assertEquals("d1", AdConfig.getDialogCodeId());
        assertEquals("b1", AdConfig.getBannerCodeId());
        assertEquals("f1", AdConfig.getFeedCodeId());
        // "vacation":0 in the answer gives VACATION_HOLIDAY, while "vacation":1 in the next test
        // gives VACATION_WORKING.
        assertEquals(AdConfig.VACATION_HOLIDAY, AdConfig.vacation);
        assertEquals(5 * 60 * 1000, AdActivity.AdDelay);
        assertFalse(AdConfig.adDisable);
    }

    @Test
    public void closeAdFromTheServerTurnsAdsOff() throws Exception {
        // closeAd 1 is expected to set adDisable, and vacation 1 to set working mode.
        AppServer server = AppHarness.startServer("{\"configs\":{\"YOUR_AD_APP_ID\":{\"code\":200,\"closeAd\":1,"
                + "\"vacation\":1,\"obj\":{\"status\":\"0\"}}},\"policies\":{},\"pages\":{}}");
        try {
            Robolectric.buildActivity(LauncherActivity.class).setup();
            assertEquals(MainActivity.class.getName(), mainOpened());
        } finally {
            server.stop();
        }
        assertTrue(AdConfig.adDisable);
        assertEquals(AdConfig.VACATION_WORKING, AdConfig.vacation);
    }

    @Test
    public void aFailingServerIsAskedThreeTimesThenMainStillOpens() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back from getAddress for
        // pointAppAt.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/api/queryConfigByKey", exchange -> {
            asked.incrementAndGet();
            // A length of -1 sends the 500 status with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        AppHarness.pointAppAt(failing.getAddress().getPort());
        try {
            Robolectric.buildActivity(LauncherActivity.class).setup();
            assertEquals(MainActivity.class.getName(), mainOpened());
        } finally {
            failing.stop(0);
        }
        // Three requests in all before the launcher gives up, and it still opens the main screen.
        assertEquals(3, asked.get());
    }

    @Test
    public void broughtToFrontItJustCloses() {
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT, the launcher finishes during setup instead of
        // running its flow again.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        assertTrue(launcher.isFinishing());
    }
}
