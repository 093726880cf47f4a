/*
 * Maps each SDK feature to one server endpoint. Each method builds or receives a JSON body and
 * hands it, with a relative path and the apiUrl base, to ApiCallbacks.send, which adds the common
 * fields, signs and posts it. Each body is an empty object, a few keys set here, or the JSON of a
 * passed-in object. The methods keep no per-call state: base URLs and session values sit in static
 * fields, and getInstance lazily creates one shared instance.
 */
package com.wellatro.xingwansdk.net;

import android.text.TextUtils;

import com.wellatro.xingwansdk.net.callback.AccountCallback;
import com.wellatro.xingwansdk.net.callback.EmptyCallback2;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.params.AppTokenParams;
import com.wellatro.xingwansdk.net.params.LoginParams;
import com.wellatro.xingwansdk.net.params.PageParams;
import com.wellatro.xingwansdk.net.params.PasswordResetParams;
import com.wellatro.xingwansdk.net.params.PhoneChangeParams;
import com.wellatro.xingwansdk.net.params.RealNameParams;
import com.wellatro.xingwansdk.net.params.TypePhoneParams;
import com.wellatro.xingwansdk.net.params.UserInfoParams;
import com.wellatro.xingwansdk.open.entity.PayInfo;
import com.wellatro.xingwansdk.open.entity.UserExtraData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin request layer: each method posts a JSON body to a path under apiUrl through
 * ApiCallbacks.send. The listener is called on OkHttp's background thread, not the main thread.
 * The callback types taken here are all passed where a ResponseListener is expected.
 */
public class ApiClient{

	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a reference
	 * before the constructor's writes are visible.
	 */
	public static volatile ApiClient instance;
	public static String portalUrl = "https://portal-api.evretro001.com/";
	/**
	 * This is the base for every request below. Each path is relative with no leading slash, so
	 * the base must end in "/": base + "api/v1/heart" then gives ".../api/v1/heart".
	 */
	public static String apiUrl = "https://api.evretro001.com/";
	public static String payUrl = "https://pay.001shouyou.com/";
	public static String uploadUrl;
	public static String resourceUrl;
	public static String resourceBackupUrl;
	/** H5 页面地址（支付页、活动页、客服聊天页），由 SdkBootstrap 按环境设置 */
	public static String payPageUrl;
	public static String hdPageUrl;
	public static String hdUrl;
	public static String chatUrl;
	public static String extraUrl;
	/**
	 * 支付页（platform_pay_order）地址：页面加载完成后通过 handPayMessage 把 ext 交给页面。
	 * SdkBootstrap 按环境由 payPageUrl / hdPageUrl 设置，与 JsHelper.getPageUrl 拼出的地址一致。
	 */
	public static String HAND_PAY_URL = "https://pay.gamesdk.example/#/platform_pay_order";
	/** 活动页地址前缀：以此开头的页面加载完成后通过 goToWebPage 把 ext 交给页面 */
	public static String GO_TO_WEB_PAGE_URL = "https://hd.gamesdk.example/#/";
	public static boolean debugMode;
	public static String userToken = "";
	public static String userId = "";
	public static String gameId = "";
	public static String channelCode = "";
	public static String sessionKey = "";
	public static String accountName = "";
	public static String phoneNumber = "";
	public static String appVersion = "";

