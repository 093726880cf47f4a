/*
 * A Dialog base whose subclasses name a layout resource and fill hooks. onCreate registers the
 * dialog with DialogManager, restores saved sizing fields, sets the layout and a dismiss listener,
 * then runs onPrepare, initView and initData before applyWindowLayout turns the public size, dim,
 * gravity, animation and keyboard fields into window attributes. Field changes made after onCreate
 * reach the window only if applyWindowLayout is called again. show and dismiss go through checks
 * on the host Activity, and the dismiss listener undoes the DialogManager registration.
 */
package com.wellatro.xingwansdk.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.wellatro.xingwansdk.bus.EventBus2;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

/**
 * 通用Dialog封装，简化代码
 */
public abstract class BaseDialog extends Dialog {
    /**
     * Horizontal margin in dp, subtracted on both sides only when width is -1.
     */
    public int margin;
    /**
     * -1 means screen width minus twice the margin, -2 wraps content, and any other value is a
     * size in dp.
     */
    public int width = -1;
    /**
     * -2 wraps content, -1 (the default) fills the parent and also clears background dimming, and
     * any other value is a size in dp.
     */
    public int height = -1;
    public int softInputMode = LayoutParams.SOFT_INPUT_ADJUST_PAN;//此参数0无效
    public float dimAmount = 0.5f;
    public boolean showBottom;
    public boolean outsideCancelable = true;
    /**
     * Window animation style resource passed to setWindowAnimations; 0 by default.
     */
    public int animStyle;
    public DismissCallback dismissCallback;
    /**
     * Set in onCreate to the window's decor view and passed to initView; null until then.
     */
    public View decorView;
    public int gravity = Gravity.CENTER;

    public BaseDialog(Context context) {
        this(context, ResourceUtils.getStyleId("XwNiceDialog"));
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Hook run in onCreate after saved state is restored and the layout is set, before initView,
     * so values assigned here override restored ones and still reach applyWindowLayout.
     */
    public void onPrepare() {

    }

    public abstract String getLayoutName();

    public void initView(final View rootView) {

    }

    public void initData() {

    }

    public static DismissCallback getDismissCallback(BaseDialog dialog) {
        return dialog.dismissCallback;
    }

    public BaseDialog setHeight(int h) {
        this.height = h;
        return this;
    }

    public BaseDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialog setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    public BaseDialog setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
        return this;
    }

    /**
     * Called last in onCreate, so sizes set in the hooks apply. Width example: a 1080 px screen
     * with dp2px(margin) of 48 and width -1 gives 1080 - 96 = 984 px.
     */
    public void applyWindowLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        lp.gravity = gravity;
        if (this.width == -1) {
            lp.width = getScreenWidth(getContext()) - DensityUtils.dp2px(margin) * 2;
        } else if (this.width == -2) {
            lp.width = LayoutParams.WRAP_CONTENT;
        } else {
            lp.width = DensityUtils.dp2px(this.width);
        }
        if (this.height == -2) {
            lp.height = LayoutParams.WRAP_CONTENT;
        } else if (this.height == -1) {
            lp.height = LayoutParams.MATCH_PARENT;
            // A full-height dialog drops FLAG_DIM_BEHIND, so with the default height of -1
            // dimAmount shows no dimming.
            window.clearFlags(LayoutParams.FLAG_DIM_BEHIND);
        } else {
            lp.height = DensityUtils.dp2px(this.height);
        }
        window.setWindowAnimations(animStyle);
        window.setAttributes(lp);
        // Zero or a negative value leaves the theme's soft input mode unchanged.
        if (softInputMode > 0) {
            window.setSoftInputMode(softInputMode);
        }
        // Dialog.setCancelable also governs back-key cancelling, so false blocks both the back key
        // and outside touches.
        setCancelable(outsideCancelable);
    }

    public final int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public final void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void show() {
        // Callers of show get no result; showSafely reports whether the dialog was actually shown.
        showSafely();
    }


    @Override
    public void dismiss() {
        dismissSafely();
    }

    /**
     * Unwraps one ContextWrapper level and reports true for a null context or a finishing
     * Activity; any other context counts as present.
     */
    public final boolean isContextGone() {
        Context c = getContext();
        if (c == null) {
            return true;
        }
        if (c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity && ((Activity) c).isFinishing()) {
            return true;
        }
        return false;
    }

    public boolean showSafely() {
        if (isContextGone()) {
            return false;
        }
        super.show();
        return true;
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Skipped only when the activity is already destroyed and its windows are gone; a finishing
     * activity's dialog is still dismissed, so the dismiss listener and its cleanup run.
     */
    public void dismissSafely() {
        // Same one-level unwrap as isContextGone, but only isDestroyed is checked here.
        Context c = getContext() instanceof ContextWrapper ? ((ContextWrapper) getContext()).getBaseContext() : getContext();
        if (c instanceof Activity && ((Activity) c).isDestroyed()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set; the matching removal is in the dismiss listener
        // below.
        DialogManager.getInstance().addDialog(getContext(), this);
        // Keys mirror onSaveInstanceState; gravity and dismissCallback are not among them, so they
        // keep their current values.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt("margin");
            width = savedInstanceState.getInt("width");
            height = savedInstanceState.getInt("height");
            dimAmount = savedInstanceState.getFloat("dim_amount");
            showBottom = savedInstanceState.getBoolean("show_bottom");
            outsideCancelable = savedInstanceState.getBoolean("out_cancel");
            animStyle = savedInstanceState.getInt("anim_style");
            softInputMode = savedInstanceState.getInt("soft_input_mode");
        }
        // getLayoutName must name an existing layout resource; decorView is read after
        // setContentView so it already holds the inflated views.
        setContentView(ResourceUtils.getLayoutId(getLayoutName()));
        decorView = getWindow().getDecorView();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogManager.getInstance().removeDialog(getContext(), BaseDialog.this);
                if (getDismissCallback(BaseDialog.this) != null) {
                    getDismissCallback(BaseDialog.this).onDismissed();
                }
                EventBus2.getInstance().unregister(BaseDialog.this);
            }
        });
        onPrepare();
        initView(decorView);
        initData();
        applyWindowLayout();
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        bundle.putInt("margin", margin);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putFloat("dim_amount", dimAmount);
        bundle.putBoolean("show_bottom", showBottom);
        bundle.putBoolean("out_cancel", outsideCancelable);
        bundle.putInt("anim_style", animStyle);
        bundle.putInt("soft_input_mode", softInputMode);
        return bundle;
    }
}
