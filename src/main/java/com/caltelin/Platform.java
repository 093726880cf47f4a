/*
 * Keeps one process-wide Platform, created lazily by getInstance, that holds the six result
 * notifiers. The game sets each notifier through its setter, and channel adapters read it back
 * through the getter to report init, login, logout, switch, pay or exit results. Only
 * isShowExitDialog reaches outside, asking the current channel's SDK adapter through
 * AdapterFactoryProvider.
 */
package com.caltelin;

import com.caltelin.notifier.ExitNotifier;
import com.caltelin.notifier.InitNotifier;
import com.caltelin.notifier.LoginNotifier;
import com.caltelin.notifier.LogoutNotifier;
import com.caltelin.notifier.PayNotifier;
import com.caltelin.notifier.SwitchAccountNotifier;
import com.caltelin.utility.AdapterFactoryProvider;

/**
 * Holds the notifiers the game sets; the channel adapters report their results through them.
 * A notifier the game did not set is null.
 */
public class Platform {
  /**
   * Created on the first getInstance call and then reused for the life of the process.
   */
  private static Platform instance = null;

  /**
   * Each notifier starts null. A setter replaces any earlier one and passing null clears it, so
   * any getter may return null.
   */
  private InitNotifier initNotifier;
  private LoginNotifier loginNotifier;
  private LogoutNotifier logoutNotifier;
  private SwitchAccountNotifier switchAccountNotifier;
  private PayNotifier payNotifier;
  private ExitNotifier exitNotifier;

  public static Platform getInstance() {
    if (instance == null) {
      instance = new Platform();
    }
    return instance;
  }

  private Platform() {
  }

  public InitNotifier getInitNotifier() {
    return initNotifier;
  }

  public void setInitNotifier(InitNotifier initNotifier) {
    this.initNotifier = initNotifier;
  }

  public LoginNotifier getLoginNotifier() {
    return loginNotifier;
  }

  public void setLoginNotifier(LoginNotifier loginNotifier) {
    this.loginNotifier = loginNotifier;
  }

  public LogoutNotifier getLogoutNotifier() {
    return logoutNotifier;
  }

  public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
    this.logoutNotifier = logoutNotifier;
  }

  public SwitchAccountNotifier getSwitchAccountNotifier() {
    return switchAccountNotifier;
  }

  public void setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
    this.switchAccountNotifier = switchAccountNotifier;
  }

  public PayNotifier getPayNotifier() {
    return payNotifier;
  }

  public void setPayNotifier(PayNotifier payNotifier) {
    this.payNotifier = payNotifier;
  }

  public ExitNotifier getExitNotifier() {
    return exitNotifier;
  }

  public void setExitNotifier(ExitNotifier exitNotifier) {
    this.exitNotifier = exitNotifier;
  }

  /**
   * True when the channel shows its own exit confirmation, so the game should not show one.
   */
  public boolean isShowExitDialog() {
    // The channel adapter answers on every call; nothing is cached here.
    return AdapterFactoryProvider.getAdapterFactory().adtSdk().isShowExitDialog();
  }
}
