/*
 * Serializable bag of page-opening options. getUrl resolves the address at call time through
 * JsHelper, so the result depends on session state when it is read rather than when the config was
 * built. margin defaults to true and the other flags default to false.
 */
package com.wellatro.xingwansdk.js.config;

import com.wellatro.xingwansdk.js.JsHelper;

import java.io.Serializable;

/**
 * 网页页面的打开参数，经 Bundle / Intent 序列化传给 WebDialogFragment 或 XwWebViewActivity
 */
public class PageConfig implements Serializable {
    /**
     * 标题，为空时隐藏标题栏
     */
    public String title;
    /**
     * 页面类型，决定打开的地址，见 JsHelper.getPageUrl
     */
    public String pageType;
    /**
     * 页面加载完成后交给页面的数据
     */
    public String ext;
    /**
     * 左右是否留 12dp 边距
     */
    public boolean margin = true;
    /**
     * 是否使用透明背景的页面主题
     */
    public boolean transparentStyle;
    /**
     * 是否让页面图片宽度不超过屏幕
     */
    public boolean imageWidthMatch;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Not stored: each call goes through JsHelper.getPageUrl, so a null pageType gives the
     * activity-page prefix followed by "null".
     */
    public String getUrl() {
        return JsHelper.getPageUrl(pageType);
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Read as a plain boolean; a config built without setMargin keeps the 12dp margin.
     */
    public boolean isMargin() {
        return margin;
    }

    public void setMargin(boolean margin) {
        this.margin = margin;
    }

    /**
     * XwWebViewActivity reads this before super.onCreate to pick the translucent theme.
     */
    public boolean isTransparentStyle() {
        return transparentStyle;
    }

    public void setTransparentStyle(boolean transparentStyle) {
        this.transparentStyle = transparentStyle;
    }

    public boolean isImageWidthMatch() {
        return imageWidthMatch;
    }
}