	/** 获取单例 */
	public static ApiClient getInstance() {
		// The unlocked first check skips locking once the instance exists. The second check inside
		// the lock stops two threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (ApiClient.class) {
				if (instance == null) {
					instance = new ApiClient();
				}
			}
		}
		return instance;
	}

	/** 用户名/密码 登录 */
	public void loginWithPassword(LoginParams params, ApiCallbacks.ResponseListener callback) {
		// The body is whatever params.toJsonObject returns. postRequest then adds the common
		// fields to that object in place.
		ApiCallbacks.send("api/v1/open/login", apiUrl, params.toJsonObject(), callback);
	}

	/** 手机号登录 */
	public void loginWithPhone(LoginParams params, ApiCallbacks.ResponseListener callback) {
		// Takes the same LoginParams type as password login; only the path differs.
		ApiCallbacks.send("api/v1/open/phone-login", apiUrl, params.toJsonObject(), callback);
	}

	/** 返利活动详情 */
	public void getActivityDetail(String id, ResponseCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
		} catch (JSONException e) {
			// The checked JSONException is rethrown unchecked. A null id just leaves the key out,
			// since org.json's put removes the mapping for a null value.
			throw new RuntimeException(e);
		}
		ApiCallbacks.send("api/v1/game-rebate/activity-detail", apiUrl, json, callback);
	}

	/** 礼包列表 */
	public void getGiftList(ResponseCallback callback) {
		// An empty object is sent, so the body holds only the common fields added in postRequest.
		ApiCallbacks.send("api/v1/sdk/gift/list", apiUrl, new JSONObject(), callback);
	}

	/** 用户礼包列表 */
	public void getUserGiftList(ResponseCallback callback) {
		JSONObject json = new JSONObject();
		try {
			// One request for page 1 with up to 1000 entries; nothing here asks for later pages.
			json.put("pageNum", 1);
			json.put("pageSize", 1000);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send("api/v1/sdk/user-gift/list", apiUrl, json, callback);
	}

	/** 获取充值弹窗 */
	public void getRechargePopup(String orderId, ResponseCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("orderId", orderId);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send("api/v1/recharge/popup", apiUrl, json, callback);
	}

	/** 在线客服 */
	public void getCustomerServiceChat(ResponseCallback callback) {
		ApiCallbacks.send("api/v1/game/customer-service/chat", apiUrl, new JSONObject(), callback);
	}

	/** 获取小号列表 */
	public void getSmallAccountList(ResponseCallback callback) {
		ApiCallbacks.send("api/v1/user/small-account-list", apiUrl, new JSONObject(), callback);
	}

	/** 获取小号汇总 */
	public void getSmallAccountSummary(ResponseCallback callback) {
		ApiCallbacks.send("api/v1/user/small-account/summary", apiUrl, new JSONObject(), callback);
	}

	/** 获取提示信息 */
	public void getPrompts(ResponseCallback callback) {
		ApiCallbacks.send("api/v1/open/prompts", apiUrl, new JSONObject(), callback);
	}

	/** 获取用户积分 */
	public void getPoints(ResponseCallback callback) {
		ApiCallbacks.send("api/v1/user/points", apiUrl, new JSONObject(), callback);
	}

	/** VIP联系方式 */
	public void getVipContact(ResponseCallback callback) {
		ApiCallbacks.send("api/v1/open/vip/contact", apiUrl, new JSONObject(), callback);
	}

	/** 福利标签页 */
	public void getWelfareTab(ResponseCallback callback) {
		ApiCallbacks.send("api/v1/open/game/welfare-tab", apiUrl, new JSONObject(), callback);
	}

	/** 退出登录 */
	public void logout(ResponseCallback callback) {
		// Only the server is told. No static session field such as userToken is cleared here.
		ApiCallbacks.send("api/v1/log-out", apiUrl, new JSONObject(), callback);
	}

	/** 使用令牌登录 */
	public void tokenLogin(ResponseCallback callback) {
		// The session comes from the Authorization header that postRequest takes from
		// SessionState.getLoginToken. The body itself carries only the common fields.
		ApiCallbacks.send("api/v1/token-login", apiUrl, new JSONObject(), callback);
	}

	public void getUserInfo(ResponseCallback callback) {
		ApiCallbacks.send("api/v1/user-info", apiUrl, new JSONObject(), callback);
	}

	/** 获取用户VIP信息 */
	public void getUserVipInfo(ResponseCallback callback) {
		ApiCallbacks.send("api/v1/user-vip-info", apiUrl, new JSONObject(), callback);
	}

	/** 自动生成游戏账号 */
	public void genUsername(ApiCallbacks.ResponseListener callback) {
		ApiCallbacks.send("api/v1/open/gen-username", apiUrl, new JSONObject(), callback);
	}

	/** 验证手机号 */
	public void verifyPhone(PhoneChangeParams model, ResponseCallback callback) {
		ApiCallbacks.send("api/v1/verify-phone", apiUrl, model.toJsonObject(), callback);
	}

	/** 领取礼包 */
	public void receiveGift(String giftId, ResponseCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("giftId", giftId);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send("api/v1/sdk/gift/obtain", apiUrl, json, callback);
	}

	/** 修改密码 */
	public void updatePassword(PasswordResetParams model, ResponseCallback callback) {
		ApiCallbacks.send("api/v1/update-password", apiUrl, model.toJsonObject(), callback);
	}

	/** 返利活动列表 */
	public void getActivities(ResponseCallback callback) {
		ApiCallbacks.send("api/v1/sdk/game-rebate/activities", apiUrl, new JSONObject(), callback);
	}

	/** 绑定手机号 */
	public void bindPhone(PhoneChangeParams model, ResponseCallback callback) {
		ApiCallbacks.send("api/v1/bind-phone", apiUrl, model.toJsonObject(), callback);
	}

	/** 初始数据_登录状态,登录后的数据初始化 */
	public void initLoggedIn(int firstRun, ResponseCallback callback) {
		JSONObject json = new JSONObject();
		try {
			// firstRun is sent as the number given; no range is checked here.
			json.put("firstRun", firstRun);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send("api/v1/logined-init", apiUrl, json, callback);
	}

	/** 小号设置 */
	public void updateSmallAccount(UserInfoParams model, ResponseCallback callback) {
		ApiCallbacks.send("api/v1/user/update-small-account", apiUrl, model.toJsonObject(), callback);
	}

	/** 按状态获取用户奖券列表 */
	public void getCouponListByState(int state, ResponseCallback callback) {
		JSONObject json = new JSONObject();
		try {
			// state is the numeric filter, sent next to the same fixed first page of 1000.
			json.put("state", state);
			json.put("pageNum", 1);
			json.put("pageSize", 1000);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send("api/v1/sdk/user-coupon/list", apiUrl, json, callback);
	}

	/** SDK_init */
	public void sdkInit(ApiCallbacks.ResponseListener callback) {
		// Empty body, so the server sees only the common fields, such as channelId, packageName
		// and uuid.
		ApiCallbacks.send("api/v1/open/sdk-init", apiUrl, new JSONObject(), callback);
	}

	/** 心跳 */
	public void sendHeartbeat(int firstHeart, EmptyCallback2 callback) {
		JSONObject jsonParams = new JSONObject();
		try {
			// Unlike the other builders, a JSONException here is only printed. The heartbeat is
			// still sent, without firstHeart.
			jsonParams.put("firstHeart", firstHeart);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// postRequest matches this exact path to leave the body logs out, so changing it here
		// turns those logs back on for heartbeats.
		ApiCallbacks.send("api/v1/heart", apiUrl, jsonParams, callback);
	}

	/** 获取推荐游戏列表 */
	public void getRecommendList(ResponseCallback callback) {
		ApiCallbacks.send("api/v1/game/recommend/list", apiUrl, new JSONObject(), callback);
	}

	/** 福利兑换配置 */
	public void getExchangeConfig(ResponseCallback callback) {
		ApiCallbacks.send("api/v1/welfare/exchange/config", apiUrl, new JSONObject(), callback);
	}

	/** 一键登录 */
	public void oneClickLogin(String accessToken, ResponseCallback callback) {
		JSONObject json = new JSONObject();
		try {
			// The access token is passed through unchanged as the only key set here.
			json.put("accessToken", accessToken);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send("api/v1/open/one-click-login", apiUrl, json, callback);
	}

	/** 福利兑换 */
	public void exchangeWelfare(String id, ResponseCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send("api/v1/welfare/exchange", apiUrl, json, callback);
	}

	/** 角色信息记录(游戏内) */
	public void syncRole(UserExtraData data, ResponseCallback callback) {
		// postRequest adds the common fields, in place, to the object that data.getJson returns
		// before it is sent.
		ApiCallbacks.send("api/v1/sync-role", apiUrl, data.getJson(), callback);
	}

	/** 领取奖券 */
	public void obtainCoupon(String id, ResponseCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send("api/v1/sdk/coupon/obtain", apiUrl, json, callback);
	}

	/** 创建订单 */
	public void createOrder(PayInfo payInfo, ApiCallbacks.ResponseListener callback) {
		// The only v2 path in this class. The order body comes from payInfo.getJson, and the
		// listener is a plain ResponseListener.
		ApiCallbacks.send("api/v2/create-order", apiUrl, payInfo.getJson(), callback);
	}

	/** 发送短信验证码 */
	public void sendSmsCode(TypePhoneParams model, ApiCallbacks.ResponseListener callback) {
		ApiCallbacks.send("api/v1/open/sms-code", apiUrl, model.toJsonObject(), callback);
	}

	/** 快速注册 */
	public void fastRegister(LoginParams model, ApiCallbacks.ResponseListener callback) {
		ApiCallbacks.send("api/v1/open/fast-register", apiUrl, model.toJsonObject(), callback);
	}

	/** 小号登录 */
	public void smallAccountLogin(LoginParams model, AccountCallback callback) {
		ApiCallbacks.send("api/v1/user/small-account-login", apiUrl, model.toJsonObject(), callback);
	}

	/** App端使用令牌登录 */
	public void appAuthLogin(AppTokenParams model, ResponseCallback callback) {
		ApiCallbacks.send("api/v1/open/app/auth-login", apiUrl, model.toJsonObject(), callback);
	}

	/** 重置密码 */
	public void resetPassword(PasswordResetParams model, ResponseCallback callback) {
		ApiCallbacks.send("api/v1/open/reset-password", apiUrl, model.toJsonObject(), callback);
	}

	/** 更换绑定手机号 */
	public void bindOtherPhone(PhoneChangeParams model, ResponseCallback callback) {
		ApiCallbacks.send("api/v1/bind-other-phone", apiUrl, model.toJsonObject(), callback);
	}

	/** 添加小号 */
	public void addSmallAccount(UserInfoParams model, ResponseCallback callback) {
		ApiCallbacks.send("api/v1/user/add-small-account", apiUrl, model.toJsonObject(), callback);
	}

	/** 更新实名信息 */
	public void updateRealName(RealNameParams model, ResponseCallback callback) {
		ApiCallbacks.send("api/v1/sdk/update-real-name", apiUrl, model.toJsonObject(), callback);
	}

	/** 游戏开服列表 */
	public void openServer(ResponseCallback callback) {
		ApiCallbacks.send("api/v1/game/open-server", apiUrl, new JSONObject(), callback);
	}

	/** 订单列表 */
	public void getOrders(PageParams model, ResponseCallback callback) {
		ApiCallbacks.send("api/v1/orders", apiUrl, model.toJsonObject(), callback);
	}

	/** 礼包详情，有 signId 时查询签到礼包详情 */
	public void getGiftDetail(String giftId, String signId, ResponseCallback callback) {
		JSONObject json = new JSONObject();
		String url;
		try {
			json.put("giftId", giftId);
			// The endpoint depends on signId. Null or "" gives gift/detail with only giftId, while
			// signId "7" gives sign-gift/detail with both giftId and signId "7".
			if (TextUtils.isEmpty(signId)) {
				url = "api/v1/sdk/gift/detail";
			} else {
				url = "api/v1/sign-gift/detail";
				json.put("signId", signId);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send(url, apiUrl, json, callback);
	}

	/** 一键领取礼包 */
	public void oneClickObtainGifts(List giftIdList, String uid, String gameId, ResponseCallback callback) {
		JSONObject json = new JSONObject();
		try {
			// uid and gameId come from the arguments; the gameId parameter hides the static gameId
			// field.
			json.put("uid", uid);
			json.put("gameId", gameId);
			// new JSONArray copies the list's elements in order, so giftIds goes out as a JSON
			// array, not a string.
			json.put("giftIds", new JSONArray(giftIdList));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send("api/v1/gift/one-click-obtain", apiUrl, json, callback);
	}

	/** 奖券列表 */
	public void getCoupons(ResponseCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("pageNum", 1);
			// Same fixed first page of 1000 as the user lists, but with no state filter, unlike
			// getCouponListByState.
			json.put("pageSize", 1000);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send("api/v1/sdk/coupon/list", apiUrl, json, callback);
	}

	/** 订单归集 */
	public void collectPayOrder(String orderId, ResponseCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("orderId", orderId);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send("api/v1/pay/collect", apiUrl, json, callback);
	}

	/** 广告事件上报 */
	public void reportAdEvent(int eventType, ResponseCallback callback) {
		JSONObject json = new JSONObject();
		try {
			// eventType is sent as the raw number the caller passes.
			json.put("eventType", eventType);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send("api/v1/ad-report/collect", apiUrl, json, callback);
	}

	/** 预约或取消开服 */
	public void reserveOpenServer(boolean reserve, List ids, ResponseCallback callback) {
		String url = "api/v1/";
		// The flag only picks the path: true gives "api/v1/game/open-server/reserve", and false
		// gives ".../reserve/cancel".
		url += reserve ? "game/open-server/reserve" : "game/open-server/reserve/cancel";
		JSONObject json = new JSONObject();
		try {
			// Reserving and cancelling both send the same ids array.
			json.put("ids", new JSONArray(ids));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ApiCallbacks.send(url, apiUrl, json, callback);
	}
}
