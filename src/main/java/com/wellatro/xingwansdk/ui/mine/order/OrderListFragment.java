/*
 * Shows orders in a paged vertical list. loadData requests the current page and appends the
 * returned items to the adapter. A scroll listener sets loading and calls loadNextPage when the
 * last row becomes fully visible and more items remain. The response callback clears loading,
 * recomputes hasMore from the reported total, and chooses between the content and empty states.
 * Tapping an order number copies it to the clipboard.
 */
package com.wellatro.xingwansdk.ui.mine.order;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.base.PagedResult;
import com.wellatro.xingwansdk.net.entity.order.OrderInfo2;
import com.wellatro.xingwansdk.net.params.PageParams;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.OnChildClickListener;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ClipboardUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;

public class OrderListFragment extends BaseViewModelFragment {
    public RecyclerView recyclerView;
    public OrderAdapter adapter;

    /**
     * Starts true so the first scroll to the bottom may request more, and is recomputed after
     * every successful page.
     */
    public boolean hasMore = true;
    /**
     * Set true only by the scroll listener and cleared on both response paths. It keeps one burst
     * of scroll events from firing several page requests, and it tells handleError whether the
     * page number was advanced.
     */
    public boolean loading = false;

    @Override
    public String getLayoutName() {
        return "xw_fragment_mine_order";
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        AppUtils.bindToolbar(root, "我的订单", new BindingAction() {
            @Override
            public void call() {
                clearPendingEvent();
            }
        });

        recyclerView = AppUtils.findViewByName(root, "recyclerview");
        setupRecyclerView();
    }

    public final void setupRecyclerView() {
        adapter = new OrderAdapter();
        adapter.setChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(BaseAdapter adapter, View view, int position) {
                if (view.getId() == ResourceUtils.getViewId("tv_order_number")) {
                    // The item is read through the fragment's adapter field because the listener's
                    // adapter parameter shadows it.
                    ClipboardUtils.copyToClipboard(((OrderInfo2) OrderListFragment.this.adapter.getItem(position)).getOrderNo());
                    ToastUtils.showShortToast("复制成功");
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Converted once here so getItemOffsets does not recompute it for every row.
        final int margin = DensityUtils.dp2px(10.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                // The last item gets a 28dp bottom gap instead of the usual 10dp. With 5 items,
                // only the row at position 4 gets 28dp.
                if (position == state.getItemCount() - 1) {
                    outRect.bottom = DensityUtils.dp2px(28.0F);
                } else {
                    outRect.bottom = margin;
                }

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // All conditions must hold: more items exist, no request is in flight, the list is
                // not empty, and the last loaded item is completely on screen. With 20 items
                // loaded, the trigger is position 19 becoming fully visible.
                if (hasMore &&
                        null != layoutManager &&
                        !loading &&
                        !CollectionUtils.isEmpty(adapter.getItems()) &&
                        layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItems().size() - 1) {
                    // Set before the request so further scroll events are ignored until a response
                    // clears it.
                    loading = true;
                    loadNextPage();
                }
            }
        });
    }

    public final void loadNextPage() {
        // The page number is advanced before the request and is rolled back if the request
        // fails.
        pageNo++;
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        onRefresh();
        ApiClient.getInstance().getOrders(new PageParams(pageNo, pageSize), new ResponseCallback<PagedResult>() {
            @Override
            public PagedResult parseResponse(String jsonString) throws JSONException {
                // The order list is parsed from the body first and handed, with the same body, to
                // parsePagedResult to build the paged wrapper.
                return ResponseParser.parsePagedResult(jsonString, ResponseParser.parseOrderList(jsonString));
            }

            @Override
            public void onSuccess(PagedResult data) {
                loading = false;
                List l = data.getItems();
                // An empty page adds no rows and leaves the existing ones untouched.
                if (!CollectionUtils.isEmpty(l)) {
                    adapter.addItems(l);
                    showContent();
                }

                // More remains while the server total exceeds the rows held. A total of 45 with 40
                // rows held keeps hasMore true, while 45 of 45 turns it off.
                if (data.getTotal() > adapter.getItems().size()) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                if (!CollectionUtils.isEmpty(adapter.getItems())) {
                    showContent();
                } else {
                    showEmpty();
                }
            }

            @Override
            public void handleError(ApiException2 apiEx) {
                super.handleError(apiEx);
                // Only a request started from the scroll listener has loading set, so only then is
                // the increment from loadNextPage undone. A failed load started any other way
                // leaves pageNo unchanged.
                if (loading) {
                    pageNo--;
                }
                loading = false;
                // Rows already loaded stay visible after a failure.
                showContent();
            }
        });
    }

    @Override
    public View getLoadTargetView() {
        return recyclerView;
    }
}
