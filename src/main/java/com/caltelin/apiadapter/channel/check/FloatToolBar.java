/*
 * Keeps one floating button window over the app, built by install and attached to or detached from
 * the WindowManager by the static show and hide calls. createView builds the window layout params
 * and a horizontal LinearLayout that holds a FloatButton. Dragging the button moves the window by
 * rewriting layoutParams.x and y. A tap opens a ToolMenuDialog, and its item clicks go to
 * ItemClickListener. The attached flag is the shared state that makes repeated show and hide calls
 * harmless. destroy detaches the window and drops the singleton, so the next install starts fresh.
 */
package com.caltelin.apiadapter.channel.check;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public final class FloatToolBar {

    private final static String tag = "quicksdk ToolBar";
    /**
     * Only one toolbar exists, and install ignores later activities until destroy clears this
     * reference.
     */
    private static  FloatToolBar instance = null;
    Activity activity;
    private  WindowManager windowManager;
    private  WindowManager.LayoutParams layoutParams;
    private ToolMenuDialog dialog;
    private  LinearLayout floatLayout;
    /**
     * Last raw screen position of the finger, written by the touch listener on every event.
     */
    float touchX;
    float touchY;
    /**
     * Set by addView and cleared by removeView; show and hide test it so repeated lifecycle calls
     * do not add or remove the window twice.
     */
    private boolean attached=false;



    private FloatToolBar(Activity activity) {
        this.activity=activity;
    }

    public static void install(Activity activity){

        // A second install while an instance exists keeps the first activity and its view.
        if(instance==null) {
            instance = new FloatToolBar(activity);
            instance.createView();
        }


    }
    public static  void hide(){
        if(instance!=null && instance.attached){
            instance.removeView();
        }
    }

    public static void show(){
        if(instance!=null && !instance.attached){
            instance.addView();
        }
    }
    public static void destroy(){
        // hide runs before the reference is dropped, because afterwards nothing here still holds
        // the view that would have to be removed.
        hide();
        instance=null;
    }

    private void createView() {
        layoutParams = new WindowManager.LayoutParams();
        // The WindowManager comes from the application context, not from the activity itself.
        Application app = activity.getApplication();
        windowManager = (WindowManager) app
                .getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // 系统提示类型,重要
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 系统提示类型,重要
        }
        layoutParams.format = 1;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不能抢占聚焦点

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角

        // 以屏幕左上角为原点，设置x、y初始值
        layoutParams.x = 0;
        layoutParams.y = 0;

        // 设置悬浮窗口长宽数据
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        floatLayout = new LinearLayout(activity); //浮动窗口按钮

        floatLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        floatLayout.setOrientation(LinearLayout.HORIZONTAL);

        Button mFloatView = new FloatButton(activity);
        floatLayout.addView(mFloatView);

        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            // Finger offset inside the button, recorded at ACTION_DOWN, so the window moves with
            // the grab point instead of snapping its corner to the finger.
            float downX, downY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = event.getRawX();
                touchY = event.getRawY()-25;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 按下事件，记录按下时手指在悬浮窗的XY坐标值
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: with a raw x of 300 and a down offset of 10, the window's left
                        // edge moves to 290, and updateViewLayout applies the new position at
                        // once.
                        layoutParams.x = (int) (touchX - downX);

                        layoutParams.y = (int) (touchY - downY);

                        windowManager.updateViewLayout(floatLayout, layoutParams);
                        break;

                    case MotionEvent.ACTION_UP

                            : //松开
                        downX = downY = 0.0f;
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own handling still
                // runs and a tap without a drag reaches the click listener.
                return false;
            }
        });

        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showMenu();
            }
        });

    }

    private void showMenu(){

        // The dialog is created once and reused, with its listener bound to this toolbar so menu
        // items can reach the activity and showToast.
        if(dialog==null) {
            dialog = new ToolMenuDialog(activity);
            dialog.setOnItemClickListener(new ItemClickListener(this));
            dialog.show();
        }

         // Later taps show the dialog again only after it has been dismissed.
         if (!dialog.isShowing()) {
              dialog.show();
        }

    }

    /**
     * Exceptions from the window manager are swallowed, and attached is cleared in finally, so a
     * later show will try to add the window again.
     */
    private void removeView( ){

        if(!attached){
            return;
        }

        if (floatLayout == null) {
            Log.d(tag,"mFloatLayout is null,maybe should restart application");
            return;
        }
        try {
            windowManager.removeView(floatLayout);
        }catch (Exception e){

        }finally {
            attached=false;
        }
    }

    /**
     * Each attach rebuilds the view through createView when a WindowManager is already held, so
     * the position goes back to the top-left origin; attached is set in finally even when addView
     * throws.
     */
    private void addView(){

        if(attached){
            return;
        }

        // 已有 WindowManager 时重新创建悬浮视图
        if (windowManager != null) {
            createView();
        }
        if (floatLayout == null) {
            Log.d(tag,"mFloatLayout is null,maybe should restart application");
            return;
        }
        try {

            windowManager.addView(floatLayout, layoutParams);
        }catch (Exception e){

        }finally {
            attached=true;
        }
    }

    /**
     * Can be called from any thread, because the toast is posted to the activity's UI thread
     * through ToastRunnable.
     */
    void showToast(final String msg){
        activity.runOnUiThread(new ToastRunnable(this,msg));
    }


}
