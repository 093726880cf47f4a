/*
 * Receives button taps and the dismiss event from FragmentInfoDialog; onDismissed fires whether a
 * button, the close icon or outside cancel closed it.
 */
package com.wellatro.xingwansdk.ui.info;

public interface InfoDialogDismissListener {

    /**
     * @param isConfirm 是否点击了确定按钮，isConfirm=false则表示点击取消按钮
     */
    void onButtonClick(FragmentInfoDialog dialog, boolean isConfirm, String fromTag);

    /**
     * 对话框dismiss时执行该方法
     */
    void onDismissed(FragmentInfoDialog dialog);
}
