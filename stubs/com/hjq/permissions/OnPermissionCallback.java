package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions (not served by Maven Central): the outcome of a permission request.
 */
public interface OnPermissionCallback {

    /**
     * @param all true when every asked permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param never true when the platform will no longer ask for one of them
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
