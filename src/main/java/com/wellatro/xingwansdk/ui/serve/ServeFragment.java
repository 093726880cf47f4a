/*
 * Builds the open-server page: a two-column grid of server entries under a description note, and a
 * list of recommended games below it. initViews finds the views and calls initRecyclerViews to
 * create both adapters. loadServeDescription clears serveAdapter at once, so initViews has to run
 * before loadData. loadData starts two separate requests: the server response picks the note text
 * and, for one mode, fills the grid, while the game response refills the game list and hides its
 * section when that list is empty. Tapping a bookable server first checks for a bound phone
 * number, then flips its booking on the server and rebinds that row on success.
 */
package com.wellatro.xingwansdk.ui.serve;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.base.PagedResult;
import com.wellatro.xingwansdk.net.entity.game.GameInfo;
import com.wellatro.xingwansdk.net.entity.serve.ServeItem;
import com.wellatro.xingwansdk.net.entity.serve.ServeList;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.scheme.SchemeHelper;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.OnItemClickListener;
import com.wellatro.xingwansdk.ui.info.InfoDialog;
import com.wellatro.xingwansdk.ui.info.InfoDialogClickListener;
import com.wellatro.xingwansdk.ui.mine.bind.BindPhoneFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.SpanUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;
import com.wellatro.xingwansdk.widget.recyclerview.decoration.SpacingItemDecoration;

import java.util.Arrays;
import java.util.Collection;

import org.json.JSONException;

public class ServeFragment extends BaseViewModelFragment {
    /**
     * Grid of open-server entries, backed by serveAdapter.
     */
    public RecyclerView serveList;
    public RecyclerView gameList;
    /**
     * Holds the description note built from the open-server type.
     */
    public TextView tipView;
    /**
     * Wraps the recommended-game section; it is hidden whenever gameAdapter has no items after a
     * load.
     */
    public LinearLayout gameLayout;

    /**
     * Both adapters are created in initRecyclerViews and stay null until initViews has run.
     */
    public ServeAdapter serveAdapter;
    public RecommendGameAdapter gameAdapter;

    @Override
    public String getLayoutName() {
        return "xw_fragment_open_serve";
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);

        serveList = AppUtils.findViewByName(root, "rv_serve");
        gameList = AppUtils.findViewByName(root, "rv_game");
        tipView = AppUtils.findViewByName(root, "tv_tip");
        gameLayout = AppUtils.findViewByName(root, "layout_game");

