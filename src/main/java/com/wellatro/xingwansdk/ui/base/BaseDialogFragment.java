/*
 * Base for dialog fragments whose layout is found by name and whose window size, gravity, dim,
 * animation, soft-input mode and cancelability come from public fields or chained setters.
 * onCreate sets the no-title style, restores those fields from the saved bundle and calls
 * onParamsRestored. onViewCreated then runs onViewBound, initData and applyWindowParams, and
 * onActivityCreated applies the window parameters once more. show skips attaching when the
 * fragment is already showing or already added.
 */
package com.wellatro.xingwansdk.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.wellatro.xingwansdk.bus.EventBus2;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    public View contentView;
    /**
     * The values -1 and -2 are codes that applyWindowParams maps to window sizes; any other value
     * is a size in dp.
     */
    public int width = -1;
    public int height = -1;
    /**
     * Margin in dp, taken off both sides only when width is -1.
     */
    public int margin;
    public int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    public float dimAmount = 0.5f;
    public int gravity = Gravity.CENTER;
    public boolean showBottom;
    public boolean outsideCancelable = true;
    public int animStyle;
    /**
     * Called after onDismiss; it is not saved, so a recreated fragment has none.
     */
    public DismissCallback dismissListener;

    public abstract String getLayoutName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourceUtils.getLayoutId(getLayoutName()), container, false);
        return contentView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before initData, and the window parameters are applied last.
        onViewBound(contentView);
        initData();
        applyWindowParams();
    }


    public void initData() {

    }

    /**
     * Expects getDialog() to be non-null. With width -1 and margin 16, if dp2px(16) gives 48 on a
     * 1080-pixel screen, the window is 1080 - 96 = 984 pixels wide. It runs from both
     * onViewCreated and onActivityCreated, so field changes made between those two calls take
     * effect on the second one.
     */
    public void applyWindowParams() {
        // 获取当前 Dialog 对应的 Window 对象
        Window window = getDialog().getWindow();
        // 如果 Window 为 null，直接返回，避免空指针异常
        if (window == null) return;
        // 获取 Window 的 LayoutParams，用于设置窗口大小、位置、背景透明度等属性
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置窗口背景变暗程度（dim 值范围 0.0~1.0）
        params.dimAmount = dimAmount;
        // 设置窗口在屏幕中的位置（居中、靠左、靠右等）
        params.gravity = gravity;

        // 设置宽度：
        if (width == -1) {
            // 宽度为 -1 表示使用默认屏幕宽度减去左右边距
            params.width = getScreenWidth(getActivity()) - DensityUtils.dp2px(margin) * 2;
        } else if (width == -2) {
            // 宽度为 -2 表示使用 WRAP_CONTENT
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            // 其他值表示具体 dp 值，转成 px 后赋值
            params.width = DensityUtils.dp2px(width);
        }

        // 设置高度：
        if (height == -2) {
            // 高度为 -2 表示使用 WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else if (height == -1) {
            // 高度为 -1 表示使用 MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // 清除 WindowManager.LayoutParams.FLAG_DIM_BEHIND 标志，避免背景变暗
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            // 其他值表示具体 dp 值，转成 px 后赋值
            params.height = DensityUtils.dp2px(height);
        }

        // 设置 Window 的进入/退出动画
        window.setWindowAnimations(animStyle);
        // 应用修改后的 LayoutParams 到 Window
        window.setAttributes(params);

        // 如果有设置软键盘模式，则应用到 Window
        if (softInputMode > 0) {
            // Only positive modes are set, so 0 keeps the window's own mode; the default
            // ADJUST_PAN is positive.
            window.setSoftInputMode(softInputMode);
        }

        // 设置 Dialog 是否可以通过点击外部区域取消显示
        setCancelable(outsideCancelable);
    }


    public void onViewBound(View contentView) {
    }

    @Override
    public void dismiss() {
        // Guarded so a fragment that was never shown can be dismissed without error.
        if (getDialog() != null || getFragmentManager() != null) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Skipped when no dialog exists yet, so an early call does nothing.
        if (getDialog() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    public final int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyWindowParams();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The no-title style and the theme, looked up by name, must be set here, before the dialog is
     * created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题样式
        setStyle(DialogFragment.STYLE_NO_TITLE, ResourceUtils.getStyleId("XwNiceDialog"));

        if (savedInstanceState != null) {
            // Each key matches one written in onSaveInstanceState; gravity is not saved, so a
            // recreated fragment falls back to CENTER.
            margin = savedInstanceState.getInt("margin");
            width = savedInstanceState.getInt("width");
            height = savedInstanceState.getInt("height");
            dimAmount = savedInstanceState.getFloat("dim_amount");
            showBottom = savedInstanceState.getBoolean("show_bottom");
            outsideCancelable = savedInstanceState.getBoolean("out_cancel");
            animStyle = savedInstanceState.getInt("anim_style");
            softInputMode = savedInstanceState.getInt("soft_input_mode");
        }
        // Runs with or without a bundle, so subclasses can adjust the fields after restoration in
        // both cases.
        onParamsRestored();
    }

    public void onParamsRestored() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this fragment from EventBus2 each time its view is destroyed.
        EventBus2.getInstance().unregister(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the reads in onCreate; a missing key reads back as 0 or false, so a
        // renamed width key would restore 0.
        outState.putInt("margin", margin);
        outState.putInt("width", width);
        outState.putInt("height", height);
        outState.putFloat("dim_amount", dimAmount);
        outState.putBoolean("show_bottom", showBottom);
        outState.putBoolean("out_cancel", outsideCancelable);
        outState.putInt("anim_style", animStyle);
        outState.putInt("soft_input_mode", softInputMode);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each setter only stores the value for the next applyWindowParams and returns this for
     * chaining.
     */
    public BaseDialogFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialogFragment setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    /**
     * 显示弹窗
     */
    public BaseDialogFragment show(FragmentManager manager) {
        //如果 Dialog 已经 Shown，则不再显示。
        if ((getDialog() != null && getDialog().isShowing()) || getFragmentManager() != null) {
            return this;
        }

        // Reached only when the fragment is neither showing nor added. The fixed tag "tag" is
        // used, and commitAllowingStateLoss does not throw after the host has saved its state,
        // though the add may then be lost.
        FragmentTransaction mTransaction = manager.beginTransaction();
        mTransaction.add(this, "tag");
        mTransaction.commitAllowingStateLoss();
        return this;
    }
}
