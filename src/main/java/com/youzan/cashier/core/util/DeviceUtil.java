/*
 * Answers device capability questions from Android system services. Camera presence comes from the
 * Camera API or PackageManager features, screen size from the activity's display metrics, and SMS
 * support from whether an activity can compose a message. Every method is static and keeps no
 * state, so they may be called in any order.
 */
package com.youzan.cashier.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.util.DisplayMetrics;

public class DeviceUtil {

    /**
     * check if the device has a rear camera.
     */
    public static boolean hasRearCamera() {
        boolean hasRearCamera = false;
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount == 0) return hasRearCamera;

        int rearIndex;
        for (rearIndex = 0; rearIndex < cameraCount; rearIndex++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(rearIndex, info);
            // Stops at the first back-facing camera. If there is none, the index runs up to
            // cameraCount, which the comparison below turns into false.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) break;
        }
        hasRearCamera = rearIndex < cameraCount;

        return hasRearCamera;
    }

    /**
     * check if the device has any camera.
     */
    public static boolean hasCameraFeature(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean hasFrontCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        // FEATURE_CAMERA covers the back-facing camera, so the result is true when either the
        // front or the back camera is declared.
        boolean hasRearCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        return hasFrontCamera || hasRearCamera;
    }

    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // These are pixel sizes, width first, read from the default display's metrics.
        return new int[]{width, height};
    }

    public static boolean canSendSms(Context context) {
        // The number only forms a valid smsto URI for intent resolution; nothing is sent. The
        // result is true when some installed activity handles ACTION_SENDTO for it.
        Uri smsToUri = Uri.parse("smsto:10086");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
            return true;
        }
        return false;
    }
}
