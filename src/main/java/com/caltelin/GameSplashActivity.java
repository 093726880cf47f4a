/*
 * Abstract full-screen splash screen that either hands the splash to the channel, when the extend
 * layer supports it, or plays its own sequence of drawable images. The built-in sequence collects
 * images named splash_img_0, splash_img_1 and so on. It shows each with a fade in, hold and fade
 * out, and chains to the next when each animation ends. Subclasses supply the background colour
 * and decide what onSplashStop does; it runs once the images are exhausted or when none exist.
 */
package com.caltelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class GameSplashActivity extends Activity {

  private RelativeLayout rootLayout;
  private ImageView imageView;
  /**
   * Guards showSplash so a second call cannot start an image while one is still animating.
   */
  private boolean animating = false;
  /**
   * Resource IDs of the found splash images in index order, filled by startSplash.
   */
  private List<Integer> splashImageIds = new ArrayList<Integer>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The no-title feature has to be requested before any content view is set, which buildLayout
    // does later.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    Log.d("BaseLib", "splashActivity onCreate");
    // When the channel handles the splash the built-in sequence is not started here;
    // onActivityResult starts it whenever a result arrives.
    if (Extend.getInstance().isFunctionSupported(FuncType.SPLASH)) {
      Extend.getInstance().callFunction(this, FuncType.SPLASH);
    } else {
      startSplash();
    }
  }

  public abstract int getBackgroundColor();

  public abstract void onSplashStop();

  public void startSplash() {
    int index = 0;
    // Images are probed from index 0 upward and collection stops at the first missing name. For
    // example, with splash_img_0, _1 and _3 present, only 0 and 1 are shown. Without splash_img_0
    // the splash ends at once and no layout is built.
    if (getResources().getIdentifier("splash_img_0", "drawable", getPackageName()) != 0) {
      while (true) {
        int id = getResources().getIdentifier("splash_img_" + index, "drawable", getPackageName());
        if (id == 0) {
          break;
        }
        splashImageIds.add(id);
        index++;
      }
    } else {
      onSplashStop();
      return;
    }

    buildLayout();
    showSplash(0);
  }

  public void stopSplash() {
    onSplashStop();
  }

  private void buildLayout() {
    rootLayout = new RelativeLayout(this);
    // The root fills the window with the subclass colour and starts invisible until the first
    // animation begins; the image fills the root, center-cropped.
    rootLayout.setBackgroundColor(getBackgroundColor());
    rootLayout.setVisibility(View.INVISIBLE);
    android.widget.RelativeLayout.LayoutParams rootLayoutParams =
        new android.widget.RelativeLayout.LayoutParams(
            android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
            android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);

    imageView = new ImageView(this);
    imageView.setScaleType(ScaleType.CENTER_CROP);
    android.widget.RelativeLayout.LayoutParams imageViewParams =
        new android.widget.RelativeLayout.LayoutParams(
            android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
            android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
    rootLayout.addView(imageView, imageViewParams);

    setContentView(rootLayout, rootLayoutParams);
  }

  /**
   * Builds the same two-second fade-in, hold and fade-out set that showSplash creates inline.
   */
  private static Animation createSplashAnimation() {
    AlphaAnimation alpha1 = new AlphaAnimation(0.0F, 1.0F);
    alpha1.setInterpolator(new DecelerateInterpolator());
    alpha1.setDuration(500L);
    AlphaAnimation alpha2 = new AlphaAnimation(1.0F, 0.0F);
    alpha2.setInterpolator(new AccelerateInterpolator());
    alpha2.setStartOffset(1500L);
    alpha2.setDuration(500L);
    AnimationSet animationSet = new AnimationSet(false);
    animationSet.addAnimation(alpha1);
    animationSet.addAnimation(alpha2);
    return animationSet;
  }

  private void showSplash(final int index) {
    // Recursion ends when index passes the last image, which triggers onSplashStop.
    if (splashImageIds.size() > index) {
      if (animating) {
        return;
      }
      animating = true;
      imageView.setImageResource(splashImageIds.get(index).intValue());
      // Timing per image: fade in from 0 to 500 ms, stay opaque until 1500 ms, fade out from 1500
      // to 2000 ms, so three images take about 6 seconds. AnimationSet(false) keeps each child's
      // own interpolator.
      AlphaAnimation alpha1 = new AlphaAnimation(0.0F, 1.0F);
      alpha1.setInterpolator(new DecelerateInterpolator());
      alpha1.setDuration(500L);
      AlphaAnimation alpha2 = new AlphaAnimation(1.0F, 0.0F);
      alpha2.setInterpolator(new AccelerateInterpolator());
      alpha2.setStartOffset(1500L);
      alpha2.setDuration(500L);
      AnimationSet animationSet = new AnimationSet(false);
      animationSet.addAnimation(alpha1);
      animationSet.addAnimation(alpha2);
      animationSet.setAnimationListener(new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
          // Clearing animating before recursing lets the next showSplash call pass its guard.
          rootLayout.setVisibility(View.INVISIBLE);
          animating = false;
          showSplash(index + 1);
        }
      });
      rootLayout.startAnimation(animationSet);
      rootLayout.setVisibility(View.VISIBLE);
    } else {
      onSplashStop();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Builds the same layout as buildLayout, then immediately shows the first image.
   */
  private void buildLayoutAndShow() {
    rootLayout = new RelativeLayout(this);
    rootLayout.setBackgroundColor(getBackgroundColor());
    rootLayout.setVisibility(View.INVISIBLE);
    android.widget.RelativeLayout.LayoutParams rootLayoutParams =
        new android.widget.RelativeLayout.LayoutParams(
            android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
            android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);

    imageView = new ImageView(this);
    imageView.setScaleType(ScaleType.CENTER_CROP);
    android.widget.RelativeLayout.LayoutParams imageViewParams =
        new android.widget.RelativeLayout.LayoutParams(
            android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
            android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
    rootLayout.addView(imageView, imageViewParams);

    setContentView(rootLayout, rootLayoutParams);
    showSplash(0);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any activity result, whatever its codes, runs startSplash again.
    startSplash();
  }
}
