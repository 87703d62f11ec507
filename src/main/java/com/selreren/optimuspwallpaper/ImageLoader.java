package com.selreren.optimuspwallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads images from the assets off the main thread, and keeps them in memory by asset path. */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Resources resources;
    private final Map<String, BitmapDrawable> cache = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        resources = context.getApplicationContext().getResources();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if ( instance == null ) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at once; else returns null, decodes the asset in the
     * background and hands the drawable to the listener on the main thread.
     */
    public BitmapDrawable load(final String assetPath, final ImageLoadListener listener) {
        BitmapDrawable cached = cache.get(assetPath);

        if ( cached != null ) {
            return cached;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try ( InputStream in = resources.getAssets().open(assetPath) ) {
                    final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                    cache.put(assetPath, drawable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageLoaded(drawable);
                        }
                    });
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }
}
