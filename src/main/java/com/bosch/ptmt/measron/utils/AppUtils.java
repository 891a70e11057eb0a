/*
 * Static helpers that cannot be instantiated; each reads from the context it is given: display
 * metrics for pixel sizes and dp conversion, the window manager for rotation, and the connectivity
 * manager for network state. The orientation and tablet checks delegate to DeviceUtils.
 */
package com.bosch.ptmt.measron.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.WindowManager;

import com.bosch.ptmt.measron.R;

/** Screen, theme and network helpers of the older screens. */
public final class AppUtils {

    private AppUtils() {
    }

    /** Applies the app theme; call before setContentView. */
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    public static float dpToPx(Context context, float dp) {
        // Multiplies by the display density, e.g. 16 dp at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Writes the screen's width and height in pixels into {@code size}. */
    public static void getScreenSize(Context context, Point size) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The caller supplies the Point, whose previous values are overwritten.
        size.set(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean isLandscape(Context context) {
        return DeviceUtils.isLandscape(context);
    }

    public static boolean isTablet(Context context) {
        return DeviceUtils.isTabletDevice(context);
    }

    /** The display's rotation from its natural orientation, in degrees (0, 90, 180 or 270). */
    public static int getRotationDegrees(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Any rotation value other than the three listed, including ROTATION_0, maps to 0.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** True when the active network reaches the internet. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as offline.
        if (manager == null || manager.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // The internet capability says the network is meant to reach the internet, not that access
        // was validated.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
