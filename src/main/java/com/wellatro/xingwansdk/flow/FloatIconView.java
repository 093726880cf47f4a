package com.wellatro.xingwansdk.flow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.bus.EventBus;
import com.wellatro.xingwansdk.flow.chat.ChatWebController;
import com.wellatro.xingwansdk.net.entity.h5.H5Action;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.ImageLoader;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.ThreadUtils;
import com.wellatro.xingwansdk.webview.XwWebView;

/**
 * Floating icon shown as its own application window over the current activity; the position lives
 * in layoutParams and is copied to savedX/savedY so it can be restored after moving to another
 * activity.
 */
public class FloatIconView extends RelativeLayout {
    
    public ImageView iconImage;
    public TextView labelView;
    public FrameLayout webViewContainer;
    public FrameLayout.LayoutParams labelLayoutParams;
    public View floatView;

    public H5Action data;
    public int screenHeight, savedY;
    public int screenWidth, savedX;
    public WindowManager.LayoutParams layoutParams;
    public float touchDownRawX;
    public float touchDownRawY;
    public float rawX;
    public float rawY;
    public int viewStartX;
    public int viewStartY;
    /**
     * Drag threshold: movement under four dp on both axes still counts as a tap.
     */
    public static final int touchSlop = DensityUtils.dp2px(1) * 4;
    public WindowManager windowManager;
    public AnimatorSet tipAnimatorSet;
    public ValueAnimator slideInAnimator;
    public ValueAnimator slideOutAnimator;
    public ValueAnimator snapAnimator;
    public ValueAnimator pulseAnimator;
    public BindingCommand command;

    public State state = State.STATE_STOP;

    public enum State {
        STATE_MOVE, STATE_STOP
    }

    public FloatIconView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Animates the window back inside the vertical range [0, screenHeight - icon height] when a
     * drop leaves it outside; inside that range nothing moves.
     */
    public void adjustVerticalPosition() {
        cancelSnapAnimator();
        if (layoutParams.y < 0) {
            snapAnimator.setIntValues(layoutParams.y, 0);
            snapAnimator.start();
        } else if (layoutParams.y > (screenHeight - floatView.getHeight())) {
            snapAnimator.setIntValues(layoutParams.y, screenHeight - floatView.getHeight());
            snapAnimator.start();
        }
    }

