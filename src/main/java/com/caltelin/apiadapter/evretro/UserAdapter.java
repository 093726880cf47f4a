/*
 * Handles login, logout, account switching and role reporting against the channel SDK, and holds
 * the current user. login and logout only start channel actions. Their results arrive through the
 * listener that SdkAdapter.init registers, which calls loginSuccessed, loginCanceled, loginFailed
 * or logoutSuccessed here. A successful login builds a UserInfo and passes it to Connect with the
 * platform's login notifier, and a successful logout clears it. The other outcome methods notify
 * the matching platform notifier when one is set.
 */
package com.caltelin.apiadapter.evretro;

import android.app.Activity;
import android.util.Log;

import com.evretro.fusion_sdk_base.entity.PlayMateGameRoleInfo;
import com.evretro.fusion_sdk_base.manage.PlayMateFunctionSdk;
import com.caltelin.Platform;
import com.caltelin.apiadapter.IUserAdapter;
import com.caltelin.entity.GameRoleInfo;
import com.caltelin.entity.UserInfo;
import com.caltelin.ex.ExCollector;
import com.caltelin.ex.ExNode;
import com.caltelin.net.Connect;
import com.caltelin.plugin.PluginManager;
import com.caltelin.plugin.PluginNode;

public class UserAdapter implements IUserAdapter {
	/**
	 * Null until a login or switch succeeds, and null again after logoutSuccessed; getUserInfo
	 * returns it as it is.
	 */
	private UserInfo userInfo = null;
	private String TAG = ActivityAdapter.TAG;
	private boolean enterGame = false;//是否已经走到Connect
	@Override
	public void login(final Activity activity) {
		Log.d(TAG, "login");
		try {
			// Exceptions thrown by the channel call itself are reported under LOGIN; failures on
			// the channel side come back through the listener instead.
			PlayMateFunctionSdk.getInstance().login(activity);
		} catch (Exception ex) {
			ExCollector.reportError(ex, ExNode.LOGIN);
			loginFailed(ex);
		}

	}


	@Override
	public void logout(Activity activity) {
		Log.d(TAG, "logout");
		try {
			PlayMateFunctionSdk.getInstance().logOut(activity);
		} catch (Exception ex) {
			ExCollector.reportError(ex, ExNode.LOGOUT);
			logoutFailed(ex);
		}
	}

	/**
	 * The channel has no separate switch call, so switching logs in again.
	 */
	public void switchAccount(Activity activity) {
		// Because this just calls login, the result comes back through the login listener, so
		// loginSuccessed and the login notifier handle it rather than the switch-account methods.
		login(activity);
	}

	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
		Log.d(TAG, "setGameRoleInfo");
		// The role is recorded through CheckGameRoleInfo and passed to plugins before the channel
		// sees it.
		CheckGameRoleInfo.setGameRoleInfo(roleInfo);
		PluginManager.getInstance().callPlugin(PluginNode.SET_GAME_ROLE, activity, roleInfo, createRole);
		// Copies the party, gender, power and profession fields in addition to the fields
		// PayAdapter copies for payment.
		PlayMateGameRoleInfo playMateGameRoleInfo = new PlayMateGameRoleInfo();
		playMateGameRoleInfo.setServerId(roleInfo.getServerID());
		playMateGameRoleInfo.setServerName(roleInfo.getServerName());
		playMateGameRoleInfo.setGameRoleName(roleInfo.getGameRoleName());
		playMateGameRoleInfo.setGameRoleId(roleInfo.getGameRoleID());
		playMateGameRoleInfo.setGameRoleBalance(roleInfo.getGameBalance());
		playMateGameRoleInfo.setVipLevel(roleInfo.getVipLevel());
		playMateGameRoleInfo.setGameRoleLevel(roleInfo.getGameRoleLevel());
		playMateGameRoleInfo.setPartyName(roleInfo.getPartyName());//帮派名字
		playMateGameRoleInfo.setGameRoleCreateTime(roleInfo.getRoleCreateTime());//6.创建角色时间

