/*
 * Keeps one process-wide floating gift panel and moves it between activities. The panel is built
 * once on a MutableContextWrapper over the application context. attachTo points that wrapper at
 * the incoming activity and has the view add itself to that activity's window. detachFrom and the
 * panel's close button point the wrapper back at the application and remove the view. Activities
 * of four types are never given the panel.
 */
package com.wellatro.xingwansdk.flow.gift;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.js.dialog.XwWebViewActivity;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.scheme.XwSchemeActivity;
import com.wellatro.xingwansdk.ui.base.BaseFragmentContainerActivity;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.open.UtilsTransActivity;

public class FloatQuickReceiveGiftManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so another thread never
     * sees a partly built instance.
     */
    public static volatile FloatQuickReceiveGiftManager instance;
    public FloatQuickReceiveGiftView floatView;
    public long lastTime = 0;

    public FloatQuickReceiveGiftManager() {
        createFloatView();
    }

    public static FloatQuickReceiveGiftManager getInstance() {
        if (instance == null) {
            synchronized (FloatQuickReceiveGiftManager.class) {
                if (instance == null) {
                    instance = new FloatQuickReceiveGiftManager();
                }
            }
        }
        return instance;
    }

    public final void createFloatView() {
        Context context = AppUtils.getApplication();
        MutableContextWrapper contextWrapper = new MutableContextWrapper(context);
        floatView = new FloatQuickReceiveGiftView(contextWrapper);
        // The close button runs this: it clears the SDK-ready flag in SessionState, then detaches
        // the panel through resetContext.
        floatView.setCommand(new BindingCommand<>(new BindingAction() {
            @Override
            public void call() {
                SessionState.setSdkReady(false);
                resetContext();
            }
        }));
    }

    /**
     * Points the wrapper back at the application so it stops holding the last activity, then
     * removes the panel from its window; used both on close and when the hosting activity goes
     * away.
     */
    public void resetContext() {
        if (floatView.getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper wrapper = (MutableContextWrapper) floatView.getContext();
            wrapper.setBaseContext(AppUtils.getApplication());
        }
        detachFloatView();
    }

    public final void detachFloatView() {
        if (floatView != null) {
            floatView.detach();
        }
    }

    /**
     * For the four activity types below this returns without detaching, so the panel stays in
     * whichever activity it was before one of them opened.
     */
    public void attachTo(Activity activity) {
        if (activity instanceof XwSchemeActivity){
            return;
        }
        if (activity instanceof XwWebViewActivity){
            return;
        }
        if (activity instanceof BaseFragmentContainerActivity){
            return;
        }
        if (activity instanceof UtilsTransActivity){
            return;
        }
        if (floatView.getContext() == activity) {
            LogUtils.log("同一个Activity");
            return;
        }
        // Returns early when the wrapper already wraps this activity, so repeated calls for the
        // same activity do not re-add the view.
        if (floatView.getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper wrapper = (MutableContextWrapper) floatView.getContext();
            if (wrapper.getBaseContext() == activity) {
                LogUtils.log("同一个Context");
                return;
            }
        }
        // Detaching must come before the base context swap: the view removes itself through the
        // window manager it stored from the previous activity.
        detachFloatView();

        if (floatView.getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper wrapper = (MutableContextWrapper) floatView.getContext();
            wrapper.setBaseContext(activity);
        }
        floatView.attachToActivity(activity);
        LogUtils.log(".....添加了悬浮view  " + activity.getLocalClassName());
    }

    /**
     * Acts only when the wrapper still wraps this activity; if the panel has already moved to
     * another activity, that attachment is left alone.
     */
    public void detachFrom(Activity activity) {
        if (floatView.getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper wrapper = (MutableContextWrapper) floatView.getContext();
            if (wrapper.getBaseContext() == activity) {
                resetContext();
                LogUtils.log(".....移除了悬浮view " + activity.getLocalClassName());
            }
        }
    }



}
