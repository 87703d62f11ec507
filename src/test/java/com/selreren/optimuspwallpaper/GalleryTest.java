package com.selreren.optimuspwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void opensGridOfThumbnailsUnderItsTitle() throws Exception {
        Activity gallery = App.launch();

        assertEquals(gallery.getString(R.string.Gallery115292_activity_title), gallery.getActionBar().getTitle());
        RecyclerView grid = App.awaitThumbnails(gallery);
        int entries = gallery.getResources().getStringArray(R.array.Gallery115292_photo_index_files).length;
        assertEquals(entries, grid.getAdapter().getItemCount());
        assertEquals(entries, grid.getChildCount());
        for ( int i = 0; i < entries; i++ ) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }
    }
}
