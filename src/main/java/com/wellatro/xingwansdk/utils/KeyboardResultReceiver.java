/*
 * Handles the reply to a soft-keyboard show request and toggles the keyboard when the reply says
 * it is hidden or stayed hidden.
 */
package com.wellatro.xingwansdk.utils;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

/*
    <p>软键盘显示结果回调，键盘处于隐藏状态时切换软键盘。</p>
*/
class KeyboardResultReceiver extends ResultReceiver {

    // 接受键盘状态返回结果
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN
                || resultCode == InputMethodManager.RESULT_HIDDEN) {
            KeyboardUtils.toggleSoftInput();
        }
    }

    protected KeyboardResultReceiver() {
        // With a null Handler, results are not posted to any particular thread's queue.
        super(null);
    }
}
