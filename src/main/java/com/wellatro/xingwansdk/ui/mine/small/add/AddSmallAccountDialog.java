/*
 * Shows a dialog for naming a small account: it pre-fills the input with the given account's name.
 * On confirm, it either creates a new small account or renames the existing one, depending on
 * whether the account has an id. Both requests share one callback, which parses the returned
 * account list, passes it to the onSuccess command and closes the dialog. The confirm view is
 * disabled while a request is in flight and re-enabled when the callback finishes, on success or
 * on error.
 */
package com.wellatro.xingwansdk.ui.mine.small.add;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.user.UserAccount;
import com.wellatro.xingwansdk.net.params.UserInfoParams;
import com.wellatro.xingwansdk.ui.base.BaseDialogFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.KeyboardUtils;
import com.wellatro.xingwansdk.utils.SafeClickListener;
import com.wellatro.xingwansdk.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 添加或修改小号
 */
public class AddSmallAccountDialog extends BaseDialogFragment {

    /**
     * Set in onViewBound; addAccount and updateAccount use confirmView, so they must only run
     * after the view is bound.
     */
    public EditText accountInput;
    public TextView confirmView;
    public UserAccount user;
    public BindingCommand onSuccess;

    /**
     * The no-argument constructor leaves user null, and onViewBound then closes the dialog.
     */
    public AddSmallAccountDialog() {
    }

    public AddSmallAccountDialog(UserAccount user, BindingCommand execute) {
        this.user = user;
        this.onSuccess = execute;
    }

    @Override
    public String getLayoutName() {
        return "xw_dialog_mine_add_small_account";
    }

    /**
     * 修改小号
     */
    public final void updateAccount(String input) {
        confirmView.setEnabled(false);
        UserInfoParams params = new UserInfoParams();
        params.setNickname(input);
        params.setUid(user.getAccountId());
        ApiClient.getInstance().updateSmallAccount(params, requestCallback);
    }

    @Override public void onViewBound(View view) {
        super.onViewBound(view);
        // A null account gives nothing to pre-fill or route on, so the dialog closes at once.
        if (user == null) {
            dismissAllowingStateLoss();
            return;
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideCancelable(false);
        accountInput = AppUtils.findViewByName(view, "et_input");
        accountInput.setText(user.getAccountName());
        confirmView = AppUtils.findViewByName(view, "tv_ok");
        confirmView.setOnClickListener(new SafeClickListener() {
            @Override public void onSafeClick(View v) {
                // Only plain spaces are removed, wherever they appear: "my alt 1" becomes
                // "myalt1", and input made only of spaces becomes empty and is rejected below.
                String input = accountInput.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.showShortToast("请输入小号名称");
                    return;
                }
                KeyboardUtils.hideSoftInput(accountInput);
                // An account without an id has not been created yet, so it is added; one with an
                // id is renamed by that id.
                if (TextUtils.isEmpty(user.getAccountId())) {
                    addAccount(input);
                } else {
                    updateAccount(input);
                }
            }
        });

        AppUtils.findViewByName(view, "tv_cancel").setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 新增小号名称
     */
    public final void addAccount(String nickname) {
        confirmView.setEnabled(false);
        UserInfoParams params = new UserInfoParams();
        params.setNickname(nickname);
        ApiClient.getInstance().addSmallAccount(params, requestCallback);
    }

    /**
     * Shared by addAccount and updateAccount, so both report success the same way; the command
     * receives the parsed account list before the toast and dismissal.
     */
    public ResponseCallback<List<UserAccount>> requestCallback = new ResponseCallback<List<UserAccount>>() {
        @Override
        public List<UserAccount> parseResponse(String content) throws JSONException {
            return ResponseParser.parseAccountList(content);
        }

        @Override public void onSuccess(List<UserAccount> data) {
            confirmView.setEnabled(true);
            if (onSuccess != null) {
                onSuccess.execute(data);
            }
            ToastUtils.showShortToast("操作成功");
            dismissAllowingStateLoss();
        }

        @Override
        public void handleError(ApiException2 error) {
            // Re-enables confirm after the base error handling, so the user can retry with the
            // dialog still open.
            super.handleError(error);
            confirmView.setEnabled(true);
        }
    };
}
