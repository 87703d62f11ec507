package com.selreren.optimuspwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the app as the launcher does, and waits for what the main thread is handed. */
final class App {

    private App() {
    }

    /** Starts the activity that the MAIN/LAUNCHER intent resolves to. */
    static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    /** Runs the main looper until the condition holds, for five seconds at the most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for ( int i = 0; i < 500 && ! condition.getAsBoolean(); i++ ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until every thumbnail in the grid shows a drawable. */
    static RecyclerView awaitThumbnails(Activity gallery) throws InterruptedException {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        await(() -> {
            for ( int i = 0; i < grid.getChildCount(); i++ ) {
                if ( ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null ) {
                    return false;
                }
            }
            return true;
        });
        return grid;
    }
}
