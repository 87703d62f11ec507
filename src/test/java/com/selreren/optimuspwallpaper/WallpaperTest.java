/*
 * Tests the gallery's set-as-wallpaper item, group 1 of the long-press menu. With storage
 * permission held, the photo is copied under the public Pictures folder, the media scanner is
 * told, a MediaStore row is inserted and a chooser wraps an ATTACH_DATA intent on that row's URI.
 * Without permission the app requests it with code 2, sometimes after a rationale dialog, and
 * saves the pending photo once granted. When no activity can take the chooser, the wallpaper is
 * set directly and one toast follows the change broadcast.
 */
package com.selreren.optimuspwallpaper;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Set anew before each test with the thumbnails loaded, so context menus can be built from the
     * grid's view holders.
     */
    private Activity gallery;

    @Before
    public void launch() throws Exception {
        gallery = App.launch();
        App.awaitThumbnails(gallery);
    }

    private void setAsWallpaper(int position) {
        // The item's id carries the position, so choosing it saves that photo.
        gallery.onContextItemSelected(App.item(App.contextMenu(gallery, position), 1));
    }

    private static File copy(String name) {
        // In a test the first copy is wallpaper.jpg, and the second, with the first still present,
        // is wallpaper1.jpg.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Optimus Prime HD Wallpaper/" + name);
    }

    /** The "set as" intent inside the chooser that the gallery started. */
    private Intent startedSetAs() {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The system's permission request is the one activity started so far. */
    private void assertPermissionRequestOnlyStarted() {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        // A second started activity, such as the chooser, would mean the app went on without the
        // permission.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void permissionHeldCopiesPhotoTellsScannerAndOffersSetAs() throws Exception {
        shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        setAsWallpaper(0);

        File first = copy("wallpaper.jpg");
        assertArrayEquals(App.photo(gallery, 0), Files.readAllBytes(first.toPath()));
        // The first broadcast sent through the application is the scan request for the copy's file
        // path.
        Intent scan = shadowOf(gallery.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(first.getPath(), scan.getData().getPath());
        Intent setAs = startedSetAs();
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        assertEquals("image/*", setAs.getStringExtra("mimeType"));
        // The set-as data names a MediaStore image row, and the first insert's DATA column points
        // at the copy.
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        assertEquals(first.getPath(), shadowOf(gallery.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));

        setAsWallpaper(1);
        assertArrayEquals(App.photo(gallery, 1), Files.readAllBytes(copy("wallpaper1.jpg").toPath()));
        // Saving the second photo leaves the first copy unchanged.
        assertArrayEquals(App.photo(gallery, 0), Files.readAllBytes(first.toPath()));
    }

    @Test
    public void permissionMissingIsRequestedWithCode2AndGrantAppliesPendingPhoto() throws Exception {
        setAsWallpaper(2);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertPermissionRequestOnlyStarted();

        shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The shadow grant comes first so the app's own permission check passes while it handles
        // the result for the pending position 2.
        gallery.onRequestPermissionsResult(2, new String[] { WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertArrayEquals(App.photo(gallery, 2), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        assertEquals(Intent.ACTION_ATTACH_DATA, startedSetAs().getAction());
    }

    @Test
    public void rationaleDialogMakesTheRequestAndRefusalDoesNothing() {
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        setAsWallpaper(1);
        // With a rationale due, the dialog comes first and no request is made until its positive
        // button is pressed.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertPermissionRequestOnlyStarted();

        // A denial must start nothing and leave no copy behind.
        gallery.onRequestPermissionsResult(2, new String[] { WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(copy("wallpaper.jpg").exists());
    }

    @Test
    public void noAppForChooserSetsWallpaperDirectlyAndToastsOnce() {
        shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no activity resolves throws, so the app
        // takes its direct-set path.
        shadowOf(gallery.getApplication()).checkActivities(true);
        setAsWallpaper(0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A second change broadcast must not toast again, so the success message is shown once.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
