/*
 * Hides the soft keyboard given an activity, a window or a view, and toggles it through the
 * application context. The activity and window overloads each narrow down to a view, whose window
 * token goes to the InputMethodManager.
 */
package com.wellatro.xingwansdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public abstract class KeyboardUtils {

    public static void hideSoftInput(Activity activity) {
        hideSoftInput(activity.getWindow());
    }

    /**
     * 从窗口当前的焦点 View 收起键盘，没有焦点时用窗口的根 View
     */
    public static void hideSoftInput(Window window) {
        View focus = window.getCurrentFocus();
        hideSoftInput(focus != null ? focus : window.getDecorView());
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Only the view's window token matters, so any view attached to the same window works.
        // Flag 0 hides the keyboard whether it was shown explicitly or implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 切换软键盘的显示状态
     */
    public static void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) AppUtils.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Passing 0 for both arguments sets neither a show flag nor a hide flag.
        imm.toggleSoftInput(0, 0);
    }
}
