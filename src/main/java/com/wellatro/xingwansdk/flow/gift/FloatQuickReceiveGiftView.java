/*
 * Floating panel that lists redeem codes from SessionState's history and is added as an
 * application window on top of an activity. attachToActivity removes any earlier window, then
 * waits for the activity's content view to be laid out before building top-right anchored
 * LayoutParams and adding itself; detach removes it and drops the window manager and params.
 * Touches starting on the fl_drag area move the window and on fl_zoom resize it, both clamped, and
 * each change is copied into the saved fields so the same geometry returns on the next attach.
 * Tapping a list child copies that gift's code.
 */
package com.wellatro.xingwansdk.flow.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.flow.adapter.QuickReceiveGiftAdapter;
import com.wellatro.xingwansdk.net.entity.gift.GiftRedeem;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.OnChildClickListener;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ClipboardUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

public class FloatQuickReceiveGiftView extends FrameLayout {

    public QuickReceiveGiftAdapter adapter;
    public View rootLayout;
    public RecyclerView recyclerView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public BindingCommand closeCommand;

    public int screenWidth;
    public int screenHeight;
    /**
     * Resize limits in pixels, converted once from dp; resize clamps the window's width and height
     * into these ranges.
     */
    public int minWidth = DensityUtils.dp2px(250.0F);
    public int minHeight = DensityUtils.dp2px(160.0F);
    public int maxWidth = DensityUtils.dp2px(400.0F);
    public int maxHeight = DensityUtils.dp2px(360.0F);
    /**
     * Movement threshold of four times the pixel size DensityUtils gives for one dp; a gesture
     * whose offset stays below it on both axes can still count as a tap.
     */
    public static final int DRAG_SLOP = DensityUtils.dp2px(1.0F) * 4;

    public float downRawX, downRawY;
    public FrameLayout dragView, zoomView;

    public int startWidth, startHeight;

    public boolean isDragging, isZooming;
    public long lastTime = 0;

    /**
     * Geometry kept across detach, which nulls layoutParams; addViewWhenReady builds the new
     * window from these values, and updatePosition and ACTION_UP refresh them.
     */
    public int savedX;
    public int savedY;
    public int savedWidth;
    public int savedHeight;
    public ImageView closeView;
    /**
     * True while a frame callback from scheduleUpdate is pending, so fast resize moves cause one
     * window update per frame.
     */
    public boolean isRunScheduled = false;
    public float touchRawX;
    public float touchRawY;
    /**
     * layoutParams.x and y at ACTION_DOWN; drag offsets are applied to these rather than
     * accumulated per move event.
     */
    public int downLayoutX;
    public int downLayoutY;
    public final int defaultSpan = 3;

    public FloatQuickReceiveGiftView(Context context) {
        super(context);
        initViews(context);
    }

    public enum FloatState {
        STATE_MOVE, STATE_STOP
    }

    //记录FloatView的状态，是移动还是停留
    public FloatState state = FloatState.STATE_STOP;
    public int mode = 0;


