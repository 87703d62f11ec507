/*
 * Shows the bundled gallery photos as square thumbnails in a grid, or a list when layoutType is 0,
 * and acts on them. A tap opens the detail screen at that position, and a long press opens a
 * context menu to set the photo as wallpaper or share it. Setting a wallpaper first checks storage
 * permission, remembering the position in pendingItemId while the request is answered. It then
 * copies the asset into the public Pictures folder, gets a MediaStore content URI for the copy and
 * offers a "set as" chooser, falling back to WallpaperManager directly. The wallpaperPending flag
 * links the direct-set paths to the broadcast receiver, which shows a success toast when the
 * system reports the change.
 */
package com.selreren.optimuspwallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery115292 extends AndromoActivity {

    /**
     * Static, so one helper instance is shared by every instance of this activity;
     * isParentReachable asks it whether the parent screen can be reached.
     */
    private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();
    /**
     * -1 means no theme has been resolved yet; onCreate asks ThemeUtils only while it still holds
     * -1.
     */
    int themeId = -1;
    /**
     * Set to 2 just before asking for storage permission; the rationale dialog passes it to
     * requestPermissions, and onRequestPermissionsResult handles code 2.
     */
    int permissionRequestCode;
    /**
     * Grid position waiting for the permission answer, which arrives asynchronously in
     * onRequestPermissionsResult and is applied from here.
     */
    private int pendingItemId;
    protected RecyclerView recyclerView;
    private int selectedIndex = -1;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Evaluated once when the activity object is built; it gates both the wallpaper menu entry and
     * applyWallpaper.
     */
    private boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    private boolean canShare = true;
    /**
     * Set true only on the two paths that call WallpaperManager.setStream directly, and cleared on
     * IOException or by WallpaperReceiver after its toast, so the chooser path never produces the
     * success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperChangedReceiver  = new WallpaperReceiver();
    /**
     * Both are computed in onCreate before the adapter exists; each PhotoViewHolder reads
     * thumbnailSize to size its square image.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = linear list, 1 = grid
    private int layoutType = 1;

    private Uri buildWallpaperUri(int pos, boolean isRequested) {
        String realAssetPath = getAssetPath(pos);
        Uri wallpaperUri = null;
        File wallpaperFile = null;

        if ( realAssetPath != "" ) {
            Uri assetUri = Uri.parse(realAssetPath);

            if ( assetUri != null ) {

                String filePart = assetUri.getLastPathSegment();
                String defaultFileName = "image";
                String defaultFileExtension = ".jpg";
                String requestedFileName = "wallpaper";
                String requestedFileExtension = ".jpg";

                String filename = defaultFileName;
                String fileExtension = defaultFileExtension;

                // applyWallpaper passes canSetWallpaper, which is true there, so the copy is named
                // "wallpaper" plus the asset's extension taken from its last dot, for example
                // "sunset.png" becomes "wallpaper.png".
                if ( isRequested == true ) {
                    if ( filePart != null && ! "".equals(filePart) ) {
                        fileExtension = filePart.substring(filePart.lastIndexOf("."));
                        filename = requestedFileName;
                    } else {
                        filename = requestedFileName;
                        fileExtension = requestedFileExtension;
                    }
                } else {
                    if ( filePart != null && ! "".equals(filePart) ) {
                        fileExtension = filePart.substring(filePart.lastIndexOf("."));
                        filename = filePart;
                    }
                }

                File picturesAppDir;

                // API 8 added getExternalStoragePublicDirectory; older builds assemble the same
                // Pictures path by hand under the external storage root.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
                    picturesAppDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Optimus Prime HD Wallpaper");
                } else {
                    picturesAppDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Optimus Prime HD Wallpaper");
                }

                // The folder must exist before uniqueFilePath probes it and before
                // FileOutputStream creates the copy inside it.
                if ( ! picturesAppDir.exists() ) {
                    picturesAppDir.mkdirs();
                }

                String uniqueFilePath = picturesAppDir.getAbsolutePath();
                if ( uniqueFilePath != null ) {
                    uniqueFilePath = uniqueFilePath(uniqueFilePath, filename, fileExtension);
                }

                if ( uniqueFilePath != null ) {
                    wallpaperUri = Uri.parse(uniqueFilePath);
                    if ( wallpaperUri != null ) {
                        wallpaperFile = new File(wallpaperUri.getPath());
                    }
                }

                if ( wallpaperFile != null ) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK; otherwise it throws an IOException, which lands in the catch below.
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(realAssetPath);
                        copyAsset(assetFd, wallpaperFile);
                        // The scan lets MediaStore index the copy; applyWallpaper then looks the
                        // file up there by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
                    } catch ( IOException e ) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return wallpaperUri;
    }

    /**
     * Maps an adapter position to an asset path through Gallery115292_photo_files, while the
     * adapter draws thumbnails from Gallery115292_photo_index_files, so both arrays must list
     * photos in the same order and length; an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int selectedIndex) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery115292_photo_files);
        return photoFiles[selectedIndex] != "" ? "Gallery115292/gallery_708692_660614_115292/" + photoFiles[selectedIndex] : "";
    }


    /**
     * Streams the asset into outputFile in 8 KB chunks; any IOException is logged and rethrown so
     * the caller can show its failure toast, and both streams are closed in finally.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File outputFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            int read;
            // read returns -1 at end of stream and may fill only part of the buffer, so only the
            // bytes actually read are written.
            while((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if(in != null)
                {
                    in.close();
                }

                if(out != null)
                {
                    out.close();
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static String uniqueFilePath(String dirPath, String filename, String fileExtension)
    {
        String uniqueFilename = filename + fileExtension;
        File uniqueFile = new File(dirPath, uniqueFilename);
        int index = 0;

        while ( uniqueFile.exists() ) {
            uniqueFilename = filename + ++index + fileExtension;
            uniqueFile = new File(dirPath, uniqueFilename);
        }

        return "file://" + (dirPath + File.separator + uniqueFilename);
    }

    /**
     * Sets the photo at pos as wallpaper when allowed. It runs only after storage permission is
     * granted, because the chooser route writes a copy to shared storage first.
     */
    private void applyWallpaper(int pos) {
        Uri wallpaperUri = null;

        if ( canSetWallpaper == true ) {
            // On API 9 and later, or when DeviceCompat forces it, the user picks the target app
            // through an ACTION_ATTACH_DATA chooser; older builds set the wallpaper directly in
            // the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceCompat.forceChooser()) {

                if ( canSetWallpaper == true ) {
                    String assetUriString = getAssetPath(pos);

                    if ( assetUriString != "" ) {
                        // A fresh copy is written on every call, so setting the same photo twice
                        // yields wallpaper.jpg, then wallpaper1.jpg, and so on.
                        Uri fileUri = buildWallpaperUri(pos, canSetWallpaper);

                        File wallpaperFile = new File(fileUri.getPath());

                        String filepath = wallpaperFile.getAbsolutePath();
                        // Looks up the MediaStore row whose DATA column equals the copy's path;
                        // the scan broadcast is asynchronous, so the row may not exist yet.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{filepath}, null);


                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            wallpaperUri = Uri
                                    .withAppendedPath(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            String.valueOf(id));

                        } else if (wallpaperFile.exists()) {

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filepath);

                            wallpaperUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
                        }

                        if ( cursor != null ) {
                            cursor.close();
                        }

                        if ( wallpaperUri != null ) {
                            // ATTACH_DATA with an image type offers "set as" targets; the
                            // "mimeType" extra repeats the type for receivers that read it, and
                            // NEW_TASK starts the chooser in its own task.
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                            wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            } catch ( ActivityNotFoundException ae ) {
                                // With no app able to handle the chooser, a device-specific
                                // wallpaper screen is opened when DeviceCompat has one; otherwise
                                // the asset is streamed straight to WallpaperManager.
                                if ( DeviceCompat.hasWallpaperFallback() == true ) {
                                    DeviceCompat.openWallpaperFallback(Gallery115292.this);
                                } else {
                                    try {
                                        if ( assetUriString != "" ) {
                                            try {
                                                // Raised before setStream so the
                                                // ACTION_WALLPAPER_CHANGED broadcast caused by this
                                                // call finds it set and shows the success toast;
                                                // lowered again if opening or setting fails.
                                                wallpaperPending = true;
                                                InputStream iStream = getResources().getAssets().open(assetUriString);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery115292.this);
                                                try {
                                                    wallpaperManager.setStream(iStream);
                                                } finally {
                                                    // Closed in finally so the asset stream is released
                                                    // whether or not setStream throws.
                                                    iStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery115292.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ignored) {
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                // Pre-API 9 route: the asset is streamed straight to WallpaperManager, with no
                // copy, scan or permission-backed file involved.
                String assetUriString = getAssetPath(pos);

                if ( assetUriString != "" ) {
                    try {
                        wallpaperPending = true;
                        InputStream iStream = getResources().getAssets().open(assetUriString);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery115292.this);
                        try {
                            wallpaperManager.setStream(iStream);
                        } finally {
                            iStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery115292.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics( )
    {
        return getString(R.string.Gallery115292_activity_title);
    }

    /**
     * Fixed type label reported to analytics for this screen.
     */
    @Override
    protected String getActivityTypeForAnalytics( ) {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor( ) {
        return false;
    }

    /**
     * Parent screen class names come from the activity_000_classes string array resource.
     */
    @Override
    public String[] getParentClassNamesArray( ) {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity( ) {
        return false;
    }

    @Override
    protected boolean isParentReachable( )
    {
         // Reachability is judged by the shared helper for this activity under the "material" key.
         return activityHelper.isReachable(Gallery115292.this, "material");
    }

    @Override
    protected boolean isToolbarEnabled( ) {
        return true;
    }

    @Override
    public void onBackPressed( ) {
        super.onBackPressed();
    }

    /**
     * Group id selects the action and item id carries the adapter position, as set in
     * onCreateContextMenu: group 1 sets the wallpaper, group 3 shares, group 2 does nothing.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int groupId = item.getGroupId();
        final int selectedIndex = item.getItemId();

        // -1 is RecyclerView's NO_POSITION, returned when the holder was not bound at menu time;
        // such items are passed to the base class.
        if ( selectedIndex != -1 ) {
            switch ( groupId ) {

                case 1:
                     if ( canSetWallpaper == true ) {
                        permissionRequestCode = 2;
                        pendingItemId = selectedIndex;
                        // Already granted: apply at once. Otherwise the grant arrives later in
                        // onRequestPermissionsResult, which reads pendingItemId.
                        if ( ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
                            applyWallpaper(pendingItemId);
                        } else if ( ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                            String storageRequestMessage = this.getString(R.string.file_save_permission_request);
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch( which ) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery115292.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            dialogBuilder.setMessage(storageRequestMessage).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                        } else {
                            // First request, or after "don't ask again", in which case Android
                            // answers with a denial at once and nothing is applied.
                            ActivityCompat.requestPermissions(Gallery115292.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                         }
                    }
                    break;

                case 2:
                    break;

                // Shares through the app's FileAssetProvider authority with the asset path
                // appended, so the raw asset is sent without copying it to storage; the type is
                // always image/jpeg whatever the file's extension.
                case 3:
                    Intent shareIntent = null;

                    if ( canShare == true ) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetUriString = getAssetPath(selectedIndex);

                        if ( assetUriString != "" ) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.selreren.optimuspwallpaper.provider.FileAssetProvider/" + assetUriString));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                     }

                    // shareIntent stays null when sharing is turned off, so nothing is started.
                    if ( shareIntent != null ) {
                        startActivity(shareIntent);
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }

        // Returning true marks the handled groups as consumed.
        return true;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // The filter is built before super.onCreate, and the receiver registered right after it,
        // so the broadcast is heard for the life of the activity.
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        super.onCreate(savedInstanceState);
        registerReceiver(wallpaperChangedReceiver, wallpaperChangedFilter);

        if ( themeId == -1 ) {
            themeId = ThemeUtils.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery115292_activity_title);
        recyclerView = findViewById(R.id.recycler);

        if ( recyclerView != null ) {
            // Sizes thumbnails from the display: 1000x1920 gives min(333, 640) = 333, 1000 / 333 =
            // 3 columns, and since 3 < 3.003 it becomes 4, with thumbnails 1000 / 4 = 250. For
            // 1080x1920 it stays 3 columns of 360.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int displayWidth = display.getWidth();
            int displayHeight = display.getHeight();
            thumbnailSize = Math.min(displayWidth / 3, displayHeight / 3);
            columnCount = displayWidth / thumbnailSize;

            if ( columnCount < ((double) displayWidth / thumbnailSize) ) {
                columnCount++;
            }

            // Recomputed so columnCount thumbnails fill the display width, up to integer rounding.
            thumbnailSize = displayWidth / columnCount;
            recyclerView.setHasFixedSize(true);

            switch ( layoutType ) {
                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }

                case 0:
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);

            // Spacing decoration is added only for the grid layout.
            if ( layoutType == 1 ) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(this));
             }

            recyclerView.setAdapter(adapter);
        }

        // The content ad is loaded even when the recycler view is missing.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy( ) {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving it registered would leak the receiver
        // after the activity is destroyed.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause( ) {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult( final int requestCode, String permissions[], int[] grantResults ) {
        switch(requestCode) {
            // Code 2 is the storage request from the context menu; a grant applies the wallpaper
            // for pendingItemId, while a denial or cancel does nothing.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingItemId);

                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart( ) {
        super.onStart();
    }

    @Override
    protected void onStop( ) {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies photo_index_main, which must contain the recycler and contentAdLayout views
        // looked up in onCreate.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds one square thumbnail per entry of Gallery115292_photo_index_files, loaded from the
     * same asset folder that getAssetPath uses.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private Context context;
        private ImageLoader imageLoader = null;
        String[] photoFiles;
        Resources resources;
        int arrayResId;

        public PhotoAdapter(final Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            arrayResId = R.array.Gallery115292_photo_index_files;
            resources = getResources();
            photoFiles = resources.getStringArray(arrayResId);
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if ( viewHolder != null ) {

                if ( viewHolder.thumbnail != null ) {
                    // The asset path is set as the view's tag before loading; if ImageLoader
                    // returns a drawable at once it is shown and the tag is cleared, otherwise the
                    // callback gets the view and path.
                    String imageAssetPath = "Gallery115292/gallery_708692_660614_115292/" + photoFiles[position];
                    ImageLoadListener callback = new ImageLoadListener(viewHolder.thumbnail, imageAssetPath);
                    viewHolder.thumbnail.setTag(imageAssetPath);

                    BitmapDrawable drawable = imageLoader.load(imageAssetPath, callback);

                    if (drawable != null) {
                        viewHolder.thumbnail.setImageDrawable(drawable);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The same index_grid_entry layout is used for both grid and list modes.
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(rowView);
        }

        /**
         * Each row opens the detail screen on tap and, when any action is enabled, a context menu
         * on long press.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one of its two entries would
                // be shown.
                if ( canSetWallpaper == true || canShare == true ) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if ( thumbnail != null ) {
                    // Square thumbnail whose side is the size computed in onCreate; LinearLayout
                    // params presume the thumbnail's parent in index_grid_entry is a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onClick(View v) {
                // The detail class is resolved by name at runtime; if it cannot be found the tap
                // does nothing. CLEAR_TOP and the "index_position" extra tell it which photo to
                // show.
                final int selectedPosition = getAdapterPosition();
                try {
                    Class<?> detailActivityClass = Class.forName("com.selreren.optimuspwallpaper.Gallery115292_Content");

                    Intent intent = new Intent(Gallery115292.this, detailActivityClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position",  selectedPosition);
                    ActivityLauncher.start(Gallery115292.this, intent);

                } catch (ClassNotFoundException ignored ) {

                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as each item's id, and the group ids 1 and 3 match the
                // cases in onContextItemSelected.
                final int selectedIndex = getAdapterPosition();

                //Associating a Context menu
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if ( canSetWallpaper == true ) {
                 menu.add(1, selectedIndex, 0, R.string.photo_context_menu_wallpaper);
                }

                if ( canShare == true ) {
                    menu.add(3, selectedIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * Shows the success toast only while wallpaperPending is set and then clears it, so wallpaper
     * changes made elsewhere, or through the chooser, show nothing.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if ( wallpaperPending == true ) {
              Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

}
