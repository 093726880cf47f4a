/*
 * Adapts the platform's payment call to the channel SDK and relays the channel's payment results
 * to the game's pay notifier. pay checks the order and stores orderID and orderInfo in the shared
 * instance. It then maps the role and order data into the channel's types and starts the channel
 * payment. The listener registered in SdkAdapter.init later calls paySuccessed, payFailed or
 * payCanceled, which read those stored fields. Because there is one shared instance, a new pay
 * call replaces the order that later callbacks report.
 */
package com.caltelin.apiadapter.evretro;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.evretro.fusion_sdk_base.entity.PlayMateGameRoleInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateOrderInfo;
import com.evretro.fusion_sdk_base.manage.PlayMateFunctionSdk;
import com.caltelin.Platform;
import com.caltelin.apiadapter.IPayAdapter;
import com.caltelin.entity.GameRoleInfo;
import com.caltelin.entity.OrderInfo;
import com.caltelin.ex.ExCollector;
import com.caltelin.ex.ExNode;
import com.caltelin.utility.AppConfig;

public class PayAdapter implements IPayAdapter {
	private String TAG = ActivityAdapter.TAG;
	/**
	 * Set by pay and read by getOrderId and paySuccessed; when it is empty, getOrderId falls back
	 * to the order's CP order ID.
	 */
	private String orderID;
	private OrderInfo orderInfo;
	/**
	 * pay sets it to true only after the channel call returns without throwing; setPayIng is the
	 * only other writer.
	 */
	private boolean payIng = false;

	public boolean isPayIng() {
		return payIng;
	}

	public void setPayIng(boolean payIng) {
		this.payIng = payIng;
	}

	@Override
	public void pay(final Activity activity, String orderID, String sign,
			final OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
		Log.d(TAG, "pay");
		// This check runs before the fields are stored, so payFailed here sees the previous order
		// or null, which the String overload tolerates.
		if (orderInfo == null) {
			Log.e(TAG, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}
		this.orderID = orderID;
		this.orderInfo = orderInfo;
		try {
			CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
			int channelType = AppConfig.getInstance().getChannelType();
			// Rejects an order ID that does not start with the channel type's decimal text: with
			// channel type 42, "42001" passes, while "17001" or an empty ID fails.
			if (TextUtils.isEmpty(getOrderId())
					|| !getOrderId().startsWith(channelType + "")) {
				payFailed("订单生成失败");
				return;
			}
			PlayMateGameRoleInfo playMateGameRoleInfo = new PlayMateGameRoleInfo();
			playMateGameRoleInfo.setServerId(gameRoleInfo.getServerID());
			playMateGameRoleInfo.setServerName(gameRoleInfo.getServerName());
			playMateGameRoleInfo.setGameRoleName(gameRoleInfo.getGameRoleName());
			playMateGameRoleInfo.setGameRoleId(gameRoleInfo.getGameRoleID());
			playMateGameRoleInfo.setGameRoleCreateTime(gameRoleInfo
					.getRoleCreateTime());
			playMateGameRoleInfo.setGameRoleLevel(gameRoleInfo
					.getGameRoleLevel());
			playMateGameRoleInfo.setVipLevel(gameRoleInfo.getVipLevel());
			playMateGameRoleInfo.setGameRoleBalance(gameRoleInfo
					.getGameBalance());

			PlayMateOrderInfo playMateOrderInfo = new PlayMateOrderInfo();
			playMateOrderInfo.setCpOrderId(getOrderId());
			playMateOrderInfo.setGoodName(orderInfo.getGoodsName());
			playMateOrderInfo.setCount(orderInfo.getCount());
			playMateOrderInfo.setAmount(Utiles
					.dealMoneyToFenWithInteger(orderInfo.getAmount()));
			playMateOrderInfo.setGoodsId(orderInfo.getGoodsID());
			playMateOrderInfo.setGoodsDesc(orderInfo.getGoodsDesc());
			playMateOrderInfo.setExtrasParams(orderInfo.getExtrasParams());
			PlayMateFunctionSdk.getInstance().pay(activity, playMateGameRoleInfo,
					playMateOrderInfo);
			payIng = true;
		} catch (Exception ex) {
			// Any exception from the mapping or the channel call is reported under the PAY node
			// and sent to the notifier, and payIng is left unchanged.
			ExCollector.reportError(ex, ExNode.PAY);
			payFailed(ex);
		}
	}

	@Override
	public void charge(Activity activity, OrderInfo orderInfo,
			GameRoleInfo RoleInfo) {
	}

	@Override
	public String getPayParams() {
		return null;
	}

	public String getGoodsDes() {
		// The count is put in front only when it is not 1: count 3 with name "Gem" gives "3Gem",
		// and count 1 gives "Gem".
		return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount())
				+ orderInfo.getGoodsName();
	}

	public String getOrderId() {
		return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
	}

	public String getCallbackURL() {
		return AppConfig.getInstance().getConfigValue("callbackUrl");
	}

	public void paySuccessed() {
		Log.d(TAG, "pay success");
		// Forwards the stored orderID, which may be empty, with the order's CP order ID and
		// extras, not the IDs the channel listener received.
		if (Platform.getInstance().getPayNotifier() != null) {
			Platform.getInstance()
					.getPayNotifier()
					.onSuccess(orderID, orderInfo.getCpOrderID(),
							orderInfo.getExtrasParams());
		}
	}

	public void payFailed(Throwable ex) {
		Log.e(TAG, "pay failed");
		SdkAdapter.printThrowableInfo(ex);
		if (Platform.getInstance().getPayNotifier() != null) {
			Platform.getInstance().getPayNotifier()
					.onFailed(orderInfo.getCpOrderID(), ex.getMessage(), "");
		}
	}

	public void payFailed(String content) {
		Log.e(TAG, "pay failed: " + content);
		if (Platform.getInstance().getPayNotifier() != null) {
			Platform.getInstance().getPayNotifier()
					.onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), content == null ? "" : content, "");
		}
	}

	public void payCanceled() {
		Log.d(TAG, "pay canceled");
		if (Platform.getInstance().getPayNotifier() != null) {
			Platform.getInstance().getPayNotifier()
					.onCancel(orderInfo == null ? "" : orderInfo.getCpOrderID());
		}
	}

	/**
	 * 静态内部类单例模式
	 */
	private static class AdapterHolder {
		/**
		 * The JVM creates the single instance when getInstance first touches this holder class.
		 */
		private static PayAdapter adapter = new PayAdapter();
	}

	/**
	 * 获取实例
	 */
	public static PayAdapter getInstance() {
		return AdapterHolder.adapter;
	}

}
