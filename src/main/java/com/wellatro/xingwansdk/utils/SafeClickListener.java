/*
 * Drops any click that arrives within one second of the last accepted click and passes the rest to
 * onSafeClick, timed with elapsedRealtime so that changes to the wall clock do not matter.
 */
package com.wellatro.xingwansdk.utils;

import android.os.SystemClock;

public abstract class SafeClickListener implements android.view.View.OnClickListener {
    public long lastClickTime;

    public SafeClickListener() {
        this.lastClickTime = 0L;
    }

    public abstract void onSafeClick(android.view.View view);

    @Override // android.view.View.OnClickListener
    public void onClick(android.view.View view) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Example: clicks at 5000, 5600 and 6100 ms; 5600 is dropped, and since drops don't move
        // lastClickTime, 6100 (1100 after 5000) fires.
        if (elapsedRealtime - this.lastClickTime > 1000) {
            this.lastClickTime = elapsedRealtime;
            onSafeClick(view);
        }
    }
}
