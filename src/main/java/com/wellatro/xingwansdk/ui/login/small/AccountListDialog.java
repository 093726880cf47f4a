/*
 * Lists the current user's sub-accounts and lets the user log in as one, edit or add one, mark one
 * as the main account, or log out to switch accounts. onViewBound closes the dialog when no user
 * is logged in; otherwise it wires the buttons and calls setupRecycler, which attaches the adapter
 * and loads the list from the server. bindAccounts merges that list with the locally stored
 * UserInfo2 record for the current uid: the record's main account is marked verified, and its sub
 * account is marked bound and moved to the top. toggleSelection edits the same record through
 * selectedRecord, so bindAccounts must have run first for a change to be saved.
 */
package com.wellatro.xingwansdk.ui.login.small;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.AccountCallback;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.user.UserAccount;
import com.wellatro.xingwansdk.net.entity.user.UserDetail;
import com.wellatro.xingwansdk.net.entity.user.UserInfo2;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.net.params.LoginParams;
import com.wellatro.xingwansdk.ui.base.BaseDialogFragment;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.OnChildClickListener;
import com.wellatro.xingwansdk.ui.base.rv.OnItemClickListener;
import com.wellatro.xingwansdk.ui.login.small.add.SmallAccountDialog;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;

public class AccountListDialog extends BaseDialogFragment {

    public SmallAccountAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * The SessionState entry whose user id matches the current user; set by bindAccounts and null
     * until a match is found.
     */
    public UserInfo2 selectedRecord;

    /**
     * Fetches the sub-account list; the callback parses it with parseAccountList and passes the
     * result to bindAccounts, which replaces the adapter contents.
     */
    public final void loadAccountList() {
        ResponseCallback callback = new ResponseCallback<List<UserAccount>>() {

            @Override
            public List<UserAccount> parseResponse(String json) throws JSONException {
                return ResponseParser.parseAccountList(json);
            }

            @Override
            public void onSuccess(List<UserAccount> response) {
                onAccountsLoaded(response);
            }

            public void onAccountsLoaded(List<UserAccount> records) {
                bindAccounts(records);
            }
        };
        ApiClient.getInstance().getSmallAccountList(callback);
    }

