/*
 * Handles Activity instances by taking the first child of the activity's content frame and
 * wrapping it in a LoadLayout whose success state is that original view. The LoadLayout then sits
 * where the old content was.
 */
package com.wellatro.xingwansdk.loadsir.target;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.wellatro.xingwansdk.loadsir.callback.Callback;
import com.wellatro.xingwansdk.loadsir.callback.SuccessCallback;
import com.wellatro.xingwansdk.loadsir.core.LoadLayout;

/**
 * <p>
 *     view替换处理流程
 */

public class ActivityTarget implements ITarget {


    /**
     * 是否为 Activity
     * @param instance Object
     * @return boolean
     */
    @Override
    public boolean equals(Object instance) {
        return instance instanceof Activity;
    }

    /**
     * The content frame must already hold at least one child; otherwise oldContent is null and
     * reading its layout params fails.
     */
    @Override
    public LoadLayout replaceView(Object instance, Callback.OnReloadListener onReloadListener) {

        Activity activity = (Activity) instance;
        // 获取到 activity 的 content 层
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // 获取到 content层的 第一个子 View
        View oldContent = content.getChildAt(0);
        // 移除这个 view
        content.removeView(oldContent);

        ViewGroup.LayoutParams layoutParams = oldContent.getLayoutParams();
        //重新构建
        LoadLayout loadLayout = new LoadLayout(activity,onReloadListener);

        SuccessCallback successCallback = new SuccessCallback(oldContent,activity,onReloadListener);

        // The old view becomes the success layout before the LoadLayout is attached, so the screen
        // shows the original content from the start.
        loadLayout.setupSuccessLayout(successCallback);
        //重新添加带刷新的view
        content.addView(loadLayout,0,layoutParams);
        return loadLayout;
    }
}
