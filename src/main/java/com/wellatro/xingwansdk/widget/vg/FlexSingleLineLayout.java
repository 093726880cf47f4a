/*
 * Lays child views out in left-to-right rows that wrap at the inner width, up to maxLines rows,
 * and can end with a "更多" text view when children do not fit. That view is created in the
 * constructors, and addView(View) inserts other children ahead of it, so both passes skip it by
 * identity. onMeasure walks the children to size the group and sets overflowed. onLayout repeats
 * the walk with the measured sizes, places rows through layoutRow, and marks children past the cut
 * INVISIBLE rather than GONE, so a later pass can show them again.
 */
package com.wellatro.xingwansdk.widget.vg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

import java.util.List;

/**
 * FlexSingleLineLayout: A layout that arranges its children in a wrapping horizontal flow,
 * limited to maxLines rows. Children that do not fit are hidden, and a "更多" indicator
 * can be shown at the end.
 */
public class FlexSingleLineLayout extends ViewGroup {

    /**
     * These defaults apply only with the one-argument constructor; the attribute constructors
     * replace them in initFromAttributes. Spacing values are used as pixels.
     */
    public int horizontalSpacing = 16;
    public int verticalSpacing = 16;
    /**
     * Any value other than 1 or 2 lays rows out from the start.
     */
    public int alignment = 0; // 0: start, 1: center, 2: end
    /**
     * Zero or negative disables the row limit, since every limit check requires maxLines > 0.
     */
    public int maxLines = 0;
    /**
     * Only when true does onMeasure measure the more view, and only then does either pass give it
     * a row of its own when the cut-off row has no room for it.
     */
    public boolean showMoreIndicator = false;
    public String moreText = "更多";
    public int moreTextColor = 0xFF666666;
    public int moreTextSize = 14; // sp

    /**
     * Created once per instance in initMoreView and hidden until onLayout positions it; addView
     * and setItems recognise it by identity.
     */
    public TextView moreView;
    /**
     * Reset and set by onMeasure, possibly set again by onLayout, and read by onLayout to decide
     * whether to hide leftover children.
     */
    public boolean overflowed = false;

    public FlexSingleLineLayout(Context context) {
        super(context);
        initMoreView();
    }

