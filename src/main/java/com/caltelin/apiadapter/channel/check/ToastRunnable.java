/*
 * When run, shows a ToolToast with the stored text on the toolbar's activity;
 * FloatToolBar.showToast posts it to the UI thread.
 */
package com.caltelin.apiadapter.channel.check;

final class ToastRunnable implements Runnable {

    private final String text;
    final FloatToolBar toolBar;
    ToastRunnable(FloatToolBar toolBar,String msg) {
        this.toolBar = toolBar;
        text=msg;
    }

    @Override
    public final void run() {
        ToolToast.makeText(toolBar.activity,text).show();
    }
}
