/*
 * Shows custom-layout toasts, one at a time, on the main thread. showToast drops calls that come
 * too soon after the last one, then hands a block to runOnUiThread. That block cancels any current
 * toast, inflates layout_default_toast, puts the message into tv_toast, and shows a new Toast
 * placed with the shared gravity and offsets. The static toast field holds the toast on screen so
 * the next call can cancel it.
 */
package com.wellatro.xingwansdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatro.xingwansdk.base.command.BindingAction;

public abstract class ToastUtils {
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static int gravity = 17;
    /**
     * Holds the toast currently shown so the next show, or cancelToast, can dismiss it first.
     */
    public static Toast toast;
    public static int xOffset = 0;
    public static int yOffset = 0;
    public static long lastToastTime = 0;

    public static Toast getToast() {
        return toast;
    }

    public static int getGravity() {
        return gravity;
    }

    public static int getXOffset() {
        return xOffset;
    }

    public static int getYOffset() {
        return yOffset;
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static Toast setToast(Toast toast2) {
        Toast toast3 = toast2;
        toast = toast3;
        return toast3;
    }

    public static void showShortToast(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(CharSequence message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showToast(final CharSequence message, final int duration) {
        // A call within 700 ms of the last accepted one is dropped, not queued: with calls at 0,
        // 500 and 800 ms, 500 is lost and 800 shows. The timestamp is set on the calling thread,
        // before the UI block runs.
        if (System.currentTimeMillis() - lastToastTime < 700) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        runOnUiThread(new BindingAction() {
            @Override
            public void call() {
                cancelToast();
                View v = ((LayoutInflater) AppUtils.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtils.getLayoutId("layout_default_toast"), null);
                ((TextView) AppUtils.findViewByName(v, "tv_toast")).setText(message);
                setToast(new Toast(AppUtils.getApplication()));
                getToast().setView(v);
                getToast().setDuration(duration);
                getToast().setGravity(getGravity(), getXOffset(), getYOffset());
                getToast().show();
            }
        });
    }

    /**
     * Runs the action at once on the main thread and otherwise posts it to the main looper. The
     * try only covers the direct call and the posting; an exception thrown later inside the posted
     * runnable is not caught here.
     */
    public static void runOnUiThread(final BindingAction action) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.call();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        action.call();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
