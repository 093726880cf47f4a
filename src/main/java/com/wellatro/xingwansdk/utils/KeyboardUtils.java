package com.wellatro.xingwansdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public abstract class KeyboardUtils {
    public static final String TAG_FOCUS_VIEW = "keyboardTagView";

    public static void hideSoftInput(Activity activity) {
        hideSoftInput(activity.getWindow());
    }

    /**
     * 窗口没有焦点 View 时，放一个不占空间的 EditText 取得焦点，再从它收起键盘
     */
    public static void hideSoftInput(Window window) {
        View view = window.getCurrentFocus();
        if (view == null) {
            View decorView = window.getDecorView();
            View focusView = decorView.findViewWithTag(TAG_FOCUS_VIEW);
            if (focusView == null) {
                view = new EditText(window.getContext());
                view.setTag(TAG_FOCUS_VIEW);
                ((ViewGroup) decorView).addView(view, 0, 0);
            } else {
                view = focusView;
            }
            view.requestFocus();
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 切换软键盘的显示状态
     */
    public static void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) AppUtils.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.toggleSoftInput(0, 0);
    }
}
