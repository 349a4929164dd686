/*
 * Reads each folder path from the App instance and checks that the folder exists on disk after the
 * call. The picture, video, music and download paths must each be a fixed subfolder of the
 * matching public directory. The cache paths are checked only for existence and for how the temp
 * and database paths are joined.
 */
package com.draletro.pqowie.lr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 19: the app's folders, created when asked for. */
@RunWith(RobolectricTestRunner.class)
public class AppFoldersTest {

    /**
     * Compares absolute paths as strings, so any difference in separators or letter case fails the
     * test.
     */
    private static void isFolder(String path, String type) {
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(type), "图片编辑").getAbsolutePath(), path);
        assertTrue(new File(path).isDirectory());
    }

    @Test
    public void theFoldersAreGivenAndCreated() {
        App app = App.getContext();
        isFolder(app.getImgPath(), Environment.DIRECTORY_PICTURES);
        isFolder(app.getVideoPath(), Environment.DIRECTORY_MOVIES);
        isFolder(app.getAudioPath(), Environment.DIRECTORY_MUSIC);
        isFolder(app.getDownloadPath(), Environment.DIRECTORY_DOWNLOADS);
        assertTrue(new File(app.getImgScanPath()).isDirectory());
        assertTrue(new File(app.getCachePath()).isDirectory());
        // The temp and database paths are the cache path followed by a slash and a fixed name.
        assertEquals(app.getCachePath() + "/temp", app.getCacheTempPath());
        assertTrue(new File(app.getCacheTempPath()).isDirectory());
        assertEquals(app.getCachePath() + "/databases", app.getDatabasePath());
        assertTrue(app.getHuaweiThemeFile().isDirectory());
    }
}
