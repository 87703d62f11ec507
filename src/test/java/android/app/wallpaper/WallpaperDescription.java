package android.app.wallpaper;

/**
 * Test-host stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
 * signatures, and SDK 35 lacks it, so WallpaperManager could not load in tests without it.
 */
public final class WallpaperDescription {
}
