/*
 * Starts the channel SDK and bridges its init, exit, login and pay callbacks to the platform's
 * notifiers. init registers all four listeners before calling the channel's init. Login events go
 * to the UserAdapter instance, pay events go to the PayAdapter instance, and init and exit results
 * are handled here. The String and Throwable overloads of initFailed and exitFailed log first and
 * notify only when a notifier is set. printThrowableInfo is shared with the other adapters for
 * logging stack traces.
 */
package com.caltelin.apiadapter.evretro;

import android.app.Activity;
import android.util.Log;

import com.evretro.fusion_sdk_base.config.PlayMateUserInfo;
import com.evretro.fusion_sdk_base.interfaces.PlayMateListener;
import com.evretro.fusion_sdk_base.interfaces.PlayMateLoginListener;
import com.evretro.fusion_sdk_base.interfaces.PlayMatePayListener;
import com.evretro.fusion_sdk_base.interfaces.PlayMateResultCallBack;
import com.evretro.fusion_sdk_base.manage.PlayMateFunctionSdk;
import com.wellatro.xingwansdk.open.config.GameOptions;
import com.caltelin.Platform;
import com.caltelin.apiadapter.ISdkAdapter;
import com.caltelin.ex.ExCollector;
import com.caltelin.ex.ExNode;
import com.caltelin.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
	private static String TAG = ActivityAdapter.TAG;
	private boolean channelHasExitDialog = true;// 渠道是否已经有退出的确认对话框

	@Override
	public void init(final Activity activity) {
		Log.d(TAG, "init");
		try {
			// The listeners are registered before the channel init at the end of this block, so
			// init results already have a handler when the channel reports them.
			PlayMateFunctionSdk.getInstance().setInitNotifier(new PlayMateListener() {
				@Override
				public void onSuccess() {
					initSuccessed();
				}

				@Override
				public void onFailed(String code, String message) {
					initFailed("初始化回调失败  "+code+"   "+message);
				}
			});


			final UserAdapter userAdapter = UserAdapter.getInstance();
			PlayMateFunctionSdk.getInstance().setLoginNotifier(new PlayMateLoginListener() {
				@Override
				public void onSuccess(PlayMateUserInfo playMateUserInfo) {
					// Only uid, user name and token are taken from the channel user; UserAdapter
					// passes them on to Connect.
					userAdapter.loginSuccessed(activity, playMateUserInfo.getUid(),
							playMateUserInfo.getUserName(), playMateUserInfo.getToken());
				}

				@Override
				public void onCancel(String cancelCode) {
					userAdapter.loginCanceled();
				}

				@Override
				public void onFailed(String failCode, String message) {
					userAdapter.loginFailed("登录失败  "+failCode+"   "+message);
				}

				@Override
				public void onLogoutSuccess() {
					userAdapter.logoutSuccessed();
				}
			});


			final PayAdapter payAdapter = PayAdapter.getInstance();
			PlayMateFunctionSdk.getInstance().setPayFunctionSdk(new PlayMatePayListener() {
				@Override
				public void onSuccess(String sdkOrderId, String cpOrderId) {
					// The channel's sdkOrderId and cpOrderId are not forwarded; PayAdapter reports
					// from the order it stored in pay.
					payAdapter.paySuccessed();
				}

				@Override
				public void onCancel(String cpOrderId) {
					payAdapter.payCanceled();
				}

				@Override
				public void onFailed(String cpOrderId, String message, String code) {
					// The three channel values are folded into one message, while the order ID
					// that PayAdapter reports comes from its stored order.
					payAdapter.payFailed("支付失败  "+"cpOrderID: "+cpOrderId+"\n code: "+code+"\n message: "+message);
				}
			});


			PlayMateFunctionSdk.getInstance().setExitNotifier(new PlayMateResultCallBack() {
				@Override
				public void onSuccess() {
					exitSuccessed();
				}

				@Override
				public void onFail(int failCode, String message) {
					// The integer code and the message are joined with a tab into one string for
					// exitFailed.
					exitFailed(failCode+"\t"+message);
				}
			});


			// The keys and the debug flag are read from AppConfig; the channel init receives the
			// two keys directly.
			String accessKeyId = AppConfig.getInstance().getConfigValue("accessKeyId");
			String clientKeySecret = AppConfig.getInstance().getConfigValue("clientKeySecret");
			String isdebug = AppConfig.getInstance().getConfigValue("debug");
			GameOptions gameOptions = new GameOptions(accessKeyId, clientKeySecret);
			// The options object gets auto-login off, and show-log on only when the debug value is
			// exactly "true".
			gameOptions.setAutoLogin(false);
			gameOptions.setShowLog(isdebug.equals("true"));
			PlayMateFunctionSdk.getInstance().init(activity, accessKeyId, clientKeySecret);
		} catch (Exception ex) {
			// An exception anywhere in registration or init is reported under the INIT node and
			// sent through initFailed(Throwable).
			ExCollector.reportError(ex, ExNode.INIT);
			initFailed(ex);
		}
	}



	@Override
	public void exit(final Activity activity) {
		Log.d(TAG, "exit");
		try {
			PlayMateFunctionSdk.getInstance().exit(activity);
		} catch (Exception ex) {
			ExCollector.reportError(ex, ExNode.EXIT);
			Log.e(TAG, "ex " + ex.toString());
			exitSuccessed();// 渠道异常的情况下退出游戏，也提示游戏退出
		}
	}

	@Override
	public boolean isShowExitDialog() {
		// Defaults to true; only setChannelHasExitDialog changes it.
		return channelHasExitDialog;
	}

	/**
	 * Used by the check tool menu to flip the exit dialog setting.
	 */
	public static void setChannelHasExitDialog(boolean hasExitDialog) {
		// Writes to the singleton, so it affects the instance that getInstance returns and not any
		// separately constructed SdkAdapter.
		getInstance().channelHasExitDialog = hasExitDialog;
	}

	@Override
	public String getSdkSubVersion() {
		return "1";// 从1开始为正整数,多个子版本依次+1
	}

	@Override
	public String getChannelSdkVersion() {
		return "1.4.0";
	}

	@Override
	public void checkUpdate(Activity activity) {
	}

	public void initSuccessed() {
		Log.d(TAG, "init successed");
		if (Platform.getInstance().getInitNotifier() != null) {
			Platform.getInstance().getInitNotifier().onSuccess();
		}
	}

	public void initFailed(Throwable ex) {
		Log.e(TAG, "init failed");
		printThrowableInfo(ex);
		if (Platform.getInstance().getInitNotifier() != null) {
			Platform.getInstance().getInitNotifier()
					.onFailed(ex.getMessage(),"");
		}
	}

	public void initFailed(String content) {
		Log.e(TAG, "init failed:" + content);
		if (Platform.getInstance().getInitNotifier() != null) {
			Platform.getInstance().getInitNotifier().onFailed(content == null ? "" : content,"");
		}
	}

	public void exitSuccessed() {
		Log.d(TAG, "exit successed");
		if (Platform.getInstance().getExitNotifier() != null) {
			Platform.getInstance().getExitNotifier().onSuccess();
		}
	}

	public void exitFailed(Throwable ex) {
		Log.e(TAG, "exit failed");
		printThrowableInfo(ex);
		if (Platform.getInstance().getExitNotifier() != null) {
			Platform.getInstance().getExitNotifier()
					.onFailed(ex.getMessage(), "");
		}
	}

	public void exitFailed(String content) {
		Log.e(TAG, "exit failed :" + content);
		if (Platform.getInstance().getExitNotifier() != null) {
			Platform.getInstance().getExitNotifier().onFailed(content == null ? "" : content, "");
		}
	}

	/**
	 * 静态内部类单例模式
	 */
	private static class AdapterHolder {
		/**
		 * The JVM creates the single instance when getInstance first touches this holder class.
		 */
		private static SdkAdapter adapter = new SdkAdapter();
	}

	/**
	 * 获取实例
	 */
	public static SdkAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	/**
	 * Exception打印
	 */
	public static void printThrowableInfo(Throwable throwable) {
		Log.e(TAG, "====printThrowableInfo begin====");
		// The trace is written into a StringWriter so that it is logged as one entry between the
		// begin and end markers instead of going to standard error.
		StringWriter stringWriter = new StringWriter();
		PrintWriter w = new PrintWriter(stringWriter);
		throwable.printStackTrace(w);
		Log.e(TAG, stringWriter.toString());
		Log.e(TAG, "====printThrowableInfo end====");
	}

}
