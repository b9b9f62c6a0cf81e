/*
 * Stand-in for the shop's backend: not the real server; in-memory data, loopback only.
 * Written for this project from the app's calls (http/api/MainApi.kt, xny/req/api/*.kt) and the
 * beans in com.renrotia.shop.bean and com.renrotia.shop.xny.bean. The partner store's endpoints
 * (goods, cart, addresses, orders, payment, logistics, after-sales) are in PartnerStore.java.
 *
 * Every answer is HTTP 200 with the app's wrapper {code, message, msg, data}: "0" success, "402"
 * token expired (the app then calls api/v1/refresh_token), "403" account cancelled or refresh
 * refused (forced logout), "401" login needed, "1" other business error.
 * The app reaches it through the JVM property shop.baseUrl (read by http/AppConfigServer.kt):
 *   System.setProperty("shop.baseUrl", ShopServer.start());
 * set before the first request (http/BaseApi.kt keeps its first Retrofit instance).
 */
package com.renrotia.shop.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Serves the app's API from one in-memory State, which start and reset rebuild from the seed code;
 * route answers each request while holding the lock on this class. Nothing outlives the process.
 */
public final class ShopServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long SMS_TTL_MS = 5 * 60 * 1000L;
    private static final int LOGIN_WECHAT = 1;
    private static final int LOGIN_PHONE = 3;

    private static HttpServer server;
    private static String baseUrl;
    private static State state;

    private ShopServer() {
    }

    // ---------------------------------------------------------------- start / stop

    /** Starts on a free loopback port; returns the base URL, e.g. "http://127.0.0.1:41234/". */
    public static String start() {
        return start(0);
    }

    /** Starts on 127.0.0.1:port (0 = any free port), seeding fresh data; returns the base URL. */
    public static synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
            server.createContext("/", ShopServer::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            seed();
            log("started at " + baseUrl);
            return baseUrl;
        } catch (IOException e) {
            server = null;
            throw new IllegalStateException("ShopServer could not start", e);
        }
    }

    /**
     * Seeds fresh data into the running server. The app keeps its first Retrofit instance for the
     * life of the process, so tests keep one server and reset its data instead of restarting it.
     */
    public static synchronized void reset() {
        seed();
    }

    /** Fresh data, then user 1's partner-store orders (seedOrder works on the new state). */
    private static void seed() {
        state = new State();
        PartnerStore.seedOrders();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            baseUrl = null;
            log("stopped");
        }
    }

    /** The base URL while running, else null. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    // ---------------------------------------------------------------- test hooks

    /** The version api/common/version/check offers; newer than the app's x-version = update. */
    public static synchronized void setLatestVersion(String version) {
        state().latestVersion = version;
    }

    /** Versions below this get is_force_update = true. */
    public static synchronized void setMinSupportedVersion(String version) {
        state().minSupportedVersion = version;
    }

    /** Marks every access token of the user expired: auth calls answer "402" until a refresh. */
    public static synchronized void expireTokens(String userId) {
        for (Session s : state().sessions.values()) {
            if (s.userId.equals(userId)) {
                s.expired = true;
            }
        }
    }

    /** Cancels (writes off) the account: its tokens, access and refresh, now get "403". */
    public static synchronized void cancelAccount(String userId) {
        User u = state().users.get(userId);
        if (u != null) {
            u.cancelled = true;
        }
    }

    /** The last SMS code sent to the phone for send_type "login", or null. */
    public static synchronized String smsCode(String phone) {
        SmsCode c = state().smsCodes.get("login:" + phone);
        return c == null ? null : c.code;
    }

    /** The last SMS code sent to the phone for the send_type ("login" or "bind"), or null. */
    public static synchronized String smsCode(String phone, String sendType) {
        SmsCode c = state().smsCodes.get(sendType + ":" + phone);
        return c == null ? null : c.code;
    }

    /**
     * Plays the WeChat app: grants an auth code for the WeChat user `unionid` (nickname used on
     * first login). The app sends it to api/v1/login (method "wechat"); it works once.
     */
    public static synchronized String wechatCode(String unionid, String nickname) {
        String code = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        state().wechatCodes.put(code, new String[]{unionid, nickname});
        return code;
    }

    /** Logs the user in as the server would; returns the UserDataBean JSON (tokens included). */
    public static synchronized String loginAs(String userId) {
        User u = state().users.get(userId);
        if (u == null) {
            return null;
        }
        return GSON.toJson(userData(u, newSession(u)));
    }

    /** Seeded users: id "1" phone 13800000001 (not new, with partner-store orders), id "2" phone 13800000002 (new). */
    public static synchronized String userIdByPhone(String phone) {
        User u = findUserByPhone(phone);
        return u == null ? null : u.id;
    }

    /** Moves a special (seeded: "1" running seckill, "2" new-user price, "3" upcoming seckill); epoch seconds. */
    public static synchronized void setSpecialTime(String specialId, long beginSeconds, long endSeconds) {
        for (Special s : state().specials) {
            if (s.id.equals(specialId)) {
                s.begin = beginSeconds;
                s.end = endSeconds;
            }
        }
    }

    /** Whether the user's favourites hold the product. */
    public static synchronized boolean isCollected(String userId, String spuNo) {
        User u = state().users.get(userId);
        return u != null && u.collects.containsKey(spuNo);
    }

    /** Adds a product (no sale attributes, one fairshow offer at the price in fen); returns its spu_no. */
    public static synchronized String addGoods(String title, int brandId, int categoryId, long price) {
        State st = state();
        Spu s = st.spu(1001 + st.spus.size(), title, "", brandId, categoryId, "normal", price, 1);
        st.offers(s, new long[]{price}, "fairshow");
        return s.no;
    }

    /** The user's footprints, newest first, as spu_no list. */
    public static synchronized List<String> footprints(String userId) {
        List<String> list = new ArrayList<>();
        User u = state().users.get(userId);
        for (Footprint f : u == null ? new ArrayList<Footprint>() : u.footprints) {
            list.add(f.spuNo);
        }
        return list;
    }

    /**
     * A partner-store order of one piece of the goods (0 = 1001) for the user, in state "unpaid",
     * "paid", "shipped", "received", "cancelled", "after_sale" (refund approved, awaiting the
     * return) or "refunded"; returns its order_sn (null if the user or goods is unknown).
     */
    public static synchronized String seedOrder(String userId, int goodsId, String state) {
        return PartnerStore.seedOrder(userId, goodsId, state);
    }

    /** The seller ships a paid partner-store order (tracks start now); false if it is not paid. */
    public static synchronized boolean markShipped(String orderSn) {
        return PartnerStore.markShipped(orderSn);
    }

    /** Completes the payment of an unpaid partner-store order (the pay SDKs cannot, here). */
    public static synchronized boolean markPaid(String orderSn) {
        return PartnerStore.markPaid(orderSn);
    }

    /** The user's partner-store cart lines, oldest first, as "goods id, spec names x amount". */
    public static synchronized List<String> cartLines(String userId) {
        return PartnerStore.cartLines(userId);
    }

    /** The user's newest partner-store order: order_sn, state, pay_type, hb_fq_num, address, pay_price, coupon_price, coupon_sn; or null. */
    public static synchronized Map<String, Object> latestOrder(String userId) {
        return PartnerStore.latestOrder(userId);
    }

    /** The order's state as the order list shows it (-1..3, 4 = after-sale), null if unknown. */
    public static synchronized Integer orderState(String orderSn) {
        return PartnerStore.orderState(orderSn);
    }

    static State state() {
        if (state == null) {
            seed();
        }
        return state;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** Where the seeded pictures are served: this server, which answers every picture with one small PNG. */
    static String img() {
        return baseUrl + "img/";
    }

    /** An 8x8 light grey PNG. */
    private static final byte[] PICTURE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGO4iwMwDC0JAMOIpcECFZwhAAAAAElFTkSuQmCC");

    private static void handle(HttpExchange ex) throws IOException {
        // Every path under /img/ gets the same 8x8 PNG, whatever file it names.
        if (ex.getRequestURI().getPath().startsWith("/img/")) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, PICTURE.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(PICTURE);
            }
            return;
        }
        String json;
        try {
            Request req = Request.read(ex);
            synchronized (ShopServer.class) {
                json = GSON.toJson(route(req));
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            json = GSON.toJson(fail("1", "Server error"));
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> route(Request r) {
        String p = r.path;
        String m = r.method;
        if (m.equals("GET")) {
            switch (p) {
                case "api/common/config/base": return ok(state().baseConfig);
                case "api/common/version/check": return checkUpdate(r);
                case "api/v1/get_last_login_type": return lastLoginType(r);
                case "api/index/v1/get_hot_word": return hotWords();
                case "api/index/v1/get_cate_list": return cateList();
                case "api/index/v1/get_cate_detail": return cateDetail(r);
                case "api/index/v1/get_index_row": return indexRow(r);
                case "api/index/v1/get_left_category_nav": return wallNav();
                case "api/index/v1/get_left_category_detail": return wallDetail(r);
                case "api/user/v1/user_info": return userInfo(r);
                case "api/index/v1/spu_ranking_sort": return rankingSort(r);
                case "api/user/v1/order_center": return orderCenter();
                case "api/order/is_have_auth": return isHaveAuth(r);
                case "api/order/apply_for_auth": return applyForAuth(r);
                case "api/user/v1/get_collect_list": return collectList(r);
                case "api/user/v1/get_date_print": return datePrint(r);
                case "api/user/v1/get_print_list": return printList(r);
                case "api/user/v1/often_browse": return oftenBrowse(r);
                case "api/user/v1/get_user_list": return userList(r);
                case "api/user/v1/cancellation_writing": return cancellationWriting(r);
                case "app/v6/api_update": return appUpdate(r);
                default: break;
            }
            // api/product/view/{spu_no}[/last-sale-attr|/channel|/confirm], api/product/serie/{id}/related-spu-list
            String[] seg = p.split("/");
            if (p.startsWith("api/product/view/") && seg.length == 4) {
                return goodsDetails(r, seg[3]);
            }
            if (p.startsWith("api/product/view/") && seg.length == 5) {
                switch (seg[4]) {
                    case "last-sale-attr": return lastSaleAttr(r, seg[3]);
                    case "channel": return channelList(r, seg[3]);
                    case "confirm": return confirmInfo(r, seg[3]);
                    default: break;
                }
            }
            if (p.startsWith("api/product/serie/") && seg.length == 5 && seg[4].equals("related-spu-list")) {
                return relatedSpus(r, seg[3]);
            }
        } else if (m.equals("POST")) {
            switch (p) {
                case "api/v1/refresh_token": return refreshToken(r);
                case "api/v1/send_sms": return sendSms(r);
                case "api/v1/login": return login(r);
                case "api/user/v1/logout": return logout(r);
                case "api/search/v1/suggest": return suggest(r);
                case "api/search/v1/goods": return searchGoods(r);
                case "api/user/v1/check_collect": return checkCollect(r);
                case "api/user/v1/change_collect": return changeCollect(r);
                case "api/user/v1/add_foot_print": return addFootPrint(r);
                case "api/user/v1/del_print": return deletePrints(r);
                case "api/v1/sms_bind_phone": return smsBindPhone(r);
                // One-tap binding is always refused here, whatever the request holds, so SMS
                // binding through api/v1/sms_bind_phone is the only way to add a phone.
                case "api/v1/oneclick_bind_phone": return fail("1", "One-tap binding is not available, please use an SMS code");
                case "api/user/v1/cancellation": return cancellation(r);
                case "V2/User/checkUser": return checkUser(r);
                case "V1/User/getRedPaper": return redPaper(r);
                default: break;
            }
        }
        Map<String, Object> partner = PartnerStore.route(r);
        if (partner != null) {
            return partner;
        }
        log("no stand-in for " + m + " /" + p);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("code", "404");
        res.put("message", "Not available in the stand-in: " + p);
        res.put("msg", res.get("message"));
        return res;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("code", "0");
        res.put("message", "ok");
        res.put("msg", "ok");
        res.put("data", data);
        return res;
    }

    static Map<String, Object> fail(String code, String message) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("code", code);
        res.put("message", message);
        res.put("msg", message);
        res.put("data", new LinkedHashMap<>());
        return res;
    }

    /** Result of checking the x-access-token header. */
    static final class Auth {
        User user;
        Session session;
        Map<String, Object> error;
    }

    /** Login required: no token → "401", unknown or expired token → "402", cancelled → "403". */
    static Auth auth(Request r) {
        Auth a = new Auth();
        String token = r.header("x-access-token");
        if (token.isEmpty()) {
            a.error = fail("401", "Please log in first");
            return a;
        }
        Session s = state().sessions.get(token);
        if (s == null || s.revoked || s.expired) {
            a.error = fail("402", "Login expired");
            return a;
        }
        User u = state().users.get(s.userId);
        if (u == null || u.cancelled) {
            a.error = fail("403", "This account has been cancelled");
            return a;
        }
        a.user = u;
        a.session = s;
        return a;
    }

    /** Login optional: the user of a valid token, else null (treated as anonymous). */
    static User optionalUser(Request r) {
        Session s = state().sessions.get(r.header("x-access-token"));
        if (s == null || s.revoked || s.expired) {
            return null;
        }
        User u = state().users.get(s.userId);
        return u == null || u.cancelled ? null : u;
    }

    // ---------------------------------------------------------------- start-up and config

    private static Map<String, Object> checkUpdate(Request r) {
        State st = state();
        String current = r.header("x-version");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("need_update", compareVersions(st.latestVersion, current) > 0);
        d.put("is_force_update", compareVersions(st.minSupportedVersion, current) > 0);
        d.put("latest_version", st.latestVersion);
        d.put("download_url", st.downloadUrl);
        d.put("update_conetent", st.updateContent);
        return ok(d);
    }

    /** The older update check: v = the app's version. */
    private static Map<String, Object> appUpdate(Request r) {
        State st = state();
        return ok(map("update", compareVersions(st.latestVersion, r.param("v")) > 0,
                "force", compareVersions(st.minSupportedVersion, r.param("v")) > 0, "wgurl", false,
                "description", st.updateContent));
    }

    /** Numeric compare of dotted versions; missing or non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? toInt(x[i]) : 0, i < y.length ? toInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static Map<String, Object> lastLoginType(Request r) {
        Integer type = state().deviceLoginType.get(r.header("x-device-id"));
        User u = optionalUser(r);
        if (type == null && u != null) {
            type = u.lastLoginType;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("last_login_type", type == null ? 0 : type);
        return ok(d);
    }

    private static Map<String, Object> hotWords() {
        List<Object> hot = new ArrayList<>();
        List<Object> input = new ArrayList<>();
        for (HotWord w : state().hotWords) {
            if (w.kind.equals("hot")) {
                hot.add(map("key_word", w.word, "jump_url", w.jumpUrl, "icon_img_url", w.icon));
            } else {
                input.add(map("key_word", w.word));
            }
        }
        // then the words searched most (api/search/v1/goods counts them), up to 10 chips
        List<Map.Entry<String, Integer>> searched = new ArrayList<>(state().searchCounts.entrySet());
        searched.sort((a, b) -> b.getValue() - a.getValue());
        for (Map.Entry<String, Integer> e : searched) {
            boolean known = false;
            for (HotWord w : state().hotWords) {
                known |= w.kind.equals("hot") && w.word.equalsIgnoreCase(e.getKey());
            }
            if (!known && hot.size() < 10) {
                hot.add(map("key_word", e.getKey(), "jump_url", "", "icon_img_url", ""));
            }
        }
        return ok(map("hot_words", hot, "search_input_words", input));
    }

    // ---------------------------------------------------------------- home feed

    private static Map<String, Object> cateList() {
        State st = state();
        List<Object> rows = new ArrayList<>();
        for (HomeTab t : st.homeTabs) {
            rows.add(map("id", t.id, "category_id", t.categoryId, "title", t.title, "is_show", "1",
                    "sort", String.valueOf(t.sort)));
        }
        return ok(map("slogan", st.slogan, "slogan_url", st.sloganUrl, "rows", rows));
    }

    private static Map<String, Object> cateDetail(Request r) {
        State st = state();
        HomeTab tab = null;
        for (HomeTab t : st.homeTabs) {
            if (t.id.equals(r.param("cate_id"))) {
                tab = t;
            }
        }
        if (tab == null) {
            return fail("1", "Unknown tab");
        }
        String version = r.header("x-version");
        Map<String, List<Object>> slots = new HashMap<>();
        for (String slot : new String[]{"king", "map", "porcelain"}) {
            slots.put(slot, new ArrayList<>());
        }
        for (Tile t : st.tiles) {
            boolean hidden = "1".equals(t.androidLimit) && compareVersions(version, t.androidVersion) < 0;
            if (t.tabId.equals(tab.id) && !hidden) {
                slots.get(t.slot).add(map("id", t.id, "title", t.title, "pic", t.pic, "url", t.url,
                        "type_id", t.typeId, "android_limit", t.androidLimit,
                        "android_version", t.androidVersion, "ios_limit", "0", "ios_version", ""));
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("king", slots.get("king"));
        d.put("map", slots.get("map"));
        d.put("porcelain", slots.get("porcelain"));
        long now = nowSeconds();
        Special seckill = null;
        for (Special s : st.specials) {
            if (s.type.equals("seckill") && s.end > now && (seckill == null || s.begin < seckill.begin)) {
                seckill = s;
            }
        }
        if (tab.seckillUrl != null && seckill != null) {
            Map<String, Object> seq = map("id", seckill.id, "special_type", seckill.type,
                    "special_title", seckill.title, "special_seq_no", seckill.seqNo,
                    "begin_datetime", dateTime(seckill.begin), "end_datetime", dateTime(seckill.end),
                    "created_at", dateTime(seckill.begin - 86400), "updated_at", dateTime(seckill.begin - 86400),
                    "ext", "");
            d.put("seckill", map("seckill_url", tab.seckillUrl, "special_sequence", seq,
                    "rows", specialRows(seckill)));
        }
        User u = optionalUser(r);
        if (tab.newUserUrl != null && (u == null || "1".equals(u.isNew))) {
            for (Special s : st.specials) {
                if (s.type.equals("new_user") && s.begin <= now && s.end > now) {
                    d.put("new_user", map("new_user_url", tab.newUserUrl, "rows", specialRows(s)));
                    break;
                }
            }
        }
        return ok(d);
    }

    private static List<Object> specialRows(Special s) {
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Long> e : s.prices.entrySet()) {
            Spu spu = state().spus.get(e.getKey());
            rows.add(map("id", String.valueOf(spu.id), "spu_no", spu.no, "title", spu.title,
                    "attr_name", spu.attrName, "main_pic_uri", spu.mainPic, "pic_uri", spu.mainPic,
                    "min_price", yuan(e.getValue()), "sell_price", yuan(spu.sellPrice),
                    "sold_qty", String.valueOf(soldQty(spu)),
                    "brand_title", state().brands.get(spu.brandId).title,
                    "p_brand_id", String.valueOf(spu.brandId), "p_category_id", String.valueOf(spu.categoryId),
                    "p_serie_id", String.valueOf(spu.serieId)));
        }
        return rows;
    }

    private static Map<String, Object> indexRow(Request r) {
        int categoryId = toInt(r.param("category_id"));
        List<Spu> spus = spus(s -> categoryId == 0 || inSubtree(s.categoryId, categoryId));
        spus.sort(BY_WEIGHT);
        int page = pageNo(r.param("page"));
        int pageSize = pageSize(r.param("pageSize"));
        List<Object> rows = new ArrayList<>();
        for (Spu s : page(spus, page, pageSize)) {
            rows.add(indexRowOf(s));
        }
        return ok(listPage(rows, page, pageSize, spus.size()));
    }

    private static Map<String, Object> indexRowOf(Spu s) {
        long min = minPrice(s);
        long rebate = 0;
        for (Offer o : offersOf(s)) {
            if (o.stock > 0) {
                rebate = Math.max(rebate, o.rebate);
            }
        }
        Special special = activeSpecial(s, "seckill");
        return map("spu_no", s.no, "title", s.title, "main_pic_uri", s.mainPic,
                "min_price", min < 0 ? "" : yuan(min), "sell_price", yuan(s.sellPrice),
                "return_money", rebate > 0 ? yuan(rebate) : "--",
                "discount_message", special == null ? "" : special.title,
                "label", state().brands.get(s.brandId).title, "sold_qty", String.valueOf(soldQty(s)));
    }

    // ---------------------------------------------------------------- brand wall

    private static Map<String, Object> wallNav() {
        List<Object> rows = new ArrayList<>();
        for (WallColumn c : state().wallColumns) {
            rows.add(map("id", c.id, "category_id", String.valueOf(c.categoryId), "title", c.title,
                    "is_show", "1", "sort", String.valueOf(c.sort)));
        }
        return ok(map("rows", rows));
    }

    /** Floors of a column, built from the brands and third-level categories under its category. */
    private static Map<String, Object> wallDetail(Request r) {
        State st = state();
        WallColumn col = null;
        for (WallColumn c : st.wallColumns) {
            if (c.id.equals(r.param("category_id"))) {
                col = c;
            }
        }
        if (col == null) {
            return fail("1", "Unknown column");
        }
        Set<Integer> brandIds = new LinkedHashSet<>();
        for (Spu s : st.spus.values()) {
            if (inSubtree(s.categoryId, col.categoryId)) {
                brandIds.add(s.brandId);
            }
        }
        List<Object> brandItems = new ArrayList<>();
        for (int id : brandIds) {
            Brand b = st.brands.get(id);
            brandItems.add(map("id", String.valueOf(b.id), "material_type", "brand",
                    "material_content", String.valueOf(b.id), "mod_id", "1",
                    "jump_url", searchLink("{\"brand\":[" + b.id + "]}"), "pic_uri", b.pic, "copywriting", b.title));
        }
        List<Object> cateItems = new ArrayList<>();
        List<Integer> cateIds = new ArrayList<>();
        for (Category c : st.categories.values()) {
            if (c.level == 3 && inSubtree(c.id, col.categoryId)) {
                cateIds.add(c.id);
                cateItems.add(map("id", String.valueOf(c.id), "material_type", "category",
                        "material_content", String.valueOf(c.id), "mod_id", "2",
                        "jump_url", searchLink("{\"third_category\":[" + c.id + "]}"), "pic_uri", c.pic,
                        "copywriting", c.title));
            }
        }
        List<Object> floors = new ArrayList<>();
        floors.add(map("id", col.id + "01", "title", "Brands", "material_id", "1", "type", "floor",
                "card_type", "normal", "list", brandItems,
                "show_all_url", searchLink("{\"brand\":" + GSON.toJson(brandIds) + "}"), "show_all_text", "All",
                "filters", map("title", "All", "id", "0", "type", "default"), "limit_type", ""));
        floors.add(map("id", col.id + "02", "title", "Categories", "material_id", "2", "type", "item",
                "card_type", "big", "list", cateItems,
                "show_all_url", searchLink("{\"third_category\":" + GSON.toJson(cateIds) + "}"), "show_all_text", "All",
                "filters", map("title", "All", "id", "0", "type", "default"), "limit_type", ""));
        // one floor per brand: its goods in this column
        int root = col.categoryId;
        for (int id : brandIds) {
            List<Object> goods = new ArrayList<>();
            for (Spu s : spus(s -> s.brandId == id && inSubtree(s.categoryId, root))) {
                goods.add(map("id", String.valueOf(s.id), "material_type", "goods", "material_content", s.no,
                        "mod_id", "3", "jump_url", "renrotia://goods_details?spu_no=" + s.no, "pic_uri", s.mainPic,
                        "copywriting", s.attrName.isEmpty() ? s.title : s.title + " " + s.attrName));
            }
            floors.add(map("id", col.id + "1" + id, "title", st.brands.get(id).title, "material_id", "3",
                    "type", "item", "card_type", "normal", "list", goods,
                    "show_all_url", searchLink("{\"brand\":[" + id + "],\"third_category\":[" + col.categoryId + "]}"),
                    "show_all_text", "All", "filters", map("title", "All", "id", "0", "type", "default"),
                    "limit_type", ""));
        }
        return ok(map("data", floors));
    }

    private static String searchLink(String searchCond) {
        return "renrotia://search_result?key_words=&search_cond=" + urlEncode(searchCond);
    }

    // ---------------------------------------------------------------- search

    /** Up to 10 names (hot words, goods, brands, categories) holding the word; prefix matches first. */
    private static Map<String, Object> suggest(Request r) {
        String word = r.body("key_word").trim().toLowerCase();
        State st = state();
        List<String> names = new ArrayList<>();
        for (HotWord w : st.hotWords) {
            names.add(w.word);
        }
        for (Spu s : st.spus.values()) {
            names.add(s.title);
        }
        for (Brand b : st.brands.values()) {
            names.add(b.title);
        }
        for (Category c : st.categories.values()) {
            names.add(c.title);
        }
        Set<String> list = new LinkedHashSet<>();
        for (int pass = 0; pass < 2 && !word.isEmpty(); pass++) {
            for (String n : names) {
                String low = n.toLowerCase();
                if (pass == 0 ? low.startsWith(word) : low.contains(word)) {
                    list.add(n);
                }
            }
        }
        return ok(map("list", new ArrayList<>(list).subList(0, Math.min(10, list.size()))));
    }

    private static final String[] PRICE_RANGES = {"0-199", "200-499", "500-999", "1000-"};

    /**
     * Keyword (every word must hit the title, style, brand or a category), then search_cond:
     * third_category, brand (ids), size (value ids with stock), price (ranges in yuan).
     * Sort 1 relevance, 2 sales, 3 price up, 4 price down. The filter groups are offered from the
     * keyword and category hits, with the options in force echoed in pit_key_list.
     */
    private static Map<String, Object> searchGoods(Request r) {
        State st = state();
        String keyword = r.body("key_words").trim();
        Map<String, Set<String>> cond = searchCond(r.body("search_cond"));
        if (cond == null) {
            return fail("1", "Invalid search conditions");
        }
        Set<String> cats = cond.getOrDefault("third_category", new LinkedHashSet<>());
        Map<String, Integer> score = new HashMap<>();
        List<Spu> base = spus(s -> {
            int n = keywordScore(s, keyword);
            score.put(s.no, n);
            return n > 0 && (cats.isEmpty() || cats.stream().anyMatch(c -> inSubtree(s.categoryId, toInt(c))));
        });
        List<Spu> hits = new ArrayList<>();
        for (Spu s : base) {
            if (matches(s, cond.get("brand"), cond.get("size"), cond.get("price"))) {
                hits.add(s);
            }
        }
        if (!keyword.isEmpty() && !hits.isEmpty()) {
            st.searchCounts.merge(keyword, 1, Integer::sum);
        }
        int sort = toInt(r.body("sort"));
        Comparator<Spu> byPrice = Comparator.comparingLong(s -> minPrice(s) < 0 ? Long.MAX_VALUE : minPrice(s));
        if (sort == 2) {
            hits.sort(Comparator.comparingLong(s -> -soldQty(s)));
        } else if (sort == 3) {
            hits.sort(byPrice);
        } else if (sort == 4) {
            hits.sort(Comparator.comparing((Spu s) -> minPrice(s) < 0).thenComparing(byPrice.reversed()));
        } else {
            hits.sort(Comparator.comparingInt((Spu s) -> -score.get(s.no)).thenComparing(BY_WEIGHT));
        }
        int page = pageNo(r.body("page"));
        int pageSize = pageSize(r.body("page_size"));
        List<Object> rows = new ArrayList<>();
        for (Spu s : page(hits, page, pageSize)) {
            rows.add(indexRowOf(s));
        }

        List<Object[]> brands = new ArrayList<>();
        for (Brand b : st.brands.values()) {
            if (base.stream().anyMatch(s -> s.brandId == b.id)) {
                brands.add(new Object[]{b.title, String.valueOf(b.id)});
            }
        }
        List<Object[]> sizes = new ArrayList<>();
        for (Map.Entry<String, Integer> v : st.valueIds.entrySet()) {
            String id = String.valueOf(v.getValue());
            if (v.getKey().startsWith("Size:") && base.stream().anyMatch(s -> matches(s, null, set(id), null))) {
                sizes.add(new Object[]{v.getKey().substring(5), id});
            }
        }
        List<Object[]> prices = new ArrayList<>();
        for (String range : PRICE_RANGES) {
            if (base.stream().anyMatch(s -> matches(s, null, null, set(range)))) {
                prices.add(new Object[]{range.endsWith("-") ? range.replace("-", "+") : range, range});
            }
        }
        List<Object> groups = new ArrayList<>();
        filterGroup(groups, "Brand", "brand", brands, cond);
        filterGroup(groups, "Size", "size", sizes, cond);
        filterGroup(groups, "Price", "price", prices, cond);

        // category chips: third-level categories of the hits not yet chosen, most frequent first
        Map<Integer, Integer> freq = new LinkedHashMap<>();
        for (Spu s : hits) {
            if (!cats.contains(String.valueOf(s.categoryId))) {
                freq.merge(s.categoryId, 1, Integer::sum);
            }
        }
        List<Integer> catIds = new ArrayList<>(freq.keySet());
        catIds.sort((a, b) -> freq.get(b) - freq.get(a));
        List<Object> categoryList = new ArrayList<>();
        for (int id : catIds) {
            Category c = st.categories.get(id);
            categoryList.add(map("title", c.title, "pic_uri", c.pic, "key", c.id));
        }
        return ok(map("current_page", String.valueOf(page), "page_size", String.valueOf(pageSize),
                "total_page", totalPages(hits.size(), pageSize), "search_cond", groups,
                "category_list", categoryList, "rows", rows));
    }

    /** search_cond JSON → key → option keys (plain values, or the "key" of option objects); null if malformed. */
    private static Map<String, Set<String>> searchCond(String json) {
        Map<String, Set<String>> cond = new HashMap<>();
        if (json.trim().isEmpty()) {
            return cond;
        }
        JsonElement e;
        try {
            e = JsonParser.parseString(json);
        } catch (RuntimeException ex) {
            return null;
        }
        if (!e.isJsonObject()) {
            return null;
        }
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            JsonArray values = new JsonArray();
            if (f.getValue().isJsonArray()) {
                values = f.getValue().getAsJsonArray();
            } else {
                values.add(f.getValue());
            }
            Set<String> keys = new LinkedHashSet<>();
            for (JsonElement v : values) {
                if (v.isJsonObject() && v.getAsJsonObject().has("key")) {
                    keys.add(v.getAsJsonObject().get("key").getAsString());
                } else if (v.isJsonPrimitive()) {
                    keys.add(v.getAsString());
                }
            }
            cond.put(f.getKey(), keys);
        }
        return cond;
    }

    /** 1 + fields hit per word (title, style, brand, category path); 0 if a word hits nothing. */
    private static int keywordScore(Spu s, String keyword) {
        List<String> fields = new ArrayList<>(Arrays.asList(s.title, s.attrName, state().brands.get(s.brandId).title));
        for (Category c = state().categories.get(s.categoryId); c != null; c = state().categories.get(c.parentId)) {
            fields.add(c.title);
        }
        int score = 1;
        for (String word : keyword.toLowerCase().split("\\s+")) {
            int hit = 0;
            for (String f : fields) {
                hit += !word.isEmpty() && f.toLowerCase().contains(word) ? 1 : 0;
            }
            if (hit == 0 && !word.isEmpty()) {
                return 0;
            }
            score += hit;
        }
        return score;
    }

    /** Brand ids, size value ids (in stock somewhere), price ranges "a-b"/"a-"; null or empty = any. */
    private static boolean matches(Spu s, Set<String> brands, Set<String> sizes, Set<String> prices) {
        if (brands != null && !brands.isEmpty() && !brands.contains(String.valueOf(s.brandId))) {
            return false;
        }
        if (sizes != null && !sizes.isEmpty()) {
            boolean any = false;
            for (Offer o : offersOf(s)) {
                for (int id : skuIds(o)) {
                    any |= o.stock > 0 && sizes.contains(String.valueOf(id));
                }
            }
            if (!any) {
                return false;
            }
        }
        if (prices != null && !prices.isEmpty()) {
            long min = minPrice(s);
            boolean any = false;
            for (String range : prices) {
                String[] ab = range.split("-", -1);
                any |= min >= 0 && min >= toInt(ab[0]) * 100L
                        && (ab.length < 2 || ab[1].isEmpty() || min <= toInt(ab[1]) * 100L + 99);
            }
            return any;
        }
        return true;
    }

    /** Adds the group {title, key, option[], pit_key_list[]} when it has options. */
    private static void filterGroup(List<Object> groups, String title, String key, List<Object[]> options,
                                    Map<String, Set<String>> cond) {
        List<Object> all = new ArrayList<>();
        List<Object> chosen = new ArrayList<>();
        for (Object[] o : options) {
            all.add(map("title", o[0], "key", o[1]));
            if (cond.getOrDefault(key, new LinkedHashSet<>()).contains((String) o[1])) {
                chosen.add(map("title", o[0], "key", o[1]));
            }
        }
        if (!all.isEmpty()) {
            groups.add(map("title", title, "key", key, "option", all, "pit_key_list", chosen));
        }
    }

    // ---------------------------------------------------------------- catalogue product (SPU)

    /**
     * Details. bundle_attr_value = chosen value ids "a_b"; for shoes with no size chosen, the value
     * named `size` (else the user's remembered size) is pre-selected when in stock. Value prices
     * follow the other attribute's choice; "" = none in stock.
     */
    private static Map<String, Object> goodsDetails(Request r, String spuNo) {
        State st = state();
        Spu s = st.spus.get(spuNo);
        if (s == null) {
            return fail("1", "This product is no longer available");
        }
        User u = optionalUser(r);
        List<List<Integer>> attrs = attrValues(s);
        int[] sel = new int[attrs.size()];
        Set<Integer> chosen = idsOf(r.param("bundle_attr_value"));
        for (int k = 0; k < attrs.size(); k++) {
            for (int id : attrs.get(k)) {
                sel[k] = chosen.contains(id) ? id : sel[k];
            }
        }
        boolean shoes = s.layoutType.equals("shoes");
        if (shoes && sel.length > 0 && sel[0] != 0 && u != null) {
            u.shoeSize = valueName(sel[0]);
        }
        String size = r.param("size").isEmpty() && u != null ? u.shoeSize : r.param("size");
        if (shoes && sel.length > 0 && sel[0] == 0) {
            for (int id : attrs.get(0)) {
                if (valueName(id).equals(size) && inStock(offersWith(s, set(id)))) {
                    sel[0] = id;
                }
            }
        }
        List<Object> saleAttrs = new ArrayList<>();
        int k = 0;
        for (String name : s.saleAttrs.keySet()) {
            List<Object> values = new ArrayList<>();
            for (int id : attrs.get(k)) {
                Set<Integer> need = new LinkedHashSet<>();
                for (int j = 0; j < sel.length; j++) {
                    if (j != k && sel[j] != 0) {
                        need.add(sel[j]);
                    }
                }
                need.add(id);
                long price = lowest(s, offersWith(s, need), u);
                values.add(map("attr_value_id", String.valueOf(id), "name", valueName(id),
                        "min_price", price < 0 ? "" : yuan(price), "is_selected", sel[k] == id,
                        "pic_uri", valuePics(s, id).get(0), "content", valuePics(s, id)));
            }
            saleAttrs.add(map("id", String.valueOf(st.attrId(name)), "name", name, "values", values));
            k++;
        }
        long now = nowSeconds();
        List<Object> hits = new ArrayList<>();
        for (Special sp : st.specials) {
            // next_special "1" asks for the seckill still to come (preheat), else the running one
            boolean forUser = sp.type.equals("seckill") ? (sp.begin > now) == r.param("next_special").equals("1")
                    : sp.begin <= now && (u == null || "1".equals(u.isNew));
            if (sp.prices.containsKey(s.no) && sp.end > now && forUser) {
                hits.add(map("type", sp.type, "begin_timestamp", sp.begin, "end_timestamp", sp.end,
                        "endpoint_time", sp.begin > now ? sp.begin : sp.end));
            }
        }
        Brand b = st.brands.get(s.brandId);
        Category c = st.categories.get(s.categoryId);
        List<Object> baseAttrs = new ArrayList<>();
        baseAttrs.add(map("name", "Category", "values", c.title));
        baseAttrs.add(map("name", "Series", "values", serieTitle(s.serieId)));
        if (!s.attrName.isEmpty()) {
            baseAttrs.add(map("name", "Colourway", "values", s.attrName));
        }
        baseAttrs.add(map("name", "Specs", "values", String.join(" / ", s.saleAttrs.keySet())));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("layout_type", s.layoutType);
        d.put("spu", spuOf(s, u));
        d.put("brand", map("id", String.valueOf(b.id), "title", b.title, "pic_uri", b.pic,
                "spu_count", String.valueOf(spus(x -> x.brandId == b.id).size()),
                "url", searchLink("{\"brand\":[" + b.id + "]}")));
        d.put("category", map("id", String.valueOf(c.id), "title", c.title, "parent_id", String.valueOf(c.parentId)));
        d.put("serie", map("id", String.valueOf(s.serieId), "title", serieTitle(s.serieId)));
        d.put("cnf", st.cnf);
        d.put("spu_base_attrs", baseAttrs);
        d.put("spu_sale_attrs", saleAttrs);
        d.put("hit_specials", hits);
        d.put("timestamp", now);
        d.put("load_rank_module", map("enabled", !rankOf(s).isEmpty()));
        return ok(d);
    }

    static Map<String, Object> spuOf(Spu s, User u) {
        long min = lowest(s, offersOf(s), u);
        List<Object> info = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            info.add(map("pic_uri", img() + "spu/" + s.no + "/detail-" + i + ".png",
                    "text", i == 1 ? s.title : ""));
        }
        return map("id", String.valueOf(s.id), "spu_no", s.no, "title", s.title, "main_pic_uri", s.mainPic,
                "min_price", min < 0 ? "" : yuan(min), "sell_price", yuan(s.sellPrice),
                "label_sell_price", yuan(s.sellPrice), "sold_qty", String.valueOf(soldQty(s)),
                "article_num", "AN" + s.id, "sell_date", s.sellDate,
                "attr_pic_uri_array", Arrays.asList(s.mainPic, s.mainPic.replace(".png", "-2.png")), "info", info);
    }

    /** Styles of the serie (the app puts the current one first itself), paged; empty rows = end. */
    private static Map<String, Object> relatedSpus(Request r, String serieId) {
        List<Spu> list = spus(s -> String.valueOf(s.serieId).equals(serieId));
        list.sort(BY_WEIGHT);
        List<Object> rows = new ArrayList<>();
        for (Spu s : page(list, pageNo(r.param("page")), pageSize(r.param("page_size")))) {
            rows.add(map("spu_no", s.no, "title", s.title + (s.attrName.isEmpty() ? "" : " " + s.attrName),
                    "main_pic_uri", s.mainPic));
        }
        return ok(map("rows", rows));
    }

    private static Map<String, Object> rankingSort(Request r) {
        Spu s = state().spus.get(r.param("spu_no"));
        if (s == null) {
            return fail("1", "This product is no longer available");
        }
        return ok(rankOf(s));
    }

    /** Sales rank in the second-level category, when it holds at least two goods; else {} (row hidden). */
    private static Map<String, Object> rankOf(Spu s) {
        Category c = state().categories.get(state().categories.get(s.categoryId).parentId);
        List<Spu> peers = spus(x -> inSubtree(x.categoryId, c.id));
        if (peers.size() < 2) {
            return new LinkedHashMap<>();
        }
        peers.sort(Comparator.comparingLong(x -> -soldQty(x)));
        return map("rank_id", String.valueOf(c.id), "title", c.title + " best sellers No." + (peers.indexOf(s) + 1),
                "rank_url", searchLink("{\"third_category\":[" + c.id + "]}"));
    }

    /** The size grid of one attribute (sale_attr_id), given the first attribute's choice (sku_no_prefix). */
    private static Map<String, Object> lastSaleAttr(Request r, String spuNo) {
        State st = state();
        Spu s = st.spus.get(spuNo);
        if (s == null) {
            return fail("1", "This product is no longer available");
        }
        User u = optionalUser(r);
        List<String> names = new ArrayList<>(s.saleAttrs.keySet());
        int k = -1;
        for (int i = 0; i < names.size(); i++) {
            k = String.valueOf(st.attrId(names.get(i))).equals(r.param("sale_attr_id")) ? i : k;
        }
        if (k < 0) {
            return fail("1", "Unknown specification");
        }
        List<Integer> own = attrValues(s).get(k);
        Set<Integer> prefix = idsOf(r.param("sku_no_prefix"));
        prefix.removeAll(own);
        List<Object> values = new ArrayList<>();
        for (int id : own) {
            Set<Integer> need = new LinkedHashSet<>(prefix);
            need.add(id);
            List<Offer> offers = offersWith(s, need);
            int stock = 0;
            for (Offer o : offers) {
                stock += o.stock;
            }
            long price = lowest(s, offers, u);
            values.add(map("attr_value_id", String.valueOf(id), "name", valueName(id), "pic_uri", valuePics(s, id).get(0),
                    "stock_qty", String.valueOf(stock), "min_price", price < 0 ? "" : yuan(price),
                    "content", valuePics(s, id)));
        }
        return ok(map("layout_type", s.layoutType,
                "spu", map("spu_no", s.no, "title", s.title, "main_pic_uri", s.mainPic),
                "cnf", map("title_endorse", st.cnf.get("title_endorse")),
                "spu_sale_attrs", Arrays.asList(map("id", r.param("sale_attr_id"), "name", names.get(k),
                        "values", values))));
    }

    // ---------------------------------------------------------------- channels and buying

    /** Offers of the chosen SKU (sku_no "a_b"): in stock first, then cheapest; paged. */
    private static Map<String, Object> channelList(Request r, String spuNo) {
        State st = state();
        Spu s = st.spus.get(spuNo);
        if (s == null) {
            return fail("1", "This product is no longer available");
        }
        User u = optionalUser(r);
        Set<Integer> ids = idsOf(r.param("sku_no"));
        List<Offer> offers = ids.isEmpty() ? new ArrayList<>() : offersWith(s, ids);
        offers.sort(Comparator.comparing((Offer o) -> o.stock <= 0).thenComparingLong(o -> offerPrice(s, o, u)));
        int page = pageNo(r.param("page"));
        int pageSize = pageSize(r.param("page_size"));
        List<Object> rows = new ArrayList<>();
        for (Offer o : page(offers, page, pageSize)) {
            rows.add(offerRow(s, o, u));
        }
        return ok(map("layout_type", s.layoutType,
                "spu", map("spu_no", s.no, "title", s.title, "main_pic_uri", s.mainPic),
                "sku", map("current_selected_text", selectedText(ids)),
                "cnf", map("title_endorse", st.cnf.get("title_endorse")),
                "spu_sku_stock_channels_paginate", listPage(rows, page, pageSize, offers.size())));
    }

    /** One offer as the app shows it; the own shop's special (seckill, or new-user for new users) sets the price. */
    private static Map<String, Object> offerRow(Spu s, Offer o, User u) {
        Channel ch = state().channels.get(o.channel);
        Special sp = offerSpecial(s, o, u);
        List<Object> benefits = new ArrayList<>();
        if (sp != null) {
            benefits.add(map("label", sp.title));
        }
        if (o.rebate > 0) {
            benefits.add(map("label", "Rebate " + yuan(o.rebate)));
        }
        benefits.add(map("label", o.stock > 0 ? o.sold + " sold" : "Sold out"));
        List<Object> policies = new ArrayList<>();
        for (String[] p : ch.policies) {
            policies.add(map("icon", p[0], "label", p[1], "pos", p[2]));
        }
        return map("id", String.valueOf(o.id), "special_type", sp == null ? "" : sp.type, "channel", o.channel,
                "channel_name", ch.name, "button", map("text", o.stock > 0 ? "Go to " + ch.name : "Sold out"),
                "shop_info", map("icon", ch.icon, "name", ch.name + " official store"),
                "sku_info", map("goods_id", o.goodsId, "price", yuan(offerPrice(s, o, u)),
                        "rebate_amount", o.rebate > 0 ? yuan(o.rebate) : "--",
                        "sku_no", o.skuNo.substring(o.skuNo.indexOf(':') + 1), "third_url", thirdUrl(o)),
                "benefit_items", benefits, "policy_items", policies);
    }

    /** The offer stock_id of the SKU, with its buy button: enabled when in stock (new-user price: new users only). */
    private static Map<String, Object> confirmInfo(Request r, String spuNo) {
        State st = state();
        Spu s = st.spus.get(spuNo);
        Set<Integer> ids = idsOf(r.param("sku_no"));
        Offer offer = null;
        if (s != null && !ids.isEmpty()) {
            for (Offer o : offersWith(s, ids)) {
                offer = String.valueOf(o.id).equals(r.param("stock_id")) ? o : offer;
            }
        }
        if (offer == null) {
            return fail("1", "This offer is no longer available");
        }
        User u = optionalUser(r);
        Channel ch = st.channels.get(offer.channel);
        Special sp = offerSpecial(s, offer, u);
        boolean newUserOnly = sp != null && sp.type.equals("new_user");
        boolean enabled = offer.stock > 0 && (!newUserOnly || (u != null && "1".equals(u.isNew)));
        String url = offer.channel.equals("fairshow")
                ? "renrotia://goods_channel_details?channel=fairshow&goods_id=" + offer.goodsId
                : "renrotia://goods_channel_details?channel=" + offer.channel + "&url=" + urlEncode(thirdUrl(offer));
        Map<String, Object> row = offerRow(s, offer, u);
        row.put("button", map("enabled", enabled, "url", url,
                "text", enabled ? "Buy on " + ch.name : offer.stock > 0 ? "For new users only" : "Sold out"));
        String price = yuan(offerPrice(s, offer, u));
        return ok(map("layout_type", s.layoutType,
                "spu", map("spu_no", s.no, "title", s.title, "main_pic_uri", s.mainPic),
                "sku", map("current_selected_text", selectedText(ids)),
                "spu_sku_stock_channel", row, "discount_coupon_list", new ArrayList<>(),
                "platform_spec_list", Arrays.asList("Sold and shipped by " + ch.name,
                        "Price on " + ch.name + ": " + price + (sp == null ? "" : " (" + sp.title + ")"),
                        offer.stock > 0 ? offer.stock + " left" : "Sold out"),
                "protocol_spec_list", st.protocols));
    }

    private static Map<String, Object> isHaveAuth(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        String ch = channelCode(r.param("channel"));
        if (!state().channels.containsKey(ch)) {
            return fail("1", "Unknown channel");
        }
        return ok(map("auth", map("isAuth", a.user.channelAuths.contains(ch) ? 1 : 0, "channel_user_id", a.user.id)));
    }

    /** Authorises the account on the channel; needs a bound phone (isApplyAuth 0 otherwise). */
    private static Map<String, Object> applyForAuth(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        String ch = channelCode(r.param("channel"));
        if (!state().channels.containsKey(ch)) {
            return fail("1", "Unknown channel");
        }
        boolean granted = !a.user.phone.isEmpty();
        if (granted) {
            a.user.channelAuths.add(ch);
        }
        return ok(map("auth", map("isApplyAuth", granted ? 1 : 0)));
    }

    private static String channelCode(String channel) {
        return channel.equals("fair_show") ? "fairshow" : channel;
    }

    /** Channel centre: every channel with its orders link, and the FAQ. */
    private static Map<String, Object> orderCenter() {
        List<Object> channels = new ArrayList<>();
        for (Channel c : state().channels.values()) {
            channels.add(map("ico", c.icon, "channel", c.code, "name", c.name, "scheme", c.ordersUrl));
        }
        return ok(map("order_channel", channels, "faq", map("title", "FAQ", "list", state().faq)));
    }

    // ---------------------------------------------------------------- favourites and footprints

    private static Map<String, Object> checkCollect(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        return ok(map("rows", a.user.collects.containsKey(r.body("spu_no")) ? "1" : "0"));
    }

    /** collect_status "1" keeps the price at that moment (for a later price-drop label), "0" removes. */
    private static Map<String, Object> changeCollect(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        String spuNo = r.body("spu_no");
        Spu s = state().spus.get(spuNo);
        switch (r.body("collect_status")) {
            case "1":
                if (s == null) {
                    return fail("1", "This product is no longer available");
                }
                a.user.collects.putIfAbsent(spuNo, lowest(s, offersOf(s), a.user));
                break;
            case "0":
                a.user.collects.remove(spuNo);
                break;
            default:
                return fail("1", "Unknown collect_status");
        }
        return ok(new LinkedHashMap<>());
    }

    /** One footprint per product and day: a repeat visit moves it to now. */
    private static Map<String, Object> addFootPrint(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        String spuNo = r.body("spu_no");
        if (!state().spus.containsKey(spuNo)) {
            return fail("1", "This product is no longer available");
        }
        long now = nowSeconds();
        int views = 1;
        for (Footprint f : a.user.footprints) {
            views += f.spuNo.equals(spuNo) && day(f.time).equals(day(now)) ? f.views : 0;
        }
        a.user.footprints.removeIf(f -> f.spuNo.equals(spuNo) && day(f.time).equals(day(now)));
        state().footprint(a.user, spuNo, now).views = views;
        return ok(new LinkedHashMap<>());
    }

    /** Newest first; reduce_price = the drop since collecting (0 when none or sold out). */
    private static Map<String, Object> collectList(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        List<String> nos = new ArrayList<>(a.user.collects.keySet());
        java.util.Collections.reverse(nos);
        int page = pageNo(r.param("page"));
        int pageSize = pageSize(r.param("pageSize"));
        List<Object> rows = new ArrayList<>();
        for (String no : page(nos, page, pageSize)) {
            Spu s = state().spus.get(no);
            long now = lowest(s, offersOf(s), a.user);
            long then = a.user.collects.get(no);
            rows.add(map("id", String.valueOf(s.id), "main_pic_uri", s.mainPic, "spu_no", s.no, "title", s.title,
                    "attr_name", s.attrName, "min_price", now < 0 ? "" : yuan(now), "sell_price", yuan(s.sellPrice),
                    "reduce_price", yuan(now >= 0 && then > now ? then - now : 0)));
        }
        return ok(listPage(rows, page, pageSize, nos.size()));
    }

    /** The days of the month of `date` (yyyy-MM-..) that have footprints. */
    private static Map<String, Object> datePrint(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        String month = r.param("date").length() >= 7 ? r.param("date").substring(0, 7) : day(nowSeconds()).substring(0, 7);
        Set<String> days = new java.util.TreeSet<>();
        for (Footprint f : a.user.footprints) {
            if (day(f.time).startsWith(month)) {
                days.add(day(f.time));
            }
        }
        return ok(map("rows", map("date", new ArrayList<>(days))));
    }

    /** The user's footprints, newest first, on or before `date`: a page of them, grouped by day. */
    private static Map<String, Object> printList(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        String last = r.param("date").isEmpty() ? day(nowSeconds()) : r.param("date");
        List<Footprint> prints = new ArrayList<>();
        for (Footprint f : a.user.footprints) {
            if (day(f.time).compareTo(last) <= 0) {
                prints.add(f);
            }
        }
        prints.sort(Comparator.comparingLong((Footprint f) -> -f.time));
        int page = pageNo(r.param("page"));
        int pageSize = pageSize(r.param("pageSize"));
        Map<String, List<Object>> byDay = new LinkedHashMap<>();
        for (Footprint f : page(prints, page, pageSize)) {
            Spu s = state().spus.get(f.spuNo);
            long min = lowest(s, offersOf(s), a.user);
            byDay.computeIfAbsent(day(f.time), k -> new ArrayList<>()).add(map("id", String.valueOf(f.id),
                    "spu_no", s.no, "title", s.title, "main_pic_uri", s.mainPic,
                    "min_price", min < 0 ? "" : yuan(min), "sell_price", yuan(s.sellPrice)));
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byDay.entrySet()) {
            String[] ymd = e.getKey().split("-");
            rows.add(map("year", ymd[0], "month", ymd[1], "day", ymd[2], "print_list", e.getValue()));
        }
        return ok(listPage(rows, page, pageSize, prints.size()));
    }

    /** Goods viewed at least twice in the 30 days up to `date`, most viewed first, top 10. */
    private static Map<String, Object> oftenBrowse(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        String last = r.param("date").isEmpty() ? day(nowSeconds()) : r.param("date");
        long lastTime;
        try {
            lastTime = new SimpleDateFormat("yyyy-MM-dd").parse(last).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return fail("1", "Invalid date");
        }
        String first = day(lastTime - 29 * 86400L);
        Map<String, Integer> views = new LinkedHashMap<>();
        for (Footprint f : a.user.footprints) {
            if (day(f.time).compareTo(first) >= 0 && day(f.time).compareTo(last) <= 0) {
                views.merge(f.spuNo, f.views, Integer::sum);
            }
        }
        List<String> nos = new ArrayList<>();
        for (Map.Entry<String, Integer> e : views.entrySet()) {
            if (e.getValue() >= 2) {
                nos.add(e.getKey());
            }
        }
        nos.sort((x, y) -> views.get(y) - views.get(x));
        List<Object> rows = new ArrayList<>();
        for (String no : nos.subList(0, Math.min(10, nos.size()))) {
            Spu s = state().spus.get(no);
            long min = lowest(s, offersOf(s), a.user);
            rows.add(map("id", String.valueOf(s.id), "main_pic_uri", s.mainPic, "spu_no", s.no, "title", s.title,
                    "num", String.valueOf(views.get(no)), "min_price", min < 0 ? "" : yuan(min),
                    "sell_price", yuan(s.sellPrice)));
        }
        return ok(map("rows", rows));
    }

    /** print_ids ",12,15": deletes those of the user's footprints. */
    private static Map<String, Object> deletePrints(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        Set<String> ids = new LinkedHashSet<>(Arrays.asList(r.body("print_ids").split(",")));
        ids.remove("");
        if (!a.user.footprints.removeIf(f -> ids.contains(String.valueOf(f.id)))) {
            return fail("1", "Please choose the footprints to delete");
        }
        return ok(new LinkedHashMap<>());
    }

    /** Accounts (not cancelled) under the caller's own phone number. */
    private static Map<String, Object> userList(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        String mobile = r.param("mobile");
        if (mobile.isEmpty() || !mobile.equals(a.user.phone)) {
            return fail("1", "Only the accounts of your own phone number can be shown");
        }
        List<Object> list = new ArrayList<>();
        for (User u : samePhone(a.user)) {
            long lastOrder = PartnerStore.lastOrderTime(u.id);
            list.add(map("user_id", u.id, "openid", u.appOpenid, "nickname", u.nickname,
                    "oauth_flag", u.unionid.isEmpty() ? "2" : "1,2", "avatar", u.avatar,
                    "last_login_time", u.lastLoginTime, "last_order_time", lastOrder == 0 ? "" : dateTime(lastOrder)));
        }
        return ok(map("mobile", mobile, "user_list", list));
    }

    private static List<User> samePhone(User me) {
        List<User> list = new ArrayList<>();
        for (User u : state().users.values()) {
            if (!u.cancelled && !me.phone.isEmpty() && me.phone.equals(u.phone)) {
                list.add(u);
            }
        }
        return list;
    }

    /** Switches to another account under the same phone: a fresh token for it (the app ignores the answer). */
    private static Map<String, Object> checkUser(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        User u = state().users.get(r.body("user_id"));
        if (u == null || !samePhone(a.user).contains(u)) {
            return fail("1", "This account is not under your phone number");
        }
        return ok(map("token", newSession(u).accessToken, "id", u.id, "is_new", "1".equals(u.isNew),
                "phone", u.phone, "unionid", u.unionid, "need_bind", u.phone.isEmpty(), "nickname", u.nickname,
                "avatar_url", u.avatar, "is_update", true));
    }

    private static Map<String, Object> redPaper(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        return ok(map("url", "", "has_bind", !a.user.phone.isEmpty()));
    }

    private static Map<String, Object> cancellationWriting(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        String blocker = PartnerStore.unfinishedBusiness(a.user.id);
        return ok(map("cancellation_writing", "Cancelling account " + a.user.id + " deletes its favourites ("
                        + a.user.collects.size() + "), footprints (" + a.user.footprints.size()
                        + ") and orders. It cannot be undone." + (blocker == null ? "" : " " + blocker),
                "cancellation_toast", "After cancelling, account " + a.user.id + " can no longer log in. Continue?"));
    }

    /** Refused while orders or after-sales are open; then every token of the account answers "403" (see auth). */
    private static Map<String, Object> cancellation(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        String blocker = PartnerStore.unfinishedBusiness(a.user.id);
        if (blocker != null) {
            return fail("1", blocker);
        }
        a.user.cancelled = true;
        return ok(new LinkedHashMap<>());
    }

    // ---------------------------------------------------------------- session and user

    private static Map<String, Object> refreshToken(Request r) {
        String refresh = r.body("refresh_token");
        Session old = null;
        for (Session s : state().sessions.values()) {
            if (s.refreshToken.equals(refresh) && !s.revoked) {
                old = s;
            }
        }
        // Never "402" here: the app would refresh again forever.
        if (old == null || refresh.isEmpty()) {
            return fail("403", "Login expired, please log in again");
        }
        User u = state().users.get(old.userId);
        if (u == null || u.cancelled) {
            return fail("403", "This account has been cancelled");
        }
        old.revoked = true;
        return ok(userData(u, newSession(u)));
    }

    private static Map<String, Object> userInfo(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        User u = a.user;
        return ok(map("id", u.id, "nickname", u.nickname, "country", u.country, "province", u.province,
                "city", u.city, "phone", u.phone, "app_openid", u.appOpenid, "unionid", u.unionid,
                "apple_id", "", "sex", String.valueOf(u.sex), "last_login_time", u.lastLoginTime,
                "last_login_ip", u.lastLoginIp, "avatar", u.avatar, "is_cancel", u.cancelled ? "1" : "0",
                "is_new", u.isNew, "created_at", u.createdAt, "updated_at", u.updatedAt,
                "foot_print_cnt", String.valueOf(u.footprints.size()),
                "collect_cnt", String.valueOf(u.collects.size())));
    }

    private static Map<String, Object> sendSms(Request r) {
        String phone = r.body("phone");
        String type = r.body("send_type");
        if (!phone.matches("1\\d{10}")) {
            return fail("1", "Please enter a valid phone number");
        }
        if (!type.equals("login") && !type.equals("bind")) {
            return fail("1", "Unknown send_type");
        }
        if (type.equals("bind") && findWechatUserByPhone(phone) != null) {
            return fail("1", "This phone number is already bound to another WeChat account");
        }
        SmsCode c = new SmsCode();
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.expiresAt = System.currentTimeMillis() + SMS_TTL_MS;
        state().smsCodes.put(type + ":" + phone, c);
        // No text message is sent. The code is only stored under "type:phone" for five minutes and
        // printed to standard output, and tests read it back through smsCode.
        log("SMS code for " + phone + " (" + type + "): " + c.code);
        return ok(new LinkedHashMap<>());
    }

    /** phone: the "login" SMS code; wechat: a code from {@link #wechatCode}; one-tap is not available. */
    private static Map<String, Object> login(Request r) {
        String method = r.body("method");
        User u;
        int type;
        if (method.equals("phone")) {
            String phone = r.body("account");
            Map<String, Object> error = checkSms("login", phone, r.body("msg_code"));
            if (error != null) {
                return error;
            }
            u = findUserByPhone(phone);
            type = LOGIN_PHONE;
            if (u == null) {
                u = new User(String.valueOf(state().nextUserId++), phone, "User" + phone.substring(7), "1");
            }
        } else if (method.equals("wechat")) {
            // The account field is looked up only among codes made by wechatCode, and each code is
            // removed the first time it is used. No exchange with WeChat happens. In a real WeChat
            // login, the server trades the code with WeChat for the user's openid and unionid.
            String[] grant = state().wechatCodes.remove(r.body("account"));
            if (grant == null) {
                return fail("1", "WeChat authorisation failed, please try again");
            }
            u = null;
            for (User x : state().users.values()) {
                u = !x.cancelled && x.unionid.equals(grant[0]) ? x : u;
            }
            type = LOGIN_WECHAT;
            if (u == null) {
                u = new User(String.valueOf(state().nextUserId++), "", grant[1], "1");
                u.unionid = grant[0];
                u.appOpenid = "o_" + grant[0];
            }
        } else {
            return fail("1", "Login method not available: " + method);
        }
        boolean registered = !state().users.containsKey(u.id);
        state().users.put(u.id, u);
        u.lastLoginTime = dateTime(nowSeconds());
        u.lastLoginIp = r.remoteIp;
        u.lastLoginType = type;
        state().deviceLoginType.put(r.header("x-device-id"), type);
        Map<String, Object> d = userData(u, newSession(u));
        d.put("is_update", !registered);
        return ok(d);
    }

    /** null when the code sent for (type, phone) matches; it is then used up. */
    private static Map<String, Object> checkSms(String type, String phone, String code) {
        SmsCode c = state().smsCodes.get(type + ":" + phone);
        if (c == null || c.expiresAt < System.currentTimeMillis()) {
            return fail("1", "Please get a verification code first");
        }
        if (!c.code.equals(code)) {
            return fail("1", "Wrong verification code");
        }
        state().smsCodes.remove(type + ":" + phone);
        return null;
    }

    /** Binds the phone (SMS code of send_type "bind") to the WeChat account `account` (its unionid). */
    private static Map<String, Object> smsBindPhone(Request r) {
        String phone = r.body("phone");
        User u = null;
        for (User x : state().users.values()) {
            u = !x.cancelled && !x.unionid.isEmpty() && x.unionid.equals(r.body("account")) ? x : u;
        }
        User caller = optionalUser(r);
        if (u == null || (caller != null && caller != u)) {
            return fail("1", "Please log in with WeChat first");
        }
        if (!u.phone.isEmpty()) {
            return fail("1", "This account already has a phone number");
        }
        if (findWechatUserByPhone(phone) != null) {
            return fail("1", "This phone number is already bound to another WeChat account");
        }
        Map<String, Object> error = checkSms("bind", phone, r.body("msg_code"));
        if (error != null) {
            return error;
        }
        u.phone = phone;
        u.updatedAt = dateTime(nowSeconds());
        return ok(userData(u, newSession(u)));
    }

    private static Map<String, Object> logout(Request r) {
        Auth a = auth(r);
        if (a.error != null) {
            return a.error;
        }
        a.session.revoked = true;
        return ok(new LinkedHashMap<>());
    }

    private static User findWechatUserByPhone(String phone) {
        for (User u : state().users.values()) {
            if (!u.cancelled && phone.equals(u.phone) && !u.unionid.isEmpty()) {
                return u;
            }
        }
        return null;
    }

    private static User findUserByPhone(String phone) {
        for (User u : state().users.values()) {
            if (!u.cancelled && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private static Session newSession(User u) {
        Session s = new Session();
        s.userId = u.id;
        s.accessToken = UUID.randomUUID().toString().replace("-", "");
        s.refreshToken = UUID.randomUUID().toString().replace("-", "");
        state().sessions.put(s.accessToken, s);
        return s;
    }

    private static Map<String, Object> userData(User u, Session s) {
        return map("id", u.id, "nickname", u.nickname, "country", u.country, "province", u.province,
                "city", u.city, "access_token", s.accessToken, "refresh_token", s.refreshToken,
                "token_type", "bearer", "created_at", u.createdAt, "updated_at", u.updatedAt,
                "is_update", true, "app_openid", u.appOpenid, "phone", u.phone, "sex", u.sex,
                "need_bind", u.phone.isEmpty(), "avatar", u.avatar, "unionid", u.unionid,
                "last_login_time", u.lastLoginTime, "last_login_ip", u.lastLoginIp, "is_new", u.isNew);
    }

    // ---------------------------------------------------------------- catalogue helpers

    private static boolean inSubtree(int categoryId, int rootId) {
        Category c = state().categories.get(categoryId);
        while (c != null) {
            if (c.id == rootId) {
                return true;
            }
            c = state().categories.get(c.parentId);
        }
        return false;
    }

    static List<Offer> offersOf(Spu s) {
        List<Offer> list = new ArrayList<>();
        for (Offer o : state().offers) {
            if (o.skuNo.startsWith(s.no + ":")) {
                list.add(o);
            }
        }
        return list;
    }

    /** Lowest in-stock price in cents (a running seckill's price wins), or -1 when sold out. */
    private static long minPrice(Spu s) {
        long min = -1;
        for (Offer o : offersOf(s)) {
            if (o.stock > 0 && (min < 0 || o.price < min)) {
                min = o.price;
            }
        }
        Special sk = activeSpecial(s, "seckill");
        if (min >= 0 && sk != null) {
            min = Math.min(min, sk.prices.get(s.no));
        }
        return min;
    }

    static long soldQty(Spu s) {
        long n = s.baseSold;
        for (Offer o : offersOf(s)) {
            n += o.sold;
        }
        return n;
    }

    static Special activeSpecial(Spu s, String type) {
        long now = nowSeconds();
        for (Special sp : state().specials) {
            if (sp.type.equals(type) && sp.begin <= now && sp.end > now && sp.prices.containsKey(s.no)) {
                return sp;
            }
        }
        return null;
    }

    private static final Comparator<Spu> BY_WEIGHT =
            Comparator.comparingInt((Spu s) -> -s.weight).thenComparingLong(s -> -soldQty(s));

    /** The SPUs that pass the filter, in catalogue order. */
    private static List<Spu> spus(Predicate<Spu> filter) {
        List<Spu> list = new ArrayList<>();
        for (Spu s : state().spus.values()) {
            if (filter.test(s)) {
                list.add(s);
            }
        }
        return list;
    }

    /** Page `page` (from 1) of `all`; past the end = empty. */
    static <T> List<T> page(List<T> all, int page, int pageSize) {
        int from = (int) Math.min(all.size(), (long) (page - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static int pageNo(String raw) {
        return Math.max(1, toInt(raw));
    }

    /** Absent = 10 (the app's default); at most 100. */
    private static int pageSize(String raw) {
        return raw.isEmpty() ? 10 : Math.min(100, Math.max(1, toInt(raw)));
    }

    private static int totalPages(int count, int pageSize) {
        return (count + pageSize - 1) / pageSize;
    }

    /** The BaseListBean shape (also the channel list's paginate block). */
    private static Map<String, Object> listPage(List<Object> rows, int page, int pageSize, int count) {
        return map("total_page", totalPages(count, pageSize), "current_page", page, "page_size", pageSize,
                "count", count, "rows", rows);
    }

    @SafeVarargs
    private static <T> Set<T> set(T... items) {
        return new LinkedHashSet<>(Arrays.asList(items));
    }

    /** Value ids as the app joins them ("a_b", "a" or ""). */
    static Set<Integer> idsOf(String joined) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String p : joined.split("_")) {
            if (toInt(p) > 0) {
                ids.add(toInt(p));
            }
        }
        return ids;
    }

    private static List<Integer> skuIds(Offer o) {
        return new ArrayList<>(idsOf(o.skuNo.substring(o.skuNo.indexOf(':') + 1)));
    }

    /** Value ids per sale attribute, in order. */
    private static List<List<Integer>> attrValues(Spu s) {
        List<List<Integer>> attrs = new ArrayList<>();
        for (Map.Entry<String, List<String>> a : s.saleAttrs.entrySet()) {
            List<Integer> ids = new ArrayList<>();
            for (String v : a.getValue()) {
                ids.add(state().valueId(a.getKey(), v));
            }
            attrs.add(ids);
        }
        return attrs;
    }

    static String valueName(int id) {
        for (Map.Entry<String, Integer> e : state().valueIds.entrySet()) {
            if (e.getValue() == id) {
                return e.getKey().substring(e.getKey().indexOf(':') + 1);
            }
        }
        return "";
    }

    static List<String> valuePics(Spu s, int valueId) {
        String base = img() + "spu/" + s.no + "/v" + valueId;
        return Arrays.asList(base + ".png", base + "-2.png");
    }

    /** Offers of the SPU whose SKU holds every given value id. */
    private static List<Offer> offersWith(Spu s, Set<Integer> valueIds) {
        List<Offer> list = new ArrayList<>();
        for (Offer o : offersOf(s)) {
            if (skuIds(o).containsAll(valueIds)) {
                list.add(o);
            }
        }
        return list;
    }

    private static boolean inStock(List<Offer> offers) {
        return offers.stream().anyMatch(o -> o.stock > 0);
    }

    /** The own shop sells at the running seckill price, or (new or anonymous users) the new-user price. */
    private static Special offerSpecial(Spu s, Offer o, User u) {
        if (!o.channel.equals("fairshow")) {
            return null;
        }
        Special sk = activeSpecial(s, "seckill");
        Special nu = activeSpecial(s, "new_user");
        return sk != null ? sk : nu != null && (u == null || "1".equals(u.isNew)) ? nu : null;
    }

    static long offerPrice(Spu s, Offer o, User u) {
        Special sp = offerSpecial(s, o, u);
        return sp == null ? o.price : Math.min(o.price, sp.prices.get(s.no));
    }

    /** Lowest price the user pays among the in-stock offers, or -1. */
    private static long lowest(Spu s, List<Offer> offers, User u) {
        long min = -1;
        for (Offer o : offers) {
            long p = offerPrice(s, o, u);
            min = o.stock > 0 && (min < 0 || p < min) ? p : min;
        }
        return min;
    }

    private static String thirdUrl(Offer o) {
        return o.channel.equals("fairshow") ? "" : "https://item." + o.channel + ".example/item.htm?id=" + o.id;
    }

    private static String selectedText(Set<Integer> ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids) {
            names.add(valueName(id));
        }
        return String.join(" ", names);
    }

    /** A serie is named after its first style. */
    private static String serieTitle(int serieId) {
        for (Spu s : state().spus.values()) {
            if (s.serieId == serieId) {
                return s.title;
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- small utilities

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String yuan(long cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format("%d.%02d", cents / 100, cents % 100);
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    static String dateTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String s) {
        System.out.println("[ShopServer] " + s);
    }

    /** One request: method, path without the leading '/', query and body fields, headers. */
    static final class Request {
        String method;
        String path;
        String remoteIp;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> fields = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();

        static Request read(HttpExchange ex) throws IOException {
            Request r = new Request();
            r.method = ex.getRequestMethod().toUpperCase();
            r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            r.remoteIp = ex.getRemoteAddress().getAddress().getHostAddress();
            parseForm(ex.getRequestURI().getRawQuery(), r.query);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            String body = readAll(ex.getRequestBody());
            String type = r.header("content-type");
            if ((type.contains("json") || body.trim().startsWith("{")) && !body.trim().isEmpty()) {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> f : ((JsonObject) e).entrySet()) {
                        JsonElement v = f.getValue();
                        r.fields.put(f.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else if (type.contains("form")) {
                parseForm(body, r.fields);
            }
            return r;
        }

        String header(String name) {
            String v = headers.get(name);
            return v == null ? "" : v;
        }

        String param(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        String body(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }

        private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private static String readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- data model and seed

    static final class User {
        final String id;
        String phone;
        String nickname;
        String unionid = "";
        String appOpenid = "";
        String avatar = img() + "avatar/default.png";
        int sex;
        String country = "";
        String province = "";
        String city = "";
        String createdAt = dateTime(nowSeconds());
        String updatedAt = createdAt;
        String lastLoginTime = "";
        String lastLoginIp = "";
        Integer lastLoginType;
        String isNew;
        boolean cancelled;
        /** Favourites: spu_no → lowest price (cents, -1 sold out) when collected. */
        final Map<String, Long> collects = new LinkedHashMap<>();
        /** Newest first. */
        final List<Footprint> footprints = new ArrayList<>();
        /** Partner channels the account is authorised on. */
        final Set<String> channelAuths = new LinkedHashSet<>();
        /** Last shoe size chosen on a details page. */
        String shoeSize = "";

        User(String id, String phone, String nickname, String isNew) {
            this.id = id;
            this.phone = phone;
            this.nickname = nickname;
            this.isNew = isNew;
        }
    }

    private static final class Session {
        String userId;
        String accessToken;
        String refreshToken;
        boolean expired;
        boolean revoked;
    }

    private static final class Footprint {
        int id;
        String spuNo;
        long time;
        /** Visits that day. */
        int views = 1;
    }

    private static final class SmsCode {
        String code;
        long expiresAt;
    }

    private static final class Category {
        int id;
        int parentId;
        int level;
        String title;
        String pic;
    }

    private static final class Brand {
        int id;
        String title;
        String pic;
    }

    static final class Spu {
        int id;
        String no;
        String title;
        String attrName;
        int brandId;
        int categoryId;
        int serieId;
        String layoutType;
        String mainPic;
        long sellPrice;
        long baseSold;
        int weight;
        String sellDate;
        /** Sale attributes in order, each a list of value names (ids are assigned at seeding). */
        final Map<String, List<String>> saleAttrs = new LinkedHashMap<>();
    }

    /** An offer of one SKU (skuNo = "<spu_no>:<value ids joined by _>") on one channel. */
    static final class Offer {
        int id;
        String skuNo;
        String channel;
        String channelName;
        long price;
        long rebate;
        int stock;
        int sold;
        String goodsId;
    }

    /** A partner channel: its shop badge, policy labels {icon, label, pos} and orders link. */
    private static final class Channel {
        String code;
        String name;
        String icon;
        String ordersUrl;
        final List<String[]> policies = new ArrayList<>();
    }

    static final class Special {
        String id;
        String type;
        String title;
        String seqNo;
        long begin;
        long end;
        final Map<String, Long> prices = new LinkedHashMap<>();
    }

    private static final class HomeTab {
        String id;
        String categoryId;
        String title;
        int sort;
        String seckillUrl;
        String newUserUrl;
    }

    private static final class Tile {
        String id;
        String tabId;
        String slot;
        String title;
        String pic;
        String url;
        String typeId;
        String androidLimit;
        String androidVersion;
    }

    private static final class HotWord {
        String kind;
        String word;
        String jumpUrl;
        String icon;
    }

    private static final class WallColumn {
        String id;
        int categoryId;
        String title;
        int sort;
    }

    static final class State {
        String latestVersion = System.getenv().getOrDefault("SHOP_LATEST_VERSION", "1.1.1");
        String minSupportedVersion = "1.0.0";
        String downloadUrl = "https://www.shop.example/download/app.apk";
        String updateContent = "1. Faster start-up\n2. Bug fixes";
        String slogan = img() + "home/slogan.png";
        String sloganUrl = "renrotia://main_classify";
        final Map<String, Object> baseConfig = new LinkedHashMap<>();
        final Map<String, User> users = new LinkedHashMap<>();
        int nextUserId = 100;
        final Map<String, Session> sessions = new LinkedHashMap<>();
        final Map<String, SmsCode> smsCodes = new HashMap<>();
        /** WeChat auth codes the test handed to the app: code → {unionid, nickname}. */
        final Map<String, String[]> wechatCodes = new HashMap<>();
        /** The partner store's data, made on first use. */
        PartnerStore.Data store;
        final Map<String, Integer> deviceLoginType = new HashMap<>();
        final Map<Integer, Category> categories = new LinkedHashMap<>();
        final Map<Integer, Brand> brands = new LinkedHashMap<>();
        final Map<String, Spu> spus = new LinkedHashMap<>();
        /** Attribute value ids by "attr name:value name". */
        final Map<String, Integer> valueIds = new LinkedHashMap<>();
        final List<Offer> offers = new ArrayList<>();
        final List<Special> specials = new ArrayList<>();
        final List<HomeTab> homeTabs = new ArrayList<>();
        final List<Tile> tiles = new ArrayList<>();
        final List<HotWord> hotWords = new ArrayList<>();
        final List<WallColumn> wallColumns = new ArrayList<>();
        /** Sale attribute ids by name. */
        final Map<String, Integer> attrIds = new LinkedHashMap<>();
        /** Searches per keyword (feeds the hot words). */
        final Map<String, Integer> searchCounts = new HashMap<>();
        final Map<String, Channel> channels = new LinkedHashMap<>();
        /** Details page config: footer_element (purchase notes) and title_endorse (service badge). */
        final Map<String, Object> cnf = new LinkedHashMap<>();
        final List<Object> protocols = new ArrayList<>();
        final List<Object> faq = new ArrayList<>();
        int nextPrintId = 1;

        State() {
            seedConfig();
            seedUsers();
            seedCatalogue();
            seedHome();
            seedChannels();
        }

        private int attrId(String name) {
            return attrIds.computeIfAbsent(name, k -> attrIds.size() + 1);
        }

        private Footprint footprint(User u, String spuNo, long time) {
            Footprint f = new Footprint();
            f.id = nextPrintId++;
            f.spuNo = spuNo;
            f.time = time;
            u.footprints.add(0, f);
            return f;
        }

        private void seedConfig() {
            Map<String, Object> platform = customer("1001", "2001", "3001", "Platform service");
            Map<String, Object> shop = customer("1002", "2002", "3002", "Shop service");
            baseConfig.put("customer_config", map(
                    "fairshow", map("platform", platform, "shop", shop),
                    "suowu", map("platform", platform, "shop", shop),
                    "renrotia", map("platform", platform)));
        }

        private Map<String, Object> customer(String staff, String group, String faq, String title) {
            return map("staff_id", staff, "group_id", group, "faq_group_id", faq, "robot_first", false,
                    "title", title, "robot_id", "0", "robot_welcome_msg_id", "0",
                    "wait_page_src", "", "wait_page_text", "Please wait, an agent will answer soon",
                    "wait_page_text_state", "1");
        }

        private void seedUsers() {
            User a = new User("1", "13800000001", "Alice", "0");
            a.collects.put("S1001", 64900L);
            footprint(a, "S1002", nowSeconds() - 2 * 86400);
            footprint(a, "S1001", nowSeconds() - 2 * 86400).views = 2;
            footprint(a, "S1001", nowSeconds() - 86400);
            a.lastLoginType = LOGIN_PHONE;
            User b = new User("2", "13800000002", "Bob", "1");
            users.put(a.id, a);
            users.put(b.id, b);
        }

        private void category(int id, int parentId, int level, String title) {
            Category c = new Category();
            c.id = id;
            c.parentId = parentId;
            c.level = level;
            c.title = title;
            c.pic = img() + "category/" + id + ".png";
            categories.put(id, c);
        }

        private void brand(int id, String title) {
            Brand b = new Brand();
            b.id = id;
            b.title = title;
            b.pic = img() + "brand/" + id + ".png";
            brands.put(id, b);
        }

        private Spu spu(int id, String title, String attrName, int brandId, int categoryId, String layout,
                        long sellPrice, int weight) {
            Spu s = new Spu();
            s.id = id;
            s.no = "S" + id;
            s.title = title;
            s.attrName = attrName;
            s.brandId = brandId;
            s.categoryId = categoryId;
            s.serieId = id;
            s.sellDate = String.format("2025-%02d-01", id % 12 + 1);
            s.layoutType = layout;
            s.mainPic = img() + "spu/" + s.no + ".png";
            s.sellPrice = sellPrice;
            s.baseSold = 50L * weight;
            s.weight = weight;
            spus.put(s.no, s);
            return s;
        }

        private int valueId(String attr, String value) {
            return valueIds.computeIfAbsent(attr + ":" + value, k -> 1000 + valueIds.size() + 1);
        }

        /** Offers every SKU of the SPU on the given channels; price offsets are per channel. */
        private void offers(Spu s, long[] channelPrices, String... channels) {
            List<List<Integer>> skus = new ArrayList<>();
            skus.add(new ArrayList<>());
            for (Map.Entry<String, List<String>> attr : s.saleAttrs.entrySet()) {
                List<List<Integer>> next = new ArrayList<>();
                for (List<Integer> prefix : skus) {
                    for (String v : attr.getValue()) {
                        List<Integer> k = new ArrayList<>(prefix);
                        k.add(valueId(attr.getKey(), v));
                        next.add(k);
                    }
                }
                skus = next;
            }
            int n = 0;
            for (List<Integer> k : skus) {
                StringBuilder no = new StringBuilder();
                for (int id : k) {
                    no.append(no.length() == 0 ? "" : "_").append(id);
                }
                for (int c = 0; c < channels.length; c++) {
                    Offer o = new Offer();
                    o.id = offers.size() + 1;
                    o.skuNo = s.no + ":" + no;
                    o.channel = channels[c];
                    o.channelName = channels[c].equals("fairshow") ? "Fairshow" : "Taobao";
                    o.price = channelPrices[c];
                    o.rebate = channels[c].equals("fairshow") ? 0 : channelPrices[c] / 50;
                    // every third SKU is sold out on every channel but the first
                    o.stock = (n % 3 == 2 && c > 0) ? 0 : 20;
                    o.sold = 3 + n;
                    o.goodsId = channels[c].equals("fairshow") ? String.valueOf(s.id) : "";
                    offers.add(o);
                }
                n++;
            }
        }

        private void seedCatalogue() {
            category(1, 0, 1, "Shoes");
            category(11, 1, 2, "Sports shoes");
            category(111, 11, 3, "Running shoes");
            category(112, 11, 3, "Basketball shoes");
            category(2, 0, 1, "Clothing");
            category(21, 2, 2, "Tops");
            category(211, 21, 3, "T-shirts");
            category(212, 21, 3, "Hoodies");
            category(3, 0, 1, "Bags");
            category(31, 3, 2, "Backpacks");
            category(311, 31, 3, "Daypacks");
            brand(1, "Nordpeak");
            brand(2, "Velora");
            brand(3, "Kestrel");

            List<String> shoeSizes = Arrays.asList("40", "41", "42", "43", "44");
            List<String> sizes = Arrays.asList("S", "M", "L", "XL");
            Spu s1 = spu(1001, "Nordpeak Runner One", "Black", 1, 111, "shoes", 69900, 9);
            s1.saleAttrs.put("Size", shoeSizes);
            offers(s1, new long[]{59900, 62900}, "fairshow", "taobao");
            Spu s2 = spu(1002, "Velora Court Pro", "White/Red", 2, 112, "shoes", 89900, 8);
            s2.saleAttrs.put("Size", shoeSizes);
            offers(s2, new long[]{79900, 76950}, "fairshow", "taobao");
            Spu s3 = spu(1003, "Kestrel Trail Mid", "Grey", 3, 111, "shoes", 59900, 5);
            s3.saleAttrs.put("Size", shoeSizes);
            offers(s3, new long[]{52900}, "taobao");
            Spu s4 = spu(1004, "Nordpeak Logo Tee", "", 1, 211, "normal", 19900, 7);
            s4.saleAttrs.put("Color", Arrays.asList("Black", "White"));
            s4.saleAttrs.put("Size", sizes);
            offers(s4, new long[]{15900, 16900}, "fairshow", "taobao");
            Spu s5 = spu(1005, "Velora Fleece Hoodie", "", 2, 212, "normal", 39900, 6);
            s5.saleAttrs.put("Color", Arrays.asList("Navy", "Grey"));
            s5.saleAttrs.put("Size", sizes);
            offers(s5, new long[]{32950}, "fairshow");
            Spu s6 = spu(1006, "Kestrel City Daypack", "", 3, 311, "normal", 29900, 4);
            s6.saleAttrs.put("Color", Arrays.asList("Black", "Olive"));
            offers(s6, new long[]{24900, 25900}, "fairshow", "taobao");
            // more styles of S1001's serie; S1008 is sold out everywhere
            Spu s7 = spu(1007, "Nordpeak Runner One", "White", 1, 111, "shoes", 69900, 3);
            s7.serieId = s1.serieId;
            s7.saleAttrs.put("Size", shoeSizes);
            offers(s7, new long[]{61900, 63900}, "fairshow", "taobao");
            Spu s8 = spu(1008, "Nordpeak Runner One", "Volt", 1, 111, "shoes", 72900, 2);
            s8.serieId = s1.serieId;
            s8.saleAttrs.put("Size", shoeSizes);
            offers(s8, new long[]{64900}, "fairshow");
            for (Offer o : offers) {
                o.stock = o.skuNo.startsWith("S1008:") ? 0 : o.stock;
            }

            long now = nowSeconds();
            Special seckill = new Special();
            seckill.id = "1";
            seckill.type = "seckill";
            seckill.title = "Flash sale";
            seckill.seqNo = "1";
            seckill.begin = now - 3600;
            seckill.end = now + 5 * 3600;
            seckill.prices.put("S1001", 49900L);
            seckill.prices.put("S1004", 9900L);
            specials.add(seckill);
            Special next = new Special();
            next.id = "3";
            next.type = "seckill";
            next.title = "Next flash sale";
            next.seqNo = "2";
            next.begin = now + 2 * 3600;
            next.end = now + 8 * 3600;
            next.prices.put("S1007", 52900L);
            specials.add(next);
            Special newUser = new Special();
            newUser.id = "2";
            newUser.type = "new_user";
            newUser.title = "New user price";
            newUser.seqNo = "1";
            newUser.begin = now - 86400;
            newUser.end = now + 30 * 86400;
            newUser.prices.put("S1002", 69900L);
            newUser.prices.put("S1006", 19900L);
            specials.add(newUser);
        }

        private HomeTab tab(String id, String categoryId, String title, int sort) {
            HomeTab t = new HomeTab();
            t.id = id;
            t.categoryId = categoryId;
            t.title = title;
            t.sort = sort;
            homeTabs.add(t);
            return t;
        }

        private void tile(String tabId, String slot, String title, String url, String androidLimit,
                          String androidVersion) {
            Tile t = new Tile();
            t.id = String.valueOf(tiles.size() + 1);
            t.tabId = tabId;
            t.slot = slot;
            t.title = title;
            t.pic = img() + "tile/" + t.id + ".png";
            t.url = url;
            t.typeId = "1";
            t.androidLimit = androidLimit;
            t.androidVersion = androidVersion;
            tiles.add(t);
        }

        private void hotWord(String kind, String word, String jumpUrl) {
            HotWord w = new HotWord();
            w.kind = kind;
            w.word = word;
            w.jumpUrl = jumpUrl;
            w.icon = jumpUrl.isEmpty() ? "" : img() + "hot/fire.png";
            hotWords.add(w);
        }

        private void seedHome() {
            HomeTab all = tab("1", "0", "Picks", 1);
            all.seckillUrl = "renrotia://goods_details";
            all.newUserUrl = "https://www.shop.example/new-user.html";
            tab("2", "1", "Shoes", 2);
            tab("3", "2", "Clothing", 3);
            tab("4", "3", "Bags", 4);
            tile("1", "king", "Running", searchLink("{\"third_category\":[111]}"), "0", "");
            tile("1", "king", "Basketball", searchLink("{\"third_category\":[112]}"), "0", "");
            tile("1", "king", "T-shirts", searchLink("{\"third_category\":[211]}"), "0", "");
            tile("1", "king", "Hoodies", searchLink("{\"third_category\":[212]}"), "0", "");
            tile("1", "king", "Orders", "renrotia://order_center", "0", "");
            tile("1", "king", "Only for 9.0+", "renrotia://main_classify", "1", "9.0.0");
            tile("1", "map", "Flash sale", "renrotia://goods_details?spu_no=S1001&scene=0", "0", "");
            tile("1", "map", "New arrivals", "https://www.shop.example/new-arrivals.html", "0", "");
            tile("1", "porcelain", "Brand week", "renrotia://main_classify", "0", "");
            tile("2", "map", "Shoes week", searchLink("{\"third_category\":[111,112]}"), "0", "");
            hotWord("hot", "Runner", "");
            hotWord("hot", "Hoodie", "");
            hotWord("hot", "Flash sale", "renrotia://goods_details?spu_no=S1001&scene=0");
            hotWord("input", "Nordpeak Runner", "");
            hotWord("input", "Fleece hoodie", "");
            hotWord("input", "Daypack", "");
            int sort = 1;
            for (Category c : categories.values()) {
                if (c.level == 1) {
                    WallColumn w = new WallColumn();
                    w.id = String.valueOf(c.id);
                    w.categoryId = c.id;
                    w.title = c.title;
                    w.sort = sort++;
                    wallColumns.add(w);
                }
            }
        }

        private Channel channel(String code, String name, String ordersUrl) {
            Channel c = new Channel();
            c.code = code;
            c.name = name;
            c.icon = img() + "channel/" + code + ".png";
            c.ordersUrl = ordersUrl;
            channels.put(code, c);
            return c;
        }

        private void seedChannels() {
            Channel own = channel("fairshow", "Fairshow", "renrotia://order_form_list?channel=fairshow&position=0");
            own.policies.add(new String[]{img() + "policy/select.png", "Selected shop", "top"});
            own.policies.add(new String[]{img() + "policy/genuine.png", "Genuine guarantee", ""});
            own.policies.add(new String[]{img() + "policy/return.png", "7-day returns", ""});
            Channel tb = channel("taobao", "Taobao", "renrotia://order_form_list?channel=taobao&url="
                    + urlEncode("https://orders.taobao.example/list"));
            tb.policies.add(new String[]{img() + "policy/genuine.png", "Genuine guarantee", ""});
            cnf.put("footer_element", map("header", "Before you buy", "ele", Arrays.asList(
                    map("title", "Prices", "description", "Prices are the channels' own and may change."),
                    map("title", "After-sales", "description", "Returns and refunds go through the channel you buy on."))));
            cnf.put("title_endorse", map("pic_uri", img() + "endorse.png",
                    "link", "https://www.shop.example/service.html"));
            protocols.add(map("title", "Price comparison", "desc_html", "<p>Prices are compared across channels.</p>"));
            protocols.add(map("title", "Leaving the app", "desc_html", "<p>The order is placed on the channel.</p>"));
            faq.add(map("issue", "Where are my orders?", "answer", "Each channel keeps its own orders: tap the channel."));
            faq.add(map("issue", "Why authorise?", "answer", "The partner shop needs your account to show its orders."));
        }
    }
}
