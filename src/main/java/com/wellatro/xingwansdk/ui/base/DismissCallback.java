/*
 * Listener that BaseDialogFragment calls from onDismiss once its dialog is dismissed.
 */
package com.wellatro.xingwansdk.ui.base;

public interface DismissCallback {
    void onDismissed();
}
