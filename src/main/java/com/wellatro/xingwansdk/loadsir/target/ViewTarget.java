/*
 * Handles any View by removing it from its parent and putting a new LoadLayout at the same child
 * index, with the removed view as the LoadLayout's success layout.
 */
package com.wellatro.xingwansdk.loadsir.target;

import android.view.View;
import android.view.ViewGroup;

import com.wellatro.xingwansdk.loadsir.callback.Callback;
import com.wellatro.xingwansdk.loadsir.callback.SuccessCallback;
import com.wellatro.xingwansdk.loadsir.core.LoadLayout;

/**
 * <p>
 *     View 的替换加载 和回调
 * </p>
 */

public class ViewTarget implements ITarget {

    @Override
    public boolean equals(Object instance) {
        return instance instanceof View;
    }

    @Override
    public LoadLayout replaceView(Object instance, Callback.OnReloadListener onReloadListener) {
        View target = (View) instance;
        //获取 父布局
        ViewGroup parent = (ViewGroup) target.getParent();
        // A detached view yields zero children, so the search loop is skipped and the index stays
        // 0.
        int childCount = parent == null ? 0  : parent.getChildCount();

        int  currentIndex = 0;

        // The loop finds the target's position by identity. For example, if the target is the
        // third of four children, currentIndex becomes 2 and the LoadLayout is later added at
        // index 2.
        for (int i = 0; i < childCount; i++) {
            if(parent.getChildAt(i) == target){
                currentIndex = i;
                break;
            }
        }

        if(parent != null){
            parent.removeView(target);
        }

        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        LoadLayout loadLayout = new LoadLayout(target.getContext() , onReloadListener);

        SuccessCallback successCallback = new SuccessCallback(target,target.getContext(),onReloadListener);

        loadLayout.setupSuccessLayout(successCallback);

        // With no parent, nothing is attached and the caller gets back a LoadLayout that it has to
        // place itself.
        if(parent != null){
            parent.addView(loadLayout,currentIndex,layoutParams);
        }

        return loadLayout;
    }
}
