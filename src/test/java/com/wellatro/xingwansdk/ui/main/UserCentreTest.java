/*
 * Drives the user-centre panel, FlowMainActivity, under Robolectric. Each test logs a game shell
 * in through testsupport helpers, opens the panel from the float icon and checks it through views
 * looked up by resource name. What one opening leaves behind, such as a reward already seen or an
 * unread chat count, decides the tab the next opening in the same test shows. Orientation tests
 * turn the emulated screen the way the activity asks and then check the layout size of mainLayout.
 * Page-stack tests count the child fragments of each tab's TabContainerFragment.
 */
package com.wellatro.xingwansdk.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.view;
import static testsupport.UserCentre.awaitTop;
import static testsupport.UserCentre.idle;
import static testsupport.UserCentre.loggedInShell;
import static testsupport.UserCentre.openPanel;
import static testsupport.UserCentre.top;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.flow.chat.ChatWebController;
import com.wellatro.xingwansdk.ui.chat.ServiceChatFragment;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.ui.mine.MineFragment;
import com.wellatro.xingwansdk.ui.mine.more.MoreFragment;
import com.wellatro.xingwansdk.ui.mine.password.ChangePasswordFragment;
import com.wellatro.xingwansdk.ui.point.PointHomeFragment;
import com.wellatro.xingwansdk.ui.privacy.PrivacyDialog;
import com.wellatro.xingwansdk.ui.savingcard.SavingCardHomeFragment;
import com.wellatro.xingwansdk.ui.serve.ServeFragment;
import com.wellatro.xingwansdk.ui.tab.TabContainerFragment;
import com.wellatro.xingwansdk.ui.welfare.WelfareHomeFragment;
import com.wellatro.xingwansdk.utils.DensityUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.FreshInstall;
import testsupport.LoginDriver;
import testsupport.StandIn;
import testsupport.UserCentre;

