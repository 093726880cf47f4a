/*
 * Holds a dialog's title, message and button text, plus a cancelable flag that stays false until
 * setCancelable is called.
 */
package com.wellatro.xingwansdk.net.entity.base;

public class DialogContent {
    private String title;
    private CharSequence message;
    private String buttonText;
    private boolean cancelable;

    public DialogContent(String title, CharSequence message) {
        // Delegates to the three-argument constructor with an empty button text.
        this(title, message, "");
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public DialogContent(String title, CharSequence message, String buttonText) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
