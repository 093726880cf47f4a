/*
 * Turns JSON response bodies from the SDK's server into entity objects, with one static parser per
 * response shape and a table that maps status codes to messages. Most parsers that take a string
 * call getDataObject to pull out the "data" object, and list parsers go on through getItemArray to
 * its "items" array; a few read the root instead, or treat "data" as an array. Small helpers such
 * as parsePoster, parseLoginUser, parseTipLevel, parseCoupon and parseStringList build nested
 * pieces and are reused by the larger parsers. Missing scalar fields fall back to the org.json opt
 * defaults (0, false or empty text). Absent nested objects are handled per helper: some return an
 * empty entity and others need the object to be there. The only shared state is errorMessages,
 * filled once when the class initializes.
 */
package com.wellatro.xingwansdk.net;

import android.text.TextUtils;

import com.wellatro.xingwansdk.net.entity.avatar.AvatarInfo;
import com.wellatro.xingwansdk.net.entity.base.PagedResult;
import com.wellatro.xingwansdk.net.entity.base.ResultInfo;
import com.wellatro.xingwansdk.net.entity.coupon.Coupon;
import com.wellatro.xingwansdk.net.entity.coupon.CouponDetail;
import com.wellatro.xingwansdk.net.entity.game.GameInfo;
import com.wellatro.xingwansdk.net.entity.game.icon.GameIcon;
import com.wellatro.xingwansdk.net.entity.gift.GiftBundle;
import com.wellatro.xingwansdk.net.entity.gift.GiftDetail;
import com.wellatro.xingwansdk.net.entity.gift.GiftInfo;
import com.wellatro.xingwansdk.net.entity.gift.GiftItem;
import com.wellatro.xingwansdk.net.entity.gift.GiftListGroup;
import com.wellatro.xingwansdk.net.entity.gift.GiftRedeem;
import com.wellatro.xingwansdk.net.entity.h5.H5Action;
import com.wellatro.xingwansdk.net.entity.h5.H5PageConfig;
import com.wellatro.xingwansdk.net.entity.h5.H5Response;
import com.wellatro.xingwansdk.net.entity.label.LabelItem;
import com.wellatro.xingwansdk.net.entity.login.LoginReply;
import com.wellatro.xingwansdk.net.entity.login.LoginResult;
import com.wellatro.xingwansdk.net.entity.login.LoginUser;
import com.wellatro.xingwansdk.net.entity.order.OrderInfo2;
import com.wellatro.xingwansdk.net.entity.point.PointPeriod;
import com.wellatro.xingwansdk.net.entity.point.PointRecord;
import com.wellatro.xingwansdk.net.entity.poster.PosterInfo;
import com.wellatro.xingwansdk.net.entity.prop.PropItem;
import com.wellatro.xingwansdk.net.entity.realnameinfo.RealNameInfo;
import com.wellatro.xingwansdk.net.entity.rebate.RebateBankAccount;
import com.wellatro.xingwansdk.net.entity.rebate.RebateInfo;
import com.wellatro.xingwansdk.net.entity.rebate.RebateLevels;
import com.wellatro.xingwansdk.net.entity.recharge.RechargeInfo;
import com.wellatro.xingwansdk.net.entity.serve.ServeItem;
import com.wellatro.xingwansdk.net.entity.serve.ServeList;
import com.wellatro.xingwansdk.net.entity.table.TableCell;
import com.wellatro.xingwansdk.net.entity.table.TableCounter;
import com.wellatro.xingwansdk.net.entity.table.TableInfo;
import com.wellatro.xingwansdk.net.entity.table.TableStatus;
import com.wellatro.xingwansdk.net.entity.tip.TipGroup;
import com.wellatro.xingwansdk.net.entity.tip.TipLevel;
import com.wellatro.xingwansdk.net.entity.user.UserAccount;
import com.wellatro.xingwansdk.net.entity.user.UserDetail;
import com.wellatro.xingwansdk.net.entity.user.UserLoginRecord;
import com.wellatro.xingwansdk.net.entity.user.UserStats;
import com.wellatro.xingwansdk.net.respone.ResponseConfig;
import com.wellatro.xingwansdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the parsers and the message table without an instance.
 * Each parser builds fresh entity objects and keeps nothing between calls.
 */
public abstract class ResponseParser {
    /**
     * Public, mutable map from status code to display text, filled by the static block below and
     * read by getErrorMessage. Negative keys are local conditions such as no network, a JSON parse
     * error or a timeout. Positive keys are server codes grouped by range: 200xx general, 220xx
     * record operations, 230xx identity and minor-protection limits, 300xx accounts and login,
     * 301xx SMS.
     */
    public static final Map<Integer, String> errorMessages = new HashMap<>();

