/*
 * Launches the app and waits until every visible thumbnail has its drawable. It then renders the
 * window's decor view at its laid-out size and prints where the image went and how many items the
 * grid holds.
 */
package com.selreren.optimuspwallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start command (see README): starts the app from its launcher and writes its screen to a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = App.launch();
        // Drawing before this wait would capture empty cells, since thumbnails decode off the main
        // thread.
        RecyclerView grid = App.awaitThumbnails(activity);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try ( FileOutputStream out = new FileOutputStream(png) ) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
        System.out.println("Grid items: " + grid.getAdapter().getItemCount());
    }
}