/** The user centre the float icon opens: its tabs, dots, closing, orientation and page stack. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /**
     * JUnit applies the rule around each test; its server field is how a test changes the server's
     * answers, as with setChatShown before logging in.
     */
    @Rule
    public FreshInstall standIn = new FreshInstall();

    /**
     * Finds the tab's RadioButton by resource name in the panel's content view; a name that is not
     * a RadioButton throws ClassCastException.
     */
    private static boolean checked(FlowMainActivity panel, String tab) {
        return ((RadioButton) view(panel.contentView, tab)).isChecked();
    }

    @Test
    public void thePanelOpensOnTheTabThePendingRewardPicksAndATapOutsideItClosesIt() {
        loggedInShell();
        ActivityController<FlowMainActivity> opened = openPanel();
        FlowMainActivity panel = opened.get();
        // The server's prompts hold a gift to take, and its chat is on.
        assertTrue(checked(panel, "rbtn_gift"));
        assertEquals(View.VISIBLE, panel.redGiftImage.getVisibility());
        assertEquals(View.VISIBLE, panel.chatLayout.getVisibility());
        assertEquals(View.GONE, panel.savingCardButton.getVisibility());

        // A tap on mainLayout, the panel itself, must leave it open, while a tap on rootView
        // around it finishes the activity.
        tap(panel.mainLayout);
        assertFalse(panel.isFinishing());
        tap(panel.rootView);
        assertTrue(panel.isFinishing());
        // finish only marks the activity as finishing, so the controller runs it through pause,
        // stop and destroy before a new panel is opened.
        opened.pause().stop().destroy();

        // The welfare tab has shown the reward: next time the panel opens on Mine, no tab checked.
        panel = openPanel().get();
        // The tabs are read only once MineFragment is on top, so the check is not made while the
        // panel is still choosing its page.
        awaitTop(panel, MineFragment.class);
        assertFalse(checked(panel, "rbtn_mine") || checked(panel, "rbtn_gift") || checked(panel, "rbtn_point"));
    }

    @Test
    public void theChatPagesUnreadCountShowsOnTheChatTabAndTheNextPanelOpensOnChat() {
        loggedInShell();
        ActivityController<FlowMainActivity> opened = openPanel();
        FlowMainActivity panel = opened.get();
        // The chat page reports through its bridge, as it does in the WebView.
        ChatWebController.getInstance().jsBridge.postMessage("{\"unReadNum\":3,\"avatarUrl\":\"\"}");
        idle(0);
        assertEquals(View.VISIBLE, panel.redChatText.getVisibility());
        assertEquals("3", panel.redChatText.getText().toString());

        // Closing with the count still unread makes the next panel check rbtn_chat and show
        // ServiceChatFragment.
        tap(panel.rootView);
        opened.pause().stop().destroy();
        panel = openPanel().get();
        assertTrue(checked(panel, "rbtn_chat"));
        awaitTop(panel, ServiceChatFragment.class);
    }

    @Test
    public void withTheChatOffTheSavingCardTabTakesItsPlaceAndEachTabShowsItsPage() {
        // Chat is switched off before loggedInShell, so it is already off in every answer the
        // login and the panel receive.
        standIn.server.setChatShown(false);
        loggedInShell();
        FlowMainActivity panel = openPanel().get();
        assertEquals(View.GONE, panel.chatLayout.getVisibility());
        assertEquals(View.VISIBLE, panel.savingCardButton.getVisibility());
        // Each tap is followed by awaitTop on that tab's fragment, so a tab that shows the wrong
        // page fails at its own step.
        tap(view(panel.contentView, "rbtn_saving_card"));
        awaitTop(panel, SavingCardHomeFragment.class);
        tap(view(panel.contentView, "rbtn_point"));
        awaitTop(panel, PointHomeFragment.class);
        tap(view(panel.contentView, "rbtn_server"));
        awaitTop(panel, ServeFragment.class);
        tap(view(panel.contentView, "rbtn_gift"));
        awaitTop(panel, WelfareHomeFragment.class);
        tap(view(panel.contentView, "rbtn_mine"));
        awaitTop(panel, MineFragment.class);
    }

    /**
     * What the screen does when an activity asks for an orientation: it turns, and an activity
     * that does not take the change itself is made again.
     */
    private static void turnAsAsked(ActivityController<? extends Activity> controller) {
        // Only SENSOR_LANDSCAPE counts as asking for landscape; any other requested value,
        // including unspecified, is treated as portrait.
        boolean wantsLandscape = controller.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        boolean landscape = controller.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // When the asked and current orientations already match, nothing changes and the activity
        // is left as it is.
        if (wantsLandscape != landscape) {
            // The qualifier is added to the current configuration, and configurationChange then
            // either recreates the activity or hands it the new configuration, depending on the
            // changes it declares it handles; a panel asking SENSOR_LANDSCAPE on a portrait screen
            // gets "+land".
            RuntimeEnvironment.setQualifiers(wantsLandscape ? "+land" : "+port");
            controller.configurationChange();
        }
    }

    @Test
    public void overAPortraitGameTheLoginScreenAndThePanelStayPortraitAndThePanelIsABottomSheet() {
        ActivityController<MainActivity> shell = StandIn.startShell();
        // A one-element array lets the lambda below hand the started intent back, since a lambda
        // cannot assign a local.
        Intent[] login = new Intent[1];
        StandIn.waitFor("the login screen", () -> {
            // The privacy dialog can come up first after the shell starts; confirming it lets the
            // shell go on to start the login screen.
            if (ShadowDialog.getLatestDialog() instanceof PrivacyDialog && ShadowDialog.getLatestDialog().isShowing()) {
                tap(((PrivacyDialog) ShadowDialog.getLatestDialog()).confirmView);
            }
            // getNextStartedActivity takes the next started intent off the shadow's queue, so the
            // wait keeps going until one arrives.
            return (login[0] = shadowOf(shell.get()).getNextStartedActivity()) != null;
        });
        // Robolectric records started activities without creating them, so the login screen is
        // built from the captured intent.
        ActivityController<LoginHomeActivity> home = Robolectric.buildActivity(LoginHomeActivity.class, login[0]).setup();
        turnAsAsked(home);
        // Over a portrait game the login screen must still be running after its requested
        // orientation is applied.
        assertFalse(home.get().isFinishing());
        home.pause().stop().destroy();
        shell.pause().stop().destroy();

        loggedInShell();
        ActivityController<FlowMainActivity> panel = openPanel();
        turnAsAsked(panel);
        assertFalse(panel.get().isFinishing());
        FrameLayout.LayoutParams sheet = (FrameLayout.LayoutParams) panel.get().mainLayout.getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, sheet.width);
        // Integer division comes first: with heightPixels 800, 800 / 5 * 3 gives 160 * 3 = 480.
        assertEquals(panel.get().getResources().getDisplayMetrics().heightPixels / 5 * 3, sheet.height);
    }

    @Test
    public void overALandscapeGameThePanelStaysLandscapeAsASidePanel() {
        // The landscape qualifier is set before logging in so the game and the panel open on a
        // landscape screen.
        RuntimeEnvironment.setQualifiers("+land");
        loggedInShell();
        ActivityController<FlowMainActivity> panel = openPanel();
        turnAsAsked(panel);
        assertFalse(panel.get().isFinishing());
        FrameLayout.LayoutParams side = (FrameLayout.LayoutParams) panel.get().mainLayout.getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, side.height);
        // The side panel fills the height and is at least 350dp wide, converted to pixels by
        // DensityUtils.
        assertTrue(side.width >= DensityUtils.dp2px(350));
    }

    @Test
    public void pagesOpenOverTheirTabCloseBackInTurnAndStayInTheTabThatOpenedThem() {
        loggedInShell();
        FlowMainActivity panel = openPanel().get();
        tap(view(panel.contentView, "rbtn_mine"));
        MineFragment mine = awaitTop(panel, MineFragment.class);
        // Pages opened from Mine are added to this tab container's child fragment manager, so its
        // fragment count measures the stack.
        TabContainerFragment tab = (TabContainerFragment) mine.getParentFragment();

        tap(view(mine, "iv_more"));
        MoreFragment more = awaitTop(panel, MoreFragment.class);
        tap(view(more, "tv_password"));
        ChangePasswordFragment password = awaitTop(panel, ChangePasswordFragment.class);
        // Each page lies over the one that opened it.
        assertEquals(3, tab.getChildFragmentManager().getFragments().size());
        // Each back button removes only the page on top: the password page first, then More,
        // leaving Mine alone.
        tap(view(password, "iv_back"));
        awaitTop(panel, MoreFragment.class);
        tap(view(more, "iv_back"));
        awaitTop(panel, MineFragment.class);
        assertEquals(1, tab.getChildFragmentManager().getFragments().size());

        // A page left open in Mine is not opened again in the next tab, nor when Mine comes back.
        tap(view(mine, "iv_more"));
        awaitTop(panel, MoreFragment.class);
        tap(view(panel.contentView, "rbtn_point"));
        idle(0);
        // The fragment now in the panel's container is the Points tab's own container, whose
        // single child shows that More was not carried over.
        TabContainerFragment points = (TabContainerFragment) panel.getSupportFragmentManager().findFragmentById(panel.fragmentContainerId);
        assertNotNull(top(panel));
        assertEquals(1, points.getChildFragmentManager().getFragments().size());
        tap(view(panel.contentView, "rbtn_mine"));
        // Back on Mine, MineFragment must be on top rather than the More page opened earlier.
        awaitTop(panel, MineFragment.class);
    }
}
