/*
 * Base fragment that inflates its layout by name. When getLoadTargetView returns a view, it wraps
 * that view in a LoadSir service for switching between loading, empty and content states. onCreate
 * runs initParams, and onViewCreated runs initViews, setupLoadService and loadData in that order.
 * A reload from a state view calls loadData again, and lazyLoad runs on the first resume only.
 */
package com.wellatro.xingwansdk.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.wellatro.xingwansdk.bus.EventBus2;
import com.wellatro.xingwansdk.loadsir.callback.Callback;
import com.wellatro.xingwansdk.loadsir.callback.EmptyCallback;
import com.wellatro.xingwansdk.loadsir.callback.LoadingCallback;
import com.wellatro.xingwansdk.loadsir.core.LoadService;
import com.wellatro.xingwansdk.loadsir.core.LoadSir;
import com.wellatro.xingwansdk.utils.ResourceUtils;

public abstract class BaseFragment extends Fragment {
    public LoadService loadService;
    public boolean firstResume = true;
    public View rootView;
    public int pageNo = 1;
    public int pageSize = 20;
    public Fragment selfFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getLayoutId(getLayoutName()), container, false);
        return rootView;
    }

    /**
     * 获取布局文件名称
     */
    public abstract String getLayoutName();


    /**
     * 开发者提供的需要添加状态切换的View
     */
    public View getLoadTargetView() {
        return null;
    }


    /**
     * 主动调用，切换到空视图
     */
    public void showEmpty() {
        // The show methods do nothing until setupLoadService has created loadService, so calls
        // made from initViews on first creation have no effect.
        if (loadService != null) {
            loadService.showCallback(EmptyCallback.class);
        }
    }

    /**
     * 主动调用，切换到加载视图
     */
    public void showLoading() {
        if (loadService != null) {
            loadService.showCallback(LoadingCallback.class);
        }
    }

    /**
     * 主动调用，切换到主页
     */
    public void showContent() {
        if (loadService != null) {
            loadService.showSuccess();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    /**
     * 初始化参数
     */
    public void initParams() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selfFragment = this;
        initViews(rootView);
        // Runs after initViews so the target view exists, and before loadData so loadData can
        // already show the loading state.
        setupLoadService();
        loadData();
    }


    /**
     * 添加开发者提供的需要新增切换的视图
     */
    public final void setupLoadService() {
        // getLoadTargetView is called twice here and must return the same view each time.
        if (getLoadTargetView() == null) {
            return;
        }
        loadService = LoadSir.getDefault().register(getLoadTargetView(), new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                BaseFragment.this.loadData();
            }
        });
        // Both state views are added to this layout so showCallback can switch to them by class.
        loadService.getLoadLayout().addCallback(new EmptyCallback());
        loadService.getLoadLayout().addCallback(new LoadingCallback());
    }

    /**
     * 初始化UI
     *
     * @param views XML的View
     */
    public void initViews(View views) {

    }

    /**
     * 数据加载
     */
    public void loadData() {

    }

    /**
     * 懒加载
     */
    public void lazyLoad() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // firstResume belongs to the instance and is not reset when the view is recreated, so
        // lazyLoad runs once per fragment instance.
        if (firstResume) {
            lazyLoad();
            firstResume = false;
        }
    }

    /**
     * 刷新
     */
    public void onRefresh() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus2.getInstance().unregister(this);
    }

}
