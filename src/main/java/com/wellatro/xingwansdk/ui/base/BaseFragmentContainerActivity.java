/*
 * Hosts fragments and dialogs and finishes itself once both are gone. Lifecycle callbacks count
 * the fragments attached to this activity's fragment manager, and a DialogManager listener
 * registered under hostActivity counts its dialogs. When both counts reach zero,
 * scheduleFinishIfEmpty posts a check that runs 300 ms later and finishes the activity unless a
 * fragment that is not detached is still listed. The callbacks are registered in initComponents
 * and removed in onDestroy.
 */
package com.wellatro.xingwansdk.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.LogUtils;

import java.util.List;

public abstract class BaseFragmentContainerActivity extends XwBaseActivity {

    /**
     * The counts change only through the callbacks below; onDialogsCleared resets dialogCount to 0
     * instead of decrementing it.
     */
    public int fragmentCount = 0;
    public int dialogCount = 0;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The delay gives a replacing fragment time to attach. The task rechecks the manager's
     * fragment list rather than the counters, so any listed fragment that is not detached keeps
     * the activity open.
     */
    public Runnable finishCheckTask = new Runnable() {
        @Override
        public void run() {
            // 最终确认：再查一次 Fragment 列表
            List<Fragment> fragments = getSupportFragmentManager().getFragments();

            if (!CollectionUtils.isEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    if (!fragment.isDetached()) {
                        return;
                    }
                }
            }
            // 最终关闭
            finish();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initComponents(View views) {
        super.initComponents(views);
        // Registration happens here, after XwBaseActivity.initComponents sets orientation, so a
        // recreated activity that finishes early in onCreate never registers.
        setupCallbacks(true);
    }

    public FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {

        @Override
        public void onFragmentActivityCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
            super.onFragmentAttached(fm, f, context);
            // Counted on attach and decremented on detach, so each fragment counts once however
            // often its view is recreated.
            fragmentCount++;
            LogUtils.log("onFragmentAttached  " + f.getClass().getSimpleName() + "   " + fragmentCount);
        }

        @Override
        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
            super.onFragmentCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentDestroyed(fm, f);
        }

        @Override
        public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentDetached(fm, f);
            // The last detach brings the count to 0 and, if no dialogs remain, schedules the
            // delayed finish check.
            fragmentCount--;
            LogUtils.log("onFragmentDetached  " + f.getClass().getSimpleName() + "  " + fragmentCount);
            scheduleFinishIfEmpty();
        }

        @Override
        public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentPaused(fm, f);
        }

        @Override
        public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
            super.onFragmentPreAttached(fm, f, context);
        }

        @Override
        public void onFragmentPreCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
            super.onFragmentPreCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentResumed(fm, f);
        }

        @Override
        public void onFragmentSaveInstanceState(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Bundle outState) {
            super.onFragmentSaveInstanceState(fm, f, outState);
        }

        @Override
        public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentStarted(fm, f);
        }

        @Override
        public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentStopped(fm, f);
        }

        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        }

        @Override
        public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
        }
    };


    public DialogManager.DialogListener dialogCallbacks = new DialogManager.DialogListener() {

        @Override
        public void onDialogRemoved(Dialog dialog) {
            // A decrement that leaves both counts at 0 schedules the finish check, just as a
            // fragment detach does.
            dialogCount--;
            LogUtils.log("removeDialog " + dialogCount);
            scheduleFinishIfEmpty();
        }


        @Override
        public void onDialogAdded(Dialog dialog) {
            dialogCount++;
            LogUtils.log("addDialog " + dialogCount);
        }

        @Override
        public void onDialogsCleared() {
            // DialogManager sends this after dropping the context's dialogs and removing this
            // listener from its map, so later dialogs go uncounted until setupCallbacks runs
            // again.
            dialogCount = 0;
            LogUtils.log("clearDialog " + dialogCount);
            scheduleFinishIfEmpty();
        }
    };


    public void setupCallbacks(boolean add) {
        try {
            // Both listeners are removed before being added, so repeated calls never register them
            // twice. Passing false limits the callbacks to this manager's own fragments, not child
            // fragments, and any exception is swallowed.
            getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
            DialogManager.getInstance().setDialogListener(false, hostActivity, dialogCallbacks);
            if (add) {
                getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, false);
                DialogManager.getInstance().setDialogListener(true, hostActivity, dialogCallbacks);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so fragment and dialog events raised during teardown
        // no longer reach this activity.
        setupCallbacks(false);
        super.onDestroy();
    }

    /**
     * 延迟检查是否需要关闭
     */
    public final void scheduleFinishIfEmpty() {
        // Each call made while both counts are 0 restarts the timer: a detach at 0 ms and a dialog
        // removal at 100 ms give a single check at 400 ms.
        if (fragmentCount == 0 && dialogCount == 0) {
            // 取消旧的任务，重新计时
            cancelFinishCheck();
            // 延迟 300ms 再检查一次
            handler.postDelayed(finishCheckTask, 300);
        }
    }

    public void cancelFinishCheck() {
        // Removes a pending finish check without changing the counts.
        handler.removeCallbacks(finishCheckTask);
    }
}
