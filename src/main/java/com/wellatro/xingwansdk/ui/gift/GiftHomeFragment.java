/*
 * Shows a welfare page of gift lists split into up to four sections (welfare, recharge, member and
 * sign-in), with a horizontal tab strip that both follows and drives the scroll position. Loading
 * starts when the shared WelfareViewModel reports the gift tab. The response fills the adapters,
 * shows only the non-empty sections, builds the tabs and rebuilds selectedGiftIds, the set behind
 * the bulk-claim button. Single claims, bulk claims and GiftInfo events from the EventBus all
 * patch the same GiftDetail items in place, remove their ids from selectedGiftIds and refresh the
 * button. The other methods rely on the views and adapters that initViews sets up.
 */
package com.wellatro.xingwansdk.ui.gift;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.bus.EventBus;
import com.wellatro.xingwansdk.flow.gift.FloatQuickReceiveGiftManager;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.base.DialogContent;
import com.wellatro.xingwansdk.net.entity.base.PagedResult;
import com.wellatro.xingwansdk.net.entity.base.ResultInfo;
import com.wellatro.xingwansdk.net.entity.gift.GiftBundle;
import com.wellatro.xingwansdk.net.entity.gift.GiftDetail;
import com.wellatro.xingwansdk.net.entity.gift.GiftInfo;
import com.wellatro.xingwansdk.net.entity.gift.GiftListGroup;
import com.wellatro.xingwansdk.net.entity.gift.GiftRedeem;
import com.wellatro.xingwansdk.net.entity.user.UserAccount;
import com.wellatro.xingwansdk.net.entity.user.UserInfo2;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.scheme.SchemeHelper;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.OnChildClickListener;
import com.wellatro.xingwansdk.ui.base.rv.OnItemClickListener;
import com.wellatro.xingwansdk.ui.gift.adapter.GiftReceiveAdapter;
import com.wellatro.xingwansdk.ui.gift.adapter.GiftSignReceiveAdapter;
import com.wellatro.xingwansdk.ui.gift.adapter.GiftTypeAdapter;
import com.wellatro.xingwansdk.ui.gift.details.GiftDetailsFragment;
import com.wellatro.xingwansdk.ui.mine.gift.GiftMineFragment;
import com.wellatro.xingwansdk.ui.welfare.WelfareViewModel;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ClipboardUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.SafeClickListener;
import com.wellatro.xingwansdk.utils.ToastUtils;
import com.wellatro.xingwansdk.widget.recyclerview.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Fields are public and filled in initViews. The adapters hold the GiftDetail objects that the
 * claim paths change directly, so a change to an item shows only after replaceItem is called on
 * the adapter that owns it.
 */
public class GiftHomeFragment extends BaseViewModelFragment {

    public RecyclerView rvTop;
    public RecyclerView rvGift;
    public RecyclerView rvGiftRecharge;
    public RecyclerView rvGiftVip;
    public RecyclerView rvGiftSign;

    public RelativeLayout layoutGift;
    public RelativeLayout layoutGiftRecharge;
    public RelativeLayout layoutGiftVip;
    public RelativeLayout layoutGiftSign;

    public NestedScrollView nestedScroll;

    /**
     * Bar holding the bulk-claim button; updateReceiveButton hides it whenever selectedGiftIds is
     * empty.
     */
    public  FrameLayout layoutOneReceive;

    public  TextView tvOneReceive;


    /**
     * Returned by getLoadTargetView as the view the base class loads into.
     */
    public FrameLayout layoutContainer;

    public GiftTypeAdapter topAdapter;
    public GiftReceiveAdapter giftAdapter;
    public GiftReceiveAdapter rechargeAdapter;
    public GiftReceiveAdapter vipAdapter;
    public GiftSignReceiveAdapter signAdapter;

    /**
     * Id of the highlighted tab, one of "1" to "4" as read through getTitle on the tab entries;
     * empty until the first successful load. selectTab compares against it to skip redundant
     * updates.
     */
    public  String selectedTab ="";
    /**
     * Ids of gifts that can be claimed in bulk. collectSelectedGifts rebuilds it after each load
     * and claims trim it; its size is the count shown on the bulk-claim button.
     */
    public List selectedGiftIds =new ArrayList();
    /**
     * Obtained from the activity's ViewModelProvider, so the tab value it carries is shared with
     * other fragments that obtain it from the same activity.
     */
    public WelfareViewModel welfareViewModel;
    /**
     * Guards loadGiftSections against overlapping requests; it is set before the request and
     * cleared when the answer arrives, so the next load goes out.
     */
    public boolean requesting = false;@Override
        public String getLayoutName(){
        return "xw_fragment_gift_home";
        }

