/*
 * PermissionHandler that requests runtime permissions from an activity and reports the outcome
 * through a stored callback. requestPermissions must run first, because onRequestPermissionsResult
 * answers only once a callback has been stored, and it reads only the first result.
 */
package com.ss.android.a.a.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ss.android.a.a.callback.PermissionHandler;
import com.ss.android.a.a.callback.PermissionResultCallback;

public class PermissionRequester implements PermissionHandler {
    /**
     * Holds the callback from the latest requestPermissions call; a later request replaces it.
     */
    private PermissionResultCallback permissionCallback;

    @Override
    public void requestPermissions(Activity activity, String[] permissions, PermissionResultCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        // The request code is always 1; onRequestPermissionsResult does not check the code it is
        // given.
        activity.requestPermissions(permissions, 1);
    }

    @Override
    public boolean hasPermission(Context context, String permission) {
        // A null context returns false without running the permission check.
        return context != null && o.i.b.a.a(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity,
                                           int requestCode, String[] permissions, int[] grantResults) {
        // Empty results, or results arriving before any request stored a callback, are ignored.
        // Otherwise only the first permission's outcome is reported, and permissions[0] is read
        // when it is denied.
        if (grantResults.length > 0 && permissionCallback != null) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                permissionCallback.onDenied(permissions[0]);
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionCallback.onGranted();
            }
        }
    }

}
