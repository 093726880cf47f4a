/*
 * Lets callers implement only onButtonClick by giving onDismissed an empty default.
 */
package com.wellatro.xingwansdk.ui.info;

public abstract class DefaultInfoDialogListener implements InfoDialogDismissListener {
    @Override
    public void onDismissed(FragmentInfoDialog dialog) {

    }
}
