/*
 * Shows a one-field dialog that either creates a new sub-account or renames an existing one,
 * depending on whether userInfo carries an account id. onViewBound wires up the views and the
 * confirm click. The click strips spaces, hides the keyboard and calls addAccount or
 * modifyAccount. Both send UserInfoParams through ApiClient with the shared loadCallback, which
 * parses the returned account list, passes it to successCommand and closes the dialog. The confirm
 * button stays disabled while a request is pending and is re-enabled on success or error.
 */
package com.wellatro.xingwansdk.ui.login.small.add;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingAction;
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
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 添加/修改小号
 */
public class SmallAccountDialog extends BaseDialogFragment {

    @Override
    public String getLayoutName() {
        return "xw_dialog_add_small_account";
    }

    public EditText accountInput;
    public TextView confirmButton;
    public UserAccount userInfo;
    public BindingCommand successCommand;

    public SmallAccountDialog() {
    }

    /**
     * Mode comes from userInfo: an empty account id means add, otherwise modify. The no-arg
     * constructor leaves userInfo null, and onViewBound then closes the dialog.
     */
    public SmallAccountDialog(UserAccount userInfo, BindingCommand successCommand) {
        this.userInfo = userInfo;
        this.successCommand = successCommand;
    }

    @Override
    public void onViewBound(View rootView) {
        super.onViewBound(rootView);
        if (userInfo == null) {
            dismissAllowingStateLoss();
            return;
        }
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideCancelable(false);
        // An empty account id gives the add title and any other id gives the modify title. The
        // toolbar's close action only dismisses the dialog and sends nothing.
        AppUtils.bindToolbar(rootView, TextUtils.isEmpty(userInfo.getAccountId())?"添加小号":"修改小号", new BindingAction() {
            @Override
            public void call() {
                dismissAllowingStateLoss();
            }
        });
        View toolbar = AppUtils.findViewByName(rootView, "xw_layout_dialog_toolbar");
        toolbar.setBackgroundColor(ResourceUtils.getColorByName("transparent"));
        accountInput = AppUtils.findViewByName(rootView, "et_input");
        // Prefills the field with the current name, so in modify mode the user edits the existing
        // name; in add mode it shows whatever name userInfo holds.
        accountInput.setText(userInfo.getAccountName());
        confirmButton = AppUtils.findViewByName(rootView,"tv_ok");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // replaceAll(" ", "") removes every plain space, inner ones included, so "a b" is
                // sent as "ab" and input made only of spaces counts as empty and gets the prompt
                // toast. Tabs and other whitespace characters are kept.
                String name = accountInput.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast("请输入小号名称");
                } else {
                    KeyboardUtils.hideSoftInput(accountInput);
                    if (TextUtils.isEmpty(userInfo.getAccountId())) {
                        addAccount(name);
                    } else {
                        modifyAccount(name);
                    }
                }
            }
        });
    }

    /**
     * Add and modify share this callback. The server answer is parsed into a whole account list,
     * not just the changed entry, and that list is what successCommand receives.
     */
    public ResponseCallback<List<UserAccount>> loadCallback = new ResponseCallback<List<UserAccount>>() {
        @Override
        public List<UserAccount> parseResponse(String data) throws JSONException {
            return ResponseParser.parseAccountList(data);
        }

        @Override
        public void onSuccess(List<UserAccount> smallList) {
            // The button is re-enabled before dismissing, so the dialog is left in a usable state
            // even if dismissal does not happen.
            confirmButton.setEnabled(true);
            if (null != successCommand) {
                successCommand.execute(smallList);
            }
            ToastUtils.showShortToast("操作成功");
            dismissAllowingStateLoss();
        }

        @Override
        public void handleError(ApiException2 apiError) {
            // The default error handling runs first. Then the button is re-enabled so the user can
            // retry, and the dialog stays open with the typed name.
            super.handleError(apiError);
            confirmButton.setEnabled(true);
        }
    };

    public final void addAccount(String name) {
        // The button stays disabled until loadCallback answers, so repeated taps do not send
        // duplicate requests.
        confirmButton.setEnabled(false);
        UserInfoParams params = new UserInfoParams();
        params.setNickname(name);
        ApiClient.getInstance().addSmallAccount(params, loadCallback);
    }

    public final void modifyAccount(String name) {
        confirmButton.setEnabled(false);
        UserInfoParams params = new UserInfoParams();
        params.setNickname(name);
        // Only modify sends the uid; add sends just the nickname and lets the server assign the
        // id.
        params.setUid(userInfo.getAccountId());
        ApiClient.getInstance().updateSmallAccount(params, loadCallback);
    }
}
