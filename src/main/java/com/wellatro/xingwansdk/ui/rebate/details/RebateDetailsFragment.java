/*
 * Shows one rebate activity's details, opened with arguments from createArguments. initParams
 * reads the activity id, and initViews binds the views and sets the release-type markers from the
 * arguments so they are right before data arrives. loadData then requests the detail by that id.
 * On success the response fills the name, dates, release method and time, description, type label,
 * content, a reward table and a poster image, and the release type is applied again from the
 * server's value. The table rows go to RebateTableAdapter with a header row inserted first.
 */
package com.wellatro.xingwansdk.ui.rebate.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.poster.PosterInfo;
import com.wellatro.xingwansdk.net.entity.rebate.RebateInfo;
import com.wellatro.xingwansdk.net.entity.table.TableCell;
import com.wellatro.xingwansdk.net.entity.table.TableInfo;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ImageLoader;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.widget.recyclerview.decoration.ListDividerDecoration;

import java.util.List;

import org.json.JSONException;

/**
 * 功  能:  返利详情
 *
 */

public class RebateDetailsFragment extends BaseViewModelFragment {
    /**
     * Activity id read from the "id" argument in initParams and sent with the detail request.
     */
    public String orderId;

    public TextView tvAuto, tvService;
    public RecyclerView recyclerView;
    public RebateTableAdapter adapter;
    public ImageView ivHead;

    @Override
    public String getLayoutName() {
        return "xw_fragment_rebate_details";
    }

    @Override
    public void loadData() {
        super.loadData();
        // orderId must already be set here, which relies on initParams running before loadData.
        ApiClient.getInstance().getActivityDetail(orderId, new ResponseCallback<RebateInfo>() {
            @Override
            public RebateInfo parseResponse(String responseString) throws JSONException {
                return ResponseParser.parseRebateDetail(responseString);
            }

            @Override
            public void onSuccess(RebateInfo result) {
                bindRebateInfo(result);
            }

            public void bindRebateInfo(RebateInfo info) {
                // Each text view is found by name under the root view, because the view getters
                // used here return rootView; the date range is built as start, then " ~ ", then
                // end.
                AppUtils.setTextByName(getActivityTimeView(), "tv_activity_time", info.getStartDate() + " ~ " + info.getEndDate());
                AppUtils.setTextByName(getMethodView(), "tv_method", info.getReleaseMethod());
                AppUtils.setTextByName(getTimeView(), "tv_time", info.getReleaseTime());
                AppUtils.setTextByName(getDescView(), "tv_desc", info.getActivityDesc());
                AppUtils.setTextByName(getNameView(), "tv_name", info.getName());
                // An empty activity description hides both description views, even though tv_desc was set just
                // before.
                if (TextUtils.isEmpty(info.getActivityDesc())) {
                    AppUtils.findViewByName(getDescView2(), "tv_desc").setVisibility(View.GONE);
                    AppUtils.findViewByName(getDescView1(), "tv_desc_1").setVisibility(View.GONE);
                }
                // Types 0 to 3 each get their own label; type 4 and any value outside 0 to 4 end
                // with the default label set on this line.
                String type = "其他返利";
                if (info.getType() == 0) {
                    type = "单笔充值";
                } else if (1 == info.getType()) {
                    type = "单日累充";
                } else if (2 == info.getType()) {
                    type = "限时累充";
                } else if (3 == info.getType()) {
                    type = "长期累充";
                } else if (4 == info.getType()) {
                    type = "其他返利";
                }
                AppUtils.setTextByName(getTypeView(), "tv_type", type);
                TextView textView = AppUtils.findViewByName(getContentView(), "tv_content");
                textView.setText(info.getContent());
                // Hidden when the content is null or empty and shown otherwise, so no earlier
                // visibility carries over.
                textView.setVisibility(TextUtils.isEmpty(info.getContent()) ? View.GONE : View.VISIBLE);
                TableInfo tableInfo = info.getTableInfo();
                if (tableInfo == null || CollectionUtils.isEmpty(tableInfo.getRows())) {
                    getRecyclerView().setVisibility(View.GONE);
                } else {
                    // The header cell goes in at index 0 and is marked required, which
                    // RebateTableAdapter draws with the top background; its left text falls back
                    // to 充值档位 when the recharge title is empty. For example, three data rows give
                    // the adapter four items with the header first.
                    List<TableCell> rows = tableInfo.getRows();
                    // header row of the table
                    rows.add(0, new TableCell(TextUtils.isEmpty(tableInfo.getRechargeTitle()) ? "充值档位" : tableInfo.getRechargeTitle(), tableInfo.getTitle(), true));
                    getTableAdapter().setItems(rows);
                    getRecyclerView().setVisibility(View.VISIBLE);
                }
                // Called again here so the markers follow the server's release type, which can
                // differ from the value applied from the arguments in initViews.
                applyReleaseType(info.getReleaseType());
                PosterInfo posterInfo = info.getPoster();
                if (posterInfo != null) {
                    // The poster thumbnail is loaded, with 8 passed to the loader.
                    ImageLoader.loadRoundedImage(getHeadImageView(), posterInfo.getThumbUrl(), 8);
                }
            }
        });
    }

