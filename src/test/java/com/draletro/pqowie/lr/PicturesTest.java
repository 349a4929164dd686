/*
 * Tests the preview screen's delete and the my-pictures grid, using pictures copied into the app's
 * image folder with set modification times that fix their order. The grid lists the newest picture
 * first and opens the preview for a result on a tap. It drops the tapped row when the preview
 * answers RESULT_OK, or reloads the folder if the screen was rebuilt in the meantime. Without
 * storage permission, the grid's empty view offers a way to the app's settings, and coming back
 * reloads once the permission is granted.
 */
package com.draletro.pqowie.lr;

import static com.draletro.pqowie.lr.AppHarness.viewWithText;
import static com.draletro.pqowie.lr.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.pqowie.lr.activity.MyPicActivity;
import com.draletro.pqowie.lr.activity.function.PreviewPicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Jobs 11 and 12: the preview with its delete, and the grid of my pictures. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    /**
     * Both permissions are granted or refused together, matching the two grant results passed
     * below.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        AppHarness.resetAdConfig();
    }

    /**
     * Copies a fresh 8 by 8 picture into the image folder and sets its modification time in
     * milliseconds; a larger value sorts earlier in the grid.
     */
    private static File savedPicture(String name, long modified) throws Exception {
        File file = new File(App.getContext().getImgPath(), name);
        Files.copy(new File(AppHarness.picture(name, 8, 8)).toPath(), file.toPath());
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void previewDeletesThePictureAfterAsking() throws Exception {
        File file = savedPicture("a.png", 1000);
        Activity preview = Robolectric.buildActivity(PreviewPicActivity.class,
                new Intent().putExtra("path", file.getAbsolutePath())).setup().get();
        preview.findViewById(R.id.top_bar_right_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(viewWithText(dialog.getWindow().getDecorView(), "确定删除此图片？"));
        viewWithText(dialog.getWindow().getDecorView(), "确定").performClick();
        // The file is deleted only once the dialog is confirmed.
        assertFalse(file.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());

        // An empty path gives the error toast and finishes during setup.
        Activity bad = Robolectric.buildActivity(PreviewPicActivity.class, new Intent().putExtra("path", "")).setup().get();
        assertEquals("图片有误或不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
    }

    @Test
    public void myPicturesListsNewestFirstAndDropsWhatThePreviewDeleted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        savedPicture("old.png", 1000);
        File newest = savedPicture("new.png", 2000);
        ActivityController<MyPicActivity> controller = Robolectric.buildActivity(MyPicActivity.class).setup();
        Activity myPic = controller.get();
        RecyclerView grid = myPic.findViewById(R.id.recycler_my_pic);
        // Waits until both pictures are loaded and the first row is bound.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(0) != null);

        ShadowActivity shadow = shadowOf(myPic);
        // left is the row count expected after each round: tap row 0, answer RESULT_OK, and the
        // grid shrinks by one, from 2 to 1 to 0.
        for (int left = 1; left >= 0; left--) {
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowActivity.IntentForResult preview = shadow.getNextStartedActivityForResult();
            assertEquals(PreviewPicActivity.class.getName(), preview.intent.getComponent().getClassName());
            if (left == 1) {
                // Only the first round checks the path: row 0 is new.png, with time 2000 against
                // old.png's 1000.
                assertEquals(newest.getAbsolutePath(), preview.intent.getStringExtra("path"));
            }
            // The answer carries no data; only the result code makes the grid drop the row.
            shadow.receiveResult(preview.intent, Activity.RESULT_OK, null);
            assertEquals(left, grid.getAdapter().getItemCount());
            // After the last drop there is no row 0, so the wait also ends on an empty grid.
            waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null || grid.getAdapter().getItemCount() == 0);
        }
        assertNotNull(viewWithText(myPic.findViewById(R.id.empty_view), "还没有我的图片哦~"));

        // Turned while the preview deletes: the rebuilt grid has no position to drop; the folder it reloads has the rest.
        File gone = savedPicture("gone.png", 3000);
        // The reload finds 3 pictures: the answers above only dropped rows and deleted no files,
        // so old.png and new.png are still there beside gone.png.
        controller.recreate();
        RecyclerView shown = controller.get().findViewById(R.id.recycler_my_pic);
        waitFor(() -> shown.getAdapter().getItemCount() == 3 && shown.findViewHolderForAdapterPosition(0) != null);
        shown.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The request code of the preview started for a result, kept to answer it later.
        int request = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;
        gone.delete();
        // The answer is dispatched through the registry of a second rebuild, which did not start
        // the preview; it reloads the folder instead and finds 2, since gone.png was removed.
        controller.recreate().get().getActivityResultRegistry().dispatchResult(request, Activity.RESULT_OK, null);
        RecyclerView reloaded = controller.get().findViewById(R.id.recycler_my_pic);
        waitFor(() -> reloaded.getAdapter().getItemCount() == 2);
    }

    @Test
    public void refusedStorageShowsTheWayToTheSettingsAndReloadsWhenGranted() throws Exception {
        savedPicture("one.png", 1000);
        Activity myPic = Robolectric.buildActivity(MyPicActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(myPic);
        // The grid asks for storage itself, so the test waits for that request before refusing it.
        waitFor(() -> shadow.getLastRequestedPermission() != null);
        myPic.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor(() -> viewWithText(myPic.findViewById(R.id.empty_view), "未授予访问存储权限，无法查看我的图片") != null);

        viewWithText(myPic.findViewById(R.id.empty_view), "去授权").performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // 1025 is the request code expected for the settings screen.
        assertEquals(1025, settings.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Settings answers RESULT_CANCELED; only the permission now being granted makes the grid
        // reload.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        RecyclerView grid = myPic.findViewById(R.id.recycler_my_pic);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        // Once the grid has a picture, the empty view is hidden.
        assertEquals(View.GONE, myPic.findViewById(R.id.empty_view).getVisibility());
    }
}
