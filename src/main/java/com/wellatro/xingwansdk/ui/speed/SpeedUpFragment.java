package com.wellatro.xingwansdk.ui.speed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.flow.speed.FloatSpeedManager;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.speedup.SpeedBooster;

/**
 * 游戏加速页面
 * <p>
 * Picks a speed level (seekbar or -/+) and starts or stops the game speed-up. Starting marks
 * SpeedBooster running and enabled with the chosen level; ForegroundMonitor then shows the
 * floating speed switch over the game. Stopping turns both flags off, restores normal speed and
 * removes the floating switch.
 */
public class SpeedUpFragment extends BaseViewModelFragment {

    public static final int MIN_LEVEL = 1;
    public static final int MAX_LEVEL = 10;

    public SeekBar seekBar;
    public TextView speedView;
    public TextView switchView;
    public int level = MIN_LEVEL;

    @Override
    public String getLayoutName() {
        return "xw_fragment_speed_up";
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        AppUtils.bindToolbar(root, "游戏加速", new BindingAction() {
            @Override
            public void call() {
                // The toolbar back action closes this page through the shared clear event.
                clearPendingEvent();
            }
        });
        seekBar = AppUtils.findViewByName(root, "seekbar");
        speedView = AppUtils.findViewByName(root, "tv_speed");
        switchView = AppUtils.findViewByName(root, "tv_open");

        // The stored multiplier holds the last level chosen, so reopening the page shows it.
        level = Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, (int) SpeedBooster.speedMultiplier));
        // The bar counts from 0, so levels 1 to 10 map to progress 0 to 9. The cast above
        // truncates, so 3.7 shows as 3. A stored value below 1 shows as level 1.
        seekBar.setMax(MAX_LEVEL - MIN_LEVEL);
        seekBar.setProgress(level - MIN_LEVEL);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // This also fires for setProgress calls, which is how the minus and plus buttons
                // change the level.
                setLevel(progress + MIN_LEVEL);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {

            }
        });
        AppUtils.findViewByName(root, "iv_delete").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level > MIN_LEVEL) {
                    // Moving the bar calls setLevel through the listener.
                    seekBar.setProgress(level - 1 - MIN_LEVEL);
                }
            }
        });
        AppUtils.findViewByName(root, "iv_add").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level < MAX_LEVEL) {
                    seekBar.setProgress(level + 1 - MIN_LEVEL);
                }
            }
        });
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles on the running flag alone.
                if (SpeedBooster.getRunning()) {
                    stopSpeedUp();
                } else {
                    startSpeedUp();
                }
            }
        });
        updateSpeedText();
        updateSwitchState();
    }

    public final void setLevel(int newLevel) {
        level = newLevel;
        // Stored even when idle, so the next start and a reopened page both use it.
        SpeedBooster.speedMultiplier = level;
        // While boosting, a new level takes effect at once; otherwise it is used on the next start.
        if (SpeedBooster.getRunning() && SpeedBooster.getEnabled()) {
            SpeedBooster.applySpeed(level);
        }
        updateSpeedText();
    }

    public final void startSpeedUp() {
        // Rewritten so the clamped level replaces any out-of-range stored multiplier.
        SpeedBooster.speedMultiplier = level;
        // Both flags must be true for setLevel to apply later changes at once.
        SpeedBooster.setRunning(true);
        SpeedBooster.setEnabled(true);
        SpeedBooster.applySpeed(level);
        FloatSpeedManager.getInstance().refreshFloatView();
        updateSwitchState();
    }

    public final void stopSpeedUp() {
        SpeedBooster.setRunning(false);
        SpeedBooster.setEnabled(false);
        // 1 is normal speed. speedMultiplier keeps the chosen level for the next start.
        SpeedBooster.applySpeed(1);
        // Removes the floating speed switch from over the game.
        FloatSpeedManager.getInstance().resetContext();
        updateSwitchState();
    }

    public final void updateSpeedText() {
        // Shows the rate the level maps to, e.g. level 5 gives "2.0倍".
        speedView.setText(SpeedBooster.levelToRate(level) + "倍");
    }

    public final void updateSwitchState() {
        boolean running = SpeedBooster.getRunning();
        switchView.setText(running ? "停止加速" : "开始加速");
        Drawable icon = ResourceUtils.getDrawableByName(running ? "xw_icon_speed_up_stop" : "xw_icon_speed_up_start");
        switchView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
}
