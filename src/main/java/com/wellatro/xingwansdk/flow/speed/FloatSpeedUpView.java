/*
 * Draggable overlay added to an activity's window through that activity's WindowManager. A touch
 * moves layoutParams with the finger and uses DRAG_SLOP and a 500 ms limit to tell a tap from a
 * drag. A tap runs the bound command, and every release animates x to the nearer side edge and
 * pulls y back inside the content area. attachToActivity resets the view, then posts the actual
 * add until the content view has been laid out. posX and posY outlive reset, so the view reappears
 * where it was left.
 */
package com.wellatro.xingwansdk.flow.speed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.speedup.SpeedBooster;

public class FloatSpeedUpView extends RelativeLayout {
    /**
     * Four dp in pixels; if dp2px(1f) returns 3, a finger must move 12 px on either axis before
     * the gesture counts as a drag.
     */
    public static final int DRAG_SLOP = DensityUtils.dp2px(1f) * 4;

    /**
     * 加速开关点击命令
     */
    public BindingCommand command;

    // 原始 Y 坐标（触摸事件中使用）
    public float rawY;
    // 原始 X 坐标（触摸事件中使用）
    public float rawX;
    // 按下时的布局 X 坐标（触摸事件中使用）
    public int downLayoutX;
    // 按下时的布局 Y 坐标（触摸事件中使用）
    public int downLayoutY;
    // 按下时的原始 X 坐标（触摸事件中使用）
    public float downRawX;
    // 按下时的原始 Y 坐标（触摸事件中使用）
    public float downRawY;

    // 当前视图状态
    public SpeedViewState state = SpeedViewState.STATE_STOP;
    // X 轴吸边动画
    public ValueAnimator xAnimator;
    // Y 轴越界回弹动画
    public ValueAnimator yAnimator;
    // 吸边动画集合
    public AnimatorSet snapAnimatorSet;
    /**
     * Both are null between reset and the posted add; a pending add uses windowManager to tell
     * whether it is still current.
     */
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    // X 坐标（像素）
    public int posX;
    // Y 坐标（像素）
    public int posY;

    /**
     * Size of the host's content view, measured when the view is added; the edge snap and the
     * vertical clamp both use it as their bounds.
     */
    public int parentHeight;
    public int parentWidth;

    public TextView speedText;
    public ImageView iconView;

    public View rootView;

    /**
     * The views are looked up by name during inflation, so either may be null; the method then
     * does nothing.
     */
    public void refreshSpeedState() {
        if (speedText == null || iconView == null) return;
        if (SpeedBooster.getEnabled()) {
            speedText.setText("已加速");
            iconView.setImageDrawable(ResourceUtils.getDrawableByName("xw_icon_speed_up_stop_float"));
        } else {
            speedText.setText("未加速");
            iconView.setImageDrawable(ResourceUtils.getDrawableByName("xw_icon_speed_up_start_float"));
        }
    }

