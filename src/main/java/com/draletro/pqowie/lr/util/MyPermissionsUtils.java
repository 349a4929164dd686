/*
 * Wraps XXPermissions so a screen runs its action only after every requested permission is
 * granted. Whenever any permission is refused, a toast tells the user.
 */
package com.draletro.pqowie.lr.util;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    /**
     * Runs the listener once every permission is granted. A permission the platform no longer
     * asks for turns to the system settings page (request code 1025).
     */
    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // A partial grant skips the action, so the user has to trigger the request
                        // again once the remaining permissions are granted.
                        if (all) {
                            listener.havePermission();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        Toast.makeText(activity, "未授予权限", Toast.LENGTH_SHORT).show();
                        // never marks a permission refused for good; the settings page is then the
                        // only place left to grant it, so it opens with the same permissions.
                        if (never) {
                            XXPermissions.startPermissionActivity(activity, permissions);
                        }
                    }
                });
    }
}
