package com.wellatro.xingwansdk.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellatro.xingwansdk.net.entity.login.LoginSession;
import com.wellatro.xingwansdk.net.entity.user.UserAccount;
import com.wellatro.xingwansdk.net.entity.user.UserInfo2;

/**
 * Holds the SDK's persisted account and UI state; every value goes through AppUtils.getSdkStore()
 * under a fixed "mmkv_" key, so renaming a key orphans data already stored under the old one.
 */
public class AccountCache {
    public static volatile AccountCache instance;

    /**
     * Double-checked locking; the volatile field keeps a second thread from seeing a half-built
     * instance.
     */
    public static AccountCache getInstance() {
        if (instance == null) {
            synchronized (AccountCache.class) {
                if (instance == null) {
                    instance = new AccountCache();
                }
            }
        }
        return instance;
    }

    public void saveLoginTime(long time) {
        AppUtils.getSdkStore().putLong("mmkv_login_time", time);
    }

    public void saveLogEnabled(boolean enabled) {
        AppUtils.getSdkStore().putBoolean("mmkv_log", enabled);
    }

    public void saveLoginCodeCache(LoginSession loginCodeBean) {
        AppUtils.getSdkStore().putString("mmkv_login_code_cache", encodeLoginCode(loginCodeBean));
    }

    public void saveToken(String str) {
        AppUtils.getSdkStore().putString("mmkv_token", str);
    }

    public long getLoginTime() {
        return AppUtils.getSdkStore().getLong("mmkv_login_time", 0L);
    }

    public long getPointRedTipTime() {
        return AppUtils.getSdkStore().getLong("mmkv_point_red_tip_time", 0L);
    }

    public int getPrivacyCode() {
        return AppUtils.getSdkStore().getInt("mmkv_privacy_code", -1);
    }

    public long getReplacePhoneCodeTime() {
        return AppUtils.getSdkStore().getLong("mmkv_replace_phone_code_time", 0L);
    }

    public boolean isLogEnabled() {
        return AppUtils.getSdkStore().getBoolean("mmkv_log", false);
    }

    public long getSupperCouponPopTime() {
        return AppUtils.getSdkStore().getLong("mmkv_supper_coupon_pop", 0L);
    }

    public long getSupperGiftPopTime() {
        return AppUtils.getSdkStore().getLong("mmkv_supper_gift_pop", 0L);
    }

    public String getToken() {
        return AppUtils.getSdkStore().getString("mmkv_token", "");
    }

    public void savePrivacyCode(int code) {
        AppUtils.getSdkStore().putInt("mmkv_privacy_code", code);
    }

    public void saveBindPhoneCodeCache(LoginSession loginCodeBean) {
        AppUtils.getSdkStore().putString("mmkv_bind_phone_code_cache", encodeLoginCode(loginCodeBean));
    }

    public void saveReplacePhoneCodeTime(long time) {
        AppUtils.getSdkStore().putLong("mmkv_replace_phone_code_time", time);
    }

    public LoginSession getLoginCodeCache() {
        return decodeLoginCode(AppUtils.getSdkStore().getString("mmkv_login_code_cache"));
    }

    public LoginSession getBindPhoneCodeCache() {
        return decodeLoginCode(AppUtils.getSdkStore().getString("mmkv_bind_phone_code_cache"));
    }

    public void saveHistoryAccountList(List<UserInfo2> list) {
        AppUtils.getSdkStore().putString("mmkv_history_account_list", encodeAccountList(list));
    }

    public List<UserInfo2> getHistoryAccountList() {
        return decodeAccountList(AppUtils.getSdkStore().getString("mmkv_history_account_list"));
    }

    public void saveSupperGiftPopTime(long time) {
        AppUtils.getSdkStore().putLong("mmkv_supper_gift_pop", time);
    }

    public void saveGameReceiveGiftMask(boolean mask) {
        AppUtils.getSdkStore().putBoolean("mmkv_game_receive_gift_mask", mask);
    }

    /**
     * The key is "mmkv_vip_service_" plus the argument, a different key family from the
     * "mmkv_show_vip_service_time_" keys below; the two values never overwrite each other.
     */
    public void saveVipServiceTime(String str, long currentTimeMillis) {
        AppUtils.getSdkStore().putLong("mmkv_vip_service_" + str, currentTimeMillis);
    }

    public long getShowVipServiceTime(String appId) {
        return AppUtils.getSdkStore().getLong("mmkv_show_vip_service_time_" + appId, 0L);
    }

    public void saveShowVipServiceTime(String appId, long time) {
        AppUtils.getSdkStore().putLong("mmkv_show_vip_service_time_" + appId, time);
    }

    public void savePointRedTipTime(long time) {
        AppUtils.getSdkStore().putLong("mmkv_point_red_tip_time", time);
    }

