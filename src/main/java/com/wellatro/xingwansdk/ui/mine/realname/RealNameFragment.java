/*
 * Shows the real-name verification screen for the session's current user. If the stored record has
 * status 1 or 2, it fills a read-only result panel and stops. Otherwise it sets up the name and ID
 * inputs, and the submit click runs three checks in order before `submitRealName`.
 * `submitRealName` disables the button, sends the request and re-enables the button from whichever
 * callback runs. On success it saves the returned record on the session user and shows a message
 * for status 1, 2 or 3. Only status 1 also calls `clearPendingEvent`.
 */
package com.wellatro.xingwansdk.ui.mine.realname;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.realnameinfo.RealNameInfo;
import com.wellatro.xingwansdk.net.entity.user.UserDetail;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.net.params.RealNameParams;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.KeyboardUtils;
import com.wellatro.xingwansdk.utils.PhoneUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import org.json.JSONException;

public class RealNameFragment extends BaseViewModelFragment {

    /**
     * The three views are assigned only on the form path, so they stay null when the result panel
     * is shown instead.
     */
    public EditText nameEdit;
    public EditText codeEdit;
    public TextView submitView;

    @Override
    public String getLayoutName() {
        return "xw_fragment_mine_realname";
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        AppUtils.bindToolbar(rootView, "防沉迷系统", this::clearPendingEvent);

        // Status 1 shows the success icon and status 2 the audit icon. Any other status, including
        // null or 3, falls through to the form so the user can submit again.
        final RealNameInfo info = SessionState.getCurrentUser().getRealName();
        if (info != null && (1 == info.getStatus() || 2 == info.getStatus())) {
            AppUtils.setTextByName(rootView, "tv_name", "姓名：" + info.getName());
            AppUtils.setTextByName(rootView, "tv_1", "身份证：" + info.getIdCard());
            ((ImageView) AppUtils.findViewByName(rootView, "iv_real_name"))
                    .setImageResource(ResourceUtils.getDrawableId(1 == info.getStatus() ? "xw_icon_real_name_success" : "xw_icon_real_name_audit"));
            AppUtils.findViewByName(rootView, "layout_success").setVisibility(View.VISIBLE);
            return;
        }

        nameEdit = AppUtils.findViewByName(rootView, "et_name");
        codeEdit = AppUtils.findViewByName(rootView, "et_code");
        submitView = AppUtils.findViewByName(rootView, "tv_ok");
        AppUtils.findViewByName(rootView, "layout_success").setVisibility(View.GONE);
        AppUtils.findViewByName(rootView, "layout_real_name").setVisibility(View.VISIBLE);
        // ID card input accepts only digits and x/X
        final InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (!Character.isDigit(source.charAt(i)) && source.charAt(i) != 'x' && source.charAt(i) != 'X') {
                    return "";
                }
            }
            return null;
        };
        // The filters run in array order and cap the field at 18 characters. An x is accepted at
        // any position here, and the full format is only checked on submit by `isValidIdCard`.
        codeEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(18)});
        submitView.setOnClickListener(v -> {
            String name = nameEdit.getText().toString();
            String code = codeEdit.getText().toString();
            // The first failing check shows its message and returns. `TextUtils.isEmpty` only
            // rejects null or zero-length text, so a name made only of spaces passes.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShortToast("请输入姓名");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShortToast("请输入身份证号码");
                return;
            }
            if (!PhoneUtils.isValidIdCard(code)) {
                ToastUtils.showShortToast("请输入正确身份证号码");
                return;
            }
            submitRealName(name, code);
        });
    }

    public final void submitRealName(String name, String idCard) {
        KeyboardUtils.hideSoftInput(getActivity());
        // The button stays disabled until `onSuccess` or `handleError` re-enables it, which blocks
        // repeat submits while the request is pending.
        submitView.setEnabled(false);
        RealNameParams params = new RealNameParams();
        params.setRealName(name);
        params.setIdCard(idCard);
        ApiClient.getInstance()
                .updateRealName(params,
                        new ResponseCallback<UserDetail>() {
                            @Override
                            public void onSuccess(UserDetail response) {
                                submitView.setEnabled(true);
                                RealNameInfo info = response.getRealName();
                                // The record is stored on the session user whatever its status, so
                                // the next `initViews` picks it up. A status other than 1, 2 or 3
                                // is stored but shows no message.
                                SessionState.getCurrentUser().setRealName(info);
                                if (1 == info.getStatus()) {
                                    ToastUtils.showShortToast("认证通过");
                                    clearPendingEvent();
                                } else if (2 == info.getStatus()) {
                                    ToastUtils.showShortToast("提交成功,等待审核中");
                                } else if (3 == info.getStatus()) {
                                    ToastUtils.showShortToast("认证失败，请重新提交");
                                }
                            }

                            @Override
                            public void handleError(ApiException2 e) {
                                // The base error handling runs first. The button is then
                                // re-enabled so the form can be sent again.
                                super.handleError(e);
                                submitView.setEnabled(true);
                            }

                            @Override
                            public UserDetail parseResponse(String jsonData) throws JSONException {
                                // Converts the raw JSON response into a `UserDetail`, whose
                                // real-name record `onSuccess` reads.
                                return ResponseParser.parseUserDetail(jsonData);
                            }
                        });
    }
}