    /**
     * Every position change goes through here, so savedX/savedY always track the last applied
     * position; without a windowManager (after release) nothing is saved or applied.
     */
    public final void updateWindowPosition() {
        if (windowManager != null) {
            savedX = layoutParams.x;
            savedY = layoutParams.y;
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
                viewStartX = layoutParams.x;
                viewStartY = layoutParams.y;
                cancelTipAnimator();
                cancelSnapAnimator();
                iconImage.setAlpha(1f);
                iconImage.setRotation(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the ACTION_DOWN point, not from the previous move
                // event, so rounding errors don't add up.
                int moveX = (int) (rawX - touchDownRawX);
                int moveY = (int) (rawY - touchDownRawY);
                //移动的距离加上window的起始偏移
                layoutParams.x = (int) (event.getRawX() - touchDownRawX)+viewStartX;
                // The window follows the finger even below the threshold; only the state decides
                // whether ACTION_UP counts as a click.
                layoutParams.y = (int) (event.getRawY() - touchDownRawY)+viewStartY;
                updateWindowPosition();
                if (Math.abs(moveX) < touchSlop && Math.abs(moveY) < touchSlop) {
                    //未超过滑动阈值，不视为拖动
                } else {
                    if (state != State.STATE_MOVE) {
                        state = State.STATE_MOVE;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A click needs both: no threshold crossing during the gesture and under 500 ms
                // between down and up.
                if (state != State.STATE_MOVE) {
                    if (event.getEventTime() - event.getDownTime() < 500){
                        //可点击
                        runCommand();
                    }
                }
                // Runs after a tap as well as after a drag, so the icon always settles against an
                // edge.
                slideToEdge();
                state = State.STATE_STOP;
                break;
        }
        return true;
    }

    public void runCommand(){
        if (command!=null) {
            command.execute();
        }
    }

    public void setCommand(BindingCommand command) {
        this.command = command;
    }

    public void setLabel(String label) {
        if (labelView == null) return;
        if (TextUtils.isEmpty(label)) {
            labelView.setVisibility(INVISIBLE);
        } else {
            labelView.setVisibility(VISIBLE);
            labelView.setText(label);
        }
    }

    /**
     * Any code below 1, or no data, puts back the default icon; otherwise the action image is
     * loaded and the alpha pulse runs.
     */
    public final void updateIconState() {
        if (data == null || data.getUnreadCount() < 1) {
            resetIcon();
        } else {
            ImageLoader.loadImage(iconImage, data.getAvatarUrl());
            pulseAnimator.start();
        }
    }

    public final void resetIcon() {
        iconImage.setImageResource(ResourceUtils.getDrawableId("xw_icon_flow"));
        pulseAnimator.cancel();
        iconImage.setAlpha(1f);
        data = null;
    }

    /**
     * Clears windowManager and layoutParams, so position updates do nothing until addToWindow
     * creates them again.
     */
    public void release() {
        cancelTipAnimator();
        cancelSnapAnimator();
        removeFromWindow();
        layoutParams = null;
        windowManager = null;
    }

    /**
     * Tip sequence: slide to the edge, wait 2 s, slide half the icon off screen, then dim and
     * rotate it toward the edge it is hiding behind.
     */
    public final void createAnimators() {
        tipAnimatorSet = new AnimatorSet();
        slideInAnimator = new ValueAnimator();
        slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int x = (int) animator.getAnimatedValue();
                layoutParams.x = x;
                refreshWindowPosition();
            }
        });
        slideInAnimator.setDuration(400);
        slideInAnimator.setInterpolator(new DecelerateInterpolator());

        slideOutAnimator = new ValueAnimator();
        slideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int x = (int) animator.getAnimatedValue();
                layoutParams.x = x;
                refreshWindowPosition();
            }
        });
        slideOutAnimator.setDuration(400);
        slideOutAnimator.setInterpolator(new DecelerateInterpolator());
        slideOutAnimator.setStartDelay(2000);
        tipAnimatorSet.playSequentially(slideInAnimator, slideOutAnimator);
        tipAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The ACTION_DOWN handler sets alpha and rotation back, so a touched icon always
                // looks upright and opaque again.
                getIconImage().setAlpha(0.65f);
                getIconImage().setRotation(isLeftSide() ? 90 : 270);
            }
        });

        snapAnimator = new ValueAnimator();
        snapAnimator.setDuration(400);
        snapAnimator.setInterpolator(new DecelerateInterpolator());
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (int) animation.getAnimatedValue();
                layoutParams.y = y;
                refreshWindowPosition();
            }
        });
    }

    public final void createPulseAnimator() {
        // Alpha goes 0.1 to 1 and back to 0.1 every 1.5 s, repeating until resetIcon cancels it.
        pulseAnimator = ValueAnimator.ofFloat(0.1f, 1f, 0.1f);
        pulseAnimator.setDuration(1500);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                if (getIconImage() != null)
                    getIconImage().setAlpha(alpha);
            }
        });
    }

    public final boolean isLeftSide() {
        // Compares the left edge with the midpoint of the free width, e.g. screen 1080 and icon
        // 120 give mid 480, so x 479 is left side.
        int mid = (screenWidth - floatView.getWidth()) / 2;
        return layoutParams.x < mid;
    }

    public final void removeFromWindow() {
        if (windowManager != null) {
            // removeView throws when the view is not attached; that case is ignored so release can
            // be called repeatedly.
            try {
                windowManager.removeView(this);
                LogUtils.log("移除  "+windowManager.toString());
                H5Action keptData = data;
                resetIcon();
                data = keptData;
            } catch (Exception ignored) {

            }
        }
    }

    public final void addToWindow(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            // Posted so the content view has been laid out and its width and height are not zero.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (windowManager == null) return;
                    screenHeight = contentView.getHeight();
                    screenWidth = contentView.getWidth();
                    layoutParams = new WindowManager.LayoutParams();
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                    layoutParams.format = PixelFormat.TRANSPARENT;
                    // Not focusable and not touch-modal, so keys and touches outside the icon
                    // still reach the activity below.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
                    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    // A saved position outside the new content bounds, for example after rotation,
                    // falls back to the left edge and half height.
                    if (savedX < 0 || savedX > screenWidth) {
                        savedX = 0;
                    }
                    if (savedY < 0 || savedY > screenHeight) {
                        savedY = screenHeight / 2;
                    }
                    layoutParams.x = savedX;
                    layoutParams.y = savedY;
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    // Removes any earlier attachment before adding, since adding a view that is
                    // already attached throws.
                    removeIconView();
                    windowManager.addView(floatView, layoutParams);
                    refreshIconState();
                }
            });
        }
    }

    public final void slideToEdge() {
        cancelTipAnimator();
        boolean left = isLeftSide();
        // When hidden, half of the icon stays past the screen edge.
        int slideMargin = floatView.getWidth() / 2;
        if (left) {
            slideInAnimator.setIntValues(layoutParams.x, 0);
            slideOutAnimator.setIntValues(0, -slideMargin);
            labelView.setBackground(ResourceUtils.getDrawableByName("xw_shape_float_tip_label_left"));
            // The label is placed on the side away from the edge the icon snaps to.
            labelLayoutParams.gravity = Gravity.END;
            labelView.setLayoutParams(labelLayoutParams);
        } else {
            slideInAnimator.setIntValues(layoutParams.x, screenWidth - floatView.getWidth());
            slideOutAnimator.setIntValues((screenWidth - floatView.getWidth()), screenWidth - floatView.getWidth() + slideMargin);
            labelView.setBackground(ResourceUtils.getDrawableByName("xw_shape_float_tip_label_right"));
            labelLayoutParams.gravity = Gravity.START;
            labelView.setLayoutParams(labelLayoutParams);
        }
        tipAnimatorSet.start();
        // Horizontal and vertical snapping run together on separate animators.
        adjustVerticalPosition();
    }

    public void attachToActivity(final Activity activity) {
        release();
        // Delay lets the new activity's window get ready before the icon is added to it.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                addToWindow(activity);
            }
        }, 200);
    }

    public final void init(Context context) {
        int layoutId = getResources().getIdentifier("xw_layout_float_item", "layout", context.getPackageName());
        floatView = LayoutInflater.from(context).inflate(layoutId, this);
        iconImage = AppUtils.findViewByName(floatView, "floaticon_btn");
        labelView = AppUtils.findViewByName(floatView, "float_label");
        webViewContainer = AppUtils.findViewByName(floatView, "fl_webview");
        labelLayoutParams = (FrameLayout.LayoutParams) labelView.getLayoutParams();
        savedX = 0;
        // Default start position is the left edge at half the display height.
        savedY = context.getResources().getDisplayMetrics().heightPixels / 2;
        createAnimators();
        createPulseAnimator();
        // Each H5Action posted on the bus replaces data and refreshes the icon.
        EventBus.registerChatUnreadEvent(this, new BindingConsumer<H5Action>() {
            @Override
            public void call(H5Action action) {
                data = action;
                refreshIconState();
            }
        });
    }

    public void showChatView() {
        webViewContainer.removeAllViews();
        // Any earlier chat web view is removed and its context released before a new one is
        // created with this view's context.
        ChatWebController.getInstance().releaseContext();
        XwWebView childView = ChatWebController.getInstance().createWebView(getContext());
        webViewContainer.addView(childView);
    }

    private void refreshIconState() {
        updateIconState();
    }

    private void refreshWindowPosition() {
        updateWindowPosition();
    }

    private void removeIconView() {
        removeFromWindow();
    }

    public final void cancelSnapAnimator() {
        if (snapAnimator != null) {
            snapAnimator.cancel();
        }
    }

    public final void cancelTipAnimator() {
        if (tipAnimatorSet != null) {
            tipAnimatorSet.cancel();
        }
    }

    private ImageView getIconImage() {
        return iconImage;
    }

}