    static {
        errorMessages.put(-1, "没有网络!");
        errorMessages.put(-3, "未知错误!");
        errorMessages.put(-2, "JSON解析数据错误!");
        errorMessages.put(-4, "网络错误!");
        errorMessages.put(-5, "网络连接超时!");
        errorMessages.put(-6, "获取授权信息错误!");

        // 20000 is the success code; every other positive key in this block is a failure reason.
        errorMessages.put(20000, "成功");
        errorMessages.put(20001, "内部错误");
        errorMessages.put(20002, "服务器维护");
        errorMessages.put(20003, "参数错误");
        errorMessages.put(20004, "签名错误");
        errorMessages.put(20005, "非法授权Key Id");
        errorMessages.put(20006, "游戏没有授权");
        errorMessages.put(20007, "RPC服务没有注册");
        errorMessages.put(20008, "JSON解析错误");
        errorMessages.put(20009, "获取并发锁错误，玩家并发操作导致");
        errorMessages.put(20010, "此游戏包已被限制");

        errorMessages.put(22000, "记录不存在");
        errorMessages.put(22001, "创建失败");
        errorMessages.put(22002, "更新失败");
        errorMessages.put(22003, "删除失败");
        errorMessages.put(22004, "缓存清除失败");

        errorMessages.put(23000, "非法身份证信息");
        errorMessages.put(23001, "游戏时长防沉迷开启");
        errorMessages.put(230001, "根据国家未成年人防沉迷要求，你游戏累计在线时长已达到限制，无法继续游戏");
        // 23002, 23003 and 23005 map to the same recharge-limit text, so a caller that only sees
        // the message can't tell these codes apart.
        errorMessages.put(23002, "根据国家未成年人防沉迷要求，你游戏累计充值额度已达到限制，无法继续游戏");
        errorMessages.put(23003, "根据国家未成年人防沉迷要求，你游戏累计充值额度已达到限制，无法继续游戏");
        errorMessages.put(23005, "根据国家未成年人防沉迷要求，你游戏累计充值额度已达到限制，无法继续游戏");

        errorMessages.put(30001, "用户不存在");
        errorMessages.put(30002, "密码错误");
        errorMessages.put(30003, "登录错误");
        errorMessages.put(30004, "账号禁止登录");
        errorMessages.put(30005, "获取验证码失败");
        errorMessages.put(30006, "验证码验证失败");
        errorMessages.put(30008, "无法获取用户信息");
        errorMessages.put(30009, "注册账号失败");
        errorMessages.put(30010, "用户没有权限");
        errorMessages.put(30011, "非法登录token");
        errorMessages.put(30012, "该用户已经在别的地方登录");
        errorMessages.put(30013, "登录Token过期");
        errorMessages.put(30014, "用户权限错误");
        errorMessages.put(30015, "重载权限失败");
        errorMessages.put(30016, "账号已存在");
        errorMessages.put(30017, "用户ID创建失败");
        errorMessages.put(30018, "密码加密失败");
        errorMessages.put(30019, "随机账号生失败");
        errorMessages.put(30020, "手机号码已被使用");
        errorMessages.put(30021, "非法解绑手机号");
        errorMessages.put(30022, "手机号格式错误");
        errorMessages.put(30023, "账号格式错误");
        errorMessages.put(30024, "该手机号已经被使用");
        errorMessages.put(30025, "该手机号不存在，请核对下号码");
        errorMessages.put(30030, "该用户被踢下线");

        // The SMS group is separate from the account group even though both start with 30.
        errorMessages.put(30100, "短信发送错误");
        errorMessages.put(30101, "短信验证码发送失败");
        errorMessages.put(30102, "每日短信发送次数限制");
        errorMessages.put(30103, "短信验证码获取签名错误");
        errorMessages.put(30104, "验证码无效");
        errorMessages.put(30105, "操作太频繁");

        errorMessages.put(31010, "发布Game Access游戏授权失败");
    }

    /**
     * Reads three prompt objects from data and passes each through parseTipLevel. That helper
     * returns a TipLevel with showType 0 when its key is absent, so the returned TipGroup always
     * has all three prompts set. The data object itself must be present, because it is
     * dereferenced directly.
     */
    public static TipGroup parseTipInfo(String json) throws JSONException {
        JSONObject obj = getDataObject(json);

        TipGroup info = new TipGroup();
        info.setGiftPrompt(parseTipLevel(obj.optJSONObject("promptShowGift"))); // 礼包提示
        info.setCouponPrompt(parseTipLevel(obj.optJSONObject("promptShowCoupon"))); // 优惠券提示
        info.setPointPrompt(parseTipLevel(obj.optJSONObject("promptShowPoint"))); // 积分提示
        return info;
    }

    /**
     * Unlike most parsers here, this one reads its fields from the root object, not from "data". A
     * missing unReadNum gives 0 and a missing avatarUrl gives an empty string.
     */
    public static H5Action parseH5UnreadInfo(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        H5Action generic = new H5Action();
        generic.setAvatarUrl(obj.optString("avatarUrl"));
        generic.setUnreadCount(obj.optInt("unReadNum"));
        return generic;
    }

    /**
     * Fills the base user fields from data, with isRegister read as an int state. The avatar is
     * set only when an "avatar" object exists; otherwise setAvatar is never called and the field
     * keeps whatever UserDetail starts with.
     */
    public static UserDetail parseUserInfo(String json) throws JSONException {
        JSONObject data = getDataObject(json);

        UserDetail detail = new UserDetail();
        detail.setToken(data.optString("token")); // 用户登录凭证
        detail.setUserId(data.optString("userId")); // 用户Id
        detail.setBirthday(data.optString("birthday")); // 用户生日
        detail.setNickname(data.optString("nickname")); // 昵称
        detail.setUsername(data.optString("username")); // 用户名
        detail.setRegisterState(data.optInt("isRegister")); // 注册状态

        JSONObject avatarObj = data.optJSONObject("avatar");
        if (avatarObj != null) {
            AvatarInfo avatar = new AvatarInfo();
            avatar.setUrl(avatarObj.optString("url"));
            avatar.setThumbUrl(avatarObj.optString("thumbUrl"));
            detail.setAvatar(avatar);
        }

        return detail;
    }

    /**
     * Adds the real-name, phone, sex and password flag to the base fields. The base fields come
     * from parseUserInfo, which parses the same string again, so both parses read the same data
     * object.
     */
    public static UserDetail parseUserDetail(String json) throws JSONException {
        JSONObject data = getDataObject(json);

        // Called after data was already extracted, so the body is parsed twice; any change to the
        // base fields belongs in parseUserInfo.
        UserDetail detail = parseUserInfo(json);

        JSONObject realNameInfo = data.optJSONObject("realNameInfo"); // 实名认证信息
        RealNameInfo separateInfo = new RealNameInfo();
        if (realNameInfo != null) {
            separateInfo.setName(realNameInfo.optString("realName")); // 真实姓名
            separateInfo.setStatus(realNameInfo.optInt("realNameVerifyState")); // 实名认证状态
            separateInfo.setIdCard(realNameInfo.optString("idCard")); // 身份证号码
        }
        // The real-name object is set even when realNameInfo is absent. In that case it is a fresh
        // RealNameInfo with none of its setters called, rather than the field being left
        // untouched.
        detail.setRealName(separateInfo);

        detail.setPhone(data.optString("phone")); // 手机号
        detail.setSex(data.optInt("sex")); // 性别
        // A missing hasPwd reads as false, which is the same as an explicit "no password".
        detail.setHasPassword(data.optBoolean("hasPwd")); // 是否存在密码
        return detail;
    }

