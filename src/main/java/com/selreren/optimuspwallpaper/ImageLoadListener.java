package com.selreren.optimuspwallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Sets a loaded image on its view, unless the view has since been bound to another path. */
public class ImageLoadListener {

    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadListener(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if ( assetPath.equals(imageView.getTag()) ) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