    /**
     * A tap on the row body logs in as that account. Taps on the child views iv_edit and tv_check,
     * registered in the adapter constructor, are routed by comparing the clicked view's id with
     * ids resolved by name.
     */
    public final void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SmallAccountAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseAdapter baseAdapter, View view, int position) {
                UserAccount account = (UserAccount) adapter.getItem(position);
                loginWithAccount(account);
            }
        });
        adapter.setChildClickListener(new OnChildClickListener() {

            @Override
            public void onChildClick(BaseAdapter baseAdapter, View view, int position) {
                UserAccount account = (UserAccount) adapter.getItem(position);
                if (view.getId() == ResourceUtils.getViewId("iv_edit")) {
                    editAccount(account);
                } else if (view.getId() == ResourceUtils.getViewId("tv_check")) {
                    toggleSelection(account);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The load starts only after the adapter exists, because bindAccounts writes straight into
        // it.
        loadAccountList();
    }

    /**
     * Calls logout and ignores the response body (parseResponse returns ""); only on success does
     * it notify through SessionState.logoutAndNotify(true) and close the dialog.
     */
    public final void confirmSwitchAccount() {
        ResponseCallback callback = new ResponseCallback<Object>() {

            @Override
            public Object parseResponse(String json) {
                return "";
            }

            @Override
            public void onSuccess(Object response) {
                SessionState.logoutAndNotify(true);
                dismissAllowingStateLoss();
            }
        };
        ApiClient.getInstance().logout(callback);
    }

    /**
     * The sub-account's id is sent as the uid. AccountCallback's own handling runs first through
     * super, and the dialog closes after both success and error.
     */
    public final void loginWithAccount(UserAccount account) {
        LoginParams params = new LoginParams();
        params.setUid(account.getAccountId());
        AccountCallback callback = new AccountCallback(account) {

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                dismissAllowingStateLoss();
            }

            @Override
            public void handleError(ApiException2 cause) {
                super.handleError(cause);
                dismissAllowingStateLoss();
            }
        };
        ApiClient.getInstance().smallAccountLogin(params, callback);
    }

    /**
     * Used both for editing an existing account and for adding one, since tv_add passes a freshly
     * built UserAccount. The command receives the updated list and rebinds the adapter with it.
     */
    public final void editAccount(UserAccount account) {
        SmallAccountDialog dialog = new SmallAccountDialog(account,
                new BindingCommand(new BindingConsumer<List<UserAccount>>() {

                    @Override
                    public void call(List<UserAccount> accounts) {
                        onAccountsUpdated(accounts);
                    }

                    public void onAccountsUpdated(List<UserAccount> accounts) {
                        bindAccounts(accounts);
                    }
                }));
        dialog.show(getChildFragmentManager());
    }

    @Override
    public String getLayoutName() {
        return "xw_dialog_small_account_list";
    }

    @Override
    public void onViewBound(View contentView) {
        super.onViewBound(contentView);
        // Without a current user there is nothing to list, so the dialog closes before any view is
        // wired.
        UserDetail userDetail = SessionState.getCurrentUser();
        if (userDetail == null) {
            dismissAllowingStateLoss();
            return;
        }
        TextView accountText = AppUtils.findViewByName(contentView, "tv_name");
        accountText.setText(userDetail.getNickname());
        setOutsideCancelable(false);
        AppUtils.findViewByName(contentView, "tv_account")
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmSwitchAccount();
                    }
                });
        AppUtils.findViewByName(contentView, "tv_add").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 10 sub-accounts are allowed. A new account's default name is "小号" plus
                // the next number, so with 3 rows the name is "小号4".
                if (adapter.getItems().size() >= 10) {
                    ToastUtils.showShortToast("一个游戏最多可添加十款小号");
                    return;
                }
                UserAccount account = new UserAccount();
                account.setAccountName("小号" + (adapter.getItems().size() + 1));
                editAccount(account);
            }
        });
        recyclerView = AppUtils.findViewByName(contentView, "rv");
        setupRecycler();
    }

    /**
     * Clearing comes first, so a null or empty result leaves the list empty rather than stale.
     */
    public final void bindAccounts(List<UserAccount> records) {
        adapter.clearItems();
        if (CollectionUtils.isEmpty(records)) {
            return;
        }
        String uid = SessionState.getCurrentUserId();
        UserAccount main = null;
        UserAccount sub = null;
        List<UserInfo2> list = SessionState.getAccountList();
        if (!CollectionUtils.isEmpty(list)) {
            // Only the first record with a matching user id is used; its main and sub accounts
            // drive the flags below.
            for (UserInfo2 item : list) {
                if (item.getUserId().equals(uid)) {
                    selectedRecord = item;
                    main = item.getMainAccount();
                    sub = item.getSubAccount();
                    break;
                }
            }
        }
        // Example: records [A, B, C] with main B and sub C. A is appended, giving [A]; B is marked
        // verified and appended, giving [A, B]; C is marked bound and inserted at 0, giving [C, A,
        // B]. An account that is both main and sub gets both flags and also goes to the top.
        for (UserAccount account : records) {
            if (main != null) {
                if (account.getAccountId().equals(main.getAccountId())) {
                    account.setVerified(true);
                }
            }
            if (sub != null) {
                if (account.getAccountId().equals(sub.getAccountId())) {
                    account.setBound(true);
                    adapter.addItem(0, account);
                    continue;
                }
            }
            adapter.addItem(account);
        }
    }

    /**
     * Matching is by identity, so only the exact instance held by the adapter is toggled. Every
     * other verified row is cleared, which leaves at most one verified account. Each changed row
     * is refreshed through updateItem; the adapter's updateCheckState redraws only the check icon
     * when it receives a non-empty payload list.
     */
    public final void toggleSelection(UserAccount tag) {
        for (UserAccount account : (List<UserAccount>) adapter.getItems()) {
            if (tag == account) {
                account.setVerified(!account.isVerified());
                adapter.updateItem(account, 1);
                if (selectedRecord != null) {
                    UserAccount subAccount = null;
                    if (account.isVerified()) {
                        subAccount = account;
                    }
                    // The record's main account becomes the toggled account when it is now
                    // verified, and null when it was unchecked.
                    selectedRecord.setMainAccount(subAccount);
                    // The list is written back through setAccountList after selectedRecord, taken
                    // from this list in bindAccounts, has been changed.
                    List<UserInfo2> list = SessionState.getAccountList();
                    SessionState.setAccountList(list);
                }
            } else {
                if (account.isVerified()) {
                    account.setVerified(false);
                    adapter.updateItem(account, 1);
                }
            }
        }
    }
}
