/*
 * Shows a full-window overlay over an activity that lists gift codes for copying and walks the
 * user through three guide tips. show stores the window manager, adds the view once the activity's
 * content is laid out, then sets the adapter's items. Tapping the next text advances step, and
 * each step shows a different set of guide images. After the last tip the overlay removes itself
 * and clears the game-started flag. Tapping a row's copy view puts that row's code on the
 * clipboard and shows a toast.
 */
package com.wellatro.xingwansdk.flow.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.flow.adapter.QuickReceiveGiftAdapter;
import com.wellatro.xingwansdk.net.entity.gift.GiftRedeem;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.OnChildClickListener;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ClipboardUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;
import com.wellatro.xingwansdk.utils.account.AlarmSoundUtils;

import java.util.List;

public class FloatQuickReceiveGiftMaskView extends FrameLayout {

    /**
     * Because the layout is inflated into this view, inflate returns this same view, so rootView
     * is the object that addToWindow adds and removeFromWindow removes.
     */
    public View rootView;
    public WindowManager windowManager;
    public ImageView maskImage;
    public RecyclerView recyclerView;
    public WindowManager.LayoutParams layoutParams;

    public QuickReceiveGiftAdapter adapter;
    public TextView nextText;
    public TextView tipText;
    public int step = 0;
    public RelativeLayout guideLayout;
    public ImageView zoomImage;
    public ImageView touchImage;
    public ImageView lineImage;
    public ImageView longLineImage;
    public ImageView dragImage;

    public FloatQuickReceiveGiftMaskView(Context context) {
        super(context);
        initViews(context);
    }

    public void dismiss() {
        // The window fields are nulled after removal, so a later removeFromWindow is a no-op until
        // show sets the window manager again.
        removeFromWindow();
        layoutParams = null;
        windowManager = null;
    }

    public final void removeFromWindow() {
        if (windowManager != null) {
            try {
                windowManager.removeView(this);
                LogUtils.log("移除  " + windowManager.toString());
            } catch (Exception ignore) {
            }
        }
    }

    public final void initViews(Context context) {
        // The layout id is resolved by name against the host package, so the layout must exist
        // under that name in the app's resources.
        int layoutRes = getResources().getIdentifier("xw_layout_float_quick_receive_gift_mask", "layout", context.getPackageName());

        rootView = LayoutInflater.from(context).inflate(layoutRes, this);

        maskImage = AppUtils.findViewByName(rootView, "iv_mask");
        recyclerView = AppUtils.findViewByName(rootView, "recyclerview");
        guideLayout = AppUtils.findViewByName(rootView, "rl_guide");
        zoomImage = AppUtils.findViewByName(rootView, "iv_zoom");
        touchImage = AppUtils.findViewByName(rootView, "iv_touch");
        lineImage = AppUtils.findViewByName(rootView, "iv_line");
        longLineImage = AppUtils.findViewByName(rootView, "iv_line_long");
        dragImage = AppUtils.findViewByName(rootView, "iv_drag");
        tipText = AppUtils.findViewByName(rootView, "tv_tip");
        nextText = AppUtils.findViewByName(rootView, "tv_next");
        nextText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showStep();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QuickReceiveGiftAdapter();
        adapter.setChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(BaseAdapter adapter, View view, int position) {
                // Rows are looked up by adapter position, and each is cast to GiftRedeem before
                // its code is copied.
                GiftRedeem item = (GiftRedeem) FloatQuickReceiveGiftMaskView.this.adapter.getItem(position);
                ClipboardUtils.copyToClipboard(item.getCode());
                ToastUtils.showShortToast("复制成功");
            }
        });
        recyclerView.setAdapter(adapter);
        // Called once each time a mask view is constructed.
        AlarmSoundUtils.saveReceiveGiftMask();
    }

    public final void showStep() {
        // Trace: show sets step to 1, so the first tip appears and step becomes 2; the next taps
        // show tips 2 and 3, and the tap after that, with step at 4, takes the else branch and
        // dismisses. With step at 0 the first call dismisses at once.
        if (step == 1) {
            tipText.setText("可再次便捷复制验证码");
            setVis(lineImage);
            setGone(longLineImage, dragImage, zoomImage, touchImage);
            maskImage.setElevation(1);
        } else if (step == 2) {
            tipText.setText("拖动边缘可缩放小窗");
            setVis(lineImage, zoomImage, touchImage);
            setGone(longLineImage, dragImage);
            maskImage.setElevation(1);
        } else if (step == 3) {
            tipText.setText("可拖拽浮窗至任意位置");
            setVis(longLineImage, dragImage);
            setGone(lineImage, zoomImage, touchImage);
            // The last tip raises the mask's elevation to 6 dp, converted to pixels, instead of 1.
            maskImage.setElevation(DensityUtils.dp2px(6.0F));
        } else {
            dismiss();
            SessionState.setGameStarted(false);
        }
        // Incremented after every branch, including dismissal.
        step++;
    }

    public void show(Activity act, List dataList) {
        // The window manager must be set before addToWindow, since the deferred add runs later and
        // reads this field.
        windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        addToWindow(act);
        setVis(guideLayout, maskImage);
        // Step is reset to 1 here, so a repeated show starts the guide from the first tip.
        step = 1;
        showStep();
        adapter.setItems(dataList);
    }

    public final void addToWindow(final Activity act) {
        final View content = act.findViewById(android.R.id.content);
        // With no content view the overlay is never added, though the guide and items are still
        // set up.
        if (content != null) {
            runWhenLaidOut(content, new BindingAction() {
                @Override
                public void call() {
                    layoutParams = new WindowManager.LayoutParams();

                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                    layoutParams.format = PixelFormat.TRANSPARENT;
                    // Not focusable, so key input stays with the window below; not touch modal, so
                    // touches outside this window's area pass through. The remaining flags let it
                    // lay out over the full screen, decorations included.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
                    layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    layoutParams.x = 0;
                    layoutParams.y = 0;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                    // Removing any earlier attachment first avoids adding the same view to the
                    // window manager twice.
                    removeFromWindow();

                    windowManager.addView(rootView, layoutParams);
                }
            });
        }
    }

    public final void runWhenLaidOut(View view, BindingAction action) {
        if (view != null) {
            // A view that already has a nonzero size runs the action immediately; otherwise it is
            // posted once to the view's queue and runs without re-checking the size.
            if (view.getHeight() > 0 && view.getWidth() > 0) {
                action.call();
            } else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        action.call();
                    }
                });
            }
        }
    }

    private void setVis(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    private void setGone(View... views) {
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
    }
}
