package com.wellatro.xingwansdk.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellatro.xingwansdk.loadsir.LoadSirUtil;
import com.wellatro.xingwansdk.loadsir.callback.Callback;
import com.wellatro.xingwansdk.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *     包住原内容的容器：第 0 个子 View 是成功页，第 1 个是当前显示的状态页
 * </p>
 */
public class LoadLayout extends FrameLayout {
    public static final int CALLBACK_CUSTOM_INDEX = 1;

    public Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    public Context context;
    public Callback.OnReloadListener onReloadListener;
    public Class<? extends Callback> preCallback;
    public Class<? extends Callback> curCallback;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    /**
     * 成功页先隐藏，等默认状态确定后再显示
     */
    public void setupSuccessLayout(Callback callback) {
        addCallback(callback);
        View successView = callback.getRootView();
        successView.setVisibility(View.INVISIBLE);
        addView(successView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        curCallback = SuccessCallback.class;
    }

    /**
     * 复制模板并绑定本容器的 Context 与重试监听
     */
    public void setupCallback(Callback callback) {
        Callback cloneCallback = callback.copy();
        cloneCallback.setCallback(null, context, onReloadListener);
        addCallback(cloneCallback);
    }

    /**
     * 同一类型只保留最先加入的一个
     */
    public void addCallback(Callback callback) {
        if (!callbacks.containsKey(callback.getClass())) {
            callbacks.put(callback.getClass(), callback);
        }
    }

    /**
     * 切换状态页，可在任意线程调用
     */
    public void showCallback(final Class<? extends Callback> callback) {
        checkCallbackExist(callback);
        if (LoadSirUtil.isMainThread()) {
            showCallbackView(callback);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showCallbackView(callback);
                }
            });
        }
    }

    public Class<? extends Callback> getCurrentCallback() {
        return curCallback;
    }

    public final void showCallbackView(Class<? extends Callback> status) {
        if (preCallback != null) {
            if (preCallback == status) {
                return;
            }
            callbacks.get(preCallback).onDetach();
        }
        if (getChildCount() > 1) {
            removeViewAt(CALLBACK_CUSTOM_INDEX);
        }
        SuccessCallback successCallback = (SuccessCallback) callbacks.get(SuccessCallback.class);
        if (status == SuccessCallback.class) {
            successCallback.show();
        } else {
            Callback target = callbacks.get(status);
            successCallback.showWithCallback(target.getSuccessVisible());
            View rootView = target.getRootView();
            addView(rootView);
            target.onAttach(context, rootView);
        }
        preCallback = status;
        curCallback = status;
    }

    /**
     * 交给 transport 修改某个状态页的 View（如改文字）
     */
    public void setCallBack(Class<? extends Callback> callback, Transport transport) {
        if (transport == null) {
            return;
        }
        checkCallbackExist(callback);
        transport.order(context, callbacks.get(callback).obtainRootView());
    }

    public final void checkCallbackExist(Class<? extends Callback> callback) {
        if (!callbacks.containsKey(callback)) {
            throw new IllegalArgumentException(String.format("The Callback (%s) is nonexistent.", callback
                    .getSimpleName()));
        }
    }
}