        AppUtils.findViewByName(root, "tv_more").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeHelper.openApp();
            }
        });

        // Runs after the lookups above because it sets managers and adapters on serveList and
        // gameList.
        initRecyclerViews();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Neither request uses the other's result; each callback updates only its own part of the
        // page.
        loadServeDescription();
        loadGameList();
    }

    public final void loadServeDescription() {
        // The grid is cleared before the request, not in the callback. It stays empty while
        // waiting, and it also stays empty if onSuccess is never reached.
        serveAdapter.clearItems();
        ApiClient.getInstance().openServer(new ResponseCallback<ServeList>() {
            @Override
            public ServeList parseResponse(String dataResponse) throws JSONException {
                // Parsing happens here and may throw JSONException; onSuccess receives the parsed
                // ServeList.
                return ResponseParser.parseServerInfo(dataResponse);
            }

            @Override
            public void onSuccess(ServeList response) {
                showServeDescription(response);
            }

            private void showServeDescription(ServeList response) {
                SpanUtils spanUtils = new SpanUtils();
                // The open-server type is a mode code. Codes 1 to 3 give only a text
                // note, and only code 4 fills the bookable list. Any other value leaves the tip
                // empty and the list cleared.
                if (response.getOpenServerType() == 1) {
                    spanUtils.append("开服说明：").append("动态开服\n")
                            .setForegroundColor(ResourceUtils.getColorByName("font_black_default"))
                            .append("当前游戏暂无开服信息，以游戏内为准");
                } else if (response.getOpenServerType() == 2) {
                    spanUtils.append("开服说明：").append("动态开服（每日开新服）\n")
                            .setForegroundColor(ResourceUtils.getColorByName("font_black_default"))
                            .append("当前游戏每日不定时开新服，具体以游戏内为准");
                } else if (response.getOpenServerType() == 3) {
                    spanUtils.append("开服说明：").append("动态开服（经常开新服）\n")
                            .setForegroundColor(ResourceUtils.getColorByName("font_black_default"))
                            .append("当前游戏1-3日内不定时开新服，具体以游戏内为准");
                } else if (response.getOpenServerType() == 4) {
                    // Mode 4 lists the regular items first and then the extra items in the same
                    // grid. addItems appends, so this relies on the clear done before the request.
                    spanUtils.append("勾选下方开服，开服前即可收到开服短信提示");
                    serveAdapter.addItems((Collection) response.getItems());
                    serveAdapter.addItems((Collection) response.getExtraItems());
                }
                // The text is set after every branch, so it replaces any note left from an earlier
                // load.
                tipView.setText(spanUtils.create());
            }
        });
    }

    public final void loadGameList() {
        ApiClient.getInstance().getRecommendList(new ResponseCallback<PagedResult<GameInfo>>() {
            @Override
            public PagedResult<GameInfo> parseResponse(String dataResponse) throws JSONException {
                // The same response string is parsed twice: once into the game list, and once into
                // the paging wrapper that receives that list.
                return ResponseParser.parsePagedResult(dataResponse, ResponseParser.parseGameList(dataResponse));
            }

            @Override
            public void onSuccess(PagedResult<GameInfo> response) {
                showGames(response);
            }

            private void showGames(PagedResult<GameInfo> response) {
                // Unlike the server grid, the game list is cleared only when a response arrives,
                // so the previous games stay shown until then.
                gameAdapter.clearItems();
                if (!CollectionUtils.isEmpty(response.getItems())) {
                    gameAdapter.addItems((Collection) response.getItems());
                }

                // Visibility is judged from the adapter after it is refilled, so a response with
                // zero games gives GONE.
                gameLayout.setVisibility(CollectionUtils.isEmpty(gameAdapter.getItems()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    public final void initRecyclerViews() {
        // Two columns, so entries fill the grid row by row, two to a row.
        serveList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        serveAdapter = new ServeAdapter();
        serveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // The entry is read from serveAdapter by position; the adapter argument is not
                // used. The entry is captured by the action below.
                ServeItem serve = (ServeItem) serveAdapter.getItem(position);
                // only servers of level 2 can be booked
                if (2 == serve.getState()) {
                    // The booking runs only through the action. If the bind dialog is shown
                    // instead, nothing is booked, and the user must tap again after binding.
                    ensurePhoneBound(serve, new BindingAction() {
                        @Override
                        public void call() {
                            toggleBooking(serve);
                        }
                    });
                }
            }
        });
        serveList.setAdapter(serveAdapter);
        serveList.addItemDecoration(new SpacingItemDecoration(8, false));

        gameList.setLayoutManager(new LinearLayoutManager(getContext()));
        gameAdapter = new RecommendGameAdapter();
        gameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                GameInfo game = (GameInfo) gameAdapter.getItem(position);
                // Opens the details page for the tapped game's id with this fragment's activity.
                SchemeHelper.openGameDetails(getActivity(), game.getGameId());
            }
        });
        gameList.setAdapter(gameAdapter);
    }

    public final void ensurePhoneBound(ServeItem serve, BindingAction action) {
        // The phone check applies only when turning a booking on. An entry that is already
        // reserved skips straight to the action, so cancelling never needs a phone number.
        // Example: an unreserved entry and an empty phone show the dialog.
        if (!serve.isReserved() && TextUtils.isEmpty(SessionState.getCurrentUser().getPhone())) {
            new InfoDialog.DialogBuilder().setTitle("预约提醒")
                    .setMessage("预约开服将会在开服前短信提醒你，接收短信需先绑定手机号，是否绑定？")
                    .setCancelText("暂不预约").setOkText("前往绑定")
                    .setClickListener(new InfoDialogClickListener() {
                        @Override
                        public void onButtonClick(InfoDialog dlg, boolean okClicked, String inputValue) {
                            // Both buttons dismiss the dialog. Only OK opens the bind-phone page,
                            // and neither button runs the action.
                            dlg.dismissSafely();
                            if (okClicked) {
                                startPage(BindPhoneFragment.class);
                            }
                        }
                    }).show(getContext());
        } else {
            action.call();
        }
    }

    public final void toggleBooking(final ServeItem serve) {
        // enable is the opposite of the current state. It is captured so onSuccess knows which way
        // the request went.
        final boolean enable = !serve.isReserved();
        // The single server id is sent as a one-item list.
        ApiClient.getInstance().reserveOpenServer(enable, Arrays.asList(serve.getServeId()),
                new ResponseCallback<Object>() {
                    @Override
                    public Object parseResponse(String dataResponse) {
                        // onSuccess does not read the parsed value, so no parsing is done.
                        return "";
                    }

                    @Override
                    public void handleError(ApiException2 e) {
                        super.handleError(e);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The local entry changes only after the server confirms. A failed request
                        // leaves its reserve state untouched, and the toast matches the direction
                        // that was sent.
                        if (enable) {
                            serve.setReserveState(1);
                            ToastUtils.showShortToast("开服前15分钟将通过短信提醒你");
                        } else {
                            serve.setReserveState(0);
                            ToastUtils.showShortToast("预约已取消");
                        }

                        // Passes the changed entry to serveAdapter so its row is bound again with
                        // the new reserve state.
                        serveAdapter.replaceItem(serve);
                    }
                });
    }


}
