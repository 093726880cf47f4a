/*
 * Shows the current user's gift codes. loadData calls ApiClient.getUserGiftList, whose
 * parseResponse turns the body into a list with ResponseParser.getItemList and whose onSuccess
 * passes that list to onListLoaded, which switches between empty and content states. Each row's
 * copy button copies that gift's code, a row tap opens GiftDetailsFragment, and the page-level
 * "tv_copy" button gathers every unexpired gift into SessionState, sets the ready flag and
 * finishes the activity. recyclerView and adapter are both created in initViews, so the load
 * callbacks and click handlers depend on initViews having run first.
 */
package com.wellatro.xingwansdk.ui.mine.gift;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.gift.GiftRedeem;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.OnChildClickListener;
import com.wellatro.xingwansdk.ui.base.rv.OnItemClickListener;
import com.wellatro.xingwansdk.ui.gift.details.GiftDetailsFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ClipboardUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GiftMineFragment extends BaseViewModelFragment {

    private RecyclerView recyclerView;
    private GiftMineAdapter adapter;

    @Override
    public String getLayoutName() {
        return "xw_fragment_mine_gift";
    }


    /**
     * Returns recyclerView, which stays null until initViews assigns it.
     */
    @Override
    public View getLoadTargetView() {
        return recyclerView;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Each callback path ends the loading state: an empty result shows the empty view, a list
        // shows content, and an error also shows content, leaving whatever items the adapter
        // already held.
        showLoading();
        ApiClient.getInstance().getUserGiftList(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                onListLoaded((List) o);
            }

            @Override
            public List parseResponse(String s) throws JSONException {
                return ResponseParser.getItemList(s);
            }

            public void onListLoaded(List list) {
                // A null or empty list clears the adapter by passing null before the empty state
                // is shown.
                if (CollectionUtils.isEmpty(list)) {
                    adapter.setItems((List) null);
                    showEmpty();
                } else {
                    adapter.setItems(list);
                    showContent();
                }
            }

            @Override
            public void handleError(ApiException2 e) {
                super.handleError(e);
                showContent();
            }
        });
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        AppUtils.findViewByName(contentView, "iv_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearPendingEvent();
            }
        });

        // Copies no code itself; it hands the unexpired gifts to SessionState and closes the host
        // activity.
        AppUtils.findViewByName(contentView, "tv_copy").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<GiftRedeem> list = new ArrayList<>();
                for (GiftRedeem item : (List<GiftRedeem>) adapter.getItems()) {
                    // Expired gifts are dropped, so of three gifts with one expired, two are
                    // stored.
                    if (!item.isExpired()) {
                        list.add(item);
                    }
                }
                // When every gift is expired, or none are loaded, a toast is shown and
                // SessionState and the activity are left unchanged.
                if (CollectionUtils.isEmpty(list)){
                    ToastUtils.showShortToast("当前暂无可复制的礼包");
                    return;
                }

                // The history list is stored before the ready flag is set and the activity
                // finished.
                SessionState.setHistoryList(list);
                SessionState.setSdkReady(true);
                getActivity().finish();
            }
        });
        recyclerView = AppUtils.findViewByName(contentView, "recyclerview");
        initRecyclerView();
    }

    /**
     * Must run after recyclerView is assigned, since it attaches the layout manager and adapter to
     * that view.
     */
    public final void initRecyclerView() {
        adapter = new GiftMineAdapter();
        adapter.setChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(BaseAdapter baseAdapter, View view, int position) {
                // Child clicks come only from "tv_copy", which the adapter hides on expired rows,
                // so this copies the code of an unexpired gift.
                GiftRedeem item = (GiftRedeem) adapter.getItem(position);
                ClipboardUtils.copyToClipboard(item.getCode());
                ToastUtils.showShortToast("复制成功");
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter baseAdapter, View view, int position) {
                GiftRedeem item = (GiftRedeem) adapter.getItem(position);
                // Passes the gift id, sign id, the fixed values 2, 1 and 1, and the expiry flag to
                // the details page.
                startPage(GiftDetailsFragment.class, GiftDetailsFragment.createArguments(item.getId(), item.getSignId(),
                        2, 1, 1, item.isExpired()));
            }
        });
        // Clearing the animator turns off RecyclerView's default item animations, so list
        // replacements are not animated.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

}
