/*
 * Abstract LinearLayout whose constructor records the screen's short side, long side and
 * orientation from the display metrics. It then runs the hooks prepare, initData, initEvents and
 * initLayout in that order.
 */
package com.obrevex.speedlib;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public abstract class CustomLinearLayout extends LinearLayout {

    public boolean landscape;
    public int shortSide;
    public int longSide;

    public CustomLinearLayout(Context context) {
        super(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // For a 1080x2340 display, shortSide is 1080, longSide is 2340 and landscape is false; a
        // square display gives equal sides and landscape false.
        shortSide = (height > width) ? width : height;
        longSide = (height < width) ? width : height;
        landscape = width > height;
        // The hooks run inside this constructor, before a subclass's own field initialisers run,
        // so subclass fields given values in their declarations are still unassigned here.
        prepare(context);
        initData(context);
        initEvents(context);
        initLayout(context);
    }


    public void prepare(Context context) {
    }

    public abstract void initData(Context context);

    public abstract void initEvents(Context context);

    public abstract void initLayout(Context context);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