    /**
     * Bound to the toolbar action in initViews; it only calls clearPendingEvent from the base
     * class.
     */
    private void refreshTable() {
        clearPendingEvent();
    }

    /**
     * This getter and the other view getters below, except those for the table and the head image,
     * return rootView, so each named lookup searches the whole fragment view.
     */
    private View getNameView() {
        return rootView;
    }

    private View getActivityTimeView() {
        return rootView;
    }

    private View getMethodView() {
        return rootView;
    }

    private View getTimeView() {
        return rootView;
    }

    private View getDescView2() {
        return rootView;
    }

    private View getDescView1() {
        return rootView;
    }

    private View getContentView() {
        return rootView;
    }

    private View getTypeView() {
        return rootView;
    }

    private RebateTableAdapter getTableAdapter() {
        return adapter;
    }

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private View getDescView() {
        return rootView;
    }

    private ImageView getHeadImageView() {
        return ivHead;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Expects arguments built by createArguments, which stores the activity id under "id".
        orderId = getArguments().getString("id");
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        AppUtils.bindToolbar(view, "返利详情", new BindingAction() {
            @Override
            public void call() {
                refreshTable();
            }
        });
        recyclerView = AppUtils.findViewByName(view, "recyclerview");
        tvAuto = AppUtils.findViewByName(view, "tv_auto");
        tvService = AppUtils.findViewByName(view, "tv_service");
        ivHead = AppUtils.findViewByName(view, "iv_head");
        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionState.openCustomerService();
            }
        });
        setupRecycler();
        // Uses the release type passed in from the list so the right marker shows before the
        // detail request returns; a missing key reads as 0 from the Bundle, which shows the
        // service button.
        applyReleaseType(getArguments().getInt("releaseType"));
    }

    public final void applyReleaseType(int releaseType) {
        // 0 shows the service button and 1 the auto marker; any other value leaves both views as
        // they were.
        if (releaseType == 0) {
            //客服
            tvAuto.setVisibility(View.GONE);
            tvService.setVisibility(View.VISIBLE);
        } else if (1 == releaseType) {
            //自动派发
            tvAuto.setVisibility(View.VISIBLE);
            tvService.setVisibility(View.GONE);
        }
    }

    public final void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ListDividerDecoration itemDecoration = new ListDividerDecoration(getContext());
        // Rows are separated by a thin divider of size 0.5 in the color named color_ececec.
        itemDecoration.setDividerStyle(ResourceUtils.getColorIdentifier("color_ececec"), 0.5f);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new RebateTableAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The keys match the reads in initParams and initViews; RebateHomeFragment passes the clicked
     * row's id and release type.
     */
    public static Bundle createArguments(String orderId, int releaseType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", orderId);
        bundle.putInt("releaseType", releaseType);
        return bundle;
    }
}
