/*
 * Hosts a floating user panel with a tab bar, where the checked button swaps a
 * TabContainerFragment wrapping the matching page into one container. initComponents looks up the
 * views, registers bus events and sizes the panel from the previous activity's orientation. It
 * then picks the first tab from unread chat, then reward state, else the mine page, and finally
 * makes the status bar transparent. Bus events for logout, gifts and unread chat keep the gift red
 * dot and chat badge in step with SessionState and ChatWebController. A tap outside the main panel
 * closes the activity.
 */
package com.wellatro.xingwansdk.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.bus.EventBus;
import com.wellatro.xingwansdk.flow.chat.ChatWebController;
import com.wellatro.xingwansdk.net.entity.h5.H5Action;
import com.wellatro.xingwansdk.net.entity.table.TableStatus;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.ActivityStackManager;
import com.wellatro.xingwansdk.ui.base.XwBaseActivity;
import com.wellatro.xingwansdk.ui.chat.ServiceChatFragment;
import com.wellatro.xingwansdk.ui.mine.MineFragment;
import com.wellatro.xingwansdk.ui.point.PointHomeFragment;
import com.wellatro.xingwansdk.ui.savingcard.SavingCardHomeFragment;
import com.wellatro.xingwansdk.ui.serve.ServeFragment;
import com.wellatro.xingwansdk.ui.tab.TabContainerFragment;
import com.wellatro.xingwansdk.ui.welfare.WelfareHomeFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.OrientationUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.widget.NestRadioGroup;

public class FlowMainActivity extends XwBaseActivity {

    @Override
    public String getLayoutName() {
        return "xw_layout_user";
    }

    @Override
    public void onContentReady() {
        super.onContentReady();

    }

    public int fragmentContainerId; // fragment容器
    public FrameLayout rootView; // 根部局
    public LinearLayout mainLayout; // 主布局
    public ImageView spaceImage; // 空图片
    public NestRadioGroup tabGroup; // 标签按钮组
    public ImageView redGiftImage;
    public RadioButton giftButton;
    public RadioButton pointButton;
    public RadioButton savingCardButton;
    public RadioButton chatButton;
    public FrameLayout chatLayout;
    public TextView redChatText;