    /**
     * Maps each element of data.items to an account, with uid as the id and nickname as the name.
     * Absent items give an empty list. Any element that isn't an object makes getJSONObject throw
     * JSONException, which aborts the whole list.
     */
    public static List<UserAccount> parseAccountList(String json) throws JSONException {
        List<UserAccount> list = new ArrayList<>();
        JSONArray array = getItemArray(json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                UserAccount item = new UserAccount();
                item.setAccountId(obj.optString("uid")); // 用户Id
                item.setAccountName(obj.optString("nickname")); // 昵称
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Here "data" itself is the array, so the root is read directly rather than through
     * getDataObject. If "data" is an object or missing, optJSONArray returns null and the result
     * is an empty list. Each element goes through parseLoginUser.
     */
    public static List<LoginUser> parseLoginUserList(String json) throws JSONException {
        JSONObject root = new JSONObject(json);

        List<LoginUser> list = new ArrayList<>();
        JSONArray array = root.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                list.add(parseLoginUser(obj));
            }
        }
        return list;
    }

    /**
     * Growth values and the level are ints with 0 for missing keys; expiredAt is kept as the
     * server's text.
     */
    public static UserStats parseGrowthInfo(String json) throws JSONException {
        JSONObject obj = getDataObject(json);

        UserStats growth = new UserStats();
        growth.setGrowthValue(obj.optInt("growthValue")); // 成长值
        growth.setNextGrowthValue(obj.optInt("nextGrowthValue")); // 下级成长值
        growth.setLevel(obj.optInt("level")); // 用户等级
        growth.setLevelName(obj.optString("levelName")); // 等级名称
        growth.setExpiredAt(obj.optString("expiredAt")); // 到期时间
        growth.setBenefitsNum(obj.optInt("benefitsNum")); // 权益数量
        return growth;
    }

    /**
     * Both point counts are read as longs, so a missing key gives 0, not an error.
     */
    public static PointPeriod parsePointInfo(String json) throws JSONException {
        JSONObject obj = getDataObject(json);

        PointPeriod info = new PointPeriod();
        info.setPoints(obj.optLong("points")); // 积分
        info.setPendingPoints(obj.optLong("pendingPoints")); // 待到账积分
        return info;
    }

    /**
     * Coin and coupon counts are longs, while giftCount is an int; all default to 0 when missing.
     */
    public static UserLoginRecord parseCoinInfo(String json) throws JSONException {
        JSONObject obj = getDataObject(json);

        UserLoginRecord stats = new UserLoginRecord();
        stats.setPlatformCoins(obj.optLong("platformCoins")); // 平台币
        stats.setGivingCoins(obj.optLong("givingCoins")); // 赠送币
        stats.setCouponCount(obj.optLong("couponCount")); // 优惠券数
        stats.setGiftCount(obj.optInt("giftCount")); // 礼包数
        return stats;
    }

    /**
     * Only showChat is read; it stays an int flag, not a boolean.
     */
    public static TableStatus parseTableSwitch(String json) throws JSONException {
        JSONObject obj = getDataObject(json);

        TableStatus status = new TableStatus();
        status.setShowChat(obj.optInt("showChat"));
        return status;
    }

    /**
     * Reads the single tabType int from data, 0 when missing.
     */
    public static TableCounter parseTableInfo(String json) throws JSONException {
        JSONObject obj = getDataObject(json);

        TableCounter stats = new TableCounter();
        stats.setTabType(obj.optInt("tabType"));
        return stats;
    }

    /**
     * Takes an object that was already extracted, which parseRebateDetail supplies from its
     * "table" key, so rootObject must be non-null. Rows come from the "rebate" array, and an
     * absent array gives an empty row list.
     */
    public static TableInfo parseTableData(JSONObject rootObject) throws JSONException {
        TableInfo tab = new TableInfo();
        tab.setTitle(rootObject.optString("title")); // 标题
        tab.setRechargeTitle(rootObject.optString("rechargeTitle")); // 充值页签标题
        tab.setRows(parseTableCells(rootObject.optJSONArray("rebate"))); // 返利信息
        return tab;
    }

