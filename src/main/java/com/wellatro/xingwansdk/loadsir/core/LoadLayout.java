/*
 * Stacks status pages over the original content in one FrameLayout. setupSuccessLayout must run
 * first, callbacks are registered by class, and showCallback swaps the single overlay or reveals
 * the content, moving to the main thread when needed.
 */
package com.wellatro.xingwansdk.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.wellatro.xingwansdk.loadsir.LoadSirUtil;
import com.wellatro.xingwansdk.loadsir.callback.Callback;
import com.wellatro.xingwansdk.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *     顶替原内容的容器：底层是原内容（成功页），其他状态页盖在它上面
 * </p>
 */
public class LoadLayout extends FrameLayout {
    private final Callback.OnReloadListener onReloadListener;
    /**
     * Keyed by runtime class, so registering a second instance of the same class replaces the
     * first.
     */
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private View successView;
    private View statusView;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    /**
     * 放入原内容；默认状态显示前先隐藏
     */
    public void setupSuccessLayout(SuccessCallback callback) {
        successView = callback.view;
        successView.setVisibility(INVISIBLE);
        // Added before any overlay, so later children draw above it.
        addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addCallback(Callback callback) {
        callbacks.put(callback.getClass(), callback);
    }

    /**
     * 切换到某个状态，可在任意线程调用
     */
    public void showCallback(final Class<? extends Callback> type) {
        // Off the main thread the switch is posted and happens later, after this call has
        // returned.
        if (!LoadSirUtil.isMainThread()) {
            post(new Runnable() {
                @Override
                public void run() {
                    showCallback(type);
                }
            });
            return;
        }
        removeView(statusView);
        statusView = null;
        if (type == SuccessCallback.class) {
            successView.setVisibility(VISIBLE);
            return;
        }
        // The type must have been registered through addCallback.
        final Callback callback = callbacks.get(type);
        successView.setVisibility(callback.getSuccessVisible() ? VISIBLE : INVISIBLE);
        // Inflated anew on every switch without a parent, so addView gives it FrameLayout's
        // default match-parent size.
        statusView = View.inflate(getContext(), callback.onCreateView(), null);
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!callback.onReloadEvent(getContext(), v)) {
                    onReloadListener.onReload(v);
                }
            }
        });
        addView(statusView);
    }
}
