/*
 * Runs the bind-or-replace flow for the account's phone number. With no phone on the current user,
 * the page opens straight on the new-phone layout and tv_ok sends bindPhone. With a phone, it
 * first shows the old-phone layout, where tv_next checks an SMS code for that number; on success
 * it swaps to the new-phone layout, whose tv_ok sends bindOtherPhone. Both flows write the new
 * number into the in-memory user and then call clearPendingEvent. Two SMS countdowns drive the
 * code buttons, and AccountCache keeps their send times, which are handed back to the countdowns
 * when the page is built.
 */
package com.wellatro.xingwansdk.ui.mine.bind;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.login.LoginSession;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.net.params.PhoneChangeParams;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.login.SmsCodeCountdown;
import com.wellatro.xingwansdk.utils.AccountCache;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.KeyboardUtils;
import com.wellatro.xingwansdk.utils.PhoneUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.SpanUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;
import com.wellatro.xingwansdk.widget.et.XwClearEditText;

public class BindPhoneFragment extends BaseViewModelFragment {

    private LinearLayout oldPhoneLayout;
    private LinearLayout newPhoneLayout;
    private EditText oldCodeEdit;
    private TextView oldCodeView;
    private EditText newCodeEdit;
    private TextView newCodeView;
    private XwClearEditText phoneEdit;
    /**
     * Read once in initViews; it picks the flow and is not refreshed after a successful bind.
     */
    private String currentPhone = "";
    private SmsCodeCountdown oldCodeTimer;
    private SmsCodeCountdown newCodeTimer;

