/*
 * Persists the SDK's login and account state in the store returned by AppUtils.getSdkStore(),
 * through one lazily created shared instance. Plain values such as the token, timestamps and flags
 * go under fixed keys, with 0, -1, false or "" returned when nothing is saved. Login and
 * bind-phone code sessions are stored as JSON text, made by encodeLoginCode and read back by
 * decodeLoginCode. The account history is stored as a JSON array, made by encodeAccountList and
 * read back by decodeAccountList. Each save writes straight to the store, so a getter sees
 * whatever the last save put there.
 */
package com.wellatro.xingwansdk.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellatro.xingwansdk.net.entity.login.LoginSession;
import com.wellatro.xingwansdk.net.entity.user.UserAccount;
import com.wellatro.xingwansdk.net.entity.user.UserInfo2;

public class AccountCache {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object and not a half-built one.
     */
    public static volatile AccountCache instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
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

    /**
     * A null session is saved as "", which getLoginCodeCache later turns back into null.
     */
    public void saveLoginCodeCache(LoginSession session) {
        AppUtils.getSdkStore().putString("mmkv_login_code_cache", encodeLoginCode(session));
    }

    public void saveToken(String token) {
        AppUtils.getSdkStore().putString("mmkv_token", token);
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

    /**
     * Returns null when nothing was saved or the text does not parse as JSON; otherwise returns a
     * new LoginSession filled from the stored phone and codeTime.
     */
    public LoginSession getLoginCodeCache() {
        return decodeLoginCode(AppUtils.getSdkStore().getString("mmkv_login_code_cache"));
    }

    public LoginSession getBindPhoneCodeCache() {
        return decodeLoginCode(AppUtils.getSdkStore().getString("mmkv_bind_phone_code_cache"));
    }

    /**
     * A null or empty list is saved as "[]", and entries without a username are not saved.
     */
    public void saveHistoryAccountList(List<UserInfo2> list) {
        AppUtils.getSdkStore().putString("mmkv_history_account_list", encodeAccountList(list));
    }

    /**
     * May return null when the stored text fails to parse, and an empty list when it is "[]".
     */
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
     * The key is "mmkv_vip_service_" plus the user id, a different key family from the
     * "mmkv_show_vip_service_time_" keys below; the two values never overwrite each other.
     */
    public void saveVipServiceTime(String userId, long time) {
        AppUtils.getSdkStore().putLong("mmkv_vip_service_" + userId, time);
    }

    /**
     * Keyed per appId, so each app keeps its own timestamp; an app with nothing saved reads 0.
     */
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
     * Produces {"phone":...,"codeTime":...}, where codeTime holds getSentTime(). Any exception
     * gives "", which decodeLoginCode maps to null.
     */
    public String encodeLoginCode(LoginSession session) {
        if (session == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("phone", session.getPhone());
            json.put("codeTime", session.getSentTime());
            return json.toString();
        } catch (Exception unused) {
            return "";
        }
    }

    public boolean isGameReceiveGiftMask() {
        return AppUtils.getSdkStore().getBoolean("mmkv_game_receive_gift_mask", false);
    }

    /**
     * Empty or malformed text makes the JSONObject constructor throw, so null is returned. Missing
     * keys still yield a session, because optString gives "" and optLong gives 0.
     */
    public LoginSession decodeLoginCode(String text) {
        if (text == null) {
            return null;
        }
        try {
            LoginSession session = new LoginSession();
            JSONObject json = new JSONObject(text);
            session.setPhone(json.optString("phone"));
            session.setSentTime(json.optLong("codeTime"));
            return session;
        } catch (Exception unused) {
            return null;
        }
    }

    public long getVipServiceTime(String userId) {
        return AppUtils.getSdkStore().getLong("mmkv_vip_service_" + userId, 0L);
    }

    public void saveSupperCouponPopTime(long time) {
        AppUtils.getSdkStore().putLong("mmkv_supper_coupon_pop", time);
    }

    /**
     * Builds the whole list or nothing: if any element is not a JSON object, getJSONObject throws
     * and the method returns null rather than the entries read so far.
     */
    public List<UserInfo2> decodeAccountList(String text) {
        if (text == null) {
            return null;
        }
        // The stored list is read again from preferences; the argument only gates the null case.
        String stored = AppUtils.getSdkStore().getString("mmkv_history_account_list", "[]");
        try {
            JSONArray array = new JSONArray(stored);
            ArrayList list = new ArrayList();
            // Entries with an empty "username" are dropped, which mirrors encodeAccountList
            // skipping users with an empty username.
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                UserInfo2 account = new UserInfo2();
                String username = json.optString("username");
                if (!TextUtils.isEmpty(username)) {
                    // This must stay an exact inverse of encodeAccountList, or a save and load
                    // round trip will swap fields.
                    account.setUserId(json.optString("userId"));
                    account.setUsername(username);
                    account.setPassword(json.optString("password"));
                    account.setPhone(json.optString("phone"));
                    account.setZoneName(json.optString("zoneName"));
                    // "defaultSmallAccount" becomes the main account and "currentSmallAccount" the
                    // sub account, each mapping nickname to accountName and uid to accountId; when
                    // a key is absent, that account is left unset.
                    JSONObject main = json.optJSONObject("defaultSmallAccount");
                    if (main != null) {
                        UserAccount mainAccount = new UserAccount();
                        mainAccount.setAccountName(main.optString("nickname"));
                        mainAccount.setAccountId(main.optString("uid"));
                        account.setMainAccount(mainAccount);
                    }
                    JSONObject current = json.optJSONObject("currentSmallAccount");
                    if (current != null) {
                        UserAccount currentAccount = new UserAccount();
                        currentAccount.setAccountName(current.optString("nickname"));
                        currentAccount.setAccountId(current.optString("uid"));
                        account.setSubAccount(currentAccount);
                    }
                    list.add(account);
                }
            }
            return list;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Example: [A with username "a", null, B with username ""] encodes to an array holding only A.
     * Nested objects are written only when non-null. A null field such as password drops its key,
     * because org.json's put removes the mapping, so it reads back as "". Any exception gives
     * "[]", so a list whose encoding fails is saved as empty.
     */
    public String encodeAccountList(List<UserInfo2> list) {
        if (CollectionUtils.isEmpty(list)) {
            return "[]";
        }
        try {
            JSONArray array = new JSONArray();
            for (UserInfo2 account : list) {
                if (account != null && !TextUtils.isEmpty(account.getUsername())) {
                    JSONObject json = new JSONObject();
                    json.put("username", account.getUsername());
                    json.put("password", account.getPassword());
                    json.put("phone", account.getPhone());
                    json.put("userId", account.getUserId());
                    json.put("zoneName", account.getZoneName());
                    if (account.getMainAccount() != null) {
                        JSONObject main = new JSONObject();
                        main.put("nickname", account.getMainAccount().getAccountName());
                        main.put("uid", account.getMainAccount().getAccountId());
                        json.put("defaultSmallAccount", main);
                    }
                    if (account.getSubAccount() != null) {
                        JSONObject current = new JSONObject();
                        current.put("nickname", account.getSubAccount().getAccountName());
                        current.put("uid", account.getSubAccount().getAccountId());
                        json.put("currentSmallAccount", current);
                    }
                    array.put(json);
                }
            }
            return array.toString();
        } catch (Exception unused) {
            return "[]";
        }
    }
}
