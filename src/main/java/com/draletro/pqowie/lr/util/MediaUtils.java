/*
 * Lists the picture files of one folder on a new thread and hands the sorted list back on the
 * activity's main thread. deletePicture removes one file by its path.
 */
package com.draletro.pqowie.lr.util;

import android.app.Activity;
import android.content.Context;

import com.draletro.pqowie.lr.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class MediaUtils {

    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> pictureArray);
    }

    /**
     * Lists the pictures of the folder, newest first, off the main thread, and calls back on it.
     */
    public static void loadPictures(Activity activity, String folder, LoadMediaCallback callback) {
        new Thread(() -> {
            // Only plain files ending in .png, .jpg or .jpeg count; lower-casing with Locale.ROOT
            // makes IMG.JPG match on any device locale.
            File[] files = new File(folder).listFiles(file -> {
                String name = file.getName().toLowerCase(Locale.ROOT);
                return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"));
            });
            ArrayList<MediaModel> pictures = new ArrayList<>();
            // listFiles gives null when the folder is missing or unreadable, and the callback then
            // still gets an empty list.
            if (files != null) {
                // Comparing b to a puts the largest lastModified value first.
                Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : files) {
                    pictures.add(new MediaModel(file.getAbsolutePath()));
                }
            }
            activity.runOnUiThread(() -> callback.callback(pictures));
        }).start();
    }

    public static void deletePicture(Context context, String path) {
        // The result of delete is not checked, so a missing file passes silently.
        new File(path).delete();
    }
}
