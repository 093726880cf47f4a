package com.caltelin.apiadapter.channel.check;

import android.content.Context;
import android.widget.Button;

/**
 * The toolbar's floating button; a tap opens the test menu.
 */
final class FloatButton extends Button {

    FloatButton(Context context) {
        super(context);
        setText("Test");
        // Keeps the label as written instead of upper-casing it.
        setAllCaps(false);
    }
}
