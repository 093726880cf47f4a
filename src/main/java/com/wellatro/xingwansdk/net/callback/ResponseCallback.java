/*
 * Base for API response listeners. onResponse parses the raw body on the calling thread with the
 * subclass's parseResponse, then posts onSuccess with the result through ThreadUtils.post. A parse
 * failure becomes an ApiException2 with code -2 for JSONException or -3 for anything else.
 * dispatchError posts every error, parse failures included, to handleError. handleError maps
 * server error codes to toasts, dialogs and logouts; the subclasses shown override it, call super
 * first, then add their own session steps.
 */
package com.wellatro.xingwansdk.net.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.net.ApiCallbacks;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.scheme.SchemeHelper;
import com.wellatro.xingwansdk.ui.base.ActivityStackManager;
import com.wellatro.xingwansdk.ui.game.state.GameStateDialog;
import com.wellatro.xingwansdk.ui.info.InfoDialog;
import com.wellatro.xingwansdk.ui.info.InfoDialogClickListener;
import com.wellatro.xingwansdk.ui.login.realname.RealNameHomeActivity;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CrashHandler;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ThreadUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import org.json.JSONException;

public abstract class ResponseCallback<T> implements ApiCallbacks.ResponseListener {

    @Override
    public final void onResponse(String response) {
        try {
            // Parsing finishes before anything is posted, so onSuccess only receives a value
            // parseResponse returned; the variable is final so the Runnable can capture it.
            final T result = parseResponse(response);
            try {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                CrashHandler.getInstance().handleException(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log(e);
            final ApiException2 error = new ApiException2();
            // JSON 解析失败为 -2，其他异常为 -3
            if (e instanceof JSONException) {
                error.setCode(-2);
            } else {
                error.setCode(-3);
            }
            // Example: a body that is not valid JSON makes parseResponse throw JSONException,
            // giving code -2, which falls to the default branch of handleError and toasts
            // error.getMessage().
            dispatchError(error);
        }
    }

    public void handleError(final ApiException2 error) {
        LogUtils.log(",,,,,,,,   请求错误的 数据  " + error.getCode() + "   " + error.getMessage());
        // The current activity is read once, when the error is handled, and the dialog click
        // handlers below use that same activity later.
        final Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
        switch (error.getCode()) {
            // -1 shows a fixed network-error toast instead of the error's own message.
            case -1:
                ToastUtils.showShortToast("网络异常");
                break;
            // These three codes show a notice that cannot be cancelled and whose button only
            // dismisses it; session state is untouched.
            case 23002:
            case 23003:
            case 23004:
                new InfoDialog.DialogBuilder()
                        .setTitle("温馨提示").setBold(true).setTextSize(17)
                        .setCancelText("").setCancelable(false)
                        .setMessage(error.getMessage())
                        .setClickListener(new InfoDialogClickListener() {
                            @Override
                            public void onButtonClick(InfoDialog dialog,
                                                      boolean isConfirm, String responseText) {
                                dialog.dismiss();
                            }
                        }).show(activity);
                break;
            case 23005:
            case 23006:
                // Logout happens at once, before the dialog shows; the later click also calls
                // logoutAndNotify(false) and removes the activity captured above.
                SessionState.logout();
                new InfoDialog.DialogBuilder()
                        .setTitle("温馨提示").setBold(true).setTextSize(17)
                        .setCancelText("").setCancelable(false)
                        .setMessage(error.getMessage())
                        .setClickListener(new InfoDialogClickListener() {
                            @Override
                            public void onButtonClick(InfoDialog dialog,
                                                      boolean isConfirm, String responseText) {
                                dialog.dismiss();
                                SessionState.logoutAndNotify(false);
                                AppUtils.removeActivity(activity);
                            }
                        }).show(activity);
                break;
            case 30004:
                // A fixed ban notice replaces the server message when that message is null or
                // empty, as TextUtils.isEmpty reports.
                String msg = TextUtils.isEmpty(error.getMessage()) ? "该账号存在安全问题涉嫌违规，\n已禁止登录！" : error.getMessage();
                new InfoDialog.DialogBuilder()
                        .setTitle(msg)
                        .setCancelText("联系客服")
                        .setCancelable(false)
                        .setOkText("我知道了")
                        .setClickListener(new InfoDialogClickListener() {
                            @Override
                            public void onButtonClick(InfoDialog dialog,
                                                      boolean isConfirm, String responseText) {
                                dialog.dismiss();
                                // A confirm click logs out; the other click opens customer service
                                // and leaves the session as it is.
                                if (isConfirm) {
                                    SessionState.logoutAndNotify(false);
                                } else {
                                    SessionState.openCustomerService();
                                }
                            }
                        }).show(activity);
                break;
            case 30009:
            case 30010:
            case 30030:
                // These codes get no dialog: the message is toasted and the session logs out with
                // notification flag false.
                ToastUtils.showShortToast(error.getMessage());
                SessionState.logoutAndNotify(false);
                break;
            case 23008:
                new InfoDialog.DialogBuilder()
                        .setTitle("温馨提示").setBold(true).setTextSize(17)
                        .setMessage(error.getMessage())
                        .setCancelText("关闭")
                        .setOkText("去认证")
                        .setClickListener(new InfoDialogClickListener() {
                            @Override
                            public void onButtonClick(InfoDialog dialog,
                                                      boolean isConfirm, String responseText) {
                                dialog.dismiss();
                                if (isConfirm) {
                                    // Only a confirm click starts real-name verification; the
                                    // other click just closes the dialog.
                                    RealNameHomeActivity.start(activity, true);
                                }
                            }
                        }).show(activity);
                break;
            case 23007:
                // The dialog's button opens the app through SchemeHelper, and a touch outside the
                // dialog does not close it.
                new GameStateDialog(activity, error.getMessage()
                        , "打开APP", new BindingConsumer<GameStateDialog>() {
                    @Override
                    public void call(GameStateDialog view) {
                        SchemeHelper.openApp();
                    }
                }).setOutsideCancelable(false).show();
                break;
            default:
                // Any other code, including -2 and -3 from onResponse, is shown as a toast of the
                // error message.
                ToastUtils.showShortToast(error.getMessage());
                break;
        }
    }

    @Override
    public final void dispatchError(final ApiException2 error) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                handleError(error);
            }
        });
    }

    /**
     * Receives the object returned by parseResponse.
     */
    public abstract void onSuccess(T result);

    /**
     * The returned value becomes onSuccess's argument; throwing JSONException yields code -2, and
     * any other exception yields -3.
     */
    public abstract T parseResponse(String response) throws JSONException;
}
