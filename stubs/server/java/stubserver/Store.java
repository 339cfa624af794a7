/*
 * Stands in for the app's own backend server (which can't be had), for development and tests.
 *
 * Store: everything the stand-in server knows, kept in memory. It is filled from the seed file
 * (/stubserver/seed.json: the server-side configuration plus a few users, coaches, venues and
 * posts) and then changed only by the API calls. Every access goes through the StubServer, which
 * holds the Store's monitor while a request is handled, so nothing here is synchronized itself.
 *
 * Tests may reach the records through StubServer.store(), e.g. to mark an order paid
 * (order.status = 2), which no endpoint of the server ever does.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class Store {

    // ---------------------------------------------------------------- records

    /** An account. Counters (follows, fans, posts, wallet view, ...) are derived when shown. */
    public static final class User {
        public String id, phone, username, nickname;
        public String headimgurl = "", birthday = "", autograph = "", address = "";
        public int gender;                 // 1 male, 2 female, 0 unknown
        public long walletCents;
        public String walletPwdHash;       // null = no withdrawal password yet
        public String linkmenphone = "";
        public int safeposition;           // 0/1
        public int coachAuditStatus;       // 0 never applied, 1 pending, 2 approved
        public int venueAuditStatus;       // same codes
        public int integral, totalintegral, useintegral;   // stars
        public BankCard bank;
        public long createdAt;
        // times of the last successful SMS checks (0 = none); they gate the follow-up steps
        public long identityVerifiedAt, unbindVerifiedAt, walletPwdCheckedAt;
    }

    public static final class BankCard {
        public String id, name, bankname, orgtype, orgcode, accountcode;
        public long createdAt, updatedAt;
    }

    /** A post of the street ("news" in the app's API). */
    public static final class Post {
        public String id, authorId, title = "", summary = "", newdes = "", cover = "";
        public String releasecity = "", releasesite = "", isopen = "1";
        public List<String> pics = new ArrayList<>();
        public Set<String> categoryIds = new LinkedHashSet<>();
        public Set<String> likes = new LinkedHashSet<>();   // user ids
        public long createdAt, updatedAt;

        /** The summary sent with the post, else the start of its text. */
        String summary() {
            return !summary.isEmpty() ? summary : newdes.length() > 60 ? newdes.substring(0, 60) + "…" : newdes;
        }
    }

    /** A comment; typeId 0 = on a post, 1 = on a coach, 2 = on a venue; valueId = its id. */
    public static final class Comment {
        public String id, userId, typeId, valueId, content, scroe = "0";
        public long createdAt;
    }

    /** A follow; typeId 0 = user, 1 = coach (target = the coach's user id), 2 = venue. */
    public static final class Follow {
        public String id, userId, typeId, targetId;
        public long createdAt;
    }

    /** A coach; identified by the user id of the account that entered as a coach. */
    public static final class Coach {
        public String userId, name, phone, headImg = "", desc = "", region = "", address = "";
        public String birthday = "", height = "", weight = "", workinglife = "", venueName = "";
        public String cardno = "", cardImgJust = "", cardImgBack = "", seedScore = "";
        public int gender;
        public long priceCents;
        public double lat, lng;
        public List<String> types = new ArrayList<>();
        public List<String> certs = new ArrayList<>();
        public List<String> images = new ArrayList<>();
        public boolean listed;
        public long createdAt;
    }

    /** Weekly service plan of a coach (createWeekPlan); kept per user id. */
    public static final class WeekPlan {
        public int loop;                                 // 1 repeating, 2 single week
        public int startMin, endMin;                     // minutes of the day
        public Set<Integer> weekdays = new TreeSet<>();  // 1 = Monday ... 7 = Sunday
        public String raw;
        public long createdAt;
    }

    public static final class Venue {
        public String id, ownerId, name, headImg = "", bg = "", address = "", time = "", desc = "";
        public String phone = "", certs = "", cardNo = "", cardImgJust = "", cardImgBack = "", seedScore = "";
        public long priceCents;
        public double lat, lng;
        public List<String> types = new ArrayList<>();
        public boolean listed;
        public long createdAt;
    }

    /**
     * A booking. status: 20 awaiting payment, 2 paid, 4 completed, 5 refunded, 10 cancelled,
     * 50 refund in progress. type: 1 coach only, 2 coach + venue, 3 venue only.
     */
    public static final class Order {
        public String id, orderNo, userId, username, coachId = "", venueId = "";
        public String address = "", couponCode = "", prepayId = "";
        public long startMs, endMs;
        public double hours;
        public int vcount;
        public long coachCents, venueCents, totalCents;
        public String clientTotal = "";
        public int status = 20, type;
        public long createdAt, payTime, refundRequestedAt, refundTime, finishTime;
    }

    /** A wallet movement. type 0 = withdrawal/expense, 1 = income. status "0" pending, "1" done. */
    public static final class Ledger {
        public String id, userId, desc, status = "1", bankname = "", accountcode = "", orgcode = "", orgtype = "", name = "";
        public long cents, createdAt, updatedAt;
        public int type;
    }

    public static final class BodyRecord {
        public String id, userId, username, type, value;
        public long createdAt;
    }

    public static final class RunRecord {
        public String id, userId, username, type, runspeed;
        public long runtimeSec, steps;
        public double distanceM, heat;
        public long createdAt;
    }

    public static final class StarEntry {
        public String id, userId, ruleId, name, username;
        public int integral, type;
        public long createdAt;
    }

    public static final class Feedback {
        public String id, userId, username, mobile, content, feedtype;
        public List<String> images = new ArrayList<>();
        public long createdAt;
    }

    /** A code the server "texted". */
    static final class SmsCode {
        String code;
        long expiresAt;
        int failures;
    }

    /** An uploaded file (image upload endpoint). */
    public static final class Upload {
        public final String contentType;
        public final byte[] bytes;

        Upload(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    // ---------------------------------------------------------------- state

    public final JsonObject seed;
    final JsonObject settings;
    final ZoneId zone;
    final SecureRandom random = new SecureRandom();

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> thirdPartyBindings = new HashMap<>(); // "type:openid" -> user id
    public final Map<String, Post> posts = new LinkedHashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    public final Map<String, Coach> coaches = new LinkedHashMap<>();
    public final Map<String, WeekPlan> weekPlans = new HashMap<>();
    public final Map<String, Venue> venues = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Ledger> ledger = new ArrayList<>();
    public final List<BodyRecord> bodyRecords = new ArrayList<>();
    public final List<RunRecord> runRecords = new ArrayList<>();
    public final List<StarEntry> starEntries = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final Map<String, Upload> uploads = new HashMap<>();

    private final Map<String, SmsCode> smsCodes = new HashMap<>();     // purpose + ":" + phone
    private final Map<String, String> lastCodeByPhone = new HashMap<>();
    private final Map<String, Long> counters = new HashMap<>();

    Store(JsonObject seed) {
        this.seed = seed;
        this.settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        this.zone = ZoneId.of(setting("timeZone", ZoneId.systemDefault().getId()));
        loadRecords();
    }

    /** Reads /stubserver/seed.json from the class path and puts the base URL in for "{base}". */
    static JsonObject loadSeed(String base) {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/stubserver/seed.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{base}", base);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    // ---------------------------------------------------------------- seed

    private void loadRecords() {
        long now = System.currentTimeMillis();
        for (JsonElement e : array("users")) {
            JsonObject o = e.getAsJsonObject();
            userFromSeed(o, now);
        }
        for (JsonElement e : array("coaches")) {
            JsonObject o = e.getAsJsonObject();
            User u = userFromSeed(o, now);
            Coach c = new Coach();
            c.userId = u.id;
            c.name = str(o, "name", u.nickname);
            c.phone = u.phone;
            c.gender = u.gender;
            c.birthday = u.birthday;
            c.headImg = u.headimgurl;
            c.desc = str(o, "desc", "");
            c.region = str(o, "region", "");
            c.address = str(o, "address", "");
            c.height = str(o, "height", "");
            c.weight = str(o, "weight", "");
            c.workinglife = str(o, "workinglife", "");
            c.venueName = str(o, "venueName", "");
            c.seedScore = str(o, "score", "");
            c.priceCents = cents(str(o, "price", "100"));
            c.lat = o.has("lat") ? o.get("lat").getAsDouble() : defaultLat();
            c.lng = o.has("lng") ? o.get("lng").getAsDouble() : defaultLng();
            c.types.addAll(strings(o, "types"));
            c.certs.addAll(strings(o, "certs"));
            c.images.addAll(strings(o, "images"));
            c.listed = true;
            c.createdAt = now;
            coaches.put(c.userId, c);
            u.coachAuditStatus = 2;
            if (o.has("plan")) {
                JsonObject p = o.getAsJsonObject("plan");
                WeekPlan plan = parseWeekPlan(p.get("loop").getAsInt(), str(p, "date", ""), now);
                if (plan != null) {
                    weekPlans.put(u.id, plan);
                }
            }
        }
        for (JsonElement e : array("venues")) {
            JsonObject o = e.getAsJsonObject();
            Venue v = new Venue();
            v.id = seen("venue", str(o, "id", null));
            v.ownerId = str(o, "ownerId", "");
            v.name = str(o, "name", "");
            v.headImg = str(o, "headImg", "");
            v.bg = str(o, "bg", v.headImg);
            v.address = str(o, "address", "");
            v.time = str(o, "time", "");
            v.desc = str(o, "desc", "");
            v.phone = str(o, "phone", "");
            v.seedScore = str(o, "score", "");
            v.priceCents = cents(str(o, "price", "50"));
            v.lat = o.has("lat") ? o.get("lat").getAsDouble() : defaultLat();
            v.lng = o.has("lng") ? o.get("lng").getAsDouble() : defaultLng();
            v.types.addAll(strings(o, "types"));
            v.listed = true;
            v.createdAt = now;
            venues.put(v.id, v);
            User owner = users.get(v.ownerId);
            if (owner != null) {
                owner.venueAuditStatus = 2;
            }
        }
        for (JsonElement e : array("posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = seen("post", str(o, "id", null));
            p.authorId = str(o, "authorId", "");
            p.title = str(o, "title", "");
            p.summary = str(o, "summary", "");
            p.newdes = str(o, "newdes", "");
            p.cover = str(o, "cover", "");
            p.releasecity = str(o, "releasecity", "");
            p.releasesite = str(o, "releasesite", "");
            p.pics.addAll(strings(o, "pics"));
            p.categoryIds.addAll(strings(o, "categories"));
            p.likes.addAll(strings(o, "likes"));
            long ageMin = o.has("ageMinutes") ? o.get("ageMinutes").getAsLong() : 60;
            p.createdAt = now - ageMin * 60_000L;
            p.updatedAt = p.createdAt;
            posts.put(p.id, p);
        }
        for (JsonElement e : array("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = nextId("comment");
            c.userId = str(o, "userId", "");
            c.typeId = str(o, "typeId", "0");
            c.valueId = str(o, "valueId", "");
            c.content = str(o, "content", "");
            c.scroe = str(o, "scroe", "0");
            c.createdAt = now - (o.has("ageMinutes") ? o.get("ageMinutes").getAsLong() : 30) * 60_000L;
            comments.add(c);
        }
        for (JsonElement e : array("follows")) {
            JsonObject o = e.getAsJsonObject();
            Follow f = new Follow();
            f.id = nextId("follow");
            f.userId = str(o, "userId", "");
            f.typeId = str(o, "typeId", "0");
            f.targetId = str(o, "targetId", "");
            f.createdAt = now;
            follows.add(f);
        }
    }

    private User userFromSeed(JsonObject o, long now) {
        User u = new User();
        u.id = seen("user", str(o, "id", null));
        u.phone = str(o, "phone", "");
        u.username = str(o, "username", u.phone);
        u.nickname = str(o, "nickname", "用户" + tail(u.phone, 4));
        u.headimgurl = str(o, "headimgurl", "");
        u.gender = o.has("gender") ? o.get("gender").getAsInt() : 0;
        u.birthday = str(o, "birthday", "");
        u.autograph = str(o, "autograph", "");
        u.address = str(o, "address", "");
        u.walletCents = cents(str(o, "wallet", "0"));
        u.createdAt = now;
        users.put(u.id, u);
        return u;
    }

    JsonArray array(String key) {
        return seed.has(key) && seed.get(key).isJsonArray() ? seed.getAsJsonArray(key) : new JsonArray();
    }

    String setting(String key, String def) {
        return settings.has(key) ? settings.get(key).getAsString() : def;
    }

    long settingLong(String key, long def) {
        return settings.has(key) ? settings.get(key).getAsLong() : def;
    }

    double defaultLat() {
        return Double.parseDouble(setting("defaultLat", "39.9042"));
    }

    double defaultLng() {
        return Double.parseDouble(setting("defaultLng", "116.4074"));
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsString());
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- ids, money, time

    /** Next id of a kind ("user", "post", ...), as a decimal string. */
    String nextId(String kind) {
        long start = kind.equals("user") ? 10001 : kind.equals("order") ? 100001 : 1;
        long next = Math.max(counters.getOrDefault(kind, start), start);
        counters.put(kind, next + 1);
        return String.valueOf(next);
    }

    /** Records a seed id so later generated ids don't collide; null gets a fresh id. */
    private String seen(String kind, String id) {
        if (id == null) {
            return nextId(kind);
        }
        try {
            long n = Long.parseLong(id);
            long start = kind.equals("user") ? 10001 : 1;
            counters.put(kind, Math.max(counters.getOrDefault(kind, start), n + 1));
        } catch (NumberFormatException ignored) {
            // non-numeric seed ids are kept as they are
        }
        return id;
    }

    /** Parses a money amount ("12.5") into cents; throws NumberFormatException on bad input. */
    static long cents(String money) {
        return new BigDecimal(money.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    /** Formats cents as the numeric string the app parses ("12.50"). */
    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    LocalDate today() {
        return LocalDate.now(zone);
    }

    LocalDate dateOf(long ms) {
        return Instant.ofEpochMilli(ms).atZone(zone).toLocalDate();
    }

    static String tail(String s, int n) {
        return s == null ? "" : s.length() <= n ? s : s.substring(s.length() - n);
    }

    static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String randomDigits(int len) {
        StringBuilder sb = new StringBuilder();
        sb.append(1 + random.nextInt(9));
        while (sb.length() < len) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomHex(int len) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < len) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- SMS codes

    /**
     * "Texts" a new code: there is no SMS gateway, so it is printed to the log and kept for
     * lastSmsCode. purpose separates login, binding, identity check, unbind and bind codes.
     */
    String sendCode(String purpose, String phone) {
        String code = randomDigits(4 + random.nextInt(3));
        SmsCode c = new SmsCode();
        c.code = code;
        c.expiresAt = System.currentTimeMillis() + settingLong("smsCodeTtlSeconds", 300) * 1000L;
        smsCodes.put(purpose + ":" + phone, c);
        lastCodeByPhone.put(phone, code);
        System.out.println("[stub-server] SMS to " + phone + " (" + purpose + "): verification code " + code);
        return code;
    }

    String lastSmsCode(String phone) {
        return lastCodeByPhone.get(phone);
    }

    /** Checks and uses up a code; throws an API failure with the reason otherwise. */
    void checkCode(String purpose, String phone, String code) {
        if (code == null || code.trim().isEmpty()) {
            throw new Api.Fail(Api.E_CODE, "请输入验证码");
        }
        String key = purpose + ":" + phone;
        SmsCode c = smsCodes.get(key);
        if (c == null) {
            throw new Api.Fail(Api.E_CODE, "请先获取验证码");
        }
        if (System.currentTimeMillis() > c.expiresAt) {
            smsCodes.remove(key);
            throw new Api.Fail(Api.E_CODE, "验证码已过期，请重新获取");
        }
        if (!c.code.equals(code.trim())) {
            if (++c.failures >= 5) {
                smsCodes.remove(key);
                throw new Api.Fail(Api.E_CODE, "验证码错误次数过多，请重新获取");
            }
            throw new Api.Fail(Api.E_CODE, "验证码错误");
        }
        smsCodes.remove(key);
    }

    // ---------------------------------------------------------------- users, follows

    User user(String id) {
        return id == null ? null : users.get(id.trim());
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User createUser(String phone) {
        User u = new User();
        u.id = nextId("user");
        u.phone = phone;
        u.username = phone;
        u.nickname = "用户" + tail(phone, 4);
        u.createdAt = System.currentTimeMillis();
        users.put(u.id, u);
        System.out.println("[stub-server] new account " + u.id + " for " + phone);
        return u;
    }

    Follow follow(String userId, String typeId, String targetId) {
        for (Follow f : follows) {
            if (f.userId.equals(userId) && f.typeId.equals(typeId) && f.targetId.equals(targetId)) {
                return f;
            }
        }
        return null;
    }

    public boolean follows(String userId, String typeId, String targetId) {
        return userId != null && follow(userId, typeId, targetId) != null;
    }

    int followingCount(String userId) {
        int n = 0;
        for (Follow f : follows) {
            if (f.userId.equals(userId)) {
                n++;
            }
        }
        return n;
    }

    /** Followers of a user: as a user, and as a coach when the user is one. */
    int fanCount(String userId) {
        Set<String> fans = new LinkedHashSet<>();
        for (Follow f : follows) {
            if (f.targetId.equals(userId) && (f.typeId.equals("0") || f.typeId.equals("1"))) {
                fans.add(f.userId);
            }
        }
        return fans.size();
    }

    int postCount(String userId) {
        int n = 0;
        for (Post p : posts.values()) {
            if (p.authorId.equals(userId)) {
                n++;
            }
        }
        return n;
    }

    boolean isCoach(String userId) {
        Coach c = coaches.get(userId);
        return c != null && c.listed;
    }

    public Venue venueOf(String ownerId) {
        for (Venue v : venues.values()) {
            if (v.ownerId.equals(ownerId)) {
                return v;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- stars

    JsonObject creditRule(String keycode) {
        for (JsonElement e : array("creditRules")) {
            JsonObject r = e.getAsJsonObject();
            if (keycode.equals(str(r, "keycode", ""))) {
                return r;
            }
        }
        return null;
    }

    int starsToday(String userId, String ruleId) {
        int n = 0;
        LocalDate today = today();
        for (StarEntry s : starEntries) {
            if (s.userId.equals(userId) && (ruleId == null || s.ruleId.equals(ruleId)) && dateOf(s.createdAt).equals(today)) {
                n += ruleId == null ? s.integral : 1;
            }
        }
        return n;
    }

    /** Awards the stars of a credit rule (by keycode) unless today's limit is reached. */
    void award(User u, String keycode) {
        JsonObject r = creditRule(keycode);
        if (u == null || r == null) {
            return;
        }
        String ruleId = str(r, "id", "");
        int limit = Integer.parseInt(str(r, "limitnum", "0"));
        if (limit > 0 && starsToday(u.id, ruleId) >= limit) {
            return;
        }
        StarEntry s = new StarEntry();
        s.id = nextId("star");
        s.userId = u.id;
        s.username = u.username;
        s.ruleId = ruleId;
        s.name = str(r, "name", keycode);
        s.integral = Integer.parseInt(str(r, "creditcount", "0"));
        s.type = r.has("type") ? r.get("type").getAsInt() : 0;
        s.createdAt = System.currentTimeMillis();
        starEntries.add(s);
        u.integral += s.integral;
        u.totalintegral += s.integral;
    }

    // ---------------------------------------------------------------- coaches' week plans

    /**
     * Parses createWeekPlan's date "HH:mm-HH:mm,<weeks>". The week list is read leniently:
     * numbers 1..7 (1 = Monday; 0 and 7 = Sunday) or Chinese day names, separated by commas,
     * spaces or nothing. Returns null when the times can't be read.
     */
    WeekPlan parseWeekPlan(int loop, String date, long now) {
        if (date == null) {
            return null;
        }
        int comma = date.indexOf(',');
        String times = comma < 0 ? date : date.substring(0, comma);
        String weeks = comma < 0 ? "" : date.substring(comma + 1);
        String[] se = times.trim().split("-");
        if (se.length != 2) {
            return null;
        }
        int s = minutes(se[0]), e = minutes(se[1]);
        if (s < 0 || e < 0) {
            return null;
        }
        WeekPlan p = new WeekPlan();
        p.loop = loop;
        p.startMin = s;
        p.endMin = e;
        p.raw = date;
        p.createdAt = now;
        String names = "一二三四五六日";
        for (char ch : weeks.toCharArray()) {
            if (ch >= '0' && ch <= '7') {
                p.weekdays.add(ch == '0' ? 7 : ch - '0');
            } else if (names.indexOf(ch) >= 0) {
                p.weekdays.add(names.indexOf(ch) + 1);
            } else if (ch == '天') {
                p.weekdays.add(7);
            }
        }
        return p;
    }

    /** "HH:mm" to minutes of the day, "24:00" allowed; -1 when it isn't a time. */
    static int minutes(String hhmm) {
        if (hhmm == null) {
            return -1;
        }
        String[] p = hhmm.trim().split(":");
        if (p.length < 2) {
            return -1;
        }
        try {
            int h = Integer.parseInt(p[0].trim()), m = Integer.parseInt(p[1].trim());
            if (h < 0 || h > 24 || m < 0 || m > 59 || (h == 24 && m > 0)) {
                return -1;
            }
            return h * 60 + m;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- housekeeping

    /** Finishes simulated refunds whose time has come (status 50 -> 5). Called on each request. */
    void tick() {
        long now = System.currentTimeMillis();
        long delay = settingLong("refundSeconds", 60) * 1000L;
        for (Order o : orders.values()) {
            if (o.status == 50 && now - o.refundRequestedAt >= delay) {
                o.status = 5;
                o.refundTime = now;
            }
        }
    }
}
