package com.selreren.optimuspwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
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

    /** The bytes of the photo asset at the position. */
    static byte[] photo(Activity activity, int position) throws IOException {
        String name = activity.getResources().getStringArray(R.array.Gallery115292_photo_files)[position];
        return activity.getAssets().open("Gallery115292/gallery_708692_660614_115292/" + name).readAllBytes();
    }

    /** Builds the context menu that a long-press on the thumbnail at the position shows. */
    static ContextMenuBuilder contextMenu(Activity gallery, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    /** The menu's item of the group. */
    static MenuItem item(Menu menu, int groupId) {
        for ( int i = 0; i < menu.size(); i++ ) {
            if ( menu.getItem(i).getGroupId() == groupId ) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item of group " + groupId);
    }
}
