/*
 * Wraps a single child view in a container that can be dragged by touch and, on release, animates
 * toward its parent's edges. The constructor adds the child from getChildView and registers the
 * view as its own touch listener. onTouch saves the press on ACTION_DOWN and shifts the view on
 * each move. On lift it either runs the click command or hands off to adsorbVertical or
 * adsorbHorizontal, chosen by getAdsorbType. Those methods combine the size cached by
 * onSizeChanged, the saved press position and the parent's size.
 */
package com.wellatro.xingwansdk.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.utils.LogUtils;

/**
 * 可拖拽并吸边的悬浮View
 */
public abstract class BaseFloatView extends FrameLayout implements View.OnTouchListener {
    /**
     * Set by onSizeChanged and used in every snap target and threshold; zero until the view has
     * been laid out.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    /**
     * Fraction of the parent's height or width that the release distance is compared against; with
     * a 2000 px parent the threshold is 1000 px.
     */
    public final float adsorbRatio = 0.5f;
    /**
     * Press position in the view's own coordinates, the anchor for move offsets.
     */
    public float downX = 0f;
    public float downY = 0f;
    /**
     * Press position in screen coordinates, used to pick the starting half and to measure travel
     * on release.
     */
    public int downRawY = 0;
    public int downRawX = 0;
    /**
     * Set by any ACTION_MOVE while dragging is allowed and cleared on lift or cancel; decides
     * whether a lift counts as a click.
     */
    public boolean dragging = false;
    public BindingCommand clickCommand;

    public BaseFloatView(Context context) {
        this(context, null);
    }

    public BaseFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 吸边类型
     */
    public enum AdsorbType {
        ADSORB_VERTICAL,
        ADSORB_HORIZONTAL;

        public static AdsorbType[] all() {
            return new AdsorbType[]{ADSORB_VERTICAL, ADSORB_HORIZONTAL};
        }
    }

    /**
     * 吸边类型（垂直吸边、水平吸边）
     */
    public abstract AdsorbType getAdsorbType();

    /**
     * 是否允许拖拽
     * 允许：true
     * 不允许：false
     */
    public abstract boolean getIsCanDrag();

    /**
     * 添加子View
     */
    public abstract View getChildView();

    public BaseFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor, so getChildView is called before subclass field
        // initializers have run and must not depend on them.
        initView();
    }

    /**
     * View宽高发生改变时回调
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }


    public final void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        addView(getChildView());
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawY = (int) event.getRawY();
                downRawX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Any move before the lift leads to a snap instead of a click, however small the
                // movement.
                if (dragging) {
                    if (AdsorbType.ADSORB_VERTICAL == getAdsorbType()) {
                        adsorbVertical(event);

                    } else if (AdsorbType.ADSORB_HORIZONTAL == getAdsorbType()) {
                        adsorbHorizontal(event);

                    }
                } else {
                    // Cancel shares this branch with lift, so a cancelled tap without movement
                    // also runs the click command.
                    if (clickCommand != null) {
                        clickCommand.execute();
                    }
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With dragging disabled, moves are ignored and dragging stays false, so every
                // lift becomes a click.
                if (!getIsCanDrag()) {
                    break;
                }
                dragging = true;
                // Local coordinates move with the view, so the offset is the finger's distance
                // from the press point: pressing at y=20 and moving to y=35 shifts the view 15 px,
                // after which the finger is back at local y=20.
                offsetTopAndBottom((int) (y - downY));
                offsetLeftAndRight((int) (x - downX));
                break;
        }

        // Returning false lets the event pass on, so MOVE and UP may not arrive; consume it when
        // dragging is allowed or a click command is set.
        return getIsCanDrag() || clickCommand != null;
    }

    public final void adsorbVertical(MotionEvent event) {
        if (isOnTopHalf()) {
            // Returns to the edge of the starting half only while half the view height plus
            // vertical travel stays under half the parent height: with a 2000 px parent and a 100
            // px view, 800 px of travel gives 850 < 1000 and goes back to the top, while 1000 px
            // gives 1050 and goes to the bottom.
            boolean isSnapToTopEdge = viewHeight / 2 + Math.abs(event.getRawY() - downRawY) < getAdsorbHeight();
            if (isSnapToTopEdge) {
                animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).y(0).start();
            } else {
                animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).y(getParentHeight() - viewHeight).start();
            }
        } else {
            boolean isSnapToBottomEdge = viewHeight / 2 + Math.abs(event.getRawY() - downRawY) < getAdsorbHeight();
            if (isSnapToBottomEdge) {
                animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).y(getParentHeight() - viewHeight).start();
            } else {
                animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).y(0).start();
            }
        }

        // After the vertical snap, x is also moved to a side when the lift lands within one view
        // width of that side.
        snapToHorizontalEdge(event);
    }

    public final void snapToHorizontalEdge(MotionEvent event) {
        // Between the two side bands, x stays where the drag left it.
        boolean isSnapToLeftEdge = event.getRawX() < viewWidth;
        boolean isSnapToRightEdge = event.getRawX() > getParentWidth() - viewWidth;
        if (isSnapToLeftEdge) {
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).x(0).start();

        } else if (isSnapToRightEdge) {
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).x(getParentWidth() - viewWidth).start();

        }
        LogUtils.log(new Object[]{"................   " + event.getRawX() + "   " + viewWidth + "   " + getParentWidth() + "   " + getParentHeight()});
    }

    private double getAdsorbHeight() {
        return getParentHeight() * adsorbRatio;
    }

    /**
     * Casts getParent to View, so the view must be attached to a View parent when a snap runs.
     */
    private float getParentHeight() {
        return ((View) getParent()).getHeight();
    }

    private float getParentWidth() {
        return ((View) getParent()).getWidth();
    }

    public final void adsorbHorizontal(MotionEvent event) {
        if (isOnLeftHalf()) {
            // Same rule along x: half the width plus horizontal travel must stay below half the
            // parent width to return to the starting side.
            boolean isSnapToLeftEdge = viewWidth / 2 + Math.abs(event.getRawX() - downRawX) < getAdsorbWidth();
            if (isSnapToLeftEdge) {
                animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).x(0).start();
            } else {
                animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).x(getParentWidth() - viewWidth).start();
            }
        } else {
            boolean isSnapToRightEdge = viewWidth / 2 + Math.abs(event.getRawX() - downRawX) < getAdsorbWidth();
            if (isSnapToRightEdge) {
                animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).x(getParentWidth() - viewWidth).start();
            } else {
                animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).x(0).start();
            }
        }
        snapToVerticalEdge(event);
    }

    private double getAdsorbWidth() {
        return getParentWidth() * adsorbRatio;
    }

    public final void snapToVerticalEdge(MotionEvent event) {
        boolean isSnapToTopEdge = event.getRawY() < viewHeight;
        boolean isSnapToBottomEdge = event.getRawY() > getParentHeight() - viewHeight;
        if (isSnapToTopEdge) {
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).y(0).start();
        } else if (isSnapToBottomEdge) {
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).y(getParentHeight() - viewHeight).start();
        }
    }

    /**
     * Decided from where the press began, not from where it ended.
     */
    public final Boolean isOnLeftHalf() {
        return downRawX < getParentWidth() / 2.0f;
    }

    public final Boolean isOnTopHalf() {
        return downRawY < getParentHeight() / 2.0f;
    }

    public void setClickCommand(BindingCommand clickCommand) {
        this.clickCommand = clickCommand;
    }
}
