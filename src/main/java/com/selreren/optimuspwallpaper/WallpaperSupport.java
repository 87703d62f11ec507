package com.selreren.optimuspwallpaper;

/** The app's switch for the "set as wallpaper" action, which this app offers. */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    public static boolean isDisabled() {
        return false;
    }
}
