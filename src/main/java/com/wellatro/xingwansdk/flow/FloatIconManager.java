package com.wellatro.xingwansdk.flow;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.SystemClock;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.js.dialog.XwWebViewActivity;
import com.wellatro.xingwansdk.scheme.XwSchemeActivity;
import com.wellatro.xingwansdk.ui.base.ActivityStackManager;
import com.wellatro.xingwansdk.ui.base.BaseFragmentContainerActivity;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.open.UtilsTransActivity;

/**
 * Process-wide holder of the one floating icon; moves it between activities by swapping the base
 * of its MutableContextWrapper.
 */
public class FloatIconManager {

    public volatile static FloatIconManager instance;

    public FloatIconView floatIconView;
    public long lastClickTime=0;

    public static FloatIconManager getInstance() {
        if (instance == null) {
            synchronized (FloatIconManager.class) {
                if (instance == null) {
                    instance = new FloatIconManager();
                }
            }
        }
        return instance;
    }

    public FloatIconManager() {
        createFloatIcon();
    }

    public final void createFloatIcon() {
        // Built on the application so the view can outlive any activity; the wrapper is later
        // pointed at whichever activity shows the icon.
        Context context = new MutableContextWrapper(AppUtils.getApplication());
        floatIconView = new FloatIconView(context);
        floatIconView.setCommand(new BindingCommand<>(new BindingAction() {
            @Override
            public void call() {
                long currentClickTime=SystemClock.elapsedRealtime();
                long interval=currentClickTime-lastClickTime;
                // Taps within 1 s of the last accepted one are dropped, so repeated taps don't
                // open the main screen twice.
                if (interval<=1000){
                    return;
                }
                lastClickTime=currentClickTime;
                Activity activity = ActivityStackManager.getInstance().getTopActivity();
                FlowMainActivity.start(activity);
            }
        }));
    }

    public void attachToActivity(Activity activity) {
        // These activities never show the icon.
        if (activity instanceof FlowMainActivity
                || activity instanceof XwSchemeActivity
                || activity instanceof XwWebViewActivity
                || activity instanceof BaseFragmentContainerActivity
                || activity instanceof UtilsTransActivity) {
            return;
        }
        // Already attached to this activity; attaching again would remove and add the window for
        // no reason.
        if (floatIconView.getContext() == activity) {
            LogUtils.log("同一个Activity");
            return;
        }
        if (floatIconView.getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper contextWrapper = (MutableContextWrapper) floatIconView.getContext();
            if (contextWrapper.getBaseContext() == activity) {
                LogUtils.log("同一个Context");
                return;
            }
        }

        // The old window must be released while the wrapper still points at the previous activity,
        // before it is switched to the new one.
        resetFloatIcon();
        if (floatIconView.getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper contextWrapper = (MutableContextWrapper) floatIconView.getContext();
            contextWrapper.setBaseContext(activity);
        }
        floatIconView.attachToActivity(activity);
        LogUtils.log(".....添加了悬浮view  " + activity.getLocalClassName());
    }

    /**
     * Only the activity currently showing the icon affects it; other destroyed activities are
     * ignored.
     */
    public void onActivityDestroyed(Activity activity) {
        if (floatIconView.getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper contextWrapper = (MutableContextWrapper) floatIconView.getContext();
            if (contextWrapper.getBaseContext() == activity) {
                restoreContext();
                LogUtils.log(".....移除了悬浮view " + activity.getLocalClassName());
            }
        }
    }

    /**
     * Points the view back at the application so a destroyed activity is not kept referenced, then
     * detaches the window.
     */
    public void restoreContext() {
        if (floatIconView.getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper contextWrapper = (MutableContextWrapper) floatIconView.getContext();
            contextWrapper.setBaseContext(AppUtils.getApplication());
        }
        resetFloatIcon();
    }

    public final void resetFloatIcon() {
        if (floatIconView != null) {
            floatIconView.release();
            if (floatIconView.getContext()instanceof MutableContextWrapper){
                MutableContextWrapper contextWrapper = (MutableContextWrapper) floatIconView.getContext();
                contextWrapper.setBaseContext(AppUtils.getApplication());
                LogUtils.log("移除并转换 context");
            }
        }
    }

    public void setFloatLabel(String label) {
        if (floatIconView != null) {
            floatIconView.setLabel(label);
        }
    }

    public void showChat() {
        if (floatIconView != null) {
            floatIconView.showChatView();
        }
    }
}
