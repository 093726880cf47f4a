/*
 * Lists rebate activities in five groups, each a titled section with its own list. initViews wires
 * the views and one adapter per group, then attaches to the activity-scoped WelfareViewModel.
 * Whenever its tab bus holds the rebate tab, loadRebates fetches all groups in one request.
 * bindSection splits the response into the five sections and hides any whose group is empty, and
 * the page shows its empty state only when no section has items. Tapping a row opens
 * RebateDetailsFragment for that activity, and tapping its service button opens customer service.
 */
package com.wellatro.xingwansdk.ui.rebate;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.base.PagedResult;
import com.wellatro.xingwansdk.net.entity.rebate.RebateBankAccount;
import com.wellatro.xingwansdk.net.entity.rebate.RebateLevels;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.OnChildClickListener;
import com.wellatro.xingwansdk.ui.base.rv.OnItemClickListener;
import com.wellatro.xingwansdk.ui.rebate.details.RebateDetailsFragment;
import com.wellatro.xingwansdk.ui.welfare.WelfareViewModel;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.widget.recyclerview.decoration.ListDividerDecoration;

import org.json.JSONException;

/**
 * 功  能:  返利列表
 *
 */

public class RebateHomeFragment extends BaseViewModelFragment {

    /**
     * One adapter per rebate group, each paired with the recycler and section layout of the same
     * group name; createAdapter builds all of them, so they share the same click handling.
     */
    public RebateListAdapter adapterSingle;
    public RebateListAdapter adapterSingleDay;
    public RebateListAdapter adapterLimitedTime;
    public RebateListAdapter adapterLongTerm;
    public RebateListAdapter adapterOther;

    public RecyclerView recyclerSingle;
    public RecyclerView recyclerSingleDay;
    public RecyclerView recyclerLimitedTime;
    public RecyclerView recyclerLongTerm;
    public RecyclerView recyclerOther;

    /**
     * Activity-scoped, so the tab bus it carries is shared with the other fragments of the same
     * activity.
     */
    public WelfareViewModel viewModel3;
    /**
     * Set while a request is out, so overlapping calls to loadRebates send one request.
     */
    public boolean requesting = false;
    /**
     * Found in initViews and returned by getLoadTargetView.
     */
    public NestedScrollView scrollView;

    @Override
    public String getLayoutName() {
        return "xw_fragment_rebate_home";
    }


    @Override
    public View getLoadTargetView() {
        return scrollView;
    }

    @Override
    public void initViews(View view) {
        // Views and adapters are all set up before initViewModel runs at the end, because it can
        // start a load at once and the load's callback writes to these layouts and adapters.
        super.initViews(view);
        scrollView = AppUtils.findViewByName(view, "nested_scroll");
        layoutSingle = AppUtils.findViewByName(view, "layout_single");
        layoutSingleDay = AppUtils.findViewByName(view, "layout_single_day");
        layoutLimitedTime = AppUtils.findViewByName(view, "layout_limited_time");
        layoutLongTerm = AppUtils.findViewByName(view, "layout_long_term");

        layoutOther = AppUtils.findViewByName(view, "layout_other");

        recyclerSingle = AppUtils.findViewByName(view, "rv_single");
        recyclerSingleDay = AppUtils.findViewByName(view, "rv_single_day");
        recyclerLimitedTime = AppUtils.findViewByName(view, "rv_limited_time");
        recyclerLongTerm = AppUtils.findViewByName(view, "rv_long_term");
        recyclerOther = AppUtils.findViewByName(view, "rv_other");
        adapterSingle = createAdapter();
        setupRecycler(recyclerSingle, adapterSingle);

        adapterSingleDay = createAdapter();
        setupRecycler(recyclerSingleDay, adapterSingleDay);

        adapterLimitedTime = createAdapter();
        setupRecycler(recyclerLimitedTime, adapterLimitedTime);

        adapterLongTerm = createAdapter();
        setupRecycler(recyclerLongTerm, adapterLongTerm);

        adapterOther = createAdapter();
        setupRecycler(recyclerOther, adapterOther);
        initViewModel();
    }

    /**
     * Section containers, one per group; bindSection hides a container when its group has no items
     * and shows it otherwise.
     */
    public RelativeLayout layoutSingle, layoutSingleDay, layoutLimitedTime, layoutLongTerm, layoutOther;

