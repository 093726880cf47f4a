package com.wellatro.xingwansdk.loadsir.callback;

import android.content.Context;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <p>
 *     状态页（加载中、空数据等）的基类，子类给出布局
 * </p>
 * 注册到 LoadSir 的实例只作模板，每个 LoadLayout 通过 copy() 得到自己的一份
 */
public abstract class Callback implements Serializable {
    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;

    public Callback() {
    }

    Callback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    public Callback setCallback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    /**
     * 取得状态页的 View，首次调用时加载布局并绑定点击重试：
     * onReloadEvent 返回 true 时不再通知 OnReloadListener
     */
    public View getRootView() {
        int resId = onCreateView();
        // 布局为 0 的（成功页）直接使用传入的 View
        if (resId == 0 && rootView != null) {
            return rootView;
        }
        if (rootView == null) {
            rootView = View.inflate(context, resId, null);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadEvent(context, rootView)) {
                    return;
                }
                if (onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            }
        });
        onViewCreate(context, rootView);
        return rootView;
    }

    /**
     * 只取 View，不绑定点击
     */
    public View obtainRootView() {
        if (rootView == null) {
            rootView = View.inflate(context, onCreateView(), null);
        }
        return rootView;
    }

    /**
     * 显示本状态页时成功页（原内容）是否仍可见
     */
    public boolean getSuccessVisible() {
        return false;
    }

    /**
     * 点击状态页时调用，返回 true 表示已处理、不触发重试
     */
    public boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /**
     * 通过序列化复制，复制品不带 View 与 Context
     */
    public Callback copy() {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        Object obj = null;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(this);
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bao.toByteArray()));
            obj = ois.readObject();
            ois.close();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return (Callback) obj;
    }

    /**
     * @return 状态页布局 id
     */
    public abstract int onCreateView();

    public void onViewCreate(Context context, View view) {
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }

    public interface OnReloadListener extends Serializable {
        void onReload(View v);
    }
}
