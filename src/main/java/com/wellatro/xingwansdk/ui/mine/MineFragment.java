/*
 * Shows the account page: initViews decides which entries are visible and wires every clickable
 * view to this fragment, and loadData fires three independent requests whose callbacks fill in the
 * coin, coupon and gift counts, the profile header and the VIP progress. The profile callback also
 * stores the user in SessionState, and the copy-username click later reads it from there. The
 * game-service entry depends on the login reply held in SessionState too. onClick routes each view
 * by comparing its id against ids looked up by name, and a hidden entry counts rapid taps on
 * iv_test to open the crash list.
 */
package com.wellatro.xingwansdk.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.login.LoginReply;
import com.wellatro.xingwansdk.net.entity.user.UserDetail;
import com.wellatro.xingwansdk.net.entity.user.UserLoginRecord;
import com.wellatro.xingwansdk.net.entity.user.UserStats;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.scheme.SchemeHelper;
import com.wellatro.xingwansdk.ui.base.ActivityStackManager;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.info.DefaultInfoDialogListener;
import com.wellatro.xingwansdk.ui.info.FragmentInfoDialog;
import com.wellatro.xingwansdk.ui.mine.coupon.MyCouponFragment;
import com.wellatro.xingwansdk.ui.mine.crash.CrashListFragment;
import com.wellatro.xingwansdk.ui.mine.gift.GiftMineFragment;
import com.wellatro.xingwansdk.ui.mine.more.MoreFragment;
import com.wellatro.xingwansdk.ui.mine.order.OrderListFragment;
import com.wellatro.xingwansdk.ui.mine.small.SmallAccountFragment;
import com.wellatro.xingwansdk.ui.speed.SpeedUpFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ClipboardUtils;
import com.wellatro.xingwansdk.utils.ImageLoader;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.SpanUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import org.json.JSONException;

public class MineFragment extends BaseViewModelFragment implements View.OnClickListener {
    private TextView platformView;
    private TextView couponView;
    private TextView giftView;
    private FrameLayout gameServiceLayout;
    private TextView appServiceView;
    /**
     * State for the tap counter in onTestClick: counting marks an open sequence, lastClickTime is
     * when that sequence began and is not refreshed on later taps, and clickCount is the number of
     * taps after the first one.
     */
    private int clickCount;
    private long lastClickTime;
    private final int maxClickCount = 10;
    private boolean counting = false;