    public final void initViewModel() {
        // Using the activity as owner returns the one model instance held by that activity, so a
        // tab change posted by another fragment reaches this observer.
        viewModel3 = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(WelfareViewModel.class);
        // Observed with the view lifecycle owner, so the observer is removed when this fragment's
        // view is destroyed and added again on the next initViews.
        viewModel3.busHolder.bus.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String tab) {
                if (WelfareViewModel.TAB_REBATE.equals(tab)) {
                    refreshData();
                }
            }
        });
        // The current bus value is checked here too, so a page opened while the rebate tab is
        // already selected loads at once; if the observer also fires for that value, the
        // requesting flag keeps it to one request while the first is still out.
        String value = viewModel3.busHolder.bus.getValue();
        if (WelfareViewModel.TAB_REBATE.equals(value)) {
            refreshData();
        }
    }

    private void refreshData() {
        loadRebates();
    }

    // the list is requested again each time the tab is shown
    public final void loadRebates() {
        // Later calls return here until the request ends in onSuccess or handleError, and both of
        // those clear the flag.
        if (requesting) {
            return;
        }
        requesting = true;
        ApiClient.getInstance().getActivities(new ResponseCallback<RebateLevels>() {
            @Override
            public RebateLevels parseResponse(String responseString) throws JSONException {
                return ResponseParser.parseRebateList(responseString);
            }

            @Override
            public void onSuccess(RebateLevels result) {
                requesting = false;
                bindRebateLevels(result);
            }

            @Override
            public void handleError(ApiException2 exception2) {
                // The base error handling runs first, then the flag is cleared and content is
                // shown so the page leaves its loading state after a failure.
                super.handleError(exception2);
                requesting = false;
                showContent();
            }

            // Each of the five rebate groups fills its own section.
            public void bindRebateLevels(RebateLevels levels) {
                bindSection(levels.getSingle(), layoutSingle, adapterSingle);
                bindSection(levels.getSingleDay(), layoutSingleDay, adapterSingleDay);
                bindSection(levels.getLimitedTime(), layoutLimitedTime, adapterLimitedTime);
                bindSection(levels.getLongTerm(), layoutLongTerm, adapterLongTerm);
                bindSection(levels.getOther(), layoutOther, adapterOther);
                // Emptiness is judged from what the five adapters hold after binding, so one item
                // in any single group, for example the long-term one, is enough to show content.
                if (CollectionUtils.isAllEmpty(adapterSingle.getItems(), adapterSingleDay.getItems(), adapterLimitedTime.getItems(), adapterLongTerm.getItems(), adapterOther.getItems())) {
                    showEmpty();
                } else {
                    showContent();
                }
            }
        });
    }

    public final void bindSection(PagedResult result, RelativeLayout layout, RebateListAdapter adapter) {
        // A null group and a group with an empty item list are handled alike: the section is
        // hidden.
        if (result == null || CollectionUtils.isEmpty(result.getItems())) {
            layout.setVisibility(View.GONE);
        } else {
            adapter.setItems(result.getItems());
            layout.setVisibility(View.VISIBLE);
        }
    }

    public final RebateListAdapter createAdapter() {
        RebateListAdapter adapter = new RebateListAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter baseAdapter, View view, int position) {
                // The clicked item is cast to RebateBankAccount, and its id and release type
                // become the details page arguments, so that page can show the right button before
                // its own request returns.
                RebateBankAccount rebateBankAccount = (RebateBankAccount) adapter.getItem(position);
                startPage(RebateDetailsFragment.class, RebateDetailsFragment.createArguments(rebateBankAccount.getId(), rebateBankAccount.getReleaseType()));
            }
        });
        adapter.setChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(BaseAdapter adapter, View view, int position) {
                // Fires for child views that RebateListAdapter registers, and it registers only
                // tv_service, so a tap on that button opens customer service.
                SessionState.openCustomerService();
            }
        });
        return adapter;
    }

    public final void setupRecycler(RecyclerView recyclerView, RebateListAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ListDividerDecoration itemDecoration = new ListDividerDecoration(getContext());
        // Rows are spaced by a transparent divider of size 10, so the gaps show the background
        // rather than a line.
        itemDecoration.setDividerStyle(ResourceUtils.getColorIdentifier("transparent"), 10.0F);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }
}
