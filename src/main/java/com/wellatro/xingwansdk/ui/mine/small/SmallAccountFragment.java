/*
 * Manages the sub-account screen. `loadData` fetches the account list, and `refreshAccounts`
 * rebuilds the adapter from it. `refreshAccounts` finds the session login for the current user,
 * marks matching items as verified or bound, and puts the item whose id equals
 * `SessionState.getAppId()` first. Row clicks reach `setupRecyclerView`'s child listener, which
 * opens the edit dialog, opens the switch confirmation, or calls `toggleAccount`. `toggleAccount`
 * leaves at most one item verified and copies the result to `currentLogin`. `accountAdapter` is
 * created by `setupRecyclerView` at the end of `initViews`, and the add button and
 * `refreshAccounts` both depend on it.
 */
package com.wellatro.xingwansdk.ui.mine.small;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.user.UserAccount;
import com.wellatro.xingwansdk.net.entity.user.UserInfo2;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.net.params.LoginParams;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.info.DefaultInfoDialogListener;
import com.wellatro.xingwansdk.ui.info.FragmentInfoDialog;
import com.wellatro.xingwansdk.ui.mine.small.add.AddSmallAccountDialog;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;

public class SmallAccountFragment extends BaseViewModelFragment {

    public RecyclerView recyclerView;
    public SmallAccountAdapter accountAdapter;
    /**
     * Set only in `refreshAccounts`, to the login whose user id matches the current user. It is
     * never reset, so it keeps an earlier value when a later refresh finds no match.
     */
    public UserInfo2 currentLogin;

    @Override
    public String getLayoutName() {
        return "xw_fragment_mine_small_account";
    }

    @Override
    public View getLoadTargetView() {
        return recyclerView;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        recyclerView = AppUtils.findViewByName(rootView, "recyclerview");
        // With no item animator, the payload updates from `toggleAccount` swap the icon without
        // the default change animation.
        recyclerView.setItemAnimator(null);
        AppUtils.findViewByName(rootView, "iv_back").setOnClickListener(v -> clearPendingEvent());
        AppUtils.findViewByName(rootView, "tv_account").setOnClickListener(v -> {
            //新增账号
            if (accountAdapter.getItems().size() >= 10) {
                ToastUtils.showShortToast("一个游戏最多可添加十款小号");
            } else {
                final UserAccount account = new UserAccount();
                account.setAccountName("小号" + (accountAdapter.getItems().size() + 1));
                showEditDialog(account);
            }
        });
        setupRecyclerView();
    }

    @Override
    public void loadData() {
        super.loadData();
        onRefresh();
        ApiClient.getInstance()
                .getSmallAccountList(new ResponseCallback<List<UserAccount>>() {
                    @Override
                    public void onSuccess(List<UserAccount> response) {
                        // The list is rebuilt before choosing the empty or content state. On error
                        // the content state is shown and the adapter keeps whatever items it
                        // already had.
                        refreshAccounts(response);
                        if (CollectionUtils.isEmpty(response)) showEmpty();
                        else showContent();
                    }

                    @Override
                    public void handleError(ApiException2 e) {
                        super.handleError(e);
                        showContent();
                    }

                    @Override
                    public List<UserAccount> parseResponse(String jsonData) throws JSONException {
                        return ResponseParser.parseAccountList(jsonData);
                    }
                });
    }

    public final void doSwitchAccount(UserAccount account) {
        final LoginParams params = new LoginParams();
        params.setUid(account.getAccountId());
        // Records the chosen account as the session's current account.
        SessionState.setCurrentAccount(account);
    }

    public final void showEditDialog(UserAccount account) {
        // The dialog receives either a new draft or an existing row's account, and its command
        // rebuilds the whole list from whatever list the dialog delivers.
        final AddSmallAccountDialog dialog = new AddSmallAccountDialog(account, new BindingCommand<List<UserAccount>>(newItems -> refreshAccounts(newItems)));
        dialog.show(getChildFragmentManager());
    }

