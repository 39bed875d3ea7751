package org.chromium.base;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Spanned;
import android.widget.PopupWindow;

import java.io.IOException;

/** Helps with differences in the platform API across versions. */
public abstract class CompatHelper {
    /**
     * Converts Spanned object to Html format.
     *
     * @param text Spanned object to convert to Html.
     * @return Html string for the given Spanned object.
     */
    public static String toHtml(Spanned text) {
        return HtmlUtils.toHtml(text);
    }

    /**
     * Load the drawable while allowing disk reads.
     */
    public static Drawable getDrawable(Resources res, int id) {
        // The old policy is restored in finally, even when getDrawable throws.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            return res.getDrawable(id, null);
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Wrapper for Context#checkPermission.
     */
    public static int checkPermission(Context context, String permission, int pid, int uid) {
        // A RuntimeException from the platform is reported as a denial rather than propagated.
        try {
            return context.checkPermission(permission, pid, uid);
        } catch (RuntimeException e) {
            return PackageManager.PERMISSION_DENIED;
        }
    }

    /**
     * Returns Bitmap based on Uri. On P or above, ImageDecoder is used.
     */
    public static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
        // P and above decode through ImageDecoder; older releases use MediaStore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return BitmapDecoder.decodeBitmap(cr, uri);
        } else {
            return MediaStore.Images.Media.getBitmap(cr, uri);
        }
    }

    /**
     * Sets the elevation property of a PopupWindow and returns true.
     */
    public static boolean setElevation(final PopupWindow popup, float elevation) {
        // Always returns true after setting the elevation.
        popup.setElevation(elevation);
        return true;
    }

    /**
     * 判断屏幕是否可交互
     * @return whether the device is in an interactive state
     */
    public static boolean isInteractive2(Context context){
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isInteractive();
    }
}
