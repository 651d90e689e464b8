/*
 * Converts the dp spacing to pixels once, in the constructor, and gives every tile half of it as
 * its inset on all four sides.
 */
package com.ixlerel.dev848299.app944078;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the tiles of a grid: each tile gets half the spacing on every side, so neighbouring tiles
 * stand the whole spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    private final int halfSpacing;


    /**
     * @param spacingDp the space between two tiles, in dp
     */
    public GridSpacingDecoration(Context context, float spacingDp)
    {
        // applyDimension yields pixels as a float; halving then truncating gives, e.g., 8dp at
        // density 1.5 → 12px → 6 per side, while 5px would give 2.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics()) / 2);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Every tile gets the same offsets whatever its position, so the grid's outer edges get
        // only half the spacing.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
