/*
 * Holds the settings one info dialog reads when it fills its views: texts, colors, layout flags,
 * listeners, dim amount and gravity. The builders change it through the setters, while
 * FragmentInfoDialog and InfoDialog read the public fields directly. Fields that have no setter,
 * such as fixedWidth, showClose, gravity and the colors, keep their defaults unless they are
 * assigned directly.
 */
package com.wellatro.xingwansdk.ui.info;

import android.view.Gravity;

import com.wellatro.xingwansdk.utils.ResourceUtils;

public class DialogParams {
    public CharSequence title = "";
    public CharSequence message = "";
    public String cancelText = "取消";
    public String okText = "确认";
    public InfoDialogDismissListener dismissListener;
    public InfoDialogClickListener clickListener;
    public boolean bold;
    public boolean adjustWindow;
    public boolean fixedWidth;
    /**
     * The colors are resolved by resource name each time a DialogParams is constructed, not when
     * the dialog is shown.
     */
    public int titleColor = ResourceUtils.getColorByName("font_black_default");
    public int messageColor = ResourceUtils.getColorByName("font_gray_default");
    public int cancelColor = ResourceUtils.getColorByName("font_gray_hight_default");
    public int okColor = ResourceUtils.getColorByName("white");
    public boolean cancelable = true;
    /**
     * Passed to setDimAmount; 0.5 half-darkens whatever sits behind the dialog.
     */
    public float dimAmount = 0.5f;
    public boolean showClose = false;

    /**
     * 对话框标题字体大小
     */
    public int textSize = 16;
    /**
     * Applied to both the title and the message, never to the buttons.
     */
    public int gravity = Gravity.CENTER;

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setDismissListener(InfoDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setAdjustWindow(boolean adjustWindow) {
        this.adjustWindow = adjustWindow;
    }

    public void setClickListener(InfoDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
