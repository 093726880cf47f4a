/*
 * Centers the compound drawables together with the text when gravity is exactly center. After
 * normal drawing, onDraw subtracts the drawable sizes, padding and measured text size from the
 * view size on each axis. It halves the remainder, takes off the drawable padding, and shifts each
 * drawable's bounds inward by that offset.
 */
package com.wellatro.xingwansdk.widget.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * 当 android:gravity="center" 时，让四周的 compound drawable 与文字一起居中显示
 */
public class DrawableHorizontalCenterRadioButton extends AppCompatRadioButton {
    /**
     * Reused on every draw to receive the text bounds, so no Rect is allocated per frame.
     */
    public final Rect textBounds = new Rect();

    public DrawableHorizontalCenterRadioButton(Context context) {
        this(context, null);
    }

    public DrawableHorizontalCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int gravity = getGravity();
        // Any other value, such as center_horizontal alone, leaves the drawables where TextView
        // put them.
        if (gravity != Gravity.CENTER) {
            return;
        }
        final Drawable[] drawables = getCompoundDrawables();
        final String text = getText().toString();
        final TextPaint paint = getPaint();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        final int textWidth = textBounds.width();
        final int textHeight = textBounds.height();

        final Drawable d0 = drawables[0];
        final Drawable d1 = drawables[1];
        final Drawable d2 = drawables[2];
        final Drawable d3 = drawables[3];

        // Absent drawables count as zero; the array order is left, top, right, bottom.
        final int d0W = d0 == null ? 0 : d0.getIntrinsicWidth();
        final int d2W = d2 == null ? 0 : d2.getIntrinsicWidth();
        final int d1H = d1 == null ? 0 : d1.getIntrinsicHeight();
        final int d3H = d3 == null ? 0 : d3.getIntrinsicHeight();

        // Example: width 300, left icon 24, no right icon, padding 10 per side, text 100 and
        // drawable padding 8 give (300-24-0-20-100)/2-8 = 70; a negative result means the content
        // is wider than the view.
        final int horizontalOffset =
                (this.getWidth() - d0W - d2W - this.getPaddingStart()
                                - this.getPaddingEnd()
                                - textWidth)
                                / 2
                        - this.getCompoundDrawablePadding();
        final int verticalOffset =
                (this.getHeight() - d1H - d3H - this.getPaddingTop()
                                - this.getPaddingBottom()
                                - textHeight)
                                / 2
                        - this.getCompoundDrawablePadding();

        if (d0 != null) {
            d0.setBounds(
                    horizontalOffset,
                    0,
                    d0.getIntrinsicWidth() + horizontalOffset,
                    d0.getIntrinsicHeight());
        }

        // The negated offset moves the right drawable left by the same amount, so both sides close
        // in on the text.
        if (d2 != null) {
            d2.setBounds(
                    -horizontalOffset,
                    0,
                    d2.getIntrinsicWidth() - horizontalOffset,
                    d2.getIntrinsicHeight());
        }

        if (d1 != null) {
            d1.setBounds(
                    0, verticalOffset, d1.getIntrinsicWidth(), verticalOffset + d1.getIntrinsicHeight());
        }
        if (d3 != null) {
            d3.setBounds(
                    0, -verticalOffset, d3.getIntrinsicWidth(), -verticalOffset + d3.getIntrinsicHeight());
        }
    }
}
