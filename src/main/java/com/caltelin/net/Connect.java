package com.caltelin.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.caltelin.entity.UserInfo;
import com.caltelin.notifier.LoginNotifier;

/**
 * Framework side of login and event nodes. No framework server is known, so the channel user is
 * accepted when it carries a uid and a token, and nodes are only logged.
 */
public class Connect {
  private static final String TAG = "BaseLib.connect";
  private static Connect instance = null;
  /** The last user that passed login. */
  private UserInfo userInfo = null;

  public static Connect getInstance() {
    if (instance == null) {
      instance = new Connect();
    }
    return instance;
  }

  private Connect() {
  }

  /**
   * A null user, or one without a uid or token, gets onFailed and leaves the stored user
   * unchanged. The notifier may be null.
   */
  public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
    if (userInfo == null || TextUtils.isEmpty(userInfo.getUID())
        || TextUtils.isEmpty(userInfo.getToken())) {
      Log.e(TAG, "login failed: uid or token is empty");
      if (notifier != null) {
        notifier.onFailed("uid or token is empty", "");
      }
      return;
    }
    // Stored only after the check, so getUserInfo never returns a user that failed it.
    this.userInfo = userInfo;
    Log.d(TAG, "login verified uid " + userInfo.getUID());
    if (notifier != null) {
      notifier.onSuccess(userInfo);
    }
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }

  /**
   * Only logs; nothing is sent anywhere.
   */
  public void uploadNode(Activity activity, String nodeflag, String params) {
    Log.d(TAG, "uploadNode " + nodeflag + " " + params);
  }
}