    /**
     * Returns "" for a null session or any JSON failure, so callers never see null. The JSON key
     * names ("phone", "codeTime") must stay in step with decodeLoginCode.
     */
    public String encodeLoginCode(LoginSession loginCodeBean) {
        if (loginCodeBean == null) {
            return "";
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("phone", loginCodeBean.getPhone());
            jSONObject.put("codeTime", loginCodeBean.getSentTime());
            return jSONObject.toString();
        } catch (Exception unused) {
            return "";
        }
    }

    public boolean isGameReceiveGiftMask() {
        return AppUtils.getSdkStore().getBoolean("mmkv_game_receive_gift_mask", false);
    }

    /**
     * Returns null for a null input or unparsable text, including "", which is not valid JSON.
     * Missing keys still yield a session with "" and 0 from optString and optLong.
     */
    public LoginSession decodeLoginCode(String str) {
        if (str == null) {
            return null;
        }
        try {
            LoginSession loginCodeBean = new LoginSession();
            JSONObject jSONObject = new JSONObject(str);
            loginCodeBean.setPhone(jSONObject.optString("phone"));
            loginCodeBean.setSentTime(jSONObject.optLong("codeTime"));
            return loginCodeBean;
        } catch (Exception unused) {
            return null;
        }
    }

    public long getVipServiceTime(String str) {
        return AppUtils.getSdkStore().getLong("mmkv_vip_service_" + str, 0L);
    }

    public void saveSupperCouponPopTime(long time) {
        AppUtils.getSdkStore().putLong("mmkv_supper_coupon_pop", time);
    }

    /**
     * Returns null when the argument is null or the stored text fails to parse; otherwise a list,
     * possibly empty.
     */
    public List<UserInfo2> decodeAccountList(String str) {
        if (str == null) {
            return null;
        }
        // The stored list is read again from preferences; the argument only gates the null case.
        String string = AppUtils.getSdkStore().getString("mmkv_history_account_list", "[]");
        try {
            JSONArray jSONArray = new JSONArray(string);
            ArrayList arrayList = new ArrayList();
            // Entries with an empty "username" are dropped, which mirrors encodeAccountList
            // skipping users with an empty username.
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                UserInfo2 userInfo = new UserInfo2();
                String optString = jSONObject.optString("username");
                if (!TextUtils.isEmpty(optString)) {
                    // This must stay an exact inverse of encodeAccountList, or a save and load
                    // round trip will swap fields.
                    userInfo.setUserId(jSONObject.optString("userId"));
                    userInfo.setUsername(optString);
                    userInfo.setPassword(jSONObject.optString("password"));
                    userInfo.setPhone(jSONObject.optString("phone"));
                    userInfo.setZoneName(jSONObject.optString("zoneName"));
                    JSONObject optJSONObject = jSONObject.optJSONObject("defaultSmallAccount");
                    if (optJSONObject != null) {
                        UserAccount userAccount = new UserAccount();
                        userAccount.setAccountName(optJSONObject.optString("nickname"));
                        userAccount.setAccountId(optJSONObject.optString("uid"));
                        userInfo.setMainAccount(userAccount);
                    }
                    JSONObject optJSONObject2 = jSONObject.optJSONObject("currentSmallAccount");
                    if (optJSONObject2 != null) {
                        UserAccount userAccount2 = new UserAccount();
                        userAccount2.setAccountName(optJSONObject2.optString("nickname"));
                        userAccount2.setAccountId(optJSONObject2.optString("uid"));
                        userInfo.setSubAccount(userAccount2);
                    }
                    arrayList.add(userInfo);
                }
            }
            return arrayList;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Null, empty or failed input gives "[]". Null users and users with an empty mobile are left
     * out.
     */
    public String encodeAccountList(List<UserInfo2> list) {
        if (CollectionUtils.isEmpty(list)) {
            return "[]";
        }
        try {
            JSONArray jSONArray = new JSONArray();
            for (UserInfo2 userInfo : list) {
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUsername())) {
                    JSONObject jSONObject = new JSONObject();
                    // The field-to-key pairing here is the mirror of decodeAccountList; change
                    // both together.
                    jSONObject.put("username", userInfo.getUsername());
                    jSONObject.put("password", userInfo.getPassword());
                    jSONObject.put("phone", userInfo.getPhone());
                    jSONObject.put("userId", userInfo.getUserId());
                    jSONObject.put("zoneName", userInfo.getZoneName());
                    if (userInfo.getMainAccount() != null) {
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put("nickname", userInfo.getMainAccount().getAccountName());
                        jSONObject2.put("uid", userInfo.getMainAccount().getAccountId());
                        jSONObject.put("defaultSmallAccount", jSONObject2);
                    }
                    if (userInfo.getSubAccount() != null) {
                        JSONObject jSONObject3 = new JSONObject();
                        jSONObject3.put("nickname", userInfo.getSubAccount().getAccountName());
                        jSONObject3.put("uid", userInfo.getSubAccount().getAccountId());
                        jSONObject.put("currentSmallAccount", jSONObject3);
                    }
                    jSONArray.put(jSONObject);
                }
            }
            return jSONArray.toString();
        } catch (Exception unused) {
            return "[]";
        }
    }
}
