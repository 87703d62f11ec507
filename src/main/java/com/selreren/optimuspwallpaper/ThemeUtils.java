package com.selreren.optimuspwallpaper;

import android.content.Context;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** The theme resource of the context's application. */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
