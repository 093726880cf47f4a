/*
 * Password login screen with account and password fields, a dropdown of saved accounts, a tappable
 * agreement line and a link to reset the password. initViews looks up the views, wires the
 * listeners, builds the LoginViewModel, then fills the history list from SessionState and prefills
 * the account field with its first entry. The dropdown closes when the account field gains focus,
 * when an entry is chosen, or on a press outside it; deleting an entry writes the shortened list
 * back through SessionState. onLoginClick validates the input and the agreement flag before
 * sending LoginParams through ApiClient with a LoginCallback that holds the view model.
 */
package com.wellatro.xingwansdk.ui.login.password;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.js.JsHelper;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.callback.LoginCallback;
import com.wellatro.xingwansdk.net.entity.user.UserInfo2;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.net.params.LoginParams;
import com.wellatro.xingwansdk.ui.base.BaseFragment;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.OnChildClickListener;
import com.wellatro.xingwansdk.ui.base.rv.OnItemClickListener;
import com.wellatro.xingwansdk.ui.login.LoginViewModel;
import com.wellatro.xingwansdk.ui.login.forgot.ForgotPasswordDialog;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.KeyboardUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.SafeClickListener;
import com.wellatro.xingwansdk.utils.SpanUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;
import com.wellatro.xingwansdk.utils.spannable.LinkTouchHandler;
import com.wellatro.xingwansdk.utils.spannable.NoUnderlineClickableSpan;
import com.wellatro.xingwansdk.widget.recyclerview.decoration.ListDividerDecoration;

import java.util.List;

public class PasswordLoginFragment extends BaseFragment {
    @Override
    public String getLayoutName() {
        return "xw_fragment_login_password";
    }

    /**
     * Obtained from a ViewModelProvider scoped to the activity, so other fragments of the same
     * activity that ask for LoginViewModel get this same instance and its agreed state.
     */
    public LoginViewModel viewModel;

    public EditText accountEdit;
    public EditText passwordEdit;
    public TextView agreementText;

    public ImageView passwordToggle;
    public ImageView historyToggle;
    public ImageView clearButton;

    /**
     * Its visibility is the dropdown's open state; setHistoryExpanded keeps historyToggle's
     * rotation (180 when open, 0 when closed) in step with it.
     */
    public FrameLayout historyCard;
    public RecyclerView historyRecycler;
    public TextView emptyText;

    public HistoryAccountAdapter historyAdapter;

    /**
     * True means masked; it starts true and each tap on the toggle flips it before
     * updatePasswordVisibility applies it.
     */
    public boolean passwordVisible = true;