    @Override
    public View getLoadTargetView() {
        return layoutContainer;
    }@Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        // The header's right-hand button opens the page of the user's own gifts.
        AppUtils.findViewByName(rootView, "tv_right").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(GiftMineFragment.class);
            }
        });

        // 显示当前小号
        String currentName = "";
        List<UserInfo2> accountList = SessionState.getAccountList();
        if (!CollectionUtils.isEmpty(accountList)) {
            for (UserInfo2 account : accountList) {
                // The display name comes from the account whose user id (kept as its user name)
                // matches the current session; with no match or no account data it stays empty.
                if (account.getUserId().equals(SessionState.getCurrentUserId())) {
                    UserAccount currentUser = account.getSubAccount();
                    if (currentUser!=null){
                        currentName = currentUser.getAccountName();
                    }
                    break;
                }
            }
        }
        // The label is always set, so with no matching account it shows the prefix followed by an
        // empty name.
        AppUtils.setTextByName(rootView, "tv_name", "当前小号：" + currentName);

        layoutContainer = AppUtils.findViewByName(rootView, "layout_container");
        rvTop = AppUtils.findViewByName(rootView, "rv_top");
        rvGift = AppUtils.findViewByName(rootView, "rv_gift");
        rvGiftRecharge = AppUtils.findViewByName(rootView, "rv_gift_recharge");
        rvGiftVip = AppUtils.findViewByName(rootView, "rv_gift_vip");
        rvGiftSign = AppUtils.findViewByName(rootView, "rv_gift_sign");


        layoutGift = AppUtils.findViewByName(rootView, "layout_gift");
        layoutGiftRecharge = AppUtils.findViewByName(rootView, "layout_gift_recharge");

        layoutGiftVip = AppUtils.findViewByName(rootView, "layout_gift_vip");
        layoutGiftSign = AppUtils.findViewByName(rootView, "layout_gift_sign");

        nestedScroll = AppUtils.findViewByName(rootView, "nested_scroll");

        layoutOneReceive = AppUtils.findViewByName(rootView, "layout_one_receive");

        tvOneReceive = AppUtils.findViewByName(rootView, "tv_one_receive");
        // The bulk claim sends whatever is in selectedGiftIds at the moment of the click.
        tvOneReceive.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                requestClaimAll();
            }
        });

        // The adapters must exist before the scroll listener and the observer run, since both read
        // or fill adapter contents.
        setupRecyclerViews();
        bindScrollListener();

        // 监听Tab切换
        observeWelfare();

        // 监听礼包领取结果
        EventBus.register(this, new BindingConsumer<GiftInfo>() {
            @Override
            public void call(GiftInfo info) {
                // The gift may sit in any of the three GiftDetail lists, so each is searched. The
                // sign-in list holds GiftBundle items and is left alone.
                applyGiftInfo(info, giftAdapter);
                applyGiftInfo(info, vipAdapter);
                applyGiftInfo(info, rechargeAdapter);
                // A gift claimed elsewhere leaves the bulk set, so the button count drops by one
                // if the gift was in it.
                selectedGiftIds.remove(info.getId());
                updateReceiveButton();
            }
        });
    }

    public final void setupRecyclerViews() {
        // 顶部水平Tab
        topAdapter = new GiftTypeAdapter();
        // Tabs use the cancelable flag as their selected mark. Tapping the tab that is already
        // marked does nothing. Otherwise the tapped tab is marked, the previously marked one is
        // unmarked, and the scroll view jumps to the top of that section's layout.
        topAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                DialogContent item = (DialogContent) topAdapter.getItem(position);
                if (item.isCancelable()) {
                    return;
                }
                // Matching is by reference, so only the exact tapped object is marked.
                for (DialogContent data : (List <DialogContent>) topAdapter.getItems()) {
                    if (item == data) {
                        data.setCancelable(true);
                        topAdapter.replaceItem(data);
                        if ("1".equals(data.getTitle())) {
                            nestedScroll.scrollTo(0, layoutGift.getTop());
                        } else if ("2".equals(data.getTitle())) {
                            nestedScroll.scrollTo(0, layoutGiftRecharge.getTop());
                        } else if ("3".equals(data.getTitle())) {
                            nestedScroll.scrollTo(0, layoutGiftVip.getTop());
                        } else if ("4".equals(data.getTitle())) {
                            nestedScroll.scrollTo(0, layoutGiftSign.getTop());
                        }
                    } else if (data.isCancelable()) {
                        data.setCancelable(false);
                        topAdapter.replaceItem(data);
                    }
                }
                // Records the id in selectedTab; its own loop marks the same entry again, so both
                // passes agree.
                selectTab(item.getTitle());
                // Keeps the tapped tab in view within the horizontal strip.
                rvTop.smoothScrollToPosition(position);
            }
        });

        // 福利礼包
        giftAdapter = new GiftReceiveAdapter();
        // The child click passes action code 1. These codes differ from the tab ids: recharge is
        // tab "2" but action 3, and member gifts are tab "3" but action 2.
        giftAdapter.setChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(BaseAdapter adapter, View view, int position) {
                GiftDetail item = (GiftDetail) giftAdapter.getItem(position);
                handleGiftAction(item, 1);
            }
        });
        giftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                GiftDetail item = (GiftDetail) giftAdapter.getItem(position);
                // A row tap opens the detail page, passing the gift's id, obtain state and show
                // type along with the same section code that claims use.
                startPage(GiftDetailsFragment.class, GiftDetailsFragment.createArguments(item.getId(), null, item.getObtainState(), item.getSdkShowType(), 1, false));
            }
        });

        // 充值礼包
        rechargeAdapter = new GiftReceiveAdapter();
        rechargeAdapter.setChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(BaseAdapter adapter, View view, int position) {
                GiftDetail item = (GiftDetail) rechargeAdapter.getItem(position);
                handleGiftAction(item, 3);
            }
        });
        rechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                GiftDetail item = (GiftDetail) rechargeAdapter.getItem(position);
                startPage(GiftDetailsFragment.class, GiftDetailsFragment.createArguments(item.getId(), null, item.getObtainState(), item.getSdkShowType(), 3, false));
            }
        });

        // VIP礼包
        vipAdapter = new GiftReceiveAdapter();
        vipAdapter.setChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(BaseAdapter adapter, View view, int position) {
                GiftDetail item = (GiftDetail) vipAdapter.getItem(position);
                handleGiftAction(item, 2);
            }
        });
        vipAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                GiftDetail item = (GiftDetail) vipAdapter.getItem(position);
                startPage(GiftDetailsFragment.class, GiftDetailsFragment.createArguments(item.getId(), null, item.getObtainState(), item.getSdkShowType(), 2, false));
            }
        });

        // 签到礼包
        signAdapter = new GiftSignReceiveAdapter();
        // Sign-in rows are GiftBundle items with no claim control here, so a tap hands the game id
        // to SchemeHelper instead of opening a detail page.
        signAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                GiftBundle information = (GiftBundle) signAdapter.getItem(position);
                SchemeHelper.showGameGift(getActivity(), information.getGameId());
            }
        });

        // A single decoration instance is shared by the four vertical lists and gives each row a
        // transparent 10.0F divider; the tab strip gets none.
        ListDividerDecoration decoration = new ListDividerDecoration(getContext());
        decoration.setDividerStyle(ResourceUtils.getColorIdentifier("transparent"), 10.0F);
        rvGift.addItemDecoration(decoration);
        rvGiftRecharge.addItemDecoration(decoration);
        rvGiftVip.addItemDecoration(decoration);
        rvGiftSign.addItemDecoration(decoration);

        rvTop.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvGift.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGiftRecharge.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGiftVip.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGiftSign.setLayoutManager(new LinearLayoutManager(getContext()));

        rvTop.setAdapter(topAdapter);
        rvGift.setAdapter(giftAdapter);
        rvGiftRecharge.setAdapter(rechargeAdapter);
        rvGiftVip.setAdapter(vipAdapter);
        rvGiftSign.setAdapter(signAdapter);

        // Item animators are turned off so that the frequent replaceItem calls redraw rows in
        // place without change animations.
        rvTop.setItemAnimator(null);
        rvGift.setItemAnimator(null);
        rvGiftRecharge.setItemAnimator(null);
        rvGiftVip.setItemAnimator(null);
        rvGiftSign.setItemAnimator(null);
    }

    public final void bindScrollListener() {
        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 按滚动位置切换到对应的标签
                if (!CollectionUtils.isEmpty(signAdapter.getItems()) && scrollY >= layoutGiftSign.getTop()) {
                    selectTab("4");
                } else if (!CollectionUtils.isEmpty(vipAdapter.getItems()) && scrollY >= layoutGiftVip.getTop()) {
                    selectTab("3");
                } else if (!CollectionUtils.isEmpty(rechargeAdapter.getItems()) && scrollY >= layoutGiftRecharge.getTop()) {
                    selectTab("2");
                } else if (!CollectionUtils.isEmpty(giftAdapter.getItems()) && scrollY >= layoutGift.getTop()) {
                    selectTab("1");
                }
            }
        });
    }

    public final void observeWelfare() {
        // The factory is built from the activity's Application, and the provider is scoped to the
        // activity rather than to this fragment.
        welfareViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()))
                .get(WelfareViewModel.class);
        // Tied to the view lifecycle, so observation ends with the view; each time the value
        // becomes the gift tab, the lists reload.
        welfareViewModel.busHolder.bus.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String currentTab) {
                if (WelfareViewModel.TAB_GIFT.equals(currentTab)) {
                    loadGiftSections();
                }
            }
        });
        // Covers the case where the gift tab is already current when this runs; the requesting
        // flag drops a second load while one is in flight.
        if (WelfareViewModel.TAB_GIFT.equals(welfareViewModel.busHolder.bus.getValue())) {
            loadGiftSections();
        }
    }

    public final void loadGiftSections() {
        if (requesting) {
            return;
        }
        requesting = true;
        ApiClient.getInstance().getGiftList(new ResponseCallback<GiftListGroup>() {
            @Override
            public GiftListGroup parseResponse(String responseBody) throws JSONException {
                // Parsing goes through ResponseParser before onSuccess receives the group.
                return ResponseParser.parseGiftList(responseBody);
            }

            @Override
            public void onSuccess(GiftListGroup group) {
                requesting = false;
                // All four sections are hidden first and shown again only when their list has
                // items, so a section that comes back empty disappears.
                layoutGift.setVisibility(View.GONE);
                layoutGiftVip.setVisibility(View.GONE);
                layoutGiftSign.setVisibility(View.GONE);
                layoutGiftRecharge.setVisibility(View.GONE);

                // Tabs are built in the fixed order 1 to 4 and only for non-empty sections. With
                // the welfare list empty and the recharge list present, for example, the strip
                // starts at "2".
                List<DialogContent> titles = new ArrayList<>();
                if (!CollectionUtils.isEmpty(group.getGifts())) {
                    giftAdapter.setItems(group.getGifts());
                    titles.add(new DialogContent("1", "福利礼包"));
                    layoutGift.setVisibility(View.VISIBLE);
                }
                if (!CollectionUtils.isEmpty(group.getRechargeGifts())) {
                    rechargeAdapter.setItems(group.getRechargeGifts());
                    titles.add(new DialogContent("2", "充值礼包"));
                    layoutGiftRecharge.setVisibility(View.VISIBLE);
                }
                if (!CollectionUtils.isEmpty(group.getVipGifts())) {
                    vipAdapter.setItems(group.getVipGifts());
                    titles.add(new DialogContent("3", "会员礼包"));
                    layoutGiftVip.setVisibility(View.VISIBLE);
                }
                if (!CollectionUtils.isEmpty(group.getSignGifts())) {
                    signAdapter.setItems(group.getSignGifts());
                    titles.add(new DialogContent("4", "签到礼包"));
                    layoutGiftSign.setVisibility(View.VISIBLE);
                }
                // The first tab present becomes selected, both in selectedTab and through its
                // cancelable mark, before the adapter receives the list.
                if (!CollectionUtils.isEmpty(titles)) {
                    selectedTab = titles.get(0).getTitle();
                    titles.get(0).setCancelable(true);
                }
                // When every list is empty, the empty state replaces the content and the tab strip
                // is hidden.
                if (CollectionUtils.isAllEmpty(group.getGifts(), group.getRechargeGifts(), group.getSignGifts(), group.getVipGifts())) {
                    showEmpty();
                    rvTop.setVisibility(View.GONE);
                } else {
                    showContent();
                    rvTop.setVisibility(View.VISIBLE);
                }

                topAdapter.setItems(titles);
                // The bulk set is rebuilt from the adapters, which now hold the new lists.
                collectSelectedGifts();
            }

            @Override
            public void handleError(ApiException2 exception2) {
                // On failure the flag is cleared so that the next gift-tab signal can retry, and
                // the content view is shown again.
                super.handleError(exception2);
                requesting = false;
                showContent();
            }
        });
    }

    /**
     * Chooses the action from the gift's state in a fixed order: state 2 copies the stored code,
     * state 3 only warns, show type 2 passes the game id to SchemeHelper, and state 1 sends a
     * claim. The order matters, because a gift with state 1 and show type 2 opens the game gift
     * page and is never claimed here. Any other state does nothing. The action argument names the
     * adapter to refresh: 1 for welfare, 3 for recharge and 2 for member gifts.
     */
    public final void handleGiftAction(final GiftDetail item, final int action) {
        // 已领取
        if (2 == item.getObtainState()) {
            ClipboardUtils.copyToClipboard(item.getCode());
            ToastUtils.showShortToast("复制成功");
        } else if (3 == item.getObtainState()) {
            ToastUtils.showShortToast("未达到领取条件");
        } else if (2 == item.getSdkShowType()) {
            SchemeHelper.showGameGift(getActivity(), item.getGameId());
        } else if (1 == item.getObtainState()) {
            ApiClient.getInstance().receiveGift(item.getId(), new ResponseCallback<ResultInfo>() {
                @Override
                public ResultInfo parseResponse(String responseBody) throws JSONException {
                    return ResponseParser.parseResultInfo(responseBody);
                }

                @Override
                public void onSuccess(ResultInfo info) {
                    // The item object itself is updated, so its row redraws with state 2 and the
                    // returned code once replaceItem runs. A later tap on that row copies the
                    // code.
                    item.setObtainState(2);
                    item.setCode(info.getCode());
                    // The code is shown only while this page is still attached.
                    if (isAdded()) {
                        new GiftObtainDialog(info).show(getChildFragmentManager());
                    }
                    if (1 == action) {
                        giftAdapter.replaceItem(item);
                    } else if (3 == action) {
                        rechargeAdapter.replaceItem(item);
                    } else if (2 == action) {
                        vipAdapter.replaceItem(item);
                    }
                    // A gift claimed on its own leaves the bulk set, which keeps the button count
                    // in step.
                    selectedGiftIds.remove(item.getId());
                    updateReceiveButton();
                }
            });
        }
    }

    public final void collectSelectedGifts() {
        // Starts from an empty set so that repeated loads never add an id twice. It then scans the
        // welfare, recharge and member lists in that order and ends by refreshing the button.
        selectedGiftIds.clear();
        for (GiftDetail item : (List<GiftDetail>) giftAdapter.getItems()) {
            // Only gifts that are claimable (obtain state 1) with show type 1 go into the bulk set;
            // sign-in gifts are never included.
            if (item.getObtainState() == 1 && 1 == item.getSdkShowType()) {
                selectedGiftIds.add(item.getId());
            }
        }
        for (GiftDetail item : (List<GiftDetail>) rechargeAdapter.getItems()) {
            if (item.getObtainState() == 1 && 1 == item.getSdkShowType()) {
                selectedGiftIds.add(item.getId());
            }
        }
        for (GiftDetail item : (List<GiftDetail>) vipAdapter.getItems()) {
            if (item.getObtainState() == 1 && 1 == item.getSdkShowType()) {
                selectedGiftIds.add(item.getId());
            }
        }
        updateReceiveButton();
    }

    public final void updateReceiveButton() {
        // With three ids, for example, the label reads the prefix, then 3, then the suffix; with
        // none, the whole bar is hidden.
        tvOneReceive.setText("一键领取" + selectedGiftIds.size() + "个礼包");
        layoutOneReceive.setVisibility(CollectionUtils.isEmpty(selectedGiftIds) ? View.GONE : View.VISIBLE);
    }

    /**
     * Fetches the user's gift records, which requestClaimAll triggers after a successful bulk
     * claim, and keeps only the records that are not expired.
     */
    public final void loadUnclaimedGifts() {
        ApiClient.getInstance().getUserGiftList(new ResponseCallback<List>() {
            @Override
            public List parseResponse(String responseBody) throws JSONException {
                return ResponseParser.getItemList(responseBody);
            }

            @Override
            public void onSuccess(List gifts) {
                List filtered = new ArrayList();
                if (!CollectionUtils.isEmpty(gifts)) {
                    for (GiftRedeem item : (List<GiftRedeem>) gifts) {
                        if (!item.isExpired()) {
                            filtered.add(item);
                        }
                    }
                }
                // Session state changes only when at least one record remains: the list is stored,
                // the ready flag is set and the floating quick-claim manager is attached to the
                // current activity. An empty result leaves the earlier session values as they
                // were.
                if (!CollectionUtils.isEmpty(filtered)) {
                    SessionState.setHistoryList(filtered);
                    SessionState.setSdkReady(true);
                    FloatQuickReceiveGiftManager.getInstance().attachTo(getActivity());
                }
            }
        });
    }

    public final void requestClaimAll() {
        // Sends the current bulk set together with the session app id and the game id from the
        // server info, so SessionState.getServerInfo() must be non-null at this point.
        ApiClient.getInstance().oneClickObtainGifts(selectedGiftIds, SessionState.getAppId(), SessionState.getServerInfo().getGameId(), new ResponseCallback<PagedResult<ResultInfo>>() {
            @Override
            public PagedResult<ResultInfo> parseResponse(String responseBody) throws JSONException {
                // The result list is parsed first and then wrapped with the page fields from the
                // same body.
                return ResponseParser.parsePagedResult(responseBody, ResponseParser.parseResultList(responseBody));
            }

            @Override
            public void onSuccess(PagedResult<ResultInfo> result) {
                // Each returned result is applied to all three lists, where only the matching gift
                // changes, and its id leaves the bulk set. Gifts missing from the result keep
                // their state and stay selected. The reload of unclaimed gifts and the toast
                // happen only when at least one result came back.
                if (!CollectionUtils.isEmpty(result.getItems())) {
                    for (ResultInfo info : (List<ResultInfo>) result.getItems()) {
                        applyClaimResult(info, giftAdapter);
                        applyClaimResult(info, vipAdapter);
                        applyClaimResult(info, rechargeAdapter);
                        selectedGiftIds.remove(info.getGiftId());
                    }
                    loadUnclaimedGifts();
                    ToastUtils.showShortToast("领取成功");
                }
                // The button is refreshed even when the result list is empty.
                updateReceiveButton();
            }
        });
    }

    public final void selectTab(String tabId) {
        // Skipping an unchanged id matters because the scroll listener calls this on every scroll
        // event; without the check, each event would rewrite the tab items.
        if (tabId.equals(selectedTab)) {
            return;
        }
        for (DialogContent item : (List<DialogContent>) topAdapter.getItems()) {
            // Unlike the tap handler, this matches by id string, so every entry carrying tabId is
            // marked.
            if (item.getTitle().equals(tabId)) {
                item.setCancelable(true);
                topAdapter.replaceItem(item);
            } else if (item.isCancelable()) {
                item.setCancelable(false);
                topAdapter.replaceItem(item);
            }
        }
        selectedTab = tabId;
    }

    public final void applyGiftInfo(GiftInfo info, GiftReceiveAdapter adapter) {
        // Copies the code and state from the event into the first item with the same id and
        // redraws that row; with no match, the adapter is left untouched.
        for (GiftDetail detail : (List<GiftDetail>) adapter.getItems()) {
            if (detail.getId().equals(info.getId())) {
                detail.setCode(info.getCode());
                detail.setObtainState(info.getObtainState());
                adapter.replaceItem(detail);
                break;
            }
        }
    }

    public final void applyClaimResult(ResultInfo info, GiftReceiveAdapter adapter) {
        // Same search as applyGiftInfo, but the state is forced to 2 instead of being taken from
        // the result; only the code comes from ResultInfo.
        for (GiftDetail detail : (List<GiftDetail>) adapter.getItems()) {
            if (detail.getId().equals(info.getGiftId())) {
                detail.setCode(info.getCode());
                detail.setObtainState(2);
                adapter.replaceItem(detail);
                break;
            }
        }
    }
}
