/*
 * ViewPager whose drag-to-page gestures are off by default and can be switched on at runtime.
 */
package com.wellatro.xingwansdk.widget.vp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeableViewPager extends ViewPager {

  public boolean swipeEnabled = false;

  public NonSwipeableViewPager(Context context) {
    super(context);
  }

  public NonSwipeableViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // While disabled, both touch handlers return false without calling the superclass, so the
    // pager neither intercepts nor consumes touches and they reach child views.
    return this.swipeEnabled && super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return this.swipeEnabled && super.onTouchEvent(event);
  }

  public void setSwipeEnabled(boolean enabled) {
    this.swipeEnabled = enabled;
  }
}
