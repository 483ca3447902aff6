// Stand-in for the maker's runtime-permission library (com.youzan.mobile.zanpermissions, not
// served): checks and requests runtime permissions through the framework, sorts the result into
// PermissionCallbacks, runs the @AfterPermissionGranted method once all are granted, and offers the
// app's settings page when a permission was denied for good.
package com.youzan.mobile.zanpermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ZanPermissions {

    private ZanPermissions() {
    }

    public static boolean hasPermissions(Context context, String[] perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String[] perms) {
        fragment.requestPermissions(perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object receiver) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permissions[i]);
        }
        if (receiver instanceof PermissionCallbacks) {
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
        if (denied.isEmpty() && permissions.length > 0) {
            runAnnotatedMethods(receiver, requestCode);
        }
    }

    /**
     * When one of the denied permissions may not be asked again, shows the dialog that opens the
     * app's settings and returns true; otherwise returns false and shows nothing.
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(Object host, String rationale, int positiveRes,
                                                              int negativeRes, List<String> deniedPerms,
                                                              RationaleCallbacks callbacks) {
        Activity activity = activityOf(host);
        for (String perm : deniedPerms) {
            if (!activity.shouldShowRequestPermissionRationale(perm)) {
                showSettingsDialog(host, rationale, positiveRes, negativeRes, deniedPerms, callbacks);
                return true;
            }
        }
        return false;
    }

    /** Shows the rationale with a button that opens the app's settings page. */
    public static void showSettingsDialog(Object host, String rationale, int positiveRes, int negativeRes,
                                          List<String> deniedPerms, final RationaleCallbacks callbacks) {
        final Activity activity = activityOf(host);
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(positiveRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                        if (callbacks != null) {
                            callbacks.onRationaleAccepted();
                        }
                    }
                })
                .setNegativeButton(negativeRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callbacks != null) {
                            callbacks.onRationaleDenied();
                        }
                    }
                })
                .show();
    }

    private static Activity activityOf(Object host) {
        return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                AfterPermissionGranted a = m.getAnnotation(AfterPermissionGranted.class);
                if (a != null && a.value() == requestCode && m.getParameterTypes().length == 0) {
                    try {
                        m.setAccessible(true);
                        m.invoke(receiver);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("cannot run " + m, e);
                    }
                }
            }
        }
    }
}