    /**
     * Reacts only to ACTION_DOWN and closes an open dropdown when the press lands outside
     * historyCard; it returns false, so the listener never consumes the event.
     */
    public final void bindOutsideTouch(View rootView) {
        AppUtils.findViewByName(rootView, "layout_root_view").setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (historyCard.getVisibility() == View.VISIBLE && !isTouchInside(historyCard, event)) {
                        // 点击在外部, 隐藏 history 视图
                        historyCard.setVisibility(View.GONE);
                        historyToggle.setRotation(0);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        accountEdit = AppUtils.findViewByName(rootView, "clear_et_input");
        // The password field is the view with id et_code.
        passwordEdit = AppUtils.findViewByName(rootView, "et_code");
        agreementText = AppUtils.findViewByName(rootView, "tv_xieyi");
        passwordToggle = AppUtils.findViewByName(rootView, "iv_user_password_see");
        historyToggle = AppUtils.findViewByName(rootView, "iv_user_list");
        clearButton = AppUtils.findViewByName(rootView, "iv_user_close");
        historyCard = AppUtils.findViewByName(rootView, "card_view_history");
        historyRecycler = AppUtils.findViewByName(rootView, "rv");
        emptyText = AppUtils.findViewByName(rootView, "tv_empty");

        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                updatePasswordVisibility();
            }
        });
        // 拦截点击，不做处理
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        historyToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展开或收起历史账号列表
                accountEdit.clearFocus();
                KeyboardUtils.hideSoftInput(accountEdit);
                // clearFocus runs first; if the field was focused, its focus listener closes the
                // card and restores the toggle, so this line then reads the card as hidden and
                // opens it.
                setHistoryExpanded(historyCard.getVisibility() != View.VISIBLE);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountEdit.setText("");
            }
        });
        AppUtils.findViewByName(rootView, "tv_forgot_password").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置密码
                accountEdit.clearFocus();
                passwordEdit.clearFocus();

                new ForgotPasswordDialog(new BindingCommand(new BindingConsumer<Pair<String, String>>() {
                    @Override
                    public void call(Pair<String, String> data) {
                    }
                })).show(getChildFragmentManager());
            }
        });
        AppUtils.findViewByName(rootView, "tv_login").setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                onLoginClick();
            }
        });

        // Sets viewModel, which the agreement click handler and isAgreementChecked read later.
        initViewModel();

        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On gaining focus the dropdown closes and the toggle hides, with the clear button
                // shown only if there is text; on losing focus the clear button hides, the
                // dropdown closes and the toggle returns only when history has entries.
                if (hasFocus) {
                    // 关闭弹窗
                    setHistoryExpanded(false);
                    clearButton.setVisibility(TextUtils.isEmpty(accountEdit.getText().toString()) ? View.GONE : View.VISIBLE);
                    historyToggle.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    setHistoryExpanded(false);
                    updateHistoryVisibility();
                }
            }
        });
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button needs both text and focus; for example, filling the field from
                // a history pick while it is unfocused leaves the button hidden.
                if (TextUtils.isEmpty(s) || !accountEdit.hasFocus()) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        agreementText.setOnTouchListener(LinkTouchHandler.getInstance());
        // A plain lead-in followed by two spans coloured with color_main; the first opens the user
        // page and the second opens the privacy page.
        agreementText.setText(new SpanUtils()
                .append("我已阅读并同意")
                .append("《用户协议》").setForegroundColor(ResourceUtils.getColorByName("color_main")).setClickSpan(createAgreementSpan(false))
                .append("《隐私政策》").setForegroundColor(ResourceUtils.getColorByName("color_main")).setClickSpan(createAgreementSpan(true)).create());
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips agreed; the observer in initViewModel mirrors the new value into
                // agreementText's selected state.
                viewModel.state.agreed.setValue(!viewModel.state.agreed.getValue());
            }
        });

        updatePasswordVisibility();
        bindOutsideTouch(rootView);
        initHistoryList();
    }

    public final void setHistoryExpanded(boolean expanded) {
        if (expanded) {
            historyToggle.setRotation(180);
            historyCard.setVisibility(View.VISIBLE);
        } else {
            historyToggle.setRotation(0);
            historyCard.setVisibility(View.GONE);
        }
    }

    public final void initHistoryList() {
        // 关闭列表更新动画
        historyRecycler.setItemAnimator(null);
        historyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        historyRecycler.addItemDecoration(new ListDividerDecoration(getContext()).setDividerPadding(ResourceUtils.getColorIdentifier("color_line_default_e8e8e9"), 0.5F, 16.0F, 16.0F));
        historyAdapter = new HistoryAccountAdapter();
        historyAdapter.setChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(BaseAdapter adapter, View view, int position) {
                // Only taps on iv_close delete an entry; taps on other child ids are ignored.
                if (view.getId() == ResourceUtils.getViewId("iv_close")) {
                    removeHistoryItem(position);
                }
            }
        });
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // Picking an entry fills its display name, clears any typed password and closes
                // the dropdown.
                UserInfo2 account = historyAdapter.getItem(position);
                accountEdit.setText(AppUtils.getUserDisplayName(account));
                passwordEdit.setText("");
                setHistoryExpanded(false);
            }
        });
        historyRecycler.setAdapter(historyAdapter);

        // 最多显示 10 个历史账号
        List<UserInfo2> list = SessionState.getAccountList();
        if (!CollectionUtils.isEmpty(list)) {
            // Null entries are skipped, and the size check runs after each entry, so a stored list
            // of 15 valid accounts yields only its first 10.
            for (UserInfo2 item : list) {
                if (item != null) {
                    historyAdapter.addItem(item);
                }
                if (historyAdapter.getItems().size() >= 10) {
                    break;
                }
            }
        }
        if (!CollectionUtils.isEmpty(historyAdapter.getItems())) {
            // Prefills the account field with the first entry that was kept.
            accountEdit.setText(AppUtils.getUserDisplayName(historyAdapter.getItem(0)));
        }
        updateHistoryVisibility();
    }

    /**
     * Compares raw event coordinates with screen coordinates; bounds are exclusive, so a touch
     * exactly on the edge counts as outside.
     */
    public final boolean isTouchInside(View view, MotionEvent event) {
        int[] viewLocation = new int[]{0, 0};
        view.getLocationOnScreen(viewLocation);
        return event.getRawX() > viewLocation[0] && event.getRawX() < viewLocation[0] + view.getWidth() &&
                event.getRawY() > viewLocation[1] && event.getRawY() < viewLocation[1] + view.getHeight();
    }

    /**
     * The item is read before removal so it can be compared with the field; the remaining items
     * then replace the stored account list, so the deletion carries through SessionState.
     */
    public final void removeHistoryItem(int position) {
        UserInfo2 item = historyAdapter.getItem(position);
        if (accountEdit.getText().toString().equals(AppUtils.getUserDisplayName(item))) {
            // 删除的是当前输入的账号时清空输入框
            accountEdit.setText("");
            passwordEdit.setText("");
        }
        historyAdapter.removeItem(position);
        SessionState.setAccountList(historyAdapter.getItems());
        updateHistoryVisibility();
    }

    /**
     * An empty list hides both the list and the toggle; historyCard's own visibility is left as it
     * is.
     */
    public final void updateHistoryVisibility() {
        if (CollectionUtils.isEmpty(historyAdapter.getItems())) {
            historyRecycler.setVisibility(View.GONE);
            historyToggle.setVisibility(View.GONE);
        } else {
            historyToggle.setVisibility(View.VISIBLE);
            historyRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * privacy true gives the "privacy" page key and false gives "user"; the URL is resolved
     * through JsHelper.getPageUrl at tap time.
     */
    public final ClickableSpan createAgreementSpan(final boolean privacy) {
        return new NoUnderlineClickableSpan() {

            @Override
            public void onClick(View view) {
                AppUtils.openUrl(getContext(), JsHelper.getPageUrl(privacy ? "privacy" : "user"));
            }
        };
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(LoginViewModel.class);
        viewModel.state.agreed.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                agreementText.setSelected(aBoolean);
            }
        });
    }

    public final boolean isAgreementChecked() {
        // Returns the current agreed value; when it is false it first fires privacyWarning, and
        // onLoginClick then skips the login.
        Boolean checked = viewModel.state.agreed.getValue();
        if (!checked) {
            viewModel.state.privacyWarning.call();
        }
        return checked;
    }

    public final void updatePasswordVisibility() {
        if (passwordVisible) {
            passwordToggle.setImageResource(ResourceUtils.getDrawableId("xw_login_icon_password_unsee"));
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordToggle.setImageResource(ResourceUtils.getDrawableId("xw_login_icon_password_see"));
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * The username is trimmed but the password is not; checks stop at the first failure in this
     * order: empty account, empty password, fewer than 8 characters, all digits, then agreement.
     * For example, "abc12345" passes all four input checks.
     */
    public final void onLoginClick() {
        String username = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShortToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast("请输入密码");
            return;
        }
        if (password.length() < 8) {
            ToastUtils.showShortToast("密码不得低于8位数");
            return;
        }
        if (AppUtils.isNumeric(password)) {
            ToastUtils.showShortToast("密码不能是纯数字");
            return;
        }
        if (isAgreementChecked()) {
            doLogin(username, password);
        }
    }

    public final void doLogin(String username, String password) {
        KeyboardUtils.hideSoftInput(getActivity());
        LoginParams params = new LoginParams();
        params.setUsername(username);
        params.setPassword(password);
        // The keyboard is hidden before the request, and the LoginCallback receives the view model
        // together with the plain password.
        ApiClient.getInstance().loginWithPassword(params, new LoginCallback(viewModel, password));
    }
}