    public FloatSpeedUpView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogUtils.log("配置发生了变更。。。。  ");
    }

    /**
     * 触摸事件处理逻辑：
     * 1. 按下：记录起始位置，取消吸边与回弹动画
     * 2. 拖动：悬浮窗跟随手指移动，超过阈值视为拖动
     * 3. 抬起：未拖动且按下时间少于500ms视为点击，随后自动吸边
     *
     * @param event 事件
     * @return true 事件消费，不向下分发。
     */
    @SuppressLint({"ClickableViewAccessibility", "RtlHardcoded"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because layoutParams.x and y move the window itself, so
        // view-local coordinates would shift with it.
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Snapshot of the start of the gesture; each later move is measured from here.
                downLayoutX = layoutParams.x;
                downLayoutY = layoutParams.y;

                // 取消吸边动画
                cancelSnapAnimation();
                // 取消越界回弹动画
                cancelYAnimation();
                // Alpha and rotation are set back to 1 and 0 at each press.
                iconView.setAlpha(1f);
                iconView.setRotation(0f);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 相对按下位置的移动距离
                int xDovDistance = (int) (rawX - downRawX);
                int yDovDistance = (int) (rawY - downRawY);

                // 坐标变化的尺寸
                layoutParams.x = downLayoutX + (int) (event.getRawX() - downRawX);
                layoutParams.y = downLayoutY + (int) (event.getRawY() - downRawY);
                // 刷新位置坐标
                updateLayoutPosition();

                // A 30 px move passes a 12 px slop, so the gesture becomes MOVE and stays so until
                // release, even if the finger comes back.
                if (Math.abs(xDovDistance) < DRAG_SLOP && Math.abs(yDovDistance) < DRAG_SLOP) {
                    // 未超过阈值，不视为拖动
                } else if (state != SpeedViewState.STATE_MOVE) {
                    state = SpeedViewState.STATE_MOVE;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // 不是移动，且点击事件没有超过500ms为点击
                if (state != SpeedViewState.STATE_MOVE && event.getEventTime() - event.getDownTime() < 500) {
                    // 处理点击事件
                    executeCommand();
                }
                // 自动吸边
                snapToEdge();
                // Back to STOP, so the next gesture starts out as a possible tap.
                state = SpeedViewState.STATE_STOP;
                break;
            }
        }
        // Returning true, including for the down event, is what makes the view receive the move
        // and up events that follow.
        return true;
    }

    /**
     * The applied position is cached in posX and posY so a later attach can restore it; after
     * reset windowManager is null and nothing is updated.
     */
    public final void updateLayoutPosition() {
        if (windowManager != null) {
            posX = layoutParams.x;
            posY = layoutParams.y;
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * X runs inside the set used by snapToEdge; Y is separate so clampYPosition can start and
     * cancel it on its own.
     */
    public final void initAnimators() {
        snapAnimatorSet = new AnimatorSet();

        xAnimator = new ValueAnimator();
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutParams.x = value;
                updateLayoutPosition();
            }
        });
        xAnimator.setDuration(400);
        xAnimator.setInterpolator(new DecelerateInterpolator());
        snapAnimatorSet.playSequentially(xAnimator);

        yAnimator = new ValueAnimator();
        yAnimator.setDuration(400);
        yAnimator.setInterpolator(new DecelerateInterpolator());
        yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutParams.y = value;
                updateLayoutPosition();
            }
        });
    }

    public final void cancelSnapAnimation() {
        if (snapAnimatorSet != null) {
            snapAnimatorSet.cancel();
        }
    }

    public final void cancelYAnimation() {
        if (yAnimator != null) {
            yAnimator.cancel();
        }
    }

    public final void initView(Context context) {
        int id = getResources().getIdentifier("xw_layout_float_speed", "layout", context.getPackageName());
        // With a root given, inflate attaches the layout to this view and returns the root, so
        // rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(id, this);

        iconView = AppUtils.findViewByName(rootView, "iv_icon");
        speedText = AppUtils.findViewByName(rootView, "tv_speed");
        posX = 0;
        // Before any drag, the view starts at the left edge, halfway down the display.
        posY = context.getResources().getDisplayMetrics().heightPixels / 2;
        initAnimators();
    }

    /**
     * Snapping runs from the current x to 0 or to the right edge minus the view width. Example:
     * parentWidth 1080 and width 200 give a midpoint of 440; x 300 goes to 0, x 600 goes to 880.
     */
    public final void snapToEdge() {
        cancelSnapAnimation();
        // 贴边
        boolean isOnLeft = isOnLeftHalf();
        int width = rootView.getWidth() / 2;
        if (isOnLeft) {
            // 左半屏吸边
            xAnimator.setIntValues(layoutParams.x, 0);
        } else {
            // 右半屏幕
            int target = parentWidth - rootView.getWidth();
            xAnimator.setIntValues(layoutParams.x, target);
        }
        snapAnimatorSet.start();

        // Y 轴越界回弹
        clampYPosition();
    }

    // Y 轴越界回弹
    public void clampYPosition() {
        // Clamping works in two cases: above the top it animates to 0, and past the bottom it
        // animates so the bottom edge meets parentHeight. Example: parentHeight 2000, height 150,
        // y 1900 gives a bottom of 2050, so y animates to 1850. Otherwise y stays.
        cancelYAnimation();
        int y = layoutParams.y;
        if (y < 0) {
            yAnimator.setIntValues(y, 0);
            yAnimator.start();
        } else {
            int bottom = y + rootView.getHeight();
            if (bottom > parentHeight) {
                int target = parentHeight - rootView.getHeight();
                yAnimator.setIntValues(layoutParams.y, target);
                yAnimator.start();
            }
        }
    }


    /**
     * Compares x against the midpoint of the x range the view can take, not half the screen width,
     * so a view exactly at the midpoint snaps right.
     */
    public final boolean isOnLeftHalf() {
        return layoutParams.x < (parentWidth - rootView.getWidth()) / 2;
    }

    public final void addToWindow(Activity activity) {
        // Without a content view, nothing is added and the view stays off-screen.
        final View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // The manager in use when the add was posted is captured. If reset or a newer attach
        // replaces windowManager before the runnable runs, this stale add drops out.
        final WindowManager targetWindowManager = windowManager;
        content.post(new Runnable() {
            @Override
            public void run() {
                if (targetWindowManager == null || windowManager != targetWindowManager) {
                    return;
                }
                // 高度
                parentHeight = content.getHeight();
                // 宽度
                parentWidth = content.getWidth();
                layoutParams = new WindowManager.LayoutParams();
                //设置type
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                //设置format
                layoutParams.format = PixelFormat.TRANSPARENT;
                //设置flag
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                // A stored position outside the new content area, for example after moving to a
                // narrower screen, goes back to the left edge or to half height.
                if (posX < 0 || posX > parentWidth) {
                    // 回弹
                    posX = 0;
                }
                if (posY < 0 || posY > parentHeight) {
                    posY = parentHeight / 2;
                }
                //设置xy
                layoutParams.x = posX;
                layoutParams.y = posY;
                //设置大小  自适应

                layoutParams.width = LayoutParams.WRAP_CONTENT;
                layoutParams.height = LayoutParams.WRAP_CONTENT;

                // Removing first avoids adding a view that is already attached, which addView
                // rejects.
                removeFromWindow();
                windowManager.addView(rootView, layoutParams);
                refreshSpeedState();
            }
        });

    }

    /**
     * Exceptions are swallowed, so removing a view that isn't in this manager's window does
     * nothing.
     */
    public final void removeFromWindow() {
        if (windowManager != null) {
            try {
                windowManager.removeView(FloatSpeedUpView.this);
                LogUtils.log("移除  " + windowManager.toString());
            } catch (Exception e) {
            }
        }
    }

    public void executeCommand() {
        if (command != null) {
            command.execute();
        }
    }

    public void setCommand(BindingCommand command) {
        this.command = command;
    }

    public void attachToActivity(Activity activity) {
        // The old window is cleared with its own manager before the new activity's manager
        // replaces it.
        reset();
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        addToWindow(activity);
    }

    /**
     * Clearing windowManager makes any pending posted add drop out and turns position updates into
     * no-ops; posX and posY are kept.
     */
    public void reset() {
        cancelSnapAnimation();
        cancelYAnimation();
        removeFromWindow();
        layoutParams = null;
        windowManager = null;
    }

    public enum SpeedViewState {
        //拖动中
        STATE_MOVE,
        //静止
        STATE_STOP;

        /**
         * A new array is returned on each call, so callers can't change a shared one.
         */
        public static SpeedViewState[] getAll() {
            return new SpeedViewState[]{STATE_MOVE, STATE_STOP};
        }
    }
}