		playMateGameRoleInfo.setPartyId(roleInfo.getPartyId());//7.帮派ID
		playMateGameRoleInfo.setGameRoleGender(roleInfo.getGameRoleGender());//8.角色性别
		playMateGameRoleInfo.setGameRolePower(roleInfo.getGameRolePower());//9.角色战力
		playMateGameRoleInfo.setPartyRoleId(roleInfo.getPartyRoleId());//10.角色帮派中的ID
		playMateGameRoleInfo.setPartyRoleName(roleInfo.getPartyRoleName());//11,角色在帮派中的名称，也就是职位名称
		playMateGameRoleInfo.setProfessionId(roleInfo.getProfessionId());//12.角色职业ID
		playMateGameRoleInfo.setProfession(roleInfo.getProfession());//13.角色职业名称
		// createRole is passed unchanged to both the plugin hook and the channel.
		PlayMateFunctionSdk.getInstance().setGameRoleInfo(activity,playMateGameRoleInfo,createRole);

	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	public void loginSuccessed(Activity activity, String uid, String userName,
			String token) {
		enterGame = true;
		Log.d(TAG, "login successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// The login notifier is handed to Connect along with the user, and this method does not
		// call it itself; a null notifier is passed on as it is.
		Connect.getInstance().login(activity, userInfo, Platform.getInstance().getLoginNotifier());
	}


	public void loginFailed(Throwable ex) {
		Log.e(TAG, "login failed");
		SdkAdapter.printThrowableInfo(ex);
		if (Platform.getInstance().getLoginNotifier() != null) {
			// ex.getMessage() may be null; unlike the String overload, this one does not put an
			// empty string in its place.
			Platform.getInstance().getLoginNotifier()
					.onFailed(ex.getMessage(),"");
		}
	}

	public void loginFailed(String content) {
		Log.e(TAG, "login failed content："+content);
		if (Platform.getInstance().getLoginNotifier() != null) {
			Platform.getInstance().getLoginNotifier().onFailed(content == null ? "" : content,"");
		}
	}

	public void loginCanceled() {
		Log.d(TAG, "login canceled");
		if (Platform.getInstance().getLoginNotifier() != null) {
			Platform.getInstance().getLoginNotifier().onCancel();
		}
	}

	public void switchAccountSuccessed(Activity activity, String uid, String userName,
							   String token) {
		enterGame = true;
		Log.d(TAG, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// Same as loginSuccessed, but hands Connect the switch-account notifier.
		Connect.getInstance().login(activity, userInfo, Platform.getInstance().getSwitchAccountNotifier());
	}


	public void switchAccountFailed(String content) {
		Log.e(TAG, "switchAccount failed content："+content);
		if (Platform.getInstance().getSwitchAccountNotifier() != null) {
			Platform.getInstance().getSwitchAccountNotifier().onFailed(content == null ? "" : content,"");
		}
	}

	public void switchAccountCanceled() {
		Log.d(TAG, "switchAccount canceled");
		if (Platform.getInstance().getSwitchAccountNotifier() != null) {
			Platform.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	public void logoutSuccessed() {
		Log.d(TAG, "logout successed");
		// Cleared before notifying, so a notifier that calls getUserInfo sees null.
		userInfo = null;
		if (Platform.getInstance().getLogoutNotifier() != null) {
			Platform.getInstance().getLogoutNotifier().onSuccess();
		}

	}

	public void logoutFailed(Throwable ex) {
		Log.e(TAG, "logout failed");
		SdkAdapter.printThrowableInfo(ex);
		if (Platform.getInstance().getLogoutNotifier() != null) {
			Platform.getInstance().getLogoutNotifier()
					.onFailed(ex.getMessage(),"");
		}
	}

	public void logoutFailed(String content) {
		Log.e(TAG, "logout failed content："+content);
		if (Platform.getInstance().getLogoutNotifier() != null) {
			Platform.getInstance().getLogoutNotifier().onFailed(content == null ? "" : content,"");
		}
	}
	/**
	 * 静态内部类单例模式
	 */
	private static class AdapterHolder {
		/**
		 * The JVM creates the single instance when getInstance first touches this holder class.
		 */
		private static UserAdapter adapter = new UserAdapter();
	}

	/**
	 * 获取实例
	 */
	public static UserAdapter getInstance() {
		return AdapterHolder.adapter;
	}

}
