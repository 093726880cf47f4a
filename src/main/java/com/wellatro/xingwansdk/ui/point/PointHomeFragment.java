/*
 * Shows the user's point balance, a bar for pending free points and a list of point-to-coin
 * exchange offers. loadData fires two independent requests, one filling the list and one filling
 * the balance and receive bar. Their callbacks write to views found in initViews, so they rely on
 * initViews having run first. Tapping an offer's exchange button calls exchange, which on success
 * subtracts the offer's price from the locally held balance and on a shortage error offers to open
 * the point sign screen. Reward state kept in SessionState is cleared when the view is destroyed.
 */
package com.wellatro.xingwansdk.ui.point;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.base.PagedResult;
import com.wellatro.xingwansdk.net.entity.point.PointPeriod;
import com.wellatro.xingwansdk.net.entity.point.PointRecord;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.scheme.SchemeHelper;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.OnChildClickListener;
import com.wellatro.xingwansdk.ui.info.InfoDialog;
import com.wellatro.xingwansdk.ui.info.InfoDialogClickListener;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.SpanUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import org.json.JSONException;

public class PointHomeFragment extends BaseViewModelFragment {
    public RecyclerView recyclerView;
    public LinearLayout receiveLayout;
    public PointCoinAdapter listAdapter;
    public TextView pointView, titleView;
    /**
     * Holds the balance as last loaded, then reduced by each successful exchange; it is not
     * reloaded after an exchange.
     */
    public long points;

    @Override public void onDestroyView() {
        // Runs before the base teardown, so the reward state is cleared each time this view goes
        // away.
        SessionState.clearRewardState();
        super.onDestroyView();
    }

    @Override public void loadData() {
        super.loadData();
        loadTasks();
        loadPointBalance();
    }

    public final void loadTasks() {
        ApiClient.getInstance().getExchangeConfig(new ResponseCallback<PagedResult<PointRecord>>() {
            @Override
            public PagedResult<PointRecord> parseResponse(String content) throws JSONException {
                // The records are parsed from the body first, then wrapped with the paging data
                // read from the same content.
                return ResponseParser.parsePagedResult(content, ResponseParser.parsePointRecords(content));
            }

            @Override
            public void onSuccess(PagedResult<PointRecord> data) {
                onTasksLoaded(data);
            }

            public void onTasksLoaded(PagedResult<PointRecord> data) {
                // Clearing first makes each load replace the list instead of appending to it; an
                // empty result leaves the list empty.
                listAdapter.clearItems();
                if (!CollectionUtils.isEmpty(data.getItems())) {
                    listAdapter.addItems(data.getItems());
                }
            }
        });
    }

    public final void loadPointBalance() {
        ApiClient.getInstance().getPoints(new ResponseCallback<PointPeriod>() {
            @Override
            public PointPeriod parseResponse(String content) throws JSONException {
                return ResponseParser.parsePointInfo(content);
            }

            @Override
            public void onSuccess(PointPeriod data) {
                onPointLoaded(data);
            }

            public void onPointLoaded(PointPeriod info) {
                // Zero or less pending points hides the receive bar.
                if(info.getPendingPoints() > 0){
                    receiveLayout.setVisibility(View.VISIBLE);
                    SpanUtils spanUtils = new SpanUtils();
                    // With 30 pending points this reads 每日免费领取，您有30积分待领取; the colour call comes
                    // right after the count is appended.
                    titleView.setText(spanUtils.append("每日免费领取，您有").append(info.getPendingPoints()+"").setForegroundColor(ResourceUtils.getColorByName("color_ff3e05")).append("积分待领取").create());
                }else{
                    receiveLayout.setVisibility(View.GONE);
                }
                // The fetched balance overwrites any value adjusted locally by earlier exchanges.
                points = info.getPoints();
                pointView.setText(points + "");
            }
        });
    }

    @Override public String getLayoutName() {
        return "xw_fragment_point_home";
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        recyclerView = AppUtils.findViewByName(rootView, "recyclerview");
        receiveLayout = AppUtils.findViewByName(rootView, "layout_receive");
        pointView = AppUtils.findViewByName(rootView, "tv_point");
        titleView = AppUtils.findViewByName(rootView, "tv_title");
        setupRecyclerView();
        AppUtils.findViewByName(rootView, "iv_task").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeHelper.showPointSign(getActivity());
            }
        });
        // The receive button and the task icon open the same point sign screen.
        AppUtils.findViewByName(rootView, "tv_receive").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeHelper.showPointSign(getActivity());
            }
        });
    }

    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new PointCoinAdapter();
        listAdapter.setChildClickListener(new OnChildClickListener() {
            @Override public void onChildClick(BaseAdapter adapter, View v, int position) {
                // The child click comes only from tv_exchange, registered by the adapter; position
                // indexes the adapter's current items.
                exchange((PointRecord) listAdapter.getItem(position));
            }
        });
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * 积分兑换
     */
    public final void exchange(PointRecord item) {
        ApiClient.getInstance().exchangeWelfare(item.getId(), new ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String content) {
                // The body is not used, so any placeholder value is enough to reach onSuccess.
                return "";
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShortToast("兑换成功");
                // The price is deducted locally: a balance of 500 shows 300 after exchanging a
                // 200-point offer. The row's remaining count is not refreshed here.
                points -= item.getPoints();
                pointView.setText(points + "");
            }

            @Override
            public void handleError(ApiException2 error) {
                // This error code gets the prompt instead of the base error handling; every other
                // error falls through to super.
                if (error.getCode() == 32042) {
                    //积分不足
                    showLackDialog();
                    return;
                }
                super.handleError(error);
            }
        });
    }

    /**
     * 积分不足弹窗提示
     */
    public final void showLackDialog() {
        // Built as not cancelable; either button dismisses it, and only confirm then opens the
        // point sign screen.
        new InfoDialog.DialogBuilder().setTitle("积分不足，是否前往获取积分").setCancelText("取消").setOkText("前往获取").setCancelable(false)
                .setClickListener(new InfoDialogClickListener() {
                    @Override
                    public void onButtonClick(InfoDialog dialog, boolean confirm, String input) {
                        dialog.dismiss();
                        if (confirm) {
                            SchemeHelper.showPointSign(getActivity());
                        }
                    }
                }).show(getContext());
    }
}
