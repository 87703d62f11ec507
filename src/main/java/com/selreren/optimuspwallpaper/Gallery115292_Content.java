/*
 * Reads the index_position extra, joins the matching photo-files entry to the gallery's asset
 * folder and asks the shared ImageLoader for it. The ImageView's tag holds that path while a
 * decode is pending, so the listener sets the image only if the tag still matches. A cached
 * drawable is set at once and the tag is cleared. Up leads to the first class named in
 * activity_001_classes.
 */
package com.selreren.optimuspwallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** The detail screen: shows the full photo of the position that the gallery hands on. */
public class Gallery115292_Content extends AndromoActivity {

    private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();
    private ImageView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery115292_activity_title);

        // A missing extra means position 0, and a position past the array throws.
        int position = getIntent().getIntExtra("index_position", 0);
        String assetPath = "Gallery115292/gallery_708692_660614_115292/"
                + getResources().getStringArray(R.array.Gallery115292_photo_files)[position];
        // The view exists because super.onCreate already called setContentView. The tag must be
        // set before load so the listener can match it.
        photoView.setTag(assetPath);
        BitmapDrawable drawable = ImageLoader.getInstance(this).load(assetPath, new ImageLoadListener(photoView, assetPath));

        if ( drawable != null ) {
            photoView.setImageDrawable(drawable);
            photoView.setTag(null);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery115292_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_001_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        photoView = new ImageView(this);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photoView);
    }
}
