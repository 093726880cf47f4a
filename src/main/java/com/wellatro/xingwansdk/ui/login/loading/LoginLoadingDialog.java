/*
 * Shows a loading panel with the current user's name, then switches to a success panel after a
 * delay and runs the real-name check before closing. onViewBound reads the user from SessionState,
 * closes at once with a toast if there is none, fills both name labels and schedules
 * autoDismissTask through ThreadUtils. The account button cancels that task, logs out and opens
 * the login screen instead. onDestroyView also cancels the pending task when the view is torn
 * down.
 */
package com.wellatro.xingwansdk.ui.login.loading;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.net.entity.user.UserDetail;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.BaseDialogFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.OrientationUtils;
import com.wellatro.xingwansdk.utils.ThreadUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

public class LoginLoadingDialog extends BaseDialogFragment {
    @Override
    public String getLayoutName() {
        return "xw_dialog_login_loading";
    }

    public LinearLayout layoutLoading;
    public RelativeLayout layoutSuccess;
    public TextView nameText;
    public TextView nameTextAlt;

    /**
     * Runs 2000 ms after binding; the dialog dismisses only when SessionState.checkRealNameThen
     * calls back.
     */
    public Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            setSuccessState(true);
            SessionState.checkRealNameThen(getActivity(), new BindingAction() {
                @Override
                public void call() {
                    dismissAllowingStateLoss();
                }
            });
        }
    };

    @Override
    public void onDestroyView() {
        ThreadUtils.cancel(autoDismissTask);
        super.onDestroyView();
    }

    /**
     * Exactly one of the two panels is visible after each call: true shows the success panel and
     * hides the loading panel, and false does the reverse.
     */
    public final void setSuccessState(boolean success) {
        if (success) {
            layoutSuccess.setVisibility(View.VISIBLE);
            layoutLoading.setVisibility(View.GONE);
        } else {
            layoutSuccess.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewBound(View rootView) {
        super.onViewBound(rootView);

        UserDetail user = SessionState.getCurrentUser();
        // With no user it returns before the views are looked up and before the task is posted, so
        // autoDismissTask is never scheduled and the panel fields stay null.
        if (user == null) {
            ToastUtils.showShortToast("登录信息有误");
            dismissAllowingStateLoss();
            return;
        }

        // In portrait only, the top padding equals the status bar height, so the content starts
        // below the status bar.
        if (OrientationUtils.isPortrait(getContext())) {
            LinearLayout rootview = AppUtils.findViewByName(rootView, "layout_root_view");
            rootview.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);
        }

        layoutLoading = AppUtils.findViewByName(rootView, "layout_loading");
        layoutSuccess = AppUtils.findViewByName(rootView, "layout_success");
        nameText = AppUtils.findViewByName(rootView, "tv_name");
        nameTextAlt = AppUtils.findViewByName(rootView, "tv_name_1");
        setSuccessState(false);
        setOutsideCancelable(false);
        // Both labels show the same username, one per panel, so the name stays visible after the
        // switch.
        nameText.setText(user.getUsername());
        nameTextAlt.setText(user.getUsername());
        AppUtils.findViewByName(rootView, "bt_account").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending auto step is cancelled first so the real-name check does not start
                // after logout.
                ThreadUtils.cancel(autoDismissTask);
                SessionState.logout();
                SessionState.showLoginScreen(getActivity());
                dismissAllowingStateLoss();
            }
        });
        ThreadUtils.postDelayed(autoDismissTask, 2000L);
    }
}