    @Override
    public void initComponents(View root) {
        super.initComponents(root);
        // The enter and exit animations are set when the activity opens; finish later overrides
        // the closing transition with none.
        overridePendingTransition(ResourceUtils.getAnimId("xw_enter_anim"), ResourceUtils.getAnimId("xw_exit_anim"));
        fragmentContainerId = ResourceUtils.getViewId("fragment_container");
        rootView = AppUtils.findViewByName(root,"layout_root_view");
        mainLayout = AppUtils.findViewByName(root,"ll_main");
        spaceImage = AppUtils.findViewByName(root,"iv_space");
        tabGroup = AppUtils.findViewByName(root,"rgroup_tab");
        // 红点
        redGiftImage = AppUtils.findViewByName(root,"iv_red_gift");
        // 按钮
        giftButton = AppUtils.findViewByName(root,"rbtn_gift");
        pointButton = AppUtils.findViewByName(root,"rbtn_point");
        savingCardButton = AppUtils.findViewByName(root,"rbtn_saving_card");
        chatButton = AppUtils.findViewByName(root,"rbtn_chat");
        chatLayout = AppUtils.findViewByName(root,"fl_chat");
        redChatText = AppUtils.findViewByName(root,"tv_red_chat");
        // 按钮点击
        tabGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup nestRadioGroup, int id) {
                if (id == ResourceUtils.getViewId("rbtn_mine")) { // 我的
                    navigateTo(FlowMainActivity.this, TabContainerFragment.class, TabContainerFragment.createArguments(MineFragment.class));
                } else if (id == ResourceUtils.getViewId("rbtn_gift")) { // 福利
                    navigateTo(FlowMainActivity.this, TabContainerFragment.class, TabContainerFragment.createArguments(WelfareHomeFragment.class));
                } else if (id == ResourceUtils.getViewId("rbtn_saving_card")) { // 储值卡
                    navigateTo(FlowMainActivity.this, TabContainerFragment.class, TabContainerFragment.createArguments(SavingCardHomeFragment.class));
                } else if (id == ResourceUtils.getViewId("rbtn_point")) { // 积分
                    navigateTo(FlowMainActivity.this, TabContainerFragment.class, TabContainerFragment.createArguments(PointHomeFragment.class));
                } else if (id == ResourceUtils.getViewId("rbtn_server")) { // 客服
                    navigateTo(FlowMainActivity.this, TabContainerFragment.class, TabContainerFragment.createArguments(ServeFragment.class));
                } else if (id == ResourceUtils.getViewId("rbtn_chat")) { // 聊天
                    navigateTo(FlowMainActivity.this, TabContainerFragment.class, TabContainerFragment.createArguments(ServiceChatFragment.class));
                }
            }
        });

        // 各种事件
        registerBusEvents();

        // 尺寸设置
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
        // Orientation follows the previous activity's. A portrait caller gets a portrait bottom
        // panel, anything else, including no previous activity, gets a landscape side panel.
        Activity pre = ActivityStackManager.getInstance().getPreviousActivity();
        if (null != pre && OrientationUtils.isPortrait(pre)) {
            OrientationUtils.setPortrait(hostActivity);
            // In portrait the panel takes three fifths of the screen height. The division comes
            // first, so with a screen height of 1920 it is 1920/5 = 384, times 3 = 1152 px, at
            // full width.
            params.height = AppUtils.getScreenHeight()/5*3;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            spaceImage.setPadding(0,0,0, 0);
        } else {
            OrientationUtils.setLandscape(hostActivity);
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            // In landscape the width is half the screen but at least 350dp, plus the status bar
            // height. For example, a 2400 px wide screen gives 1200; 350dp at density 3 is 1050,
            // so max is 1200; with a 72 px status bar the width is 1272, and spaceImage gets 72 px
            // of left padding to match.
            int w = AppUtils.getScreenWidth()/2;
            int max = Math.max(w, DensityUtils.dp2px(350.0F));
            int statusBarHeight = AppUtils.getStatusBarHeight();
            params.width = max+statusBarHeight;
            spaceImage.setPadding(statusBarHeight,0,0, 0);
        }
        mainLayout.setLayoutParams(params);

        // 事件屏蔽
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 什么都不做
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 各按钮可见性
        updateChatVisibility();
        // The first tab is chosen by priority: unread chat first, then reward state 1 or 2 picks
        // gifts, and 3 picks points. Checking a button loads its page through the listener above.
        // In every other case, including an inactive table, the mine page is loaded directly with
        // no button checked.
        if (hasUnreadChat()) {
            chatButton.setChecked(true);
        } else {
            int tag = SessionState.getRewardState();
            if (1 == tag || 2 == tag) {
                giftButton.setChecked(true);
            } else if (3 == tag) {
                pointButton.setChecked(true);
            } else {
                replaceFragment(TabContainerFragment.class, TabContainerFragment.createArguments(MineFragment.class));
            }
        }
        // This is applied again in onWindowFocusChanged each time the window regains focus.
        applyTransparentStatusBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            applyTransparentStatusBar();
        }
    }

    // 各种事件注册
    public final void registerBusEvents() {
        // 关页
        EventBus.onLogout(this, closeConsumer);
        // 礼包
        updateGiftVisibility();
        EventBus.registerGiftEvent(this, new BindingAction() {
            @Override
            public void call() {
                // The log only traces the two reward flags; the refresh then shows or hides the
                // gift red dot from those same flags.
                LogUtils.log("......  " +SessionState.hasGiftReward() +"       "+SessionState.hasVoucherReward());
                onGiftRefresh(FlowMainActivity.this);
            }
        });
        // 聊天未读消息
        EventBus.registerChatUnreadEvent(this, new BindingConsumer<H5Action>() {
            @Override
            public void call(H5Action h5Action) {
                onChatUnreadChanged(FlowMainActivity.this, h5Action);
            }
        });
    }

    /*--------------关页--------------*/
    public BindingConsumer<Boolean> closeConsumer = new BindingConsumer<Boolean>() {
        @Override
        public void call(Boolean reward) {
            finish();
        }
    };

    @Override
    public void finish() {
        super.finish();
        // The zero animation ids replace the slide animations set at start, so the panel closes
        // with no transition.
        overridePendingTransition(0,0);
    }

    /*--------------各按钮可见性--------------*/
    // 聊天
    public final void updateChatVisibility() {
        TableStatus info = SessionState.getTableInfo();
        // A null table info counts as inactive. When active, the badge is refreshed right away
        // from the current chat session.
        if (info != null && info.isActive()) {
            chatLayout.setVisibility(View.VISIBLE);
            savingCardButton.setVisibility(View.GONE);
            updateChatBadge(ChatWebController.getInstance().getSession());
        } else {
            savingCardButton.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);
        }
    }
    // 礼包
    public final void updateGiftVisibility() {
        if (SessionState.hasVoucherReward() || SessionState.hasGiftReward()) {
            redGiftImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space the dot takes in the layout.
            redGiftImage.setVisibility(View.INVISIBLE);
        }
    }
    // 有未读消息
    public final boolean hasUnreadChat() {
        TableStatus info = SessionState.getTableInfo();
        H5Action action = ChatWebController.getInstance().getSession();
        // This returns true only when the table is active, a chat session exists and its unread
        // count is above zero. These are the same conditions under which the chat tab is shown
        // with its badge.
        if (info != null && info.isActive() && null != action && action.getUnreadCount() > 0) {
            return true;
        }
        return false;
    }
    /**
     * These static helpers take the activity explicitly; the bus callbacks registered in
     * registerBusEvents call them.
     */
    public static void onGiftRefresh(FlowMainActivity activity) {
        activity.updateGiftVisibility();
    }
    public static void onChatUnreadChanged(FlowMainActivity activity, H5Action action) {
        activity.updateChatBadge(action);
    }
    // 页面启动
    public static void start(Context context) {
        Intent intent = new Intent(context, FlowMainActivity.class);
        context.startActivity(intent);
    }
    // 页面切换
    public static void navigateTo(FlowMainActivity activity, Class fragmentClass, Bundle args) {
        activity.replaceFragment(fragmentClass, args);
    }
    // 页面替换
    public final void replaceFragment(Class fragmentClass, Bundle args) {
        try {
            // The fragment class needs a public no-argument constructor. Any exception from the
            // reflection or the transaction is caught and ignored, leaving the current fragment in
            // place.
            Fragment fragment = (Fragment) fragmentClass.getConstructor().newInstance();
            if (null != args) {
                fragment.setArguments(args);
            }
            // commitAllowingStateLoss lets the swap run even after the activity's state has been
            // saved, so a tab change that arrives late still applies instead of throwing.
            getSupportFragmentManager().beginTransaction().replace(fragmentContainerId, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }
    // 未读消息数刷新
    public final void updateChatBadge(H5Action action) {
        if (null != action && action.getUnreadCount() > 0) {
            redChatText.setVisibility(View.VISIBLE);
            // The count is shown as plain text with no upper limit, so an unread count of 5 shows
            // "5" and 120 shows "120".
            redChatText.setText(""+action.getUnreadCount());
        } else {
            redChatText.setVisibility(View.INVISIBLE);
            redChatText.setText("");
        }
    }
}
