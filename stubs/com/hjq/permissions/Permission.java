package com.hjq.permissions;

import android.Manifest;

/**
 * Stand-in for XXPermissions (not served by Maven Central): the permission group the app asks for.
 */
public final class Permission {

    public static final class Group {
        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