    /**
     * Views are looked up by resource name with getIdentifier in the context's package, so the
     * layout and ids must exist under those names. Inflating with this as root makes rootLayout
     * this same view, so adding rootLayout and removing this refer to one window.
     */
    public final void initViews(Context context) {
        int layoutId = getResources()
                .getIdentifier("xw_layout_float_quick_receive_gift", "layout", context.getPackageName());
        rootLayout = LayoutInflater.from(context).inflate(layoutId, this);

        recyclerView = AppUtils.findViewByName(rootLayout, "recyclerview");
        dragView = AppUtils.findViewByName(rootLayout, "fl_drag");
        zoomView = AppUtils.findViewByName(rootLayout, "fl_zoom");
        closeView = AppUtils.findViewByName(rootLayout, "iv_close");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeCommand != null) {
                    closeCommand.execute();
                }
            }
        });
        savedX = 0;
        savedY = 0;
        // Default size before any user change; the default position 0,0 with top-right gravity
        // puts the panel in the top-right corner of the content area.
        savedWidth = DensityUtils.dp2px(282.0F);
        savedHeight = DensityUtils.dp2px(238.0F);


        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QuickReceiveGiftAdapter();
        // A child click reads the item at that adapter position as a GiftRedeem and copies its
        // code.
        adapter.setChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(BaseAdapter baseAdapter, View view, int position) {
                ClipboardUtils.copyToClipboard(((GiftRedeem) adapter.getItem(position)).getCode());
                ToastUtils.showShortToast("复制成功");
            }
        });
        recyclerView.setAdapter(adapter);

    }


    public void setCommand(BindingCommand closeCommand) {
        this.closeCommand = closeCommand;
    }

    /**
     * Detaching first removes the view through the previous activity's window manager before it is
     * replaced. Items are set at once, although the window is only added after layout.
     */
    public void attachToActivity(Activity activity) {
        //移除
        detach();
        //把自己添加到activity里
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        addViewWhenReady(activity);
        adapter.setItems(SessionState.getHistoryList());

    }

    /**
     * From here layoutParams is null until the next deferred add completes; the deferred action
     * checks windowManager, so a detach in between cancels the add.
     */
    public void detach() {
        removeFromWindow();
        layoutParams = null;
        windowManager = null;
    }

    /**
     * removeView throws when the view is not in that window, for example before the deferred add
     * ran; the exception is ignored, so this can be called at any time.
     */
    public final void removeFromWindow() {
        if (windowManager != null) {
            try {
                windowManager.removeView(this);
                LogUtils.log("移除  " + windowManager.toString());
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the game is started every touch is consumed without moving, resizing or tapping.
        if (SessionState.isGameStarted()){
            return true;
        }
        touchRawX = event.getRawX();
        touchRawY = event.getRawY();
        int dx = 0;
        int dy = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录初始触摸点与 layoutParams 值
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                downLayoutX = layoutParams.x;
                downLayoutY = layoutParams.y;

                startWidth = layoutParams.width;
                startHeight = layoutParams.height;


                // Handle areas are tested against the down point only, so a gesture keeps one role
                // until ACTION_UP; if both areas hold the point, dragging wins.
                isDragging = isTouchInside(dragView);
                isZooming = isTouchInside(zoomView);
                break;
            case MotionEvent.ACTION_MOVE:
                dx = (int) (touchRawX - downRawX);
                dy = (int) (touchRawY - downRawY);
                if (isDragging) {
                    float deltaX = event.getRawX() - downRawX;
                    float deltaY = event.getRawY() - downRawY;
                    //移动窗口
                    layoutParams.x = downLayoutX - (int) deltaX;
                    layoutParams.y = downLayoutY + (int) deltaY;
                    clampToScreen();
                } else if (isZooming) {
                    //调整大小
                    resize(event);
                }

                // Once either axis offset reaches DRAG_SLOP the gesture is marked as moving until
                // ACTION_UP, which blocks the tap.
                if ((Math.abs(dx) < DRAG_SLOP && Math.abs(dy) < DRAG_SLOP)) {
                    // 未超出拖动阈值，状态不变
                } else if (state != FloatState.STATE_MOVE) {
                    state = FloatState.STATE_MOVE;
                }
                break;
            case MotionEvent.ACTION_UP:

                if (state != FloatState.STATE_MOVE) {
                    // A tap needs no slop-crossing movement and under 500 ms from down to up.
                    if ((event.getEventTime() - event.getDownTime()) < 500) {
                        onTap();
                    }
                }
                // Final clamp and save; updatePosition inside clampToScreen already copies the
                // same clamped values into the saved fields.
                clampToScreen();
                state = FloatState.STATE_STOP;
                isDragging = false;
                isZooming = false;
                savedX = layoutParams.x;
                savedY = layoutParams.y;
                savedWidth = layoutParams.width;
                savedHeight = layoutParams.height;
                break;
            default:
                break;
        }

        return true; // 表示我们处理了触摸事件
    }

    /**
     * 处理点击事件
     */
    public void onTap() {

    }

    /**
     * Keeps the window inside the content size measured at attach: with screenWidth 1080 and width
     * 750, maxX is 330, so x 400 becomes 330 and x -20 becomes 0. The negative check runs first,
     * so when the window is wider than the content a positive x ends at the negative maxX.
     */
    public final void clampToScreen() {
        int maxX = screenWidth - layoutParams.width;
        int maxY = screenHeight - layoutParams.height;

        if (layoutParams.x < 0) layoutParams.x = 0;
        else if (layoutParams.x > maxX) layoutParams.x = maxX;

        if (layoutParams.y < 0) layoutParams.y = 0;
        else if (layoutParams.y > maxY) layoutParams.y = maxY;

        updatePosition();
    }

    public final void addViewWhenReady(Activity activity) {
        // Without a content view nothing is added and the panel stays detached.
        final View content = activity.findViewById(android.R.id.content);
        if (null == content) return;
        runWhenLaidOut(content, new BindingAction() {
            @Override
            public void call() {
                // Skips the add when detach ran after the action was posted.
                if (windowManager == null) return;
                // Bounds come from the content view, not the display, so clamping keeps the panel
                // inside the activity's content area.
                screenHeight = content.getHeight();
                screenWidth = content.getWidth();
                layoutParams = new WindowManager.LayoutParams();
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                layoutParams.format = PixelFormat.TRANSPARENT;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

                // A saved coordinate outside 0 to the content size on its axis is reset to 0; the
                // window size is not part of this check.
                LogUtils.log(savedX + "   " + savedY + "   " + screenWidth);
                //如果有保留的位置，且都是在屏幕内。
                if (savedX < 0 || savedX > screenWidth) {
                    savedX = 0;
                }
                if (savedY < 0 || savedY > screenHeight) {
                    savedY = 0;
                }
                layoutParams.x = savedX;
                layoutParams.y = savedY;
                layoutParams.width = savedWidth;
                layoutParams.height = savedHeight;
                // Removing first keeps addView from being called on a view that is still in a
                // window.
                removeFromWindow();
                windowManager.addView(rootLayout, layoutParams);
                LogUtils.log("初始位置  " + savedX + "  " + savedY + "   " + savedWidth + "   " + savedHeight);
                // When the game has already started, a mask view is also shown over the activity
                // with the same history list.
                if (SessionState.isGameStarted()) {
                    new FloatQuickReceiveGiftMaskView(getContext()).show(activity,SessionState.getHistoryList());
                }
            }
        });


    }


    /**
     * If the view already has a positive size the action runs now; otherwise it is posted once to
     * the view's queue and runs then without checking the size again.
     */
    public final void runWhenLaidOut(final View view, final BindingAction action) {
        if (view == null) return;

        // 尚未完成布局时延后执行
        if (view.getHeight() > 0 && view.getWidth() > 0) {
            action.call();
        } else {
            view.post(new Runnable() {
                @Override public void run() {
                    action.call();
                }
            });
        }
    }

    /**判断触点在View范围之内*/
    public final boolean isTouchInside(View v) {
        // 获取 v 在屏幕坐标系里的位置
        int[] loc = new int[2];
        // Uses the down point, so it is only meaningful after ACTION_DOWN has set downRawX and
        // downRawY; edges count as inside.
        v.getLocationOnScreen(loc);
        int left, top, right, bottom;
        left = loc[0];
        top = loc[1];
        right = left + v.getWidth();
        bottom = top + v.getHeight();
        return downRawX >= left && downRawX <= right
                && downRawY >= top && downRawY <= bottom;
    }

    /**改变View大小*/
    public final void resize(MotionEvent event) {
        // The window is anchored top-right, so width grows as the finger moves left and height as
        // it moves down: startWidth 800 with dx -100 gives 900 before clamping to maxWidth.
        float dx = event.getRawX() - downRawX;
        float dy = event.getRawY() - downRawY;

        int newW = startWidth - (int) dx;
        int newH = startHeight + (int) dy;

        // 限制最小/最大尺寸
        newW = Math.max(minWidth, Math.min(maxWidth, newW));
        newH = Math.max(minHeight, Math.min(maxHeight, newH));
        layoutParams.width = newW;
        layoutParams.height = newH;


//        一帧一帧更新
        scheduleUpdate();
    }


    /**
     * Coalesces resize updates: further calls are ignored until the frame callback clears the flag
     * and applies the latest layoutParams.
     */
    public final void scheduleUpdate() {
        if (isRunScheduled) return;
        isRunScheduled = true;
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                isRunScheduled = false;
                updatePosition();
            }
        });
    }

    /**
     * Copies the current params into the saved fields, then pushes them to the window. With no
     * window manager nothing happens, and any exception from updateViewLayout is dropped.
     */
    public final void updatePosition() {
        try {
            if (windowManager!=null) {
                savedX = layoutParams.x;
                savedY = layoutParams.y;
                savedWidth = layoutParams.width;
                savedHeight = layoutParams.height;
                LogUtils.log("更新位置  " + savedX + "  " + savedY + "   " + savedWidth + "   " + savedHeight);
                windowManager.updateViewLayout(this, layoutParams);
            }
        } catch (Exception e) {

        }
    }

}
