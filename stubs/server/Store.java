// Stand-in for the app's server, which can't be had here: the data and the state behind
// ApiServer/Api. The catalogue (cities, cars, dealers, group-buys, ...) comes from the seed file
// /server/seed.json on the class path; seed times are written relative to the start
// ("xxx_days": -3, "xxx_hours": 2) and become epoch milliseconds "xxx" here. What changes while
// the server runs (users and tokens, SMS codes, follows, sign-ups and orders, history, messages
// read, feedback, ...) is kept in memory.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {
    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;
    /** After the price is published the user has this long to pay. */
    static final long PAY_WINDOW = 3 * DAY;

    final JSONArray cities, provinces, brands, serials, cars, colors, configRows, pics, albums, praises,
            dealers, offers, groupons, enrolments, focus, lives, messages, activities;
    final JSONObject ad, version;

    final Map<String, JSONObject> users = new LinkedHashMap<>();      // uid -> user
    final Map<String, String> tokens = new HashMap<>();               // uid -> token of the session
    final Map<String, String> smsCodes = new HashMap<>();             // phone -> last code sent
    final Map<String, String> guids = new HashMap<>();                // device -> guid
    final Map<String, Set<String>> follows = new HashMap<>();         // uid -> serial ids
    final Map<String, List<JSONObject>> history = new HashMap<>();    // uid -> {type, id}, newest first
    final Map<String, Set<String>> readMessages = new HashMap<>();    // uid -> message ids read
    final Map<String, byte[]> avatars = new HashMap<>();              // picture name -> avatar uploaded
    final List<JSONObject> feedback = new ArrayList<>();
    final List<JSONObject> askPrices = new ArrayList<>();
    final Random random = new Random();
    private int nextId = 1;

    private Store(JSONObject seed) {
        cities = seed.getJSONArray("cities");
        provinces = seed.getJSONArray("provinces");
        brands = seed.getJSONArray("brands");
        serials = seed.getJSONArray("serials");
        cars = seed.getJSONArray("cars");
        colors = seed.getJSONArray("colors");
        configRows = seed.getJSONArray("configrows");
        pics = seed.getJSONArray("pics");
        albums = seed.getJSONArray("albums");
        praises = seed.getJSONArray("praises");
        dealers = seed.getJSONArray("dealers");
        offers = seed.getJSONArray("offers");
        groupons = seed.getJSONArray("groupons");
        enrolments = seed.getJSONArray("enrolments");
        focus = seed.getJSONArray("focus");
        lives = seed.getJSONArray("lives");
        messages = seed.getJSONArray("messages");
        activities = seed.getJSONArray("activities");
        ad = seed.getJSONObject("ad");
        version = seed.getJSONObject("version");
        for (int i = 0; i < seed.getJSONArray("users").size(); i++) {
            JSONObject u = seed.getJSONArray("users").getJSONObject(i);
            users.put(u.getString("uid"), u);
        }
    }

    /** Fresh state from the class path resource /server/seed.json. */
    public static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/server/seed.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONObject seed = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            absoluteTimes(seed, System.currentTimeMillis());
            return new Store(seed);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "x_days": d / "x_hours": h become "x": now + d days / h hours, everywhere in the seed. */
    private static void absoluteTimes(Object node, long now) {
        if (node instanceof JSONArray) {
            for (Object o : (JSONArray) node) {
                absoluteTimes(o, now);
            }
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (String k : new ArrayList<>(o.keySet())) {
                if (k.endsWith("_days")) {
                    o.put(k.substring(0, k.length() - 5), now + Math.round(o.getDoubleValue(k) * DAY));
                    o.remove(k);
                } else if (k.endsWith("_hours")) {
                    o.put(k.substring(0, k.length() - 6), now + Math.round(o.getDoubleValue(k) * HOUR));
                    o.remove(k);
                } else {
                    absoluteTimes(o.get(k), now);
                }
            }
        }
    }

    // ---- for tests: what only the server knows ----

    /** The last SMS code sent to this phone (index 7), or null; a login (index 8) uses it up. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Marks the order (its enrolmentid) as paid, the way the payment notice of a real server
     * would; payment itself is a stand-in that always answers unpaid.
     */
    public synchronized void setPaid(String orderId) {
        JSONObject e = find(enrolments, "enrolmentid", orderId);
        if (e == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        if (e.getBooleanValue("paid")) {
            return;
        }
        e.put("paid", true);
        e.put("paytime", System.currentTimeMillis());
        if (!e.containsKey("paytype")) {
            e.put("paytype", "1");
        }
        e.put("identifyCode", String.format("%06d", random.nextInt(1000000)));
        JSONObject g = groupon(e.getString("grouponid"));
        if (g != null && g.getIntValue("groupontype") == 2 && !e.containsKey("sorderid")) {
            String pick = e.getString("paysorderid");
            if (pick == null) {
                List<JSONObject> q = quotes(e);
                long best = Long.MAX_VALUE;
                for (JSONObject o : q) {
                    if (o.getLongValue("yuan") > 0 && o.getLongValue("yuan") < best) {
                        best = o.getLongValue("yuan");
                        pick = o.getString("sorderid");
                    }
                }
            }
            if (pick != null) {
                e.put("sorderid", pick);
            }
        }
        if (e.getString("uid") != null && g != null) {
            addMessage(e.getString("uid"), "支付成功", "您报名的" + g.getString("grouponname") + "已支付成功，请选择到店时间。", e);
        }
    }

    /** The orders (sign-ups) whose field has this value, oldest first. */
    public synchronized List<JSONObject> orders(String field, String value) {
        return all(enrolments, field, value);
    }

    /** The feedback texts received (index 34), oldest first. */
    public synchronized List<String> feedback() {
        List<String> texts = new ArrayList<>();
        for (JSONObject f : feedback) {
            texts.add(f.getString("content"));
        }
        return texts;
    }

    /** The ask-price requests received (index 22): cityid, name, phone, carid, time. */
    public synchronized List<JSONObject> askPrices() {
        return new ArrayList<>(askPrices);
    }

    /** The bytes of the avatar uploaded (index 38) under this picture name (as /img/ serves it), or null. */
    public synchronized byte[] avatar(String name) {
        return avatars.get(name);
    }

    // ---- look-ups ----

    static JSONObject find(JSONArray a, String key, String value) {
        if (value == null) {
            return null;
        }
        for (int i = 0; i < a.size(); i++) {
            if (value.equals(a.getJSONObject(i).getString(key))) {
                return a.getJSONObject(i);
            }
        }
        return null;
    }

    static List<JSONObject> all(JSONArray a, String key, String value) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            if (key == null || (value != null && value.equals(a.getJSONObject(i).getString(key)))) {
                list.add(a.getJSONObject(i));
            }
        }
        return list;
    }

    JSONObject brand(String id) { return find(brands, "brandid", id); }
    JSONObject serial(String id) { return find(serials, "serialid", id); }
    JSONObject groupon(String id) { return find(groupons, "grouponid", id); }
    JSONObject dealer(String id) { return find(dealers, "dealerid", id); }
    JSONObject city(String code) { return find(cities, "code", code); }
    JSONObject color(String id) { return find(colors, "colorid", id); }

    /** A car by id, or by its full name (the picture screens send back what they showed). */
    JSONObject car(String idOrName) {
        JSONObject c = find(cars, "carid", idOrName);
        if (c == null && idOrName != null) {
            for (JSONObject o : all(cars, null, null)) {
                if (idOrName.equals(fullName(o)) || idOrName.equals(zhName(o))) {
                    return o;
                }
            }
        }
        return c;
    }

    List<JSONObject> carsOf(String serialId) { return all(cars, "serialid", serialId); }
    List<JSONObject> serialsOf(String brandId) { return all(serials, "brandid", brandId); }

    /** "2018款 40 TFSI 时尚型" */
    static String fullName(JSONObject car) {
        return car.getString("year") + " " + car.getString("carname");
    }

    /** "奥迪A4L 2018款 40 TFSI 时尚型" */
    String zhName(JSONObject car) {
        return serial(car.getString("serialid")).getString("zhname") + " " + fullName(car);
    }

    static long yuan(String wan) {
        return Math.round(Double.parseDouble(wan.replace("万", "")) * 10000);
    }

    static String wan(long yuan) {
        return String.format("%.2f万", yuan / 10000.0);
    }

    // ---- users ----

    /** The signed-in user when uid and token match a session, else null. */
    JSONObject auth(Map<String, String> params) {
        String uid = params.get("uid");
        String token = params.get("token");
        if (uid == null || token == null || !token.equals(tokens.get(uid))) {
            return null;
        }
        return users.get(uid);
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (phone.equals(u.getString("phone"))) {
                return u;
            }
        }
        return null;
    }

    JSONObject newUser(String phone) {
        JSONObject u = new JSONObject(true);
        u.put("uid", String.valueOf(2000 + users.size() + nextId++));
        u.put("phone", phone);
        u.put("name", "用户" + phone.substring(phone.length() - 4));
        u.put("sex", "0");
        u.put("avatar", "");
        u.put("province", "");
        u.put("provincename", "");
        u.put("city", "");
        u.put("cityname", "");
        users.put(u.getString("uid"), u);
        return u;
    }

    String newToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(uid, token);
        return token;
    }

    String newEnrolmentId() {
        return String.format("2019%04d", nextId++);
    }

    Set<String> follows(String uid) {
        Set<String> set = follows.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            follows.put(uid, set);
        }
        return set;
    }

    int followers(String serialId) {
        int n = 0;
        for (Set<String> set : follows.values()) {
            if (set.contains(serialId)) {
                n++;
            }
        }
        return n;
    }

    /** A look at a group-buy (type 1) or a series (type 2), moved to the front of the history. */
    void addHistory(JSONObject user, int type, String id) {
        if (user == null) {
            return;
        }
        List<JSONObject> list = history.get(user.getString("uid"));
        if (list == null) {
            list = new ArrayList<>();
            history.put(user.getString("uid"), list);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getIntValue("type") == type && id.equals(list.get(i).getString("id"))) {
                list.remove(i);
            }
        }
        JSONObject h = new JSONObject(true);
        h.put("type", type);
        h.put("id", id);
        h.put("time", System.currentTimeMillis());
        list.add(0, h);
    }

    /** An order message (type 2) for one user. */
    void addMessage(String uid, String title, String content, JSONObject e) {
        JSONObject g = groupon(e.getString("grouponid"));
        JSONObject m = new JSONObject(true);
        m.put("messageid", String.valueOf(9000 + nextId++));
        m.put("type", 2);
        m.put("uid", uid);
        m.put("messageDesc", title);
        m.put("content", content);
        m.put("createDate", System.currentTimeMillis());
        m.put("enrolmentType", 0);
        m.put("groupontype", g == null ? 0 : g.getIntValue("groupontype"));
        m.put("grouponid", e.getString("grouponid"));
        m.put("enrolmentid", e.getString("enrolmentid"));
        messages.add(m);
    }

    List<JSONObject> messagesOf(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : all(messages, null, null)) {
            if (m.getString("uid") == null || m.getString("uid").equals(uid)) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("createDate"), a.getLongValue("createDate")));
        return list;
    }

    boolean isRead(String uid, JSONObject message) {
        Set<String> read = readMessages.get(uid);
        return read != null && read.contains(message.getString("messageid"));
    }

    // ---- group-buys ----

    static boolean inCity(JSONObject g, String cityId) {
        return cityId == null || cityId.isEmpty() || g.getJSONArray("cities").contains(cityId);
    }

    /** 1 signing up, 2 sign-up closed, 3 price published (paying), 4 over. */
    static String grouponStage(JSONObject g) {
        long now = System.currentTimeMillis();
        if (now < g.getLongValue("endtime")) {
            return "1";
        }
        if (now < g.getLongValue("expectedtime")) {
            return "2";
        }
        return now < g.getLongValue("expectedtime") + PAY_WINDOW ? "3" : "4";
    }

    /** The car ids a discount/price-compare group-buy offers, or every car of its brands (type 3). */
    List<String> grouponCarIds(JSONObject g) {
        List<String> ids = new ArrayList<>();
        if (g.containsKey("serials")) {
            for (int i = 0; i < g.getJSONArray("serials").size(); i++) {
                for (Object id : g.getJSONArray("serials").getJSONObject(i).getJSONArray("carids")) {
                    ids.add(String.valueOf(id));
                }
            }
        } else {
            for (String serialId : grouponSerialIds(g)) {
                for (JSONObject c : carsOf(serialId)) {
                    ids.add(c.getString("carid"));
                }
            }
        }
        return ids;
    }

    List<String> grouponSerialIds(JSONObject g) {
        List<String> ids = new ArrayList<>();
        if (g.containsKey("serials")) {
            for (int i = 0; i < g.getJSONArray("serials").size(); i++) {
                ids.add(g.getJSONArray("serials").getJSONObject(i).getString("serialid"));
            }
        } else {
            for (int i = 0; i < g.getJSONArray("brands").size(); i++) {
                JSONObject b = g.getJSONArray("brands").getJSONObject(i);
                if ("1".equals(b.getString("type"))) {
                    for (JSONObject s : serialsOf(b.getString("brandid"))) {
                        ids.add(s.getString("serialid"));
                    }
                } else {
                    for (Object id : b.getJSONArray("serials")) {
                        ids.add(String.valueOf(id));
                    }
                }
            }
        }
        return ids;
    }

    boolean grouponHasBrand(JSONObject g, String brandId) {
        for (String serialId : grouponSerialIds(g)) {
            if (serial(serialId).getString("brandid").equals(brandId)) {
                return true;
            }
        }
        return brandId.equals(g.getString("brandid"));
    }

    /** Group-buys of a city, the running ones first (soonest end first), the finished ones last. */
    List<JSONObject> grouponsIn(String cityId, boolean withFinished) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : all(groupons, null, null)) {
            if (inCity(g, cityId) && (withFinished || !"4".equals(grouponStage(g)))) {
                list.add(g);
            }
        }
        list.sort((a, b) -> {
            boolean fa = "4".equals(grouponStage(a));
            boolean fb = "4".equals(grouponStage(b));
            if (fa != fb) {
                return fa ? 1 : -1;
            }
            return fa ? Long.compare(b.getLongValue("endtime"), a.getLongValue("endtime"))
                    : Long.compare(a.getLongValue("endtime"), b.getLongValue("endtime"));
        });
        return list;
    }

    /** The running group-buy of a city that offers this series, or null. */
    JSONObject runningGrouponOf(String serialId, String cityId) {
        for (JSONObject g : grouponsIn(cityId, false)) {
            if (grouponSerialIds(g).contains(serialId)) {
                return g;
            }
        }
        return null;
    }

    List<JSONObject> signUps(JSONObject g) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : all(enrolments, "grouponid", g.getString("grouponid"))) {
            if (!e.getBooleanValue("cancelled")) {
                list.add(e);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
        return list;
    }

    // ---- orders ----

    /**
     * 1 signed up, 2 waiting for the price, 3 price published (to pay), 4 paid, 5 at the shop,
     * 6 car bought, 7 cancelled, 8 not paid in time.
     */
    String orderStage(JSONObject e) {
        if (e.getBooleanValue("cancelled")) {
            return "7";
        }
        if (e.containsKey("buycartime")) {
            return "6";
        }
        if (e.getBooleanValue("visited")) {
            return "5";
        }
        if (e.getBooleanValue("paid")) {
            return "4";
        }
        long now = System.currentTimeMillis();
        long expected = e.getLongValue("expectedtime");
        if (expected == 0 || now < expected) {
            JSONObject g = groupon(e.getString("grouponid"));
            return g != null && now >= g.getLongValue("endtime") ? "2" : "1";
        }
        return now < expected + PAY_WINDOW ? "3" : "8";
    }

    boolean published(JSONObject e) {
        return e.getLongValue("expectedtime") != 0 && System.currentTimeMillis() >= e.getLongValue("expectedtime");
    }

    List<JSONObject> ordersOf(String uid) {
        List<JSONObject> list = all(enrolments, "uid", uid);
        list.sort((a, b) -> Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
        return list;
    }

    /**
     * The dealers' prices for a price-compare order once its price is published: the dealers of
     * the car's brand in the buying city; "无车" when a dealer has none.
     */
    List<JSONObject> quotes(JSONObject e) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject car = car(e.getString("carid"));
        JSONObject g = groupon(e.getString("grouponid"));
        if (car == null || g == null || g.getIntValue("groupontype") != 2 || !published(e)) {
            return list;
        }
        String brandId = serial(car.getString("serialid")).getString("brandid");
        String cityId = e.getString("buycityid");
        if (cityId == null || city(cityId) == null) {
            cityId = g.getJSONArray("cities").getString(0);
        }
        for (JSONObject d : all(dealers, "brandid", brandId)) {
            if (!cityId.equals(d.getString("cityid"))) {
                continue;
            }
            JSONObject q = new JSONObject(true);
            boolean noCar = d.getJSONArray("nocar").contains(car.getString("carid"));
            long price = yuan(car.getString("guideprice")) - d.getLongValue("discount");
            q.put("area", d.getString("area"));
            q.put("dealerRemark", noCar ? "暂无现车" : d.getString("name") + "，现车充足");
            q.put("dealerPrice", noCar ? "无车" : String.valueOf(price));
            q.put("sorderid", e.getString("enrolmentid") + "-" + d.getString("dealerid"));
            q.put("yuan", noCar ? 0 : price);
            q.put("dealerid", d.getString("dealerid"));
            list.add(q);
        }
        return list;
    }

    /** The dealer that serves the order: the chosen quote's (price-compare) or the group-buy's. */
    JSONObject dealerOf(JSONObject e) {
        String sorderid = e.getString("sorderid");
        if (sorderid != null && sorderid.contains("-")) {
            return dealer(sorderid.substring(sorderid.lastIndexOf('-') + 1));
        }
        JSONObject g = groupon(e.getString("grouponid"));
        return g == null ? null : dealer(g.getString("dealerid"));
    }

    /** The next three days (at midnight) a paid order may visit the shop. */
    static List<Long> visitDays() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        List<Long> days = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            days.add(c.getTimeInMillis());
        }
        return Collections.unmodifiableList(days);
    }
}