    public FlexSingleLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initFromAttributes must run before initMoreView, because the more view copies moreText,
        // moreTextColor and moreTextSize when it is built.
        initFromAttributes(context, attrs);
        initMoreView();
    }

    public FlexSingleLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
        initMoreView();
    }

    /**
     * Sets 4dp spacing, start alignment, a single row, no indicator, and the text color looked up
     * by the name font_gray_default.
     */
    public final void initFromAttributes(Context context, AttributeSet attrs) {
        horizontalSpacing = DensityUtils.dp2px(4.0F);
        verticalSpacing = DensityUtils.dp2px(4.0F);
        alignment = 0;
        maxLines = 1;
        showMoreIndicator = false;
        moreText = "更多";
        moreTextColor = ResourceUtils.getColorByName("font_gray_default");
        // Holds an sp value, which is what setTextSize in initMoreView expects.
        moreTextSize = 12;
    }

    public final void initMoreView() {
        moreView = new TextView(getContext());
        moreView.setText(moreText);
        moreView.setTextColor(moreTextColor);
        moreView.setTextSize(moreTextSize);
        moreView.setVisibility(GONE);
        // Goes through the overridden addView, which puts the more view at the current end.
        addView(moreView);
    }

    /**
     * Margin-aware params are needed because onMeasure, onLayout and layoutRow cast every child's
     * params to MarginLayoutParams.
     */
    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ViewGroup.MarginLayoutParams(p);
    }

    @Override
    public void addView(View child) {
        if (child == moreView) {
            super.addView(child);
        } else {
            // One below the child count, so the new child lands just before the current last
            // child, which is the more view once it has been added.
            int index = getChildCount() - 1;
            super.addView(child, index);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (child == moreView) {
            super.addView(child, getChildCount());
        } else {
            // Clamping keeps an oversized index from landing after the more view; an index of -1
            // is below the bound and passes through unchanged.
            index = Math.min(index, getChildCount() - 1);
            super.addView(child, index);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child == moreView) {
            super.addView(child, getChildCount(), params);
        } else {
            super.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == moreView) {
            super.addView(child, getChildCount(), params);
        } else {
            index = Math.min(index, getChildCount() - 1);
            super.addView(child, index, params);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (child == moreView) {
            super.addView(child, getChildCount(), new ViewGroup.LayoutParams(width, height));
        } else {
            super.addView(child, width, height);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Cleared here so that an earlier overflow does not persist once the children fit.
        overflowed = false;

        final int childCount = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        int totalHeight = 0;
        int lineCount = 0;

        if (showMoreIndicator) {
            measureChild(moreView, widthMeasureSpec, heightMeasureSpec);
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The more view and GONE children take no space; INVISIBLE children are still measured
            // and counted.
            if (child == moreView || child.getVisibility() == GONE) {
                continue;
            }

            if (maxLines > 0 && lineCount >= maxLines) {
                overflowed = true;
                break;
            }

            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // lineWidth carries a trailing horizontalSpacing after each child. Example: inner
            // width 200, spacing 8 and 60-wide children give 68, then 136; then 196 <= 200, so the
            // third fits and lineWidth becomes 204; a fourth wraps because 264 > 200.
            boolean needWrap = (lineWidth + childWidth) > (widthSize - getPaddingLeft() - getPaddingRight());

            if (needWrap) {
                // On the last permitted row the loop ends here. Either the more view's width is
                // reserved on this row when it fits, or the row is closed and, with the indicator
                // on, one more row is counted for the more view alone.
                if (maxLines > 0 && lineCount == maxLines - 1) {
                    int moreWidth = moreView.getMeasuredWidth();
                    if (lineWidth + moreWidth <= widthSize - getPaddingLeft() - getPaddingRight()) {
                        lineWidth += moreWidth + horizontalSpacing;
                        lineHeight = Math.max(lineHeight, moreView.getMeasuredHeight());
                        overflowed = true;
                        break;
                    } else {
                        lineCount++;
                        if (lineCount >= maxLines) {
                            if (showMoreIndicator) {
                                // Layout puts the more view on its own row below this one.
                                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                                totalHeight += lineHeight + verticalSpacing;
                                lineWidth = moreWidth + horizontalSpacing;
                                lineHeight = moreView.getMeasuredHeight();
                            }
                            overflowed = true;
                            break;
                        }
                    }
                }

                // Closes the row: its height plus the vertical spacing joins the total, and the
                // widest row is tracked.
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
                lineCount++;

                if (maxLines > 0 && lineCount >= maxLines) {
                    overflowed = true;
                    break;
                }
            }

            lineWidth += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }

        // The last row adds no trailing vertical spacing, but maxLineWidth still includes one
        // trailing horizontal spacing.
        if (lineWidth > 0) {
            maxLineWidth = Math.max(maxLineWidth, lineWidth);
            totalHeight += lineHeight;
        }

        int desiredWidth = maxLineWidth + getPaddingLeft() + getPaddingRight();
        int desiredHeight = totalHeight + getPaddingTop() + getPaddingBottom();

        // Only AT_MOST shrinks to the content; EXACTLY and UNSPECIFIED both take the spec size.
        int width = widthMode == MeasureSpec.AT_MOST ? Math.min(desiredWidth, widthSize) : widthSize;

        // EXACTLY uses the spec size, AT_MOST caps the content height at it, and UNSPECIFIED uses
        // the content height as is.
        int height = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (heightMode == MeasureSpec.AT_MOST ? Math.min(desiredHeight, MeasureSpec.getSize(heightMeasureSpec)) : desiredHeight);

        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Mirrors onMeasure's walk using the sizes measured there, so the two loops must change
        // together.
        int containerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        final int childCount = getChildCount();
        int lineHeight = 0;
        int lineWidth = 0;
        int lineCount = 0;
        // index of the first child of the current row
        int rowStart = 0;
        boolean moreShown = false;
        // index of the first child this pass did not lay out
        int laidEnd = childCount;

        // Hidden first; only the two overflow branches below make it visible again.
        moreView.setVisibility(GONE);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == moreView || child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int childTotalW = childWidth + lp.leftMargin + lp.rightMargin;
            int childTotalH = childHeight + lp.topMargin + lp.bottomMargin;

            boolean needWrap = (lineWidth + childTotalW) > containerWidth;

            // Children past the limit are hidden but kept in later passes, which show them again
            // when they fit.
            if (maxLines > 0 && lineCount >= maxLines) {
                child.setVisibility(INVISIBLE);
                continue;
            }

            // Example with center alignment: inner width 200, spacing 8, lineWidth 136 and more
            // width 40. layoutRow gets 184, strips one spacing to 176 and starts the row 12 in.
            // moreX adds (200-136-40)/2 = 12, so the more view sits at padding plus 148, 8 after
            // the last child.
            if (maxLines > 0 && lineCount == maxLines - 1 && needWrap) {
                int moreWidth = moreView.getMeasuredWidth();
                if (lineWidth + moreWidth <= containerWidth) {
                    layoutRow(rowStart, i, lineWidth + moreWidth + horizontalSpacing, lineHeight, y);
                    int moreX = x + lineWidth;
                    if (alignment == 1) {
                        moreX += (containerWidth - lineWidth - moreWidth) / 2;
                    } else if (alignment == 2) {
                        moreX += containerWidth - lineWidth - moreWidth;
                    }
                    int moreY = y + (lineHeight - moreView.getMeasuredHeight()) / 2;
                    moreView.layout(moreX, moreY, moreX + moreWidth, moreY + moreView.getMeasuredHeight());
                    moreView.setVisibility(VISIBLE);
                    overflowed = true;
                    moreShown = true;
                    // Children from i onward are hidden by the sweep at the end.
                    laidEnd = i;
                    break;
                }
            }

            if (needWrap) {
                // Lays out children from rowStart up to but not including i; the next row starts
                // at i.
                layoutRow(rowStart, i, lineWidth, lineHeight, y);
                y += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
                rowStart = i;
                lineCount++;

                if (maxLines > 0 && lineCount >= maxLines) {
                    if (showMoreIndicator) {
                        int moreWidth = moreView.getMeasuredWidth();
                        // On its own row the more view sits at the left padding whatever the
                        // alignment.
                        int moreX = x;
                        int moreY = y;
                        moreView.layout(moreX, moreY, moreX + moreWidth, moreY + moreView.getMeasuredHeight());
                        moreView.setVisibility(VISIBLE);
                        moreShown = true;
                    }
                    overflowed = true;
                    laidEnd = i;
                    break;
                }
            }

            lineWidth += childTotalW + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childTotalH);
            // Restores children that an earlier pass hid and that fit now.
            child.setVisibility(VISIBLE);
        }

        // When the more view was shown, the last row is already laid out; otherwise the row still
        // open is placed here.
        if (!moreShown && lineWidth > 0) {
            layoutRow(rowStart, childCount, lineWidth, lineHeight, y);
        }

        // Hides any visible child not laid out by this pass or whose bottom edge falls below the
        // last row reached.
        if (overflowed) {
            for (int j = 0; j < childCount; j++) {
                View c = getChildAt(j);
                if (c != moreView && c.getVisibility() == VISIBLE) {
                    MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                    if (j >= laidEnd || c.getBottom() > y + lineHeight) {
                        c.setVisibility(INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Places children startIndex to endIndex - 1 on one row at startY. lineWidth must include one
     * trailing horizontalSpacing, which is removed before aligning: for a 136 row in a 200
     * container, center shifts by (200-128)/2 = 36 and end shifts by 72.
     */
    public final void layoutRow(int startIndex, int endIndex, int lineWidth, int lineHeight, int startY) {
        int x = getPaddingLeft();
        int containerWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        if (alignment == 1) {
            int totalWidth = lineWidth - horizontalSpacing;
            int offset = (containerWidth - totalWidth) / 2;
            x += offset;
        } else if (alignment == 2) {
            int totalWidth = lineWidth - horizontalSpacing;
            int offset = containerWidth - totalWidth;
            x += offset;
        }

        for (int i = startIndex; i < endIndex; i++) {
            View child = getChildAt(i);
            if (child == moreView || child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            int left = x + lp.leftMargin;
            // Centers the child's margin box within lineHeight, then steps in by the top margin.
            // Example: lineHeight 40, child 20 and margins 2 and 2 give top = startY + 8 + 2.
            int top = startY + (lineHeight - childH - lp.topMargin - lp.bottomMargin) / 2 + lp.topMargin;

            child.layout(left, top, left + childW, top + childH);
            // Advances past the child's margins and one spacing, matching how lineWidth was
            // accumulated.
            x += childW + lp.leftMargin + lp.rightMargin + horizontalSpacing;
        }
    }

    /**
     * Each setter stores the value and calls requestLayout, so measure and layout both run again.
     */
    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        requestLayout();
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        requestLayout();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public void setShowMoreIndicator(boolean show) {
        this.showMoreIndicator = show;
        requestLayout();
    }

    /**
     * The text, color and size setters also push the value straight to the more view, since it
     * copied the fields only once, at creation.
     */
    public void setMoreText(String text) {
        this.moreText = text;
        moreView.setText(text);
        requestLayout();
    }

    public void setMoreTextColor(int color) {
        this.moreTextColor = color;
        moreView.setTextColor(color);
        requestLayout();
    }

    public void setMoreTextSize(int sizeSp) {
        this.moreTextSize = sizeSp;
        // TextView.setTextSize with a single argument takes sp units.
        moreView.setTextSize(sizeSp);
        requestLayout();
    }


    public void setItems(List<String> items){
        // Also removes the more view, which is added back so it stays the last child.
        removeAllViews();
        addView(moreView);
        // Empty input leaves only the hidden more view.
        if (CollectionUtils.isEmpty(items)){
            return;
        }

        for (String text : items){
            // The layout id is looked up by name in the app's package on each iteration.
            int id = getResources().getIdentifier("xw_layout_flex_tv", "layout", getContext().getPackageName());
            // With a null parent the inflated root gets no layout params, so addView assigns
            // wrap_content MarginLayoutParams with zero margins from generateDefaultLayoutParams.
            View view = View.inflate(getContext(), id, null);
            AppUtils.setTextByName(view,"tv_msg", text);
            // Inserted just before the more view, so the items keep their list order.
            addView(view);
        }

    }
}
