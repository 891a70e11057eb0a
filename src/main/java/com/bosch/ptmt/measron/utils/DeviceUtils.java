package com.bosch.ptmt.measron.utils;

import android.app.Activity;
import android.content.Context;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bosch.ptmt.measron.model.DeviceScreen;

/**
 * Facts about the device: form factor, orientation, display size, connectivity.
 */
public final class DeviceUtils {

    /** Smallest width (dp) from which a device counts as a tablet. */
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;
    /** Width (dp) of one column of the project and canvas grids. */
    private static final int GRID_COLUMN_WIDTH_DP = 180;

    private DeviceUtils() {
    }

    public static boolean isTabletDevice(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscapeMode(Context context) {
        return isLandscape(context);
    }

    public static boolean isDeviceLandscape(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.widthPixels > metrics.heightPixels;
    }

    /**
     * True when the app's orientation differs from the screen's as {@code deviceScreen} reports
     * it, which happens only when the screen turned while the app was in the background.
     */
    public static boolean appAndDeviceWithDifferentOrientations(Context context, boolean fromBackground, DeviceScreen deviceScreen) {
        return fromBackground && isLandscape(context) != (deviceScreen.getWidth() > deviceScreen.getHeight());
    }

    public static boolean isMobileLandscape(Context context) {
        return !isTabletDevice(context) && isLandscape(context);
    }

    /** Phones are kept in portrait; tablets turn freely. */
    public static void setOrientation(Activity activity) {
        if (isTabletDevice(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getDeviceDisplayWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getDeviceDisplayHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /** Writes the size of the app's display area into {@code size}. */
    public static void getDisplaySize(Context context, Point size) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        size.set(metrics.widthPixels, metrics.heightPixels);
    }

    /** The full size of the display, system bars included. */
    private static Point getRealDisplaySize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getRealSize(size);
        } else {
            getDisplaySize(context, size);
        }
        return size;
    }

    /** The part of the display taken by the navigation bar (right or bottom). */
    public static Point getNavigationBarSize(Context context) {
        Point appSize = new Point();
        getDisplaySize(context, appSize);
        Point realSize = getRealDisplaySize(context);
        if (appSize.x < realSize.x) {
            return new Point(realSize.x - appSize.x, appSize.y);
        }
        if (appSize.y < realSize.y) {
            return new Point(appSize.x, realSize.y - appSize.y);
        }
        return new Point();
    }

    /** How much larger the full display is than the app's display area. */
    public static Point getDifferenceActualAndDefaultScreenSize(Context context) {
        Point appSize = new Point();
        getDisplaySize(context, appSize);
        Point realSize = getRealDisplaySize(context);
        return new Point(realSize.x - appSize.x, realSize.y - appSize.y);
    }

    public static Point getCenterOfViewOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }

    /** The centre point moved back by the difference between the full display and the app area. */
    public static Point getFinalCenterPointOfView(Point centerPoint, Point difference) {
        return new Point(centerPoint.x - difference.x, centerPoint.y - difference.y);
    }

    public static int getNoOfColumns(Context context, int width) {
        float density = getDisplayMetrics(context).density;
        int columnWidth = (int) (GRID_COLUMN_WIDTH_DP * density);
        return Math.max(1, width / Math.max(1, columnWidth));
    }

    public static boolean isDeviceConnectedToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** True when the screen is off (the device went to sleep). */
    public static boolean isDeviceOff(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && !powerManager.isInteractive();
    }

    /** The system's navigation bar height (pixels) in portrait or landscape, 0 when it has none. */
    public static int getNavigationBarHeight(Context context, boolean portrait) {
        int id = context.getResources().getIdentifier(
                portrait ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
