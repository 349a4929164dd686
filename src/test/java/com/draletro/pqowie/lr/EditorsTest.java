/*
 * Tests the picture editors, each opened with the path of a 200 by 100 test picture in the
 * "imagePath" extra. Each test taps an item or option and then saves through the top bar's right
 * text. save() checks that a PreviewPicActivity intent names a PNG under the app's image folder
 * and that the editor has finished. The decoded PNG is then compared pixel by pixel with the
 * original bitmap kept by setUp, so the saved picture must keep the original size.
 */
package com.draletro.pqowie.lr;

import static com.draletro.pqowie.lr.AppHarness.launch;
import static com.draletro.pqowie.lr.AppHarness.nextStarted;
import static com.draletro.pqowie.lr.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.pqowie.lr.activity.function.ClothesActivity;
import com.draletro.pqowie.lr.activity.function.FilterActivity;
import com.draletro.pqowie.lr.activity.function.HairStyleActivity;
import com.draletro.pqowie.lr.activity.function.PreviewPicActivity;
import com.draletro.pqowie.lr.activity.function.StickersActivity;
import com.draletro.pqowie.lr.activity.function.WordsActivity;
import com.zero.magicshow.core.widget.MagicImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 4 to 8: the picture editors, from a picture file to the saved PNG and its preview. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /**
     * Path of the test picture and its decoded copy, both rebuilt before each test.
     */
    private String picture;
    private Bitmap original;

    @Before
    public void setUp() throws Exception {
        AppHarness.resetAdConfig();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        picture = AppHarness.picture("editor.png", 200, 100);
        original = BitmapFactory.decodeFile(picture);
    }

    /**
     * Builds the editor directly with the extra instead of going through a show method; only the
     * clothes test goes through show.
     */
    private <T extends Activity> T open(Class<T> editor) {
        return Robolectric.buildActivity(editor, new Intent().putExtra("imagePath", picture)).setup().get();
    }

    /**
     * Scrolls first because RecyclerView only makes holders for positions on screen;
     * findViewHolderForAdapterPosition returns null until layout has placed the row.
     */
    private static void tapItem(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Saves through the top bar and returns the saved picture, checking that its preview opens. */
    private static Bitmap save(Activity activity) {
        activity.findViewById(R.id.top_bar_right_text).performClick();
        Intent preview = nextStarted();
        assertEquals(PreviewPicActivity.class.getName(), preview.getComponent().getClassName());
        String path = preview.getStringExtra("path");
        assertTrue(path.startsWith(App.getContext().getImgPath()));
        assertTrue(path.endsWith(".png"));
        assertTrue(activity.isFinishing());
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Sizes are checked first, since getPixel on the original would throw for coordinates past its
     * edge; a 200 by 100 picture gives 20000 compared pixels.
     */
    private int changedPixels(Bitmap saved) {
        assertEquals(original.getWidth(), saved.getWidth());
        assertEquals(original.getHeight(), saved.getHeight());
        int changed = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                if (saved.getPixel(x, y) != original.getPixel(x, y)) {
                    changed++;
                }
            }
        }
        return changed;
    }

    private void stickerIsSaved(Class<? extends Activity> editor, int listId, int count) {
        Activity activity = open(editor);
        RecyclerView list = activity.findViewById(listId);
        assertEquals(count, list.getAdapter().getItemCount());
        tapItem(activity, listId, 0);
        // More than 100 changed pixels out of 20000 is taken as the tapped item having been drawn
        // into the saved picture.
        assertTrue(changedPixels(save(activity)) > 100);
    }

    @Test
    public void hairStyleIsSavedOnThePicture() {
        // 20 and 30 are the item counts the two adapters must report.
        stickerIsSaved(HairStyleActivity.class, R.id.recycler_hair_style, 20);
    }

    @Test
    public void stickerIsSavedOnThePicture() {
        stickerIsSaved(StickersActivity.class, R.id.recycler_stickers, 30);
    }

    @Test
    public void clothesOpenedByShowAreSavedOnThePicture() throws Exception {
        ClothesActivity.show(RuntimeEnvironment.getApplication(), picture);
        Activity activity = launch(nextStarted());
        assertEquals(40, ((RecyclerView) activity.findViewById(R.id.recycler_clothes)).getAdapter().getItemCount());
        // 39 is the last of 40 clothes, so the tap also checks that scrolling reaches the end of
        // the list.
        tapItem(activity, R.id.recycler_clothes, 39);
        assertTrue(changedPixels(save(activity)) > 100);
    }

    @Test
    public void wordsInTheChosenColourAreSavedAndEmptyTextShowsTheHint() {
        WordsActivity activity = open(WordsActivity.class);
        EditText content = activity.findViewById(R.id.et_content);
        // Confirming with empty text shows the field's own hint as a toast, so the hint and the
        // toast are compared instead of a fixed string.
        activity.findViewById(R.id.qtv_sure).performClick();
        assertEquals(content.getHint().toString(), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.qiv2_text_color).performClick();
        // The colour dialog is a DialogFragment tagged "words-color", whose view exists only after
        // the fragment transaction has run.
        waitFor(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("words-color") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("words-color")).requireView();
        ViewGroup palette = dialog.findViewById(R.id.color_picker_palette);
        // Child 6 of the palette is expected to give 0xFF4CAF50, so the test depends on the
        // palette's order.
        palette.getChildAt(6).performClick();
        dialog.findViewById(R.id.color_picker_ensure).performClick();
        int green = 0xFF4CAF50;
        // The colour button's background shows the chosen colour.
        assertEquals(green, ((ColorDrawable) activity.findViewById(R.id.qiv2_text_color).getBackground()).getColor());

        content.setText("字字字");
        activity.findViewById(R.id.qtv_sure).performClick();
        Bitmap saved = save(activity);
        int greenPixels = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                // Counts only pixels exactly equal to the chosen green; blended edge pixels don't
                // count, which is why the threshold of 20 is low.
                greenPixels += saved.getPixel(x, y) == green ? 1 : 0;
            }
        }
        assertTrue(greenPixels > 20);
    }

    @Test
    public void aTappedFilterIsCheckedAppliedAndSaved() {
        Activity activity = open(FilterActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_filter);
        // Waiting for position 2 makes sure at least three rows are laid out; row 0 starts with
        // its check mark visible and row 2 without.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_item).getVisibility());

        tapItem(activity, R.id.recycler_filter, 2);
        // The check mark moves to row 2 only after the list rebinds, so the test waits for it
        // before reading row 0.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null
                && list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_item).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item).getVisibility());
        Bitmap filtered = ((MagicImageView) activity.findViewById(R.id.miv_pic)).getBitmap();
        // The same pixel before and after applying the filter at index 2 shows that the
        // MagicImageView holds a changed bitmap.
        assertNotEquals(original.getPixel(10, 10), filtered.getPixel(10, 10));

        Bitmap saved = save(activity);
        assertTrue(changedPixels(saved) > 100);
        // The saved pixel equals the filtered view's pixel, so the save writes the filtered
        // bitmap, not the original.
        assertEquals(filtered.getPixel(10, 10), saved.getPixel(10, 10));
    }

    @Test
    public void aMissingPictureClosesTheEditor() {
        // A path in the same folder to a file that is not there; the editor shows the error toast
        // and finishes during setup.
        Activity activity = Robolectric.buildActivity(HairStyleActivity.class,
                new Intent().putExtra("imagePath", new File(picture).getParent() + "/none.png")).setup().get();
        assertEquals("图片有误或不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
