/*
 * Tests the crop screen and the save screen, which hand bitmaps to each other through the static
 * fields ThisUtils.pictureBitmap and ThisUtils.saveBitmap rather than through intents. The crop
 * screen reads pictureBitmap. On confirming, it either starts the save screen for a result with
 * the cropped bitmap in saveBitmap, or, when it was opened without a path, replaces pictureBitmap
 * and finishes with RESULT_OK. The save screen writes or shares saveBitmap and closes at once when
 * it is null. setUp clears both fields because static values outlive each test.
 */
package com.draletro.pqowie.lr;

import static com.draletro.pqowie.lr.AppHarness.launch;
import static com.draletro.pqowie.lr.AppHarness.nextStarted;
import static com.draletro.pqowie.lr.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.draletro.pqowie.lr.activity.PsCropActivity;
import com.draletro.pqowie.lr.activity.PsSaveActivity;
import com.draletro.pqowie.lr.util.ThisUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/** Jobs 9 and 10: crop with a ratio, then save or share the cropped picture. */
@RunWith(RobolectricTestRunner.class)
public class CropSaveTest {

    /**
     * Ratio buttons in the same order as WIDTH_BY_HEIGHT: index i of one matches index i of the
     * other, so the two arrays must be edited together.
     */
    private static final int[] RATIOS = {R.id.rb_crop2, R.id.rb_crop3, R.id.rb_crop4, R.id.rb_crop5, R.id.rb_crop6};
    /**
     * Expected width divided by height for each button, e.g. 4 / 3f, about 1.333, for rb_crop3.
     */
    private static final float[] WIDTH_BY_HEIGHT = {1f, 4 / 3f, 4 / 5f, 3 / 2f, 2f};

    @Before
    public void setUp() throws Exception {
        AppHarness.resetAdConfig();
        ThisUtils.pictureBitmap = null;
        ThisUtils.saveBitmap = null;
        // Storage permission is granted up front so the screens under test already hold it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    private static void confirm(Activity crop) {
        crop.findViewById(R.id.top_bar_right_image).performClick();
    }

    @Test
    public void eachRatioCropsToItAndConfirmOpensTheSaveScreen() throws Exception {
        // show is given the path of a 300 by 200 picture and starts the crop screen, whose intent
        // is taken and launched next.
        PsCropActivity.Companion.show(RuntimeEnvironment.getApplication(), AppHarness.picture("crop.png", 300, 200));
        Activity crop = launch(nextStarted());
        // The picture reaches pictureBitmap only some time after launch, so the ratios are tapped
        // once it is there.
        waitFor(() -> ThisUtils.pictureBitmap != null);
        for (int i = 0; i < RATIOS.length; i++) {
            crop.findViewById(RATIOS[i]).performClick();
            confirm(crop);
            // A one-element array lets the lambda store the intent it found, since a lambda can
            // only capture effectively final locals.
            ShadowActivity.IntentForResult[] save = new ShadowActivity.IntentForResult[1];
            waitFor(() -> (save[0] = shadowOf(crop).getNextStartedActivityForResult()) != null);
            assertEquals(PsSaveActivity.class.getName(), save[0].intent.getComponent().getClassName());
            Bitmap cropped = ThisUtils.saveBitmap;
            // The ratio is taken as a float and checked within 0.03: a crop of 200 by 150 gives
            // 1.333 for 4 / 3f, and anything from 1.303 to 1.363 passes.
            assertEquals(WIDTH_BY_HEIGHT[i], cropped.getWidth() / (float) cropped.getHeight(), 0.03f);
        }
    }

    @Test
    public void withoutAPathItCropsThePictureInPlace() throws Exception {
        // pictureBitmap is set directly and no path is given, so the crop screen works on the
        // bitmap already in memory.
        Bitmap picture = BitmapFactory.decodeFile(AppHarness.picture("inplace.png", 300, 200));
        ThisUtils.pictureBitmap = picture;
        Activity crop = Robolectric.buildActivity(PsCropActivity.class).setup().get();
        crop.findViewById(R.id.rb_crop2).performClick();
        confirm(crop);
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // assertNotSame checks that a new bitmap object replaced the field, not that the old one
        // was changed.
        assertNotSame(picture, ThisUtils.pictureBitmap);
        // rb_crop2 is 1:1, so the replacing bitmap must be square.
        assertEquals(ThisUtils.pictureBitmap.getWidth(), ThisUtils.pictureBitmap.getHeight());

        ThisUtils.pictureBitmap = null;
        // With pictureBitmap null and no path, the crop screen finishes during setup.
        assertTrue(Robolectric.buildActivity(PsCropActivity.class).setup().get().isFinishing());
    }

    @Test
    public void saveWritesThePngAndShareSendsIt() throws Exception {
        // Robolectric's external storage folder is not the parent of its public folders, and
        // FileProvider keeps the folders of the first test's sandbox in a static cache
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // The private static field is cleared through reflection, so FileProvider reads the
        // folders of this test's sandbox again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ThisUtils.saveBitmap = BitmapFactory.decodeFile(AppHarness.picture("save.png", 30, 20));
        Activity save = Robolectric.buildActivity(PsSaveActivity.class).setup().get();
        save.findViewById(R.id.qtv_save).performClick();
        waitFor(save::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        // Exactly one file in the image folder is taken as the save having written one PNG.
        assertEquals(1, new File(App.getContext().getImgPath()).list().length);

        Activity share = Robolectric.buildActivity(PsSaveActivity.class).setup().get();
        share.findViewById(R.id.qtv_share).performClick();
        // The share button starts a wrapping intent whose EXTRA_INTENT carries the actual
        // ACTION_SEND intent.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the stream back through the content resolver and getting a width of 30 shows
        // that the shared URI resolves to the saved 30 by 20 picture.
        assertEquals(30, BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream)).getWidth());
    }

    @Test
    public void theHomeButtonReturnsOkAndNoBitmapCloses() {
        ThisUtils.saveBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Activity save = Robolectric.buildActivity(PsSaveActivity.class).setup().get();
        // On the save screen, top_bar_right_image is the home button that finishes with RESULT_OK.
        save.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        assertTrue(save.isFinishing());

        ThisUtils.saveBitmap = null;
        // With saveBitmap null, the save screen finishes during setup.
        assertTrue(Robolectric.buildActivity(PsSaveActivity.class).setup().get().isFinishing());
    }
}
