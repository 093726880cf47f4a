package com.wellatro.xingwansdk.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.utils.DensityUtils;

/**
 * Even spacing between the cells of a grid. The column count comes from the GridLayoutManager
 * (1 for any other layout manager). With includeEdge the outer border gets the same spacing as
 * the gaps; without it only the gaps between cells are spaced.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Spacing in pixels.
     */
    public int spacing;
    /**
     * When false, only the gaps between cells are spaced and the outer border gets none.
     */
    public boolean includeEdge;

    public SpacingItemDecoration(int spacingDp) {
        // Edges are spaced by default.
        this(spacingDp, true);
    }

    public SpacingItemDecoration(int spacingDp, boolean includeEdge) {
        // Converted to pixels once, here, so a later density change does not resize existing gaps.
        this.spacing = DensityUtils.dp2px(spacingDp);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position keeps whatever offsets outRect already holds.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Assumes every item takes exactly one span; items spanning several columns would get the
        // wrong column.
        int column = position % spanCount;
        // Each cell takes a share of the gaps on its sides so all columns end up the same width.
        if (includeEdge) {
            // With spacing 30 and 3 columns the left/right offsets are 30/10, 20/20 and 10/30:
            // each cell loses 40 px and every gap, edge included, is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spacing 30 and 3 columns the left/right offsets are 0/20, 10/10 and 20/0: each
            // cell loses 20 px, inner gaps are 30 and the border is 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
