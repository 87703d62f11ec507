package com.selreren.optimuspwallpaper;

import android.app.Activity;
import android.content.Intent;

/** Device quirks of the wallpaper action; the app knows of no device that needs one. */
public final class DeviceCompat {

    private DeviceCompat() {
    }

    public static boolean forceChooser() {
        return false;
    }

    public static boolean hasWallpaperFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void openWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
