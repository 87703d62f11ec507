/*
 * Starts the given intent from the given activity through one static call.
 */
package com.selreren.optimuspwallpaper;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
