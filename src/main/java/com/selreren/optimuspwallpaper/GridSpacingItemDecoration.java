package com.selreren.optimuspwallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves the grid spacing between the cells, half of it on each side of a cell. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingItemDecoration(Context context) {
        halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