    /**
     * The response is parsed into a UserDetail and bound to the header views only when the request
     * succeeds.
     */
    private void loadUserInfo() {
        ApiClient.getInstance().getUserInfo(new ResponseCallback<UserDetail>() {
            @Override
            public UserDetail parseResponse(String responseText) throws JSONException {
                return ResponseParser.parseUserDetail(responseText);
            }

            @Override
            public void onSuccess(UserDetail data) {
                bindUserDetail(data);
            }

            private void bindUserDetail(UserDetail userDetail) {
                // Stored before touching the views because a tap on the username reads
                // SessionState, not this callback, when it copies the name.
                SessionState.setCurrentUser(userDetail);
                
                AppUtils.setTextByName(rootView, "tv_name", userDetail.getNickname());
                AppUtils.setTextByName(rootView, "tv_user_name", "账号：" + userDetail.getUsername());
                ImageView iv_head = AppUtils.findViewByName(rootView, "iv_head");
                // With no avatar object the header falls back to the bundled default drawable
                // instead of keeping whatever image it showed before.
                if (userDetail.getAvatar() != null) {
                    ImageLoader.loadImage(iv_head, userDetail.getAvatar().getThumbUrl());
                } else {
                    iv_head.setImageResource(ResourceUtils.getDrawableId("xw_icon_default_avatar"));
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch resolves its id by resource name at click time, so a view matches only if
        // the layout uses the same name and initViews registered it.
        if (v.getId() == ResourceUtils.getViewId("layout_platform")) {
            SchemeHelper.openPlatform(getActivity());
        } else if (v.getId() == ResourceUtils.getViewId("tv_user_name")) {

            // Null until a profile has been stored; in that case the tap does nothing and no toast
            // appears.
            UserDetail userDetail = SessionState.getCurrentUser();
            if (userDetail != null) {
                ClipboardUtils.copyToClipboard(userDetail.getUsername());
                ToastUtils.showShortToast("复制成功");
            }
        } else if (v.getId() == ResourceUtils.getViewId("tv_coupon")) {
            startPage(MyCouponFragment.class);
        } else if (v.getId() == ResourceUtils.getViewId("tv_gift")) {
            startPage(GiftMineFragment.class);
        } else if (v.getId() == ResourceUtils.getViewId("iv_vip")) {
            SchemeHelper.openVipCenter();
        } else if (v.getId() == ResourceUtils.getViewId("iv_bg_bottom")) {
            // clicks on the bottom background do nothing
        } else if (v.getId() == ResourceUtils.getViewId("iv_account")) {
            // Logout is not called here directly; it waits for the confirm button in the dialog.
            showSwitchAccountDialog();
        } else if (v.getId() == ResourceUtils.getViewId("iv_more")) {
            startPage(MoreFragment.class);
        } else if (v.getId() == ResourceUtils.getViewId("tv_small_account")) {
            startPage(SmallAccountFragment.class);
        } else if (v.getId() == ResourceUtils.getViewId("tv_order")) {
            startPage(OrderListFragment.class);
        } else if (v.getId() == ResourceUtils.getViewId("tv_sign")) {
            SchemeHelper.showPointSign(getActivity());
        } else if (v.getId() == ResourceUtils.getViewId("tv_saving_card")) {
            SchemeHelper.showSavingCard(getActivity());
        } else if (v.getId() == ResourceUtils.getViewId("tv_speed_up")) {
            startPage(SpeedUpFragment.class);
        } else if (v.getId() == ResourceUtils.getViewId("fl_game_service")) {
            // The entry opens the URL carried in the login reply's message. initViews hides it when
            // that message is empty, and this check repeats that rule.
            LoginReply reply = SessionState.getLoginResult();
            if (reply != null && !TextUtils.isEmpty(reply.getCustomerServiceUrl())) {
                // The URL is opened from the top activity held by ActivityStackManager rather than
                // from this fragment's activity.
                AppUtils.openUrl(ActivityStackManager.getInstance().getTopActivity(),
                        reply.getCustomerServiceUrl());
            }
        } else if (v.getId() == ResourceUtils.getViewId("tv_app_service")) {
            SessionState.openCustomerService();
        } else if (v.getId() == ResourceUtils.getViewId("iv_test")) {
            onTestClick();
        } else if (v.getId() == ResourceUtils.getViewId("iv_open_app")) {
            SchemeHelper.openApp();
        }
    }

    /**
     * The response body is discarded because parseResponse returns an empty string, and only a
     * successful request reaches SessionState.logoutAndNotify(true); nothing here touches the
     * session otherwise.
     */
    private void logout() {
        ApiClient.getInstance().logout(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                SessionState.logoutAndNotify(true);
            }

            @Override
            public String parseResponse(String responseText) {
                return "";
            }
        });
    }

    /**
     * 显示切换账号的对话框
     */
    private void showSwitchAccountDialog() {
        new FragmentInfoDialog.FragmentBuilder()
                .setTitle("切换账号将重启游戏，是否切换?")
                .setOkText("继续切换")
                .setDismissListener(new DefaultInfoDialogListener() {
                    @Override
                    public void onButtonClick(FragmentInfoDialog dialog, boolean isOk, String params) {
                        // The dialog closes on either button, and only the OK path, with isOk
                        // true, goes on to log out.
                        dialog.dismissAllowingStateLoss();
                        if (isOk) {
                            logout();
                        }
                    }
                })
                .show(getChildFragmentManager());
    }

    private void loadVipInfo() {
        ApiClient.getInstance().getUserVipInfo(new ResponseCallback<UserStats>() {
            @Override
            public UserStats parseResponse(String responseText) throws JSONException {
                return ResponseParser.parseGrowthInfo(responseText);
            }

            @Override
            public void onSuccess(final UserStats data) {
                bindVipInfo(data);
            }

            private void bindVipInfo(UserStats stats) {
                TextView tv_label = AppUtils.findViewByName(rootView, "tv_vip_label");
                tv_label.setText(stats.getLevelName());
                // Text color and background both come from the numeric level through AppUtils, so
                // the label's style follows the level rather than the level name.
                tv_label.setTextColor(AppUtils.getThemeColor(stats.getLevel()));
                tv_label.setBackground(AppUtils.getVipIcon(stats.getLevel()));
                AppUtils.setTextByName(rootView, "tv_progress", stats.getGrowthValue() + "/" + stats.getNextGrowthValue());
                AppUtils.setTextByName(rootView, "tv_time", stats.getExpiredAt() + "到期 | 已解锁" + stats.getBenefitsNum() + "项权益");

                ProgressBar progressBar = AppUtils.findViewByName(rootView, "progress");
                // The bar's maximum is the next threshold, so the bar shows growth as a share of
                // that threshold.
                progressBar.setMax(stats.getNextGrowthValue());

                // Growth that is above zero but below a tenth of the threshold is raised to that
                // tenth. For example, a threshold of 1000 gives pro 100, so growth 30 displays as
                // 100, growth 0 as 0 and growth 450 as 450. Because of integer division, a
                // threshold below 10 gives pro 0 and every value is shown as it is.
                int pro = stats.getNextGrowthValue() / 10;
                int points = stats.getGrowthValue();
                if (points <= 0 || points >= pro) {
                    progressBar.setProgress(points);
                } else {
                    progressBar.setProgress(pro);
                }
            }
        });
    }

    /**
     * Opens CrashListFragment after 11 taps within 2000 ms of the first one. The first tap starts
     * the sequence with clickCount 0, each later tap adds one, and the tenth addition opens the
     * page and ends the sequence.
     */
    private void onTestClick() {
        long now = System.currentTimeMillis();
        if (!counting) {
            counting = true;
            clickCount = 0;
            lastClickTime = now;
        } else {
            // Measured from the start of the sequence, not from the previous tap. A late tap only
            // ends the sequence and does not start a new one, so the tap after it becomes the new
            // first tap.
            if (now - lastClickTime > 2000) {
                clickCount = 0;
                counting = false;
            } else {
                clickCount++;
                if (clickCount >= maxClickCount) {
                    counting = false;
                    startPage(CrashListFragment.class);
                }
            }
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        platformView = AppUtils.findViewByName(view, "tv_platform");
        couponView = AppUtils.findViewByName(view, "tv_coupon");
        giftView = AppUtils.findViewByName(view, "tv_gift");
        gameServiceLayout = AppUtils.findViewByName(view, "fl_game_service");
        appServiceView = AppUtils.findViewByName(view, "tv_app_service");

        View iv_test = AppUtils.findViewByName(view, "iv_test");
        // Counts how many of the two optional entries, speed-up and game service, end up hidden.
        int weight = 0;
        if (SessionState.getServerInfo().isSpeedUpEnabled()) {
            AppUtils.findViewByName(view, "tv_speed_up").setVisibility(View.VISIBLE);
        } else {
            weight++;
            AppUtils.findViewByName(view, "tv_speed_up").setVisibility(View.GONE);
        }

        LoginReply reply = SessionState.getLoginResult();
        // Same rule as the fl_game_service branch in onClick: a missing login reply or an empty
        // URL hides the entry.
        if (reply == null || TextUtils.isEmpty(reply.getCustomerServiceUrl())) {
            weight++;
            gameServiceLayout.setVisibility(View.GONE);
        } else {
            gameServiceLayout.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_test.getLayoutParams();
        // iv_test's weight grows by one for each hidden entry: both shown gives 1, one hidden
        // gives 2, both hidden gives 3.
        layoutParams.weight = weight + 1;
        iv_test.setLayoutParams(layoutParams);

        // Every id that onClick checks is registered somewhere in this list, so a new branch there
        // also needs a matching registration here.
        AppUtils.findViewByName(view, "iv_account").setOnClickListener(this);
        AppUtils.findViewByName(view, "iv_more").setOnClickListener(this);
        AppUtils.findViewByName(view, "tv_small_account").setOnClickListener(this);
        AppUtils.findViewByName(view, "tv_order").setOnClickListener(this);
        AppUtils.findViewByName(view, "tv_sign").setOnClickListener(this);
        AppUtils.findViewByName(view, "tv_saving_card").setOnClickListener(this);
        AppUtils.findViewByName(view, "tv_speed_up").setOnClickListener(this);
        AppUtils.findViewByName(view, "fl_game_service").setOnClickListener(this);
        AppUtils.findViewByName(view, "tv_app_service").setOnClickListener(this);
        AppUtils.findViewByName(view, "tv_user_name").setOnClickListener(this);
        iv_test.setOnClickListener(this);
        AppUtils.findViewByName(view, "iv_open_app").setOnClickListener(this);
        AppUtils.findViewByName(view, "iv_vip").setOnClickListener(this);
        AppUtils.findViewByName(view, "iv_bg_bottom").setOnClickListener(this);
        AppUtils.findViewByName(view, "layout_platform").setOnClickListener(this);
        couponView.setOnClickListener(this);
        giftView.setOnClickListener(this);
    }

    @Override
    public String getLayoutName() {
        return "xw_fragment_mine";
    }

    @Override
    public void loadData() {
        super.loadData();
        loadAssets();
        loadUserInfo();
        loadVipInfo();
    }

    private void loadAssets() {
        // Each count is rendered as a two-line label, with a caption on the first line and the
        // figure in bold on the second.
        ApiClient.getInstance().getSmallAccountSummary(new ResponseCallback<UserLoginRecord>() {
            @Override
            public UserLoginRecord parseResponse(String responseText) throws JSONException {
                return ResponseParser.parseCoinInfo(responseText);
            }

            @Override
            public void onSuccess(UserLoginRecord data) {
                // Platform coins go through AppUtils.centsToYuan as a string and use font size 15,
                // while the coupon and gift counts are shown raw at size 17.
                platformView.setText(new SpanUtils()
                        .append("平台币\n")
                        .append(AppUtils.centsToYuan(data.getPlatformCoins() + "")).setBold().setForegroundColor(ResourceUtils.getColorByName("font_black_default")).setFontSize(15,true)
                        .create());
                couponView.setText(new SpanUtils()
                        .append("代金券\n")
                        .append(data.getCouponCount() + "").setBold().setForegroundColor(ResourceUtils.getColorByName("font_black_default")).setFontSize(17,true)
                        .create());
                giftView.setText(new SpanUtils()
                        .append("礼包\n")
                        .append(data.getGiftCount() + "").setBold().setForegroundColor(ResourceUtils.getColorByName("font_black_default")).setFontSize(17,true)
                        .create());

            }

        });
    }
}
