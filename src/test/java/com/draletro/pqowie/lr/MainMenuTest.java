/*
 * Tests the home screen's six menu entries, each of which opens a picture picker for a result and,
 * once the picker answers, starts its editor with the picked file's path. pick() taps an entry and
 * answers the ACTION_GET_CONTENT request with the file URI of a 40 by 20 picture. It then returns
 * the next started intent. MENUS and EDITORS are matched by index.
 */
package com.draletro.pqowie.lr;

import static com.draletro.pqowie.lr.AppHarness.nextStarted;
import static com.draletro.pqowie.lr.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.draletro.pqowie.lr.activity.MainActivity;
import com.draletro.pqowie.lr.activity.MineActivity;
import com.draletro.pqowie.lr.activity.PsCropActivity;
import com.draletro.pqowie.lr.activity.SettingActivity;
import com.draletro.pqowie.lr.activity.function.ClothesActivity;
import com.draletro.pqowie.lr.activity.function.FilterActivity;
import com.draletro.pqowie.lr.activity.function.HairStyleActivity;
import com.draletro.pqowie.lr.activity.function.StickersActivity;
import com.draletro.pqowie.lr.activity.function.WordsActivity;
import com.draletro.pqowie.lr.ad.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Job 3: the home menu, through the video-ad gate and the picture picker to the editors. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Entry i opens EDITORS[i], so both arrays must keep the same order and length.
     */
    private static final int[] MENUS = {R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu5, R.id.menu6};
    private static final Class<?>[] EDITORS = {HairStyleActivity.class, StickersActivity.class,
            WordsActivity.class, FilterActivity.class, PsCropActivity.class, ClothesActivity.class};

    private String picture;

    @Before
    public void setUp() throws Exception {
        AppHarness.resetAdConfig();
        picture = AppHarness.picture("menu.png", 40, 20);
    }

    /** Taps the entry, answers the picker with the picture and returns what was opened next. */
    private Intent pick(Activity main, int entry) {
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(MENUS[entry]).performClick();
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        // The picker request may come only after the tap returns, so the test waits for it.
        waitFor(() -> (picker[0] = shadow.getNextStartedActivityForResult()) != null);
        assertEquals(Intent.ACTION_GET_CONTENT, picker[0].intent.getAction());
        // receiveResult delivers the picked file URI as if the picker had answered with RESULT_OK.
        shadow.receiveResult(picker[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture))));
        return nextStarted();
    }

    @Test
    public void eachEntryPicksAPictureAndOpensItsEditor() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int entry = 0; entry < MENUS.length; entry++) {
            Intent editor = pick(main, entry);
            assertEquals(EDITORS[entry].getName(), editor.getComponent().getClassName());
            // The crop screen, at index 4, takes the path in "Picture"; every other editor takes
            // it in "imagePath".
            String extra = entry == 4 ? "Picture" : "imagePath";
            assertEquals(picture, editor.getStringExtra(extra));
        }
    }

    @Test
    public void onHolidayTheVideoAdGateEndsWhenTheVideoCloses() {
        // On holiday the gate waits for the video to close, yet the filter editor is still
        // expected to open.
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(FilterActivity.class.getName(), pick(main, 3).getComponent().getClassName());
    }

    @Test
    public void theTopBarButtonsOpenSettingsAndMine() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The top bar's right icon, whose id is qmui_dialog_edit_right_icon, opens settings; its
        // left text opens mine.
        main.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.top_bar_left_text).performClick();
        assertEquals(MineActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