    @Override
    public String getLayoutName() {
        return "xw_fragment_mine_bind_phone";
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Requires a current user in SessionState, and an empty phone here selects the plain bind
        // flow.
        currentPhone = SessionState.getCurrentUser().getPhone();
        oldPhoneLayout = AppUtils.findViewByName(view, "layout_old_phone");
        newPhoneLayout = AppUtils.findViewByName(view, "layout_new_phone");

        View out_code = AppUtils.findViewByName(view, "xw_layout_code");
        oldCodeEdit = AppUtils.findViewByName(out_code, "et_code");
        oldCodeView = AppUtils.findViewByName(out_code, "tv_code");

        View new_code = AppUtils.findViewByName(view, "xw_layout_code_1");
        newCodeEdit = AppUtils.findViewByName(new_code, "et_code");
        newCodeView = AppUtils.findViewByName(new_code, "tv_code");

        phoneEdit = AppUtils.findViewByName(view, "et_phone");

        AppUtils.findViewByName(view, "tv_service").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(getActivity());
                SessionState.openCustomerService();
            }
        });

        AppUtils.findViewByName(view, "tv_next").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(getActivity());
                // The old number goes out with AppUtils.stripCountryCode applied, and
                // verifyOldPhone refuses codes shorter than 6 characters before any request is
                // made.
                verifyOldPhone(AppUtils.stripCountryCode(currentPhone), oldCodeEdit.getText().toString());
            }
        });

        AppUtils.findViewByName(view, "tv_ok").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = newCodeEdit.getText().toString();
                String phone = phoneEdit.getEditText().getText().toString();
                // Branches on the number captured at start. Note that changePhone receives
                // currentPhone without stripCountryCode, unlike the verify step.
                if (TextUtils.isEmpty(currentPhone)) {
                    bindNewPhone(phone, code);
                } else {
                    changePhone(phone, currentPhone, code);
                }
            }
        });

        if (!TextUtils.isEmpty(currentPhone)) {
            AppUtils.setTextByName(view, "tv_phone",
                    new SpanUtils().append("当前绑定手机为：").append(AppUtils.maskPhone(AppUtils.stripCountryCode(currentPhone)))
                            .setBold().setForegroundColor(ResourceUtils.getColorByName("color_a8753f")).create());
        }
        AppUtils.bindToolbar(view, TextUtils.isEmpty(currentPhone) ? "绑定手机" : "换绑手机", new BindingAction() {
            @Override
            public void call() {
                // In a replace, back from the new-phone step returns to the old-phone step; from
                // the old-phone step, or anywhere in the bind flow, it calls clearPendingEvent.
                if (!TextUtils.isEmpty(currentPhone)) {
                    KeyboardUtils.hideSoftInput(getActivity());
                    if (oldPhoneLayout.getVisibility() == View.VISIBLE) {
                        clearPendingEvent();
                    } else {
                        setLayoutState(false);
                    }
                } else {
                    clearPendingEvent();
                }

            }
        });

        // Passing true opens the new-phone layout directly when there is no old number to verify.
        setLayoutState(TextUtils.isEmpty(currentPhone));

        initCountdowns();
    }

    private void initCountdowns() {
        oldCodeTimer = new SmsCodeCountdown(oldCodeView) {
            @Override
            public Pair<Integer, String> getPhoneAndArea() {
                // Uses the stored current number as it is, without stripping, paired with 4, the
                // same integer verifyOldPhone sets as the request type.
                return new Pair<>(4, currentPhone);
            }

            @Override
            public void onCodeSent() {
                AccountCache.getInstance().saveReplacePhoneCodeTime(System.currentTimeMillis());
            }

        };
        // Only a timestamp is cached for the old-number code, because that number is fixed for the
        // account.
        oldCodeTimer.restoreCountdownFrom(AccountCache.getInstance().getReplacePhoneCodeTime());

        newCodeTimer = new SmsCodeCountdown(newCodeView) {
            @Override
            public Pair<Integer, String> getPhoneAndArea() {
                // Reads the phone field when the code is sent, so the code goes to whatever is
                // typed at that moment.
                return new Pair<>(3,
                        phoneEdit.getEditText().getText().toString());
            }

            @Override
            public void onCodeSent() {
                // Unlike the old-number timer, this caches the typed number together with the
                // time, and the restore call below also receives the phone field.
                AccountCache.getInstance().saveBindPhoneCodeCache(new LoginSession(
                        phoneEdit.getEditText().getText().toString(), System.currentTimeMillis()));
            }

        };
        newCodeTimer.restoreCountdown(AccountCache.getInstance().getBindPhoneCodeCache(),
                phoneEdit.getEditText());
    }

    @Override
    public void onDestroyView() {
        // Both timers were built around this view's code buttons, so they are stopped and released
        // before the view goes. The null checks cover a view destroyed before initCountdowns ran.
        if (oldCodeTimer != null) {
            oldCodeTimer.stopCountdown();
            oldCodeTimer = null;
        }
        if (newCodeTimer != null) {
            newCodeTimer.stopCountdown();
            newCodeTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * The two layouts are exclusive: after each call exactly one of them is visible.
     */
    private void setLayoutState(boolean isNewPhone) {
        if (isNewPhone) {
            oldPhoneLayout.setVisibility(View.GONE);
            newPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            oldPhoneLayout.setVisibility(View.VISIBLE);
            newPhoneLayout.setVisibility(View.GONE);
        }
    }

    private void verifyOldPhone(String phone, String code) {
        // Empty and short codes get the same toast, so a 5-character code never reaches
        // verifyPhone; codes longer than 6 characters pass this check.
        if (!TextUtils.isEmpty(code) && code.length() >= 6) {
            PhoneChangeParams params = new PhoneChangeParams();
            params.setType(4);
            params.setPhone(phone);
            params.setSmsCode(code);
            ApiClient.getInstance().verifyPhone(params, new ResponseCallback<String>() {
                @Override
                public String parseResponse(String responseText) {
                    return "";
                }

                @Override
                public void onSuccess(String data) {
                    // Only a successful check moves on to the new-phone step; otherwise the
                    // old-phone layout stays.
                    setLayoutState(true);
                }
            });
        } else {
            ToastUtils.showShortToast("验证码不得少于6位");
        }
    }

    private void bindNewPhone(String phone, String code) {
        // The checks run in order: length, then format, then code. A 10-character number gets the
        // full-number toast without PhoneUtils being asked, and an 11-character number that
        // PhoneUtils rejects stops before the code is checked.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            if (!PhoneUtils.isValidPhone(phone)) {
                ToastUtils.showShortToast("请输入正确格式手机号");
                return;
            }
            if (!TextUtils.isEmpty(code) && code.length() >= 6) {
                PhoneChangeParams params = new PhoneChangeParams();
                params.setPhone(phone);
                params.setSmsCode(code);
                ApiClient.getInstance().bindPhone(params, new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // Updating the in-memory user means later reads of SessionState see the
                        // new number.
                        SessionState.getCurrentUser().setPhone(phone);
                        clearPendingEvent();
                    }

                    @Override
                    public Object parseResponse(String responseText) {
                        return null;
                    }
                });
            } else {
                ToastUtils.showShortToast("验证码不得少于6位");
            }
        } else {
            ToastUtils.showShortToast("请输入完整手机号");
        }
    }

    private void changePhone(final String newPhone, String oldPhone, String code) {
        // Same validation order as bindNewPhone. The code checked here is the one entered for the
        // new number, not the old-number code verified earlier.
        if (!TextUtils.isEmpty(newPhone) && newPhone.length() >= 11) {
            if (!PhoneUtils.isValidPhone(newPhone)) {
                ToastUtils.showShortToast("请输入正确格式手机号");
                return;
            }
            if (!TextUtils.isEmpty(code) && code.length() >= 6) {
                PhoneChangeParams params = new PhoneChangeParams();
                // Unlike bindPhone, this request names both numbers, and oldPhone is the stored
                // value without stripCountryCode.
                params.setNewPhone(newPhone);
                params.setOldPhone(oldPhone);
                params.setSmsCode(code);
                ApiClient.getInstance().bindOtherPhone(params, new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        SessionState.getCurrentUser().setPhone(newPhone);
                        clearPendingEvent();
                    }

                    @Override
                    public Object parseResponse(String responseText) {
                        return null;
                    }
                });
            } else {
                ToastUtils.showShortToast("验证码不得少于6位");
            }
        } else {
            ToastUtils.showShortToast("请输入完整手机号");
        }
    }
}