    public final void showSwitchDialog(UserAccount account) {
        new FragmentInfoDialog.FragmentBuilder().setTitle((CharSequence) "切换小号将重启游戏，是否切换?")
                .setOkText("继续切换")
                .setDismissListener(new DefaultInfoDialogListener() {
                    @Override
                    public void onButtonClick(FragmentInfoDialog dialog, boolean isPositive, String msg) {
                        // The dialog closes on either button, and only the positive button goes on
                        // to switch accounts.
                        dialog.dismissAllowingStateLoss();
                        if (isPositive) doSwitchAccount(account);
                    }
                })
                .show(getChildFragmentManager());
    }

    public final void refreshAccounts(List<UserAccount> newItems) {
        // Items are cleared first, so a null or empty list leaves the screen empty.
        accountAdapter.clearItems();
        if (!CollectionUtils.isEmpty(newItems)) {
            final String uid = SessionState.getCurrentUserId();
            final List<UserInfo2> logins = SessionState.getAccountList();
            UserAccount mainAccount = null, subAccount = null;
            if (!CollectionUtils.isEmpty(logins)) {
                // The first login whose user id equals the current user id is used.
                for (UserInfo2 info : logins) {
                    if (info.getUserId().equals(uid)) {
                        currentLogin = info;
                        mainAccount = info.getMainAccount();
                        subAccount = info.getSubAccount();
                        break;
                    }
                }
            }
            // Flags are only ever set to true here. Example: for server order A, B, C where C is
            // the app's account, adding gives [A], then [A, B], then C at index 0, which is [C, A,
            // B].
            for (UserAccount item : newItems) {
                if (mainAccount != null && item.getAccountId().equals(mainAccount.getAccountId())) {
                    item.setVerified(true);
                }
                if (subAccount != null && item.getAccountId().equals(subAccount.getAccountId())) {
                    item.setBound(true);
                }
                if (item.getAccountId().equals(SessionState.getAppId()))
                    accountAdapter.addItem(0, item);
                else accountAdapter.addItem(item);
            }
        }
    }

    public final void toggleAccount(UserAccount account) {
        // Items are matched by reference, so `account` must be the same object the adapter holds.
        // The clicked item flips its flag, and any other verified item is cleared, so at most one
        // stays verified.
        for (UserAccount item : (List<UserAccount>) accountAdapter.getItems()) {
            if (account == item) {
                item.setVerified(!item.isVerified());
                // `updateItem` is given 1 as its payload so the row can be redrawn through the
                // adapter's icon-only payload bind.
                accountAdapter.updateItem(item, 1);
                if (currentLogin != null) {
                    // The main account becomes the item when it is now verified, and null
                    // otherwise. `currentLogin` came from `getAccountList()`, and that list is
                    // passed back to `setAccountList` after the change.
                    currentLogin.setMainAccount(item.isVerified() ? item : null);
                    SessionState.setAccountList(SessionState.getAccountList());
                }
            } else {
                if (item.isVerified()) {
                    item.setVerified(false);
                    accountAdapter.updateItem(item, 1);
                }
            }
        }
    }

    public final void setupRecyclerView() {
        accountAdapter = new SmallAccountAdapter();
        // View ids are looked up by name on each click, and the row is found by its adapter
        // position.
        accountAdapter.setChildClickListener((adapter, view, position) -> {
            final UserAccount item = (UserAccount) accountAdapter.getItem(position);
            if (view.getId() == ResourceUtils.getViewId("iv_edit")) {
                showEditDialog(item);
            } else if (view.getId() == ResourceUtils.getViewId("tv_switch")) {
                showSwitchDialog(item);
            } else if (view.getId() == ResourceUtils.getViewId("tv_check")) {
                toggleAccount((UserAccount) accountAdapter.getItem(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final int padding = DensityUtils.dp2px(10f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first row gets 10dp of top space and the last row 20dp of bottom space. A
                // single row is both first and last, and the else-if gives it only the top space.
                final int pos = parent.getChildAdapterPosition(view);
                final int last = state.getItemCount() - 1;
                if (pos == 0) outRect.top = padding;
                else if (pos == last) outRect.bottom = padding * 2;
            }
        });
        recyclerView.setAdapter(accountAdapter);
    }
}
