/*
 * Wraps the clipboard service of the Application held by AppUtils, so AppUtils.setApplication must
 * have been called first. Copies are plain text labelled with the package name. Listeners can be
 * added and removed to follow clipboard changes.
 */
package com.wellatro.xingwansdk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;

public abstract class ClipboardUtils {
    public static void copyToClipboard(CharSequence data) {
        ClipboardManager clipboard = (ClipboardManager) AppUtils.getApplication().getSystemService(AppUtils.getApplication().CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(AppUtils.getApplication().getPackageName(), data);
        clipboard.setPrimaryClip(clip);
    }

    public static void addChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
        ClipboardManager cm = (ClipboardManager) AppUtils.getApplication().getSystemService(AppUtils.getApplication().CLIPBOARD_SERVICE);
        cm.addPrimaryClipChangedListener(listener);
    }
    public static void removeChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
        ClipboardManager cm = (ClipboardManager) AppUtils.getApplication().getSystemService(AppUtils.getApplication().CLIPBOARD_SERVICE);
        // Removes a listener only when it is the same instance that was added.
        cm.removePrimaryClipChangedListener(listener);
    }
}
