/*
 * Receives the confirm or cancel tap from InfoDialog, which does not dismiss itself when this
 * listener is set.
 */
package com.wellatro.xingwansdk.ui.info;

public interface InfoDialogClickListener {

	/**
	 * 
	 * @param isConfirm
	 *            是否点击了确定按钮，isConfirm=false则表示点击取消按钮
	 */
	void onButtonClick(InfoDialog dialog, boolean isConfirm, String fromTag);

}
