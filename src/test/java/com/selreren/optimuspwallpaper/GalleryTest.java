/*
 * Each test starts the app the way the launcher does and checks a gallery behaviour end to end:
 * thumbnails for every index entry, a tap into the detail screen and back up, the long-press menu
 * items, and the shared stream served by the asset provider. Native graphics mode makes bitmaps
 * really decode, so drawables exist and pixel comparisons mean something.
 */
package com.selreren.optimuspwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @Test
    public void opensGridOfThumbnailsUnderItsTitle() throws Exception {
        Activity gallery = App.launch();

        assertEquals(gallery.getString(R.string.Gallery115292_activity_title), gallery.getActionBar().getTitle());
        // Thumbnails decode on a background thread, so the drawables appear only after the main
        // looper runs their callbacks.
        RecyclerView grid = App.awaitThumbnails(gallery);
        int entries = gallery.getResources().getStringArray(R.array.Gallery115292_photo_index_files).length;
        assertEquals(entries, grid.getAdapter().getItemCount());
        // An equal child count assumes every cell fits on screen without scrolling.
        assertEquals(entries, grid.getChildCount());
        for ( int i = 0; i < entries; i++ ) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }
    }

    @Test
    public void tapOpensThatPhotoWhoseUpArrowLeadsBack() throws Exception {
        Activity gallery = App.launch();
        // With no scrolling, child 1 is adapter position 1.
        App.awaitThumbnails(gallery).getChildAt(1).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery115292_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Robolectric records the started intent without running it, so the detail activity is
        // built from it here.
        Activity detail = Robolectric.buildActivity(Gallery115292_Content.class, started).setup().get();
        ImageView photo = (ImageView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        App.await(() -> photo.getDrawable() != null);
        byte[] second = App.photo(gallery, 1);
        // sameAs compares pixels, so the shown bitmap must equal a fresh decode of the second
        // photo asset.
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeByteArray(second, 0, second.length)));

        assertTrue((detail.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // With a reachable parent, the home item starts the gallery class instead of going to the
        // default handling.
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Gallery115292.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressMenuOffersWallpaperAndShareForThatPosition() throws Exception {
        Activity gallery = App.launch();
        App.awaitThumbnails(gallery);

        ContextMenuBuilder menu = App.contextMenu(gallery, 2);
        assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
        // Both items carry the position 2 as item id and are told apart by group: 1 for wallpaper,
        // 3 for share.
        assertEquals(2, menu.size());
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), App.item(menu, 1).getTitle());
        assertEquals(2, App.item(menu, 1).getItemId());
        assertEquals(gallery.getString(R.string.photo_context_menu_share), App.item(menu, 3).getTitle());
        assertEquals(2, App.item(menu, 3).getItemId());
    }

    @Test
    public void shareSendsStreamThatTheProviderServes() throws Exception {
        Activity gallery = App.launch();
        App.awaitThumbnails(gallery);
        Menu menu = App.contextMenu(gallery, 1);

        // Group 3 is share, and the handler must report the item as consumed.
        assertTrue(gallery.onContextItemSelected(App.item(menu, 3)));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content resolver routes the stream URI to FileAssetProvider, so the served bytes
        // must equal the raw asset at position 1.
        try ( InputStream served = gallery.getContentResolver().openInputStream(stream) ) {
            assertArrayEquals(App.photo(gallery, 1), served.readAllBytes());
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void providerRefusesUriThatNamesNoAsset() throws Exception {
        // No asset has this name, so the provider's open failure surfaces as the expected
        // FileNotFoundException.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                Uri.parse("content://com.selreren.optimuspwallpaper.provider.FileAssetProvider/Gallery115292/none.jpg"));
    }
}
