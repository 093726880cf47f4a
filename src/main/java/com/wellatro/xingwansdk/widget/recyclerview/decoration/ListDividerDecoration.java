package com.wellatro.xingwansdk.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

/**
 * Divider below each row of a vertical list: a band of the given colour and height, optionally
 * inset on the left and right. The last skipEnd rows get no divider, so by default nothing is drawn
 * after the final row. One instance may be shared by several lists.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used only to resolve the colour, so sharing one instance across lists is fine.
     */
    public Context context;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Divider height in pixels.
     */
    public int dividerHeight;
    public int paddingLeft;
    public int paddingRight;
    /**
     * Number of trailing rows without a divider.
     */
    public int skipEnd = 1;

    public ListDividerDecoration(Context context) {
        this.context = context;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param colorResId colour resource id, e.g. from ResourceUtils.getColorIdentifier
     * @param heightDp   divider height in dp
     */
    public ListDividerDecoration setDividerStyle(int colorResId, float heightDp) {
        paint.setColor(ResourceUtils.getColorById(context, colorResId));
        // 0.5dp at density 2 gives 1px, but 0.4dp at density 1 rounds to 0, and then nothing is
        // drawn.
        dividerHeight = DensityUtils.dp2px(heightDp);
        return this;
    }

    /**
     * Same as setDividerStyle, with the line inset by padLeftDp and padRightDp.
     */
    public ListDividerDecoration setDividerPadding(int colorResId, float heightDp, float padLeftDp, float padRightDp) {
        setDividerStyle(colorResId, heightDp);
        paddingLeft = DensityUtils.dp2px(padLeftDp);
        paddingRight = DensityUtils.dp2px(padRightDp);
        return this;
    }

    public ListDividerDecoration setSkipEnd(int skipEnd) {
        this.skipEnd = skipEnd;
        return this;
    }

    public final boolean hasDivider(int position, int itemCount) {
        // With 10 items and skipEnd 1, positions 0 to 8 get a divider and 9 does not. skipEnd 0
        // puts one under every row. Views already removed from the adapter report NO_POSITION and
        // get none.
        return position != RecyclerView.NO_POSITION && position < itemCount - skipEnd;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (hasDivider(parent.getChildAdapterPosition(view), state.getItemCount())) {
            // Only the bottom gap is set. The other sides keep what super set.
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // A zero height reserves no space, so there is nothing to draw.
        if (dividerHeight <= 0) {
            return;
        }
        // The insets are measured inside the list's own padding.
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), itemCount)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // bottomMargin and translationY keep the band directly under the row, even while it is
            // animating.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
