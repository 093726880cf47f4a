/*
 * LinearLayout that tells a drag from a tap in dispatchTouchEvent. A down event records the raw
 * screen point, and movement only counts once the finger passes the system touch slop; after that,
 * every move reaches onMove. It returns true for each event and never calls super, so child views
 * receive no touches.
 */
package com.obrevex.speedlib;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class IconLayout extends LinearLayout {

    public boolean moving;
    public PointF downPoint = new PointF();
    public PointF currentPoint = new PointF();

    //计算两点之间的距离
    public static int distance(PointF pointInit, PointF pointEnd) {
        int x = (int) Math.abs(pointInit.x - pointEnd.x);
        int y = (int) Math.abs(pointInit.y - pointEnd.y);
        return (int) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    public final void onMove(MotionEvent event) {


    }

    public IconLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moving = false;
                downPoint.x = ev.getRawX();
                downPoint.y = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentPoint.x = ev.getRawX();
                currentPoint.y = ev.getRawY();
                if (!moving) {
                    // Raw pixel distance is compared with the scaled touch slop; while the finger
                    // stays within it, the move is dropped and moving stays false.
                    if (distance(downPoint, currentPoint) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        break;
                    } else {
                        // Stays true until the next ACTION_DOWN resets it, so later moves in the
                        // same gesture skip the slop check.
                        moving = true;
                    }
                }
                onMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return true;

    }

    public void setOnIconMoveListener(OnIconMoveListener listener) {
    }


    public interface OnIconMoveListener {

    }
}