    /**
     * Each element must be an object: getJSONObject throws JSONException otherwise, and the whole
     * table parse fails. A null array gives an empty list.
     */
    public static List<TableCell> parseTableCells(JSONArray array) throws JSONException {
        List<TableCell> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                TableCell item = new TableCell();
                item.setRecharge(obj.optString("recharge")); // 充值档位
                item.setContent(obj.optString("content")); // 返利
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Splits servers into two lists: recentOpenedServer goes to items and unOpenedServer to
     * extraItems. Either array may be absent and then gives an empty list. openServerType defaults
     * to 0.
     */
    public static ServeList parseServerInfo(String json) throws JSONException {
        JSONObject obj = getDataObject(json);

        ServeList list = new ServeList();
        list.setItems(parseServeItems(obj.optJSONArray("recentOpenedServer"))); // 最近开服
        list.setExtraItems(parseServeItems(obj.optJSONArray("unOpenedServer"))); // 未开服
        list.setOpenServerType(obj.optInt("openServerType"));
        return list;
    }

    /**
     * openTime is read as an int, while openTimeName carries the display text of the same time.
     * State and reserveState stay raw ints.
     */
    public static List<ServeItem> parseServeItems(JSONArray array) throws JSONException {
        List<ServeItem> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ServeItem gameServer = new ServeItem();
                gameServer.setServeId(obj.optString("id")); // 服务器Id
                gameServer.setServeName(obj.optString("name")); // 服务器名称
                gameServer.setOpenTimeName(obj.optString("openTimeName")); // 开服时间（文字描述）
                gameServer.setOpenTime(obj.optInt("openTime")); // 开服时间
                gameServer.setState(obj.optInt("state")); // 服务器状态
                gameServer.setReserveState(obj.optInt("reserveState")); // 预约状态
                list.add(gameServer);
            }
        }
        return list;
    }

    /**
     * Declares no JSONException because it uses only optString, which turns each element into
     * text. A null array gives an empty list, and otherwise the list has exactly one entry per
     * element, in array order.
     */
    public static List<String> parseStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Builds one GiftDetail per array element. Used three times by parseGiftList, for the gifts,
     * vipGifts and rechargeGifts arrays. obtainState and sdkShowType stay raw ints.
     */
    public static List<GiftDetail> parseGiftDetails(JSONArray array) throws JSONException {
        List<GiftDetail> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                GiftDetail item = new GiftDetail();
                item.setId(obj.optString("id")); // 礼包id
                item.setCode(obj.optString("code")); // 礼包码
                item.setName(obj.optString("name")); // 礼包名称
                item.setContent(obj.optString("content")); // 礼包内容
                item.setObtainState(obj.optInt("obtainState")); // 领取状态
                item.setSdkShowType(obj.optInt("sdkShowType"));
                item.setGameId(obj.optString("gameId")); // 游戏ID
                item.setConditionDesc(obj.optString("conditionDesc")); // 条件描述
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Each bundle needs a "gameIcon" object, because parsePoster dereferences what it is given.
     * The nested giftItems array is optional and gives an empty list when absent. parseGiftList
     * uses this parser for the signGifts array.
     */
    public static List<GiftBundle> parseGiftBundles(JSONArray array) throws JSONException {
        List<GiftBundle> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                GiftBundle item = new GiftBundle();
                item.setId(obj.optString("id")); // 礼包id
                item.setEndDate(obj.optString("endDate")); // 结束日期
                item.setGameName(obj.optString("gameName")); // 游戏名称
                item.setStartDate(obj.optString("startDate")); // 开始日期
                item.setGameId(obj.optString("gameId")); // 游戏Id

                // optJSONObject returns null when gameIcon is missing or isn't an object, and
                // parsePoster does not accept null.
                JSONObject logo = obj.optJSONObject("gameIcon");
                item.setPoster(parsePoster(logo)); // 游戏图标
                item.setGiftItems(parseGiftItems(obj.optJSONArray("giftItems")));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Only the icon URL and content text are kept for each nested item; missing keys give empty
     * strings.
     */
    public static List<GiftItem> parseGiftItems(JSONArray array) throws JSONException {
        List<GiftItem> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                GiftItem item = new GiftItem();
                item.setIconUrl(obj.optString("iconUrl")); // 图标地址
                item.setContent(obj.optString("content")); // 内容
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Reads data.items into coupon details. amount and balance stay as text, while threshold is a
     * long. Each entry of the "games" array is passed to parseGameIcon through optJSONObject, so
     * every entry must be an object that has its own "icon" object.
     */
    public static List<CouponDetail> parseCouponDetails(String json) throws JSONException {
        List<CouponDetail> list = new ArrayList<>();
        JSONArray array = getItemArray(json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                CouponDetail item = new CouponDetail();
                item.setId(obj.optString("id")); // 优惠券ID
                item.setAmount(obj.optString("amount")); // 优惠券金额
                item.setName(obj.optString("name")); // 优惠券名称
                item.setExpireAt(obj.optString("expireAt")); // 过期时间
                item.setThreshold(obj.optLong("threshold")); // 满足金额
                item.setScopeText(obj.optString("scopeText")); // 范围文字描述
                item.setScope(obj.optInt("scope")); // 范围
                item.setTitle(obj.optString("title")); // 标题
                // A missing desc array gives an empty description list, not null.
                item.setDesc(parseStringList(obj.optJSONArray("desc"))); // 描述

                // The games list is built even when the games array is absent, so an empty list is
                // set in that case.
                List<GameIcon> games = new ArrayList<>();
                JSONArray gamesArray = obj.optJSONArray("games");
                if (gamesArray != null) {
                    for (int index = 0; index < gamesArray.length(); index++) {
                        games.add(parseGameIcon(gamesArray.optJSONObject(index)));
                    }
                }
                item.setGameIcons(games); // 范围游戏icon字段
                item.setObtainLimit(obj.optInt("obtainLimit"));
                item.setBalance(obj.optString("balance")); // 余额
                item.setType(obj.optInt("type")); // 类型
                item.setSwellType(obj.optInt("swellType")); // 膨胀类型

                list.add(item);
            }
        }
        return list;
    }

    /**
     * Each redeem record needs a "gameIcon" object for parsePoster. A missing isExpired reads as
     * false, so an entry is treated as not expired unless the server says otherwise.
     */
    public static List<GiftRedeem> parseGiftRedeems(JSONArray array) throws JSONException {
        List<GiftRedeem> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                GiftRedeem item = new GiftRedeem();
                item.setId(obj.optString("id")); // 礼包码id
                item.setCode(obj.optString("code")); // 礼包码
                item.setName(obj.optString("name")); // 礼包名称
                item.setContent(obj.optString("content")); // 礼包内容
                item.setAccount(obj.optString("account")); // 账号
                item.setUid(obj.optString("uid")); // 用户Id
                item.setSignId(obj.optString("signId"));

                JSONObject gameIcon = obj.optJSONObject("gameIcon");
                item.setPoster(parsePoster(gameIcon)); // 游戏图标

                item.setGameName(obj.optString("gameName")); // 游戏名称
                item.setGameSubtitle(obj.optString("gameSubtitle")); // 游戏副标题
                item.setExpired(obj.optBoolean("isExpired")); // 是否过期
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Delegates each element of data.items to parseCoupon, the same mapping that parseLoginResult
     * uses for its single coupon.
     */
    public static List<Coupon> parseCouponList(String json) throws JSONException {
        List<Coupon> list = new ArrayList<>();
        JSONArray array = getItemArray(json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Coupon coupon = parseCoupon(obj);
                list.add(coupon);
            }
        }
        return list;
    }

    /**
     * obj must be non-null, because it is dereferenced without a check. Amount and validTime stay
     * as text, threshold is a long, and obtainState and sdkShowType are raw ints.
     */
    public static Coupon parseCoupon(JSONObject obj) {
        Coupon coupon = new Coupon();
        coupon.setId(obj.optString("id")); // 优惠券id
        coupon.setAmount(obj.optString("amount")); // 优惠券金额
        coupon.setName(obj.optString("name")); // 优惠券名称
        coupon.setThreshold(obj.optLong("threshold")); // 满足金额
        coupon.setObtainState(obj.optInt("obtainState")); // 领取状态
        coupon.setValidTime(obj.optString("validTime")); // 有效日期
        coupon.setSdkShowType(obj.optInt("sdkShowType"));
        coupon.setGameId(obj.optString("gameId")); // 游戏ID
        return coupon;
    }

    /**
     * Reads data.items into point records. Absent items give an empty list, and a non-object
     * element throws JSONException.
     */
    public static List<PointRecord> parsePointRecords(String json) throws JSONException {
        List<PointRecord> items = new ArrayList<>();
        JSONArray array = getItemArray(json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                items.add(parsePointRecord(obj));
            }
        }
        return items;
    }

    /**
     * Accepts null and then returns a record with no fields set. points is a long, but
     * platformCoins is kept as text.
     */
    public static PointRecord parsePointRecord(JSONObject obj) {
        PointRecord info = new PointRecord();
        if (obj != null) {
            info.setId(obj.optString("id"));
            info.setPoints(obj.optLong("points"));
            info.setPlatformCoins(obj.optString("platformCoins")); // 平台币
            info.setNum(obj.optInt("num")); // 数量
            info.setRemainNum(obj.optInt("remainNum")); // 剩余数量
        }
        return info;
    }

    /**
     * Extracts data.items from the body and hands the array to the overload below.
     */
    public static List<ResultInfo> parseResultList(String json) throws JSONException {
        return parseResultList(getItemArray(json));
    }

    /**
     * Uses the same field mapping as parseResultInfo, but for a list. A null array gives an empty
     * list.
     */
    public static List<ResultInfo> parseResultList(JSONArray array) throws JSONException {
        List<ResultInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ResultInfo info = new ResultInfo();
                info.setCode(obj.optString("code")); // 礼包码
                info.setUseMethod(obj.optString("useMethod")); // 使用方法
                info.setOrderToken(obj.optString("orderToken"));
                info.setContact(obj.optString("contact")); // 联系方式
                info.setGiftId(obj.optString("giftId")); // 礼包Id
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The server's "id" is stored as the order number. createdAt is a long that defaults to 0, and
     * all money fields stay as the server's text. payType is a raw int.
     */
    public static List<OrderInfo2> parseOrderList(String json) throws JSONException {
        List<OrderInfo2> list = new ArrayList<>();
        JSONArray array = getItemArray(json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                OrderInfo2 order = new OrderInfo2();
                order.setOrderNo(obj.optString("id")); // 订单号
                order.setPlatformCoins(obj.optString("platformCoins")); // 平台币
                order.setCouponMoney(obj.optString("couponMoney")); // 优惠券金额
                order.setMoney(obj.optString("money")); // 购买金额
                order.setCreatedAt(obj.optLong("createdAt")); // 下单时间
                order.setDiscountMoney(obj.optString("discountMoney")); // 折扣金额
                order.setPayType(obj.optInt("payType")); // 支付方式
                order.setRealMoney(obj.optString("realMoney")); // 实付金额
                list.add(order);
            }
        }
        return list;
    }

    /**
     * The only parser in this group that checks the data object for null. A body without data
     * gives a RechargeInfo whose user is never set. A missing rechargePopup still sets a user,
     * namely the empty LoginUser that parseLoginUser returns for null.
     */
    public static RechargeInfo parseRechargeInfo(String json) throws JSONException {
        JSONObject info = getDataObject(json);

        RechargeInfo user = new RechargeInfo();
        if (info != null) {
            LoginUser item = parseLoginUser(info.optJSONObject("rechargePopup"));
            user.setUser(item);
        }
        return user;
    }

    /**
     * "data" must be present. "table" may be absent, and then no table info is set. "gameIcon"
     * must also be present for parsePoster.
     */
    public static RebateInfo parseRebateDetail(String json) throws JSONException {
        JSONObject obj = getDataObject(json);
        RebateInfo info = new RebateInfo();
        info.setId(obj.optString("id"));
        info.setGameId(obj.optString("gameId")); // 游戏Id
        info.setGameName(obj.optString("gameName")); // 游戏名称
        info.setGameSubtitle(obj.optString("gameSubtitle")); // 游戏副标题
        info.setActivityDesc(obj.optString("activityDesc")); // 活动描述
        info.setName(obj.optString("name")); // 返利名称
        info.setStartDate(obj.optString("startDate")); // 活动开始时间
        info.setEndDate(obj.optString("endDate")); // 活动结束时间
        info.setReleaseMethod(obj.optString("releaseMethod"));
        info.setReleaseTime(obj.optString("releaseTime"));
        // releaseType is an int, while releaseMethod and releaseTime are kept as text.
        info.setReleaseType(obj.optInt("releaseType")); // 发放类型
        info.setType(obj.optInt("type"));
        info.setContent(obj.optString("content"));
        JSONObject table = obj.optJSONObject("table");
        if (table != null) {
            info.setTableInfo(parseTableData(table));
        }

        JSONObject logo = obj.optJSONObject("gameIcon");
        info.setPoster(parsePoster(logo)); // 游戏图标
        return info;
    }

    /**
     * Each of the five rebate groups is set only when its object exists. Absent groups leave the
     * matching group unset on RebateLevels. A group without an "items" array gives an empty list.
     */
    public static RebateLevels parseRebateList(String json) throws JSONException {
        JSONObject data = getDataObject(json);
        RebateLevels levels = new RebateLevels();

        // The five group keys map in order to setSingle, setSingleDay, setLimitedTime, setLongTerm
        // and setOther.
        JSONObject firstObj = data.optJSONObject("single"); // 单笔
        if (firstObj != null) {
            List<RebateBankAccount> list = parseBankAccounts(firstObj.optJSONArray("items"));
            // A null source string makes parsePagedResult set only the items, so the total on each
            // group is never set here.
            PagedResult<RebateBankAccount> single = parsePagedResult(null, list);
            levels.setSingle(single);
        }

        JSONObject secondObj = data.optJSONObject("singleDay"); // 每日单笔
        if (secondObj != null) {
            List<RebateBankAccount> list = parseBankAccounts(secondObj.optJSONArray("items"));
            PagedResult<RebateBankAccount> second = parsePagedResult(null, list);
            levels.setSingleDay(second);
        }

        JSONObject thirdObj = data.optJSONObject("limitedTime"); // 限时返利
        if (thirdObj != null) {
            List<RebateBankAccount> list = parseBankAccounts(thirdObj.optJSONArray("items"));
            PagedResult<RebateBankAccount> third = parsePagedResult(null, list);
            levels.setLimitedTime(third);
        }

        JSONObject fourthObj = data.optJSONObject("longTerm"); // 长期
        if (fourthObj != null) {
            List<RebateBankAccount> list = parseBankAccounts(fourthObj.optJSONArray("items"));
            PagedResult<RebateBankAccount> fourth = parsePagedResult(null, list);
            levels.setLongTerm(fourth);
        }

        JSONObject fifthObj = data.optJSONObject("other"); // 其他
        if (fifthObj != null) {
            List<RebateBankAccount> list = parseBankAccounts(fifthObj.optJSONArray("items"));
            PagedResult<RebateBankAccount> fifth = parsePagedResult(null, list);
            levels.setOther(fifth);
        }

        return levels;
    }

    /**
     * Builds one entry per array element from id, desc, name and releaseType. A null array gives
     * an empty list, and a non-object element throws JSONException.
     */
    public static List<RebateBankAccount> parseBankAccounts(JSONArray array) throws JSONException {
        List<RebateBankAccount> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                RebateBankAccount item = new RebateBankAccount();
                item.setId(obj.optString("id")); // Id
                item.setDesc(obj.optString("desc")); // 描述
                item.setName(obj.optString("name")); // 名称
                item.setReleaseType(obj.optInt("releaseType")); // 发放类型
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Each game needs an "icon" object, because parsePoster dereferences it. The categoryTag and
     * label arrays both go through parseLabels and give empty lists when absent. statLabel and
     * discountLabel are plain text.
     */
    public static List<GameInfo> parseGameList(String json) throws JSONException {
        List<GameInfo> list = new ArrayList<>();
        JSONArray array = getItemArray(json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                GameInfo item = new GameInfo();
                item.setGameId(obj.optString("gameId")); // 游戏Id
                item.setGameName(obj.optString("gameName")); // 游戏名称
                item.setIcon(parsePoster(obj.optJSONObject("icon"))); // 游戏图标
                item.setCategoryTags(parseLabels(obj.optJSONArray("categoryTag"))); // 分类标签
                item.setStatLabel(obj.optString("statLabel")); // 统计标签
                item.setDiscountLabel(obj.optString("discountLabel")); // 折扣标签
                item.setLabels(parseLabels(obj.optJSONArray("label"))); // 标签

                list.add(item);
            }
        }
        return list;
    }

    /**
     * Assembles the login popups from data. The customer-service and bonus-pack popups go through
     * helpers that accept null and return empty entities. The coupon popup may be absent, but when
     * present it must contain "coupons", or parseLoginResult throws.
     */
    public static LoginReply parseLoginPopup(String json) throws JSONException {
        JSONObject data = getDataObject(json);

        LoginReply reply = new LoginReply();
        reply.setShutdownServerPrompt(data.optString("shutdownServerPrompt"));
        reply.setCustomerServicePopup(parseLoginUser(data.optJSONObject("customerServicePopup")));
        reply.setBonusPackPopup(parseTipLevel(data.optJSONObject("bonusPackPopup")));
        reply.setCouponPopup(parseLoginResult(data.optJSONObject("couponPopup")));
        reply.setCustomerServiceUrl(data.optString("customerServiceUrl"));
        return reply;
    }

    /**
     * A null data gives a LoginResult with nothing set. A present object without a "coupons"
     * object makes getJSONObject throw JSONException, which fails the caller's whole parse.
     */
    public static LoginResult parseLoginResult(JSONObject data) throws JSONException {
        LoginResult result = new LoginResult();
        if (data != null) {
            result.setShowType(data.optInt("showType")); // 弹窗显示类型
            Coupon coupon = parseCoupon(data.getJSONObject("coupons"));
            result.setCoupon(coupon);
        }
        return result;
    }

    /**
     * Shared by parseLoginUserList, parseRechargeInfo, parseLoginPopup and parseRechargeInfo's
     * popup. A null obj gives a LoginUser with no setters called. The products array is optional
     * and gives an empty list when absent.
     */
    public static LoginUser parseLoginUser(JSONObject obj) throws JSONException {
        LoginUser user = new LoginUser();
        if (obj != null) {
            user.setContent(obj.optString("content")); // 内容
            user.setQrCodeUrl(obj.optString("qrCodeUrl")); // 二维码链接
            user.setUrl(obj.optString("url")); // 链接
            user.setType(obj.optInt("type")); // 类型
            user.setButtonText(obj.optString("buttonText")); // 按钮文本
            user.setPopupMode(obj.optInt("popupMode")); // 弹框模式
            user.setPopupTitle(obj.optString("popupTitle")); // 弹框标题
            user.setWelfareDesc(obj.optString("welfareDesc")); // 福利描述

            // 商品列表
            List<PropItem> propItems = parsePropItems(obj.optJSONArray("products"));
            user.setProducts(propItems);

            user.setCloseButton(obj.optInt("closeButton")); // 关闭按钮
            user.setInitialSetup(obj.optInt("initialSetup"));
        }
        return user;
    }

    /**
     * Each element goes through parseLabel. A non-object element throws JSONException before
     * parseLabel sees it.
     */
    public static List<LabelItem> parseLabels(JSONArray array) throws JSONException {
        List<LabelItem> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                LabelItem item = parseLabel(obj);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Keeps the image id and product name for each product element; a non-object element throws
     * JSONException.
     */
    public static List<PropItem> parsePropItems(JSONArray array) throws JSONException {
        List<PropItem> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj != null) {
                    PropItem role = new PropItem();
                    role.setImageId(obj.optString("imageId")); // 图片Id
                    role.setProductName(obj.optString("productName")); // 商品名称
                    list.add(role);
                }
            }
        }
        return list;
    }

    /**
     * A missing isReport reads as false, so reporting stays off unless the server enables it.
     * purchaseAmount is an int, while amount is kept as text.
     */
    public static H5PageConfig parseH5ReportInfo(String json) throws JSONException {
        JSONObject data = getDataObject(json);

        H5PageConfig info = new H5PageConfig();
        info.setEnabled(data.optBoolean("isReport")); // 是否上报
        info.setPurchaseAmount(data.optInt("purchaseAmount"));
        info.setAmount(data.optString("amount")); // 金额
        return info;
    }

    /**
     * Like parseH5UnreadInfo, this reads from the root object; a missing success flag reads as
     * false and a missing orderId as empty text.
     */
    public static H5Response parseH5Response(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);

        H5Response h5 = new H5Response();
        h5.setSuccess(obj.optBoolean("success")); // 是否成功
        h5.setOrderId(obj.optString("orderId")); // 订单Id
        return h5;
    }

    /**
     * Accepts null and then returns a TipLevel whose showType was never set. This is what lets
     * parseTipInfo and parseLoginPopup pass optional objects straight through.
     */
    public static TipLevel parseTipLevel(JSONObject obj) {
        TipLevel info = new TipLevel();
        if (obj != null) {
            info.setShowType(obj.optInt("showType")); // 展示方式
        }
        return info;
    }

    /**
     * The code is read from the root, and "data" is fetched with getJSONObject, so a missing or
     * non-object data throws JSONException here. Several keys are stored under different names:
     * sdkLoginType becomes loginStyle, fastRegisterType becomes registerType, hasAccelerator
     * becomes speedUpEnabled, and loginPosition becomes quickLoginType.
     */
    public static ResponseConfig parseLoginConfig(String json) throws JSONException {
        JSONObject root = new JSONObject(json);

        ResponseConfig result = new ResponseConfig();
        result.setCode(root.optInt("code"));
        JSONObject data = root.getJSONObject("data");
        // The explicit fallback 0 matches optInt's own default, so a missing heartInterval and a 0
        // give the same value.
        result.setHeartInterval(data.optInt("heartInterval", 0));
        result.setTimeSwitch(data.optInt("timeSwitch"));
        result.setGuestPrompt(data.optString("guestPrompt"));
        // The guest prompt is set twice from the same key; the second call leaves the value unchanged.
        result.setGuestPrompt(data.optString("guestPrompt"));
        result.setShutdownServerPrompt(data.optString("shutdownServerPrompt"));
        result.setLoginStyle(data.optInt("sdkLoginType"));
        result.setRegisterType(data.optInt("fastRegisterType"));
        result.setGameId(data.optString("gameId"));
        result.setSpeedUpEnabled(data.optBoolean("hasAccelerator"));
        result.setQuickLoginType(data.optInt("loginPosition"));
        result.setWebSiteUrl(data.optString("webSiteUrl"));
        return result;
    }

    /**
     * Has no null check, so every caller has to pass an existing object; callers that use
     * optJSONObject rely on the key being present. Width and height default to 0 when missing.
     */
    public static PosterInfo parsePoster(JSONObject obj) {
        PosterInfo info = new PosterInfo();
        info.setUrl(obj.optString("url")); // 图片链接
        info.setThumbUrl(obj.optString("thumbUrl")); // 缩略图链接
        info.setFileType(obj.optString("fileType")); // 文件类型
        info.setWidth(obj.optInt("width")); // 图片宽度
        info.setHeight(obj.optInt("height")); // 图片高度
        return info;
    }

    /**
     * obj must be non-null, and it must contain an "icon" object, because that object goes
     * straight to parsePoster.
     */
    public static GameIcon parseGameIcon(JSONObject obj) {
        GameIcon icon = new GameIcon();
        icon.setId(obj.optString("id")); // 游戏Id
        icon.setIcon(parsePoster(obj.optJSONObject("icon"))); // 图标
        icon.setName(obj.optString("name")); // 游戏名称
        return icon;
    }

    /**
     * Accepts null and then returns a label with no id or name set.
     */
    public static LabelItem parseLabel(JSONObject obj) {
        LabelItem item = new LabelItem();
        if (obj != null) {
            item.setId(obj.optString("id")); // 标签Id
            item.setName(obj.optString("name")); // 标签名称
        }
        return item;
    }

    /**
     * Uses the same mapping as parseResultList, but reads one object directly from data. Missing
     * keys give empty strings.
     */
    public static ResultInfo parseResultInfo(String json) throws JSONException {
        JSONObject data = getDataObject(json);

        ResultInfo coupon = new ResultInfo();
        coupon.setCode(data.optString("code")); // 礼包码
        coupon.setUseMethod(data.optString("useMethod")); // 使用方法
        coupon.setOrderToken(data.optString("orderToken"));
        coupon.setContact(data.optString("contact")); // 联系方式
        coupon.setGiftId(data.optString("giftId")); // 礼包Id
        return coupon;
    }

    /**
     * Known codes return their table text. Any other code is logged and turned into a generic
     * label: for example, 12345 is not in the table, so the result is "状态码: " followed by 12345. A
     * code such as 20000 returns its mapped success text without logging.
     */
    public static String getErrorMessage(int code) {
        if (errorMessages.containsKey(code)) {
            return errorMessages.get(code);
        } else {
            LogUtils.log("不能获取状态码: " + code + "对应的信息");
            return "状态码: " + code;
        }
    }

    /**
     * Returns a raw List whose elements are GiftRedeem objects built from data.items.
     */
    public static List getItemList(String json) throws JSONException {
        return parseGiftRedeems(getItemArray(json));
    }

    /**
     * Parses the body again and reads data.total; a missing total gives 0. Used by
     * parsePagedResult.
     */
    public static int getTotal(String json) throws JSONException {
        return getDataObject(json).optInt("total");
    }

    /**
     * Returns data.contact as text, or an empty string when the key is missing.
     */
    public static String getContact(String json) throws JSONException {
        return getDataObject(json).optString("contact");
    }

    /**
     * Returns data.username as text, or an empty string when the key is missing.
     */
    public static String getUsername(String json) throws JSONException {
        return getDataObject(json).optString("username");
    }

    /**
     * Malformed body text throws JSONException from the JSONObject constructor. A missing or
     * non-object "data" gives null, and most callers dereference the result directly, so they
     * expect an object there.
     */
    public static JSONObject getDataObject(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        return obj.optJSONObject("data");
    }

    /**
     * Dereferences the data object. It returns null when "items" is missing or not an array, and
     * every caller checks for that and returns an empty list.
     */
    public static JSONArray getItemArray(String json) throws JSONException {
        JSONObject rootObj = getDataObject(json);
        return rootObj.optJSONArray("items");
    }

    /**
     * The items are always set. The total is set only when srcJson is non-empty, by parsing it
     * again through getTotal. For example, {"data":{"total":42}} sets the total to 42, while a
     * null or empty string leaves the total unset.
     */
    public static <T> PagedResult<T> parsePagedResult(String srcJson, List<T> parsedValues)
            throws JSONException {
        PagedResult<T> pagedResult = new PagedResult<>();
        pagedResult.setItems(parsedValues);
        if (!TextUtils.isEmpty(srcJson)) {
            int total = getTotal(srcJson);
            pagedResult.setTotal(total);
        }
        return pagedResult;
    }

    /**
     * Reads one gift from data. A "gameIcon" object must be present for parsePoster, while the
     * desc array may be absent and then gives an empty list. A missing isExpired reads as false.
     */
    public static GiftInfo parseGiftInfo(String json) throws JSONException {
        JSONObject obj = getDataObject(json);

        GiftInfo info = new GiftInfo();
        info.setCode(obj.optString("code")); // 礼包码
        info.setContent(obj.optString("content")); // 礼包内容
        info.setDesc(parseStringList(obj.optJSONArray("desc"))); // 描述
        info.setId(obj.optString("id")); // 礼包id
        info.setName(obj.optString("name")); // 礼包名称
        info.setEndDate(obj.optString("endDate")); // 结束日期
        info.setStartDate(obj.optString("startDate")); // 开始日期
        info.setPoster(parsePoster(obj.optJSONObject("gameIcon"))); // 游戏图标
        info.setGameId(obj.optString("gameId")); // 游戏Id
        info.setGameName(obj.optString("gameName")); // 游戏名称
        info.setGameSubtitle(obj.optString("gameSubtitle")); // 游戏副标题
        info.setObtainState(obj.optInt("obtainState")); // 领取状态
        info.setUseMethod(obj.optString("useMethod")); // 使用方法
        info.setType(obj.optInt("type")); // 类型
        info.setSdkShowType(obj.optInt("sdkShowType"));
        info.setExpired(obj.optBoolean("isExpired")); // 是否过期
        return info;
    }

    /**
     * Fills four gift lists from data; each array may be absent and then gives an empty list. The
     * sign gifts go through parseGiftBundles, which needs gameIcon on each entry and reads nested
     * giftItems. The other three lists use parseGiftDetails.
     */
    public static GiftListGroup parseGiftList(String json) throws JSONException {
        JSONObject rootObj = getDataObject(json);
        GiftListGroup group = new GiftListGroup();
        group.setGifts(parseGiftDetails(rootObj.optJSONArray("gifts"))); // 礼包列表
        group.setVipGifts(parseGiftDetails(rootObj.optJSONArray("vipGifts"))); // vip礼包列表
        group.setSignGifts(parseGiftBundles(rootObj.optJSONArray("signGifts"))); // 签到礼包列表
        group.setRechargeGifts(parseGiftDetails(rootObj.optJSONArray("rechargeGifts"))); // 充值礼包列表
        return group;
    }

}
