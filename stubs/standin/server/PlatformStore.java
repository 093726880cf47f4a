/*
 * STAND-IN, NOT THE REAL SERVICE. This is a local test double for the game platform's HTTP API
 * that the platform SDK (ApiClient) and the fusion SDK (NativeHttpClient) call. It keeps its
 * state in memory only, talks to nothing else, and completes no payment: an order stays unpaid
 * unless a test calls PlatformServer.markPaid itself.
 *
 * This file holds the in-memory state (accounts, tokens, sub-accounts, SMS codes, orders, claims,
 * catalogues) and the seed data. PlatformServer answers the HTTP calls from it.
 */
package standin.server;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class PlatformStore {

    static final class Account {
        String userId, username, password = "", phone = "", nickname, birthday = "", avatarUrl;
        int sex;
        String realName = "", idCard = "";
        int realNameState; // 0 none, 1 verified, 2 under review, 3 failed (as the SDK reads it)
        boolean hasPwd;
        String channelKey; // set for accounts made by channel/check-login
        long points, pendingPoints, platformCoins, givingCoins;
        boolean registerReported; // ad-report/collect: isReport is true once for a new account
        final List<SubAccount> subs = new ArrayList<>();
        final Set<String> reservedServers = new HashSet<>();
        final Map<String, Integer> exchangeUsed = new HashMap<>();
    }

    static final class SubAccount {
        String uid, nickname;
        final Map<String, JSONObject> roles = new LinkedHashMap<>(); // zoneId|roleId -> last sync
        final Map<String, GiftClaim> gifts = new LinkedHashMap<>();  // giftId -> claim
        final Map<String, Integer> coupons = new LinkedHashMap<>();  // couponId -> 1 usable, 2 used, 3 expired
    }

    static final class Session {
        final String token;
        final Account account;
        SubAccount sub;
        String verifiedOldPhone; // set by verify-phone, needed by bind-other-phone

        Session(String token, Account account) {
            this.token = token;
            this.account = account;
            this.sub = account.subs.isEmpty() ? null : account.subs.get(0);
        }
    }

    static final class Gift {
        String id, name, content, conditionDesc, useMethod;
        int kind;          // 0 normal, 1 VIP, 2 recharge, 3 sign-in bundle
        int sdkShowType;   // 1 = may be taken by one-click obtain
        int minVip;        // kind 1
        long minRecharge;  // kind 2, cents paid in total
        int stock;         // codes left
        String[][] items = new String[0][]; // kind 3: {iconUrl, content}
    }

    static final class GiftClaim {
        String claimId, giftId, code;
    }

    static final class Coupon {
        String id, name;
        long amount, threshold; // cents
        int type;               // 1 plain, 2 with balance
        int sdkShowType = 1;
        int validDays = 30;
    }

    static final class Rebate {
        String id, group, name, desc, activityDesc, releaseMethod, releaseTime, content;
        int releaseType, type;
        String[][] rows; // {recharge, content}
    }

    static final class GameServer {
        String id, name;
        long openTime; // seconds
    }

    static final class Game {
        String gameId, gameName, statLabel, discountLabel;
        String[] categories, labels;
    }

    static final class ExchangeItem {
        String id;
        long points, platformCoins;
        int num;
    }

    static final class Order {
        String id, orderToken, userId, uid, developerOrder, productId, productName;
        String roleId, roleName, zoneId, zoneName, developerPayload;
        long money, createdAt;
        boolean channel, paid, collected;
        long paidAt;
        int payType;
    }

    final SecureRandom random = new SecureRandom();
    final long startedAt = System.currentTimeMillis() / 1000L;

    final Map<String, Account> accountsByName = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();     // phone|type -> code
    final Map<String, String> lastSmsCode = new HashMap<>();  // phone -> code
    final Map<String, String> oneKeyTokens = new HashMap<>(); // accessToken -> phone
    final Map<String, String> appTokens = new HashMap<>();    // app token -> username
    final Set<String> issuedNames = new HashSet<>();          // from gen-username, not yet used
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Gift> gifts = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, Rebate> rebates = new LinkedHashMap<>();
    final Map<String, GameServer> servers = new LinkedHashMap<>();
    final List<Game> games = new ArrayList<>();
    final Map<String, ExchangeItem> exchange = new LinkedHashMap<>();

    private long nextUserId = 10000001L;
    private long nextUid = 20000001L;
    private long nextClaim = 1;
    private long nextOrder = 1;

    PlatformStore() {
        seed();
    }

    // ---- accounts and tokens ----

    Account findByName(String username) {
        return username == null ? null : accountsByName.get(username);
    }

    Account findByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (Account a : accountsByName.values()) {
            if (phone.equals(a.phone)) return a;
        }
        return null;
    }

    Account findByChannelKey(String key) {
        for (Account a : accountsByName.values()) {
            if (key.equals(a.channelKey)) return a;
        }
        return null;
    }

    /** A new account always gets one default sub-account. */
    Account createAccount(String username, String password, String phone) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.username = username;
        a.nickname = username;
        a.password = password == null ? "" : password;
        a.hasPwd = !a.password.isEmpty();
        a.phone = phone == null ? "" : phone;
        accountsByName.put(username, a);
        issuedNames.remove(username);
        addSub(a, "小号1");
        return a;
    }

    SubAccount addSub(Account a, String nickname) {
        SubAccount s = new SubAccount();
        s.uid = String.valueOf(nextUid++);
        s.nickname = nickname;
        a.subs.add(s);
        return s;
    }

    SubAccount findSub(Account a, String uid) {
        for (SubAccount s : a.subs) {
            if (s.uid.equals(uid)) return s;
        }
        return null;
    }

    String newUsername() {
        String name;
        do {
            name = "xw" + (10000000 + random.nextInt(90000000));
        } while (accountsByName.containsKey(name) || issuedNames.contains(name));
        issuedNames.add(name);
        return name;
    }

    Session login(Account a) {
        String token = hex(16);
        Session s = new Session(token, a);
        sessions.put(token, s);
        return s;
    }

    String newSmsCode(String phone, int type) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + type, code);
        lastSmsCode.put(phone, code);
        return code;
    }

    /** Codes are single use: a matching code is removed. */
    boolean takeSmsCode(String phone, int type, String code) {
        String key = phone + "|" + type;
        String stored = smsCodes.get(key);
        if (stored == null || code == null || !stored.equals(code.trim())) return false;
        smsCodes.remove(key);
        return true;
    }

    // ---- money, VIP, orders ----

    long paidTotal(Account a) {
        long sum = 0;
        for (Order o : orders.values()) {
            if (o.paid && a.userId.equals(o.userId)) sum += o.money;
        }
        return sum;
    }

    static final long[] VIP_LEVELS_YUAN = {0, 100, 500, 2000, 10000};

    int vipLevel(Account a) {
        long yuan = paidTotal(a) / 100;
        int level = 0;
        for (int i = 1; i < VIP_LEVELS_YUAN.length; i++) {
            if (yuan >= VIP_LEVELS_YUAN[i]) level = i;
        }
        return level;
    }

    Order newOrder(Session s, boolean channel) {
        Order o = new Order();
        o.id = (channel ? "CH" : "XW") + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", nextOrder++);
        o.orderToken = hex(16);
        o.userId = s.account.userId;
        o.uid = s.sub == null ? "" : s.sub.uid;
        o.channel = channel;
        o.createdAt = System.currentTimeMillis() / 1000L;
        orders.put(o.id, o);
        return o;
    }

    // ---- gifts, coupons ----

    /** 2 taken, 1 can be taken, 0 condition not met, 3 none left. */
    int giftState(Gift g, Session s) {
        if (s == null || s.sub == null) return g.stock > 0 ? 1 : 3;
        if (s.sub.gifts.containsKey(g.id)) return 2;
        if (g.kind == 1 && vipLevel(s.account) < g.minVip) return 0;
        if (g.kind == 2 && paidTotal(s.account) < g.minRecharge) return 0;
        return g.stock > 0 ? 1 : 3;
    }

    GiftClaim claim(Gift g, SubAccount sub) {
        GiftClaim c = new GiftClaim();
        c.claimId = String.valueOf(nextClaim++);
        c.giftId = g.id;
        c.code = ("G" + g.id + "-" + hex(4)).toUpperCase(Locale.ROOT);
        g.stock--;
        sub.gifts.put(g.id, c);
        return c;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }

    static String day(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }

    // ---- seed data ----

    private void seed() {
        Account p = createAccount("player01", "pass1234", "13800000001");
        p.nickname = "玩家01";
        p.birthday = "2000-01-01";
        p.points = 500;
        p.registerReported = true;
        p.subs.get(0).nickname = "小号1";
        addSub(p, "小号2");

        gift("1", 0, "新手礼包", "金币x1000, 体力药水x5", "无门槛", 1, 0, 0, 100);
        gift("2", 0, "每日礼包", "金币x200", "每日可领", 1, 0, 0, 100);
        gift("3", 0, "限量礼包", "稀有宝石x1", "数量有限", 2, 0, 0, 1);
        gift("4", 1, "VIP1礼包", "钻石x100", "VIP1及以上可领", 1, 1, 0, 100);
        gift("5", 2, "充值礼包", "钻石x300", "累计充值满30元可领", 1, 0, 3000, 100);
        Gift sign = gift("6", 3, "七日签到礼包", "签到奖励", "连续签到可领", 2, 0, 0, 100);
        sign.items = new String[][] {{"static/item-gold.png", "金币x500"}, {"static/item-gem.png", "宝石x10"}};

        coupon("1", "满10减2", 200, 1000, 1);
        coupon("2", "满30减6", 600, 3000, 1);
        coupon("3", "无门槛5元", 500, 0, 2);
        // The seed account already holds one expired coupon, so the state filter has something.
        p.subs.get(0).coupons.put("1", 3);

        rebate("1", "single", "单笔充值返利", 1, new String[][] {{"30元", "返10%"}, {"98元", "返15%"}});
        rebate("2", "singleDay", "每日单笔返利", 1, new String[][] {{"68元", "返20钻石"}});
        rebate("3", "limitedTime", "限时累充返利", 0, new String[][] {{"100元", "返50钻石"}, {"500元", "返300钻石"}});
        rebate("4", "longTerm", "长期累充返利", 0, new String[][] {{"1000元", "返专属称号"}});
        rebate("5", "other", "其他活动返利", 0, new String[][] {{"任意金额", "返积分"}});

        server("1", "S1 开天辟地", -3 * 86400L);
        server("2", "S2 风云再起", -86400L);
        server("3", "S3 群雄逐鹿", 86400L);
        server("4", "S4 龙争虎斗", 3 * 86400L);

        game("2001", "星海征途", "角色扮演", "10万人在玩", "6", "热门", "新游", "双端");
        game("2002", "方块工坊", "休闲", "5万人在玩", "", "新游");
        game("2003", "剑影江湖", "动作", "8万人在玩", "8", "推荐");

        exchange("1", 100, 100, 5);
        exchange("2", 300, 350, 3);
        exchange("3", 1000, 1200, 1);
    }

    private Gift gift(String id, int kind, String name, String content, String condition, int showType,
                      int minVip, long minRecharge, int stock) {
        Gift g = new Gift();
        g.id = id;
        g.kind = kind;
        g.name = name;
        g.content = content;
        g.conditionDesc = condition;
        g.useMethod = "进入游戏-设置-兑换码，输入礼包码领取";
        g.sdkShowType = showType;
        g.minVip = minVip;
        g.minRecharge = minRecharge;
        g.stock = stock;
        gifts.put(id, g);
        return g;
    }

    private void coupon(String id, String name, long amount, long threshold, int type) {
        Coupon c = new Coupon();
        c.id = id;
        c.name = name;
        c.amount = amount;
        c.threshold = threshold;
        c.type = type;
        coupons.put(id, c);
    }

    private void rebate(String id, String group, String name, int releaseType, String[][] rows) {
        Rebate r = new Rebate();
        r.id = id;
        r.group = group;
        r.name = name;
        r.desc = name + "，活动期间充值即可获得返利";
        r.activityDesc = "活动期间内按档位发放返利，每个角色限领一次";
        r.releaseMethod = releaseType == 1 ? "自动发放" : "联系客服申请";
        r.releaseTime = "次日发放";
        // releaseType 1: paid out automatically, 0: through customer service; type: the kind,
        // in the order of the list's groups
        r.releaseType = releaseType;
        r.type = List.of("single", "singleDay", "limitedTime", "longTerm", "other").indexOf(group);
        r.content = "返利以游戏内邮件形式发放";
        r.rows = rows;
        rebates.put(id, r);
    }

    private void server(String id, String name, long offsetSeconds) {
        GameServer s = new GameServer();
        s.id = id;
        s.name = name;
        s.openTime = startedAt + offsetSeconds;
        servers.put(id, s);
    }

    private void game(String id, String name, String category, String stat, String discount, String... labels) {
        Game g = new Game();
        g.gameId = id;
        g.gameName = name;
        g.categories = new String[] {category};
        g.statLabel = stat;
        g.discountLabel = discount;
        g.labels = labels;
        games.add(g);
    }

    private void exchange(String id, long points, long coins, int num) {
        ExchangeItem e = new ExchangeItem();
        e.id = id;
        e.points = points;
        e.platformCoins = coins;
        e.num = num;
        exchange.put(id, e);
    }
}
