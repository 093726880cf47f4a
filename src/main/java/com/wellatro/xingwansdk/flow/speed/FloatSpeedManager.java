/*
 * Keeps one shared floating speed toggle and moves it from one activity to the next. The view is
 * built on a MutableContextWrapper around the application, so its base context can point at the
 * activity that shows it and go back to the application when that activity leaves.
 * attachToActivity skips certain activity types and any activity already hosting the view;
 * otherwise it takes the view out of its old window and adds it to the new one. A tap on the view
 * switches SpeedBooster between 1f and speedMultiplier and refreshes the label.
 */
package com.wellatro.xingwansdk.flow.speed;

import android.app.Activity;
import android.content.MutableContextWrapper;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.js.dialog.XwWebViewActivity;
import com.wellatro.xingwansdk.scheme.XwSchemeActivity;
import com.wellatro.xingwansdk.ui.base.BaseFragmentContainerActivity;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.open.UtilsTransActivity;
import com.wellatro.xingwansdk.utils.speedup.SpeedBooster;

public class FloatSpeedManager {

    // 单例实例
    public static volatile FloatSpeedManager instance;
    public long lastTimestamp=0;
    //悬浮窗
    public FloatSpeedUpView floatView;

    /**
     * The view is built here, so floatView is set once getInstance returns; the attach, detach and
     * reset methods use it without a null check.
     */
    public FloatSpeedManager() {
        createFloatView();
    }

    /**
     * Double-checked locking: the volatile field lets unlocked readers see a fully built instance,
     * and the locked second check stops two threads from each creating one.
     */
    public static FloatSpeedManager getInstance() {
        if (instance == null) {
            synchronized (FloatSpeedManager.class) {
                if (instance == null) {
                    instance = new FloatSpeedManager();
                }
            }
        }
        return instance;
    }

    public void attachToActivity(Activity activity) {

        //在排除列表中，直接返回
        if (activity instanceof FlowMainActivity || activity instanceof XwSchemeActivity ||
                activity instanceof XwWebViewActivity || activity instanceof BaseFragmentContainerActivity
                || activity instanceof UtilsTransActivity) {
            return;
        }

        //相同的Activity 直接返回
        if (floatView.getContext() == activity) {
            // The view is already in this activity's window, so it is left where it is.
            LogUtils.log("同一个Activity");
            return;
        }
        //不同的activity 但是同样的base
        if (floatView.getContext() instanceof MutableContextWrapper
                && ((MutableContextWrapper) floatView.getContext()).getBaseContext() == activity) {
            // The wrapper's base already is this activity, so removing the view and adding it
            // again would only make it flicker.
            LogUtils.log("同一个Context");
            return ;
        }


        //移除上一个视图
        removeFloatView();

        //添加到新的 Activity
        if (floatView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) floatView.getContext()).setBaseContext(activity);
        }
        // The base context is switched before attaching, so anything the view resolves through its
        // context during the add uses the new activity.
        floatView.attachToActivity(activity);
        LogUtils.log(".....添加了悬浮view  " + activity.getLocalClassName());

    }

    public final void createFloatView() {
        MutableContextWrapper contextWrapper = new MutableContextWrapper(AppUtils.getApplication());
        floatView = new FloatSpeedUpView(contextWrapper);
        floatView.setCommand(new BindingCommand<>(new BindingAction() {
            @Override
            public void call() {
                if (SpeedBooster.getEnabled()) {
                    SpeedBooster.setEnabled(false);
                    // Disabling applies 1f, the normal speed; enabling applies the stored
                    // speedMultiplier again, so the chosen value survives toggling.
                    SpeedBooster.applySpeed(1f);
                } else {
                    SpeedBooster.setEnabled(true);
                    SpeedBooster.applySpeed(SpeedBooster.speedMultiplier);
                }
                floatView.refreshSpeedState();
            }
        }
        ));
    }

    /**
     * Pointing the base back at the application stops the view's context from holding the
     * departing activity after it is gone.
     */
    public void resetContext() {
        if (floatView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) floatView.getContext()).setBaseContext(AppUtils.getApplication());
        }
        removeFloatView();

    }

    public final void removeFloatView() {
        if (floatView != null) {
            floatView.reset();
        }
    }

    /**
     * Only the activity that currently hosts the view can remove it; a late detach from an older
     * activity, arriving after a newer one has attached, is ignored.
     */
    public void detachFromActivity(Activity activity) {
        if (floatView.getContext() instanceof MutableContextWrapper
                && ((MutableContextWrapper) floatView.getContext()).getBaseContext() == activity) {
            resetContext();
            LogUtils.log(".....移除了悬浮view " + activity.getLocalClassName());
        }
    }

    public void refreshFloatView() {
        if (floatView!=null){
            floatView.refreshSpeedState();
        }
    }
}
