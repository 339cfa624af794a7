/*
 * Stands in for the app's own backend server (which can't be had), for development and tests.
 *
 * Api: one handler per endpoint of the app's RetrofitClient.APIService. A handler reads the
 * request, works on the Store and returns the envelope's "data" (or a Reply with its own message);
 * a refusal is thrown as Fail and becomes {"errno": <code>, "errmsg": "<reason>", "data": null}.
 * Field names follow the app's models in net.sourceforge.jalvovia.model exactly.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.Store.BankCard;
import stubserver.Store.BodyRecord;
import stubserver.Store.Coach;
import stubserver.Store.Comment;
import stubserver.Store.Feedback;
import stubserver.Store.Follow;
import stubserver.Store.Ledger;
import stubserver.Store.Order;
import stubserver.Store.Post;
import stubserver.Store.RunRecord;
import stubserver.Store.StarEntry;
import stubserver.Store.User;
import stubserver.Store.Venue;
import stubserver.Store.WeekPlan;

final class Api {

    // errno values of refusals (0 = success)
    static final int E_PARAM = 1001;      // missing or malformed input
    static final int E_CODE = 1002;       // SMS code missing, wrong or expired
    static final int E_NOT_FOUND = 1003;  // unknown user, post, order, ...
    static final int E_STATE = 1004;      // not allowed in the current state
    static final int E_MONEY = 1005;      // balance or withdrawal password
    static final int E_CONFLICT = 1006;   // already exists / already used
    static final int E_SERVER = 500;
    static final int E_NO_ROUTE = 404;

    private static final long TEN_MINUTES = 10 * 60_000L;

    /** A refused request: becomes errno/errmsg in the envelope. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int errno;

        Fail(int errno, String errmsg) {
            super(errmsg);
            this.errno = errno;
        }
    }

    /** A success with a message of its own (otherwise errmsg is "操作成功"). */
    static final class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** One request as the handlers see it: query parameters and the JSON (or form) body. */
    static final class Req {
        final String method, path;
        final Map<String, String> query;
        final JsonObject body;

        Req(String method, String path, Map<String, String> query, JsonObject body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** Query parameter, "" when absent. */
        String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v.trim();
        }

        /** Body value as a string ("" when absent or null; numbers as written). */
        String b(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        /** Body array, or null when the key is absent or not an array. */
        JsonArray arr(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private final Store s;
    final Map<String, Handler> routes = new HashMap<>();

    Api(Store store) {
        this.s = store;
        // 2.1 configuration, weather
        get("api/feedback/getsysconfig", this::sysConfig);
        get("api/weather/getWeather", this::weather);
        // 2.2 login and registration
        post("api/sports/login/sendSms", r -> sendPlainCode(r, "login", "验证码已发送"));
        post("api/sports/login/smsLogin", this::smsLogin);
        get("api/sports/login/queryOtherUser", this::queryOtherUser);
        post("api/sports/login/sendSmsByOther", r -> sendPlainCode(r, "bind-account", "验证码已发送"));
        post("api/sports/login/otherRegister", this::otherRegister);
        // 2.3 profile, security, phone, passwords
        get("api/sports/personal/queryPerionalMessage", r -> userInfo(me(r.q("uid")), null));
        post("api/sports/personal/updateUserBaseInformation", this::updateUserBase);
        post("api/sports/personal/updateSafetyCenter", this::updateSafety);
        post("api/sports/personal/identityVerification", this::identitySms);
        post("api/sports/personal/confirmCode", this::identityConfirm);
        post("api/sports/personal/updateWalletPwd", this::setWalletPwd);
        post("api/sports/personal/checkWalletPwd", this::checkWalletPwd);
        post("api/sports/personal/untyingPhoneSms", this::unbindSms);
        post("api/sports/personal/confirmUntyingCode", this::unbindConfirm);
        post("api/sports/personal/bindPhoneSms", this::bindSms);
        post("api/sports/personal/confirmBindingCode", this::bindConfirm);
        // 2.4 body, sport records, stars
        get("api/sports/personal/bodyrecordlist", this::bodyRecordList);
        post("api/sports/personal/bodyrecordsave", this::bodyRecordSave);
        post("api/runrecord/save", this::runSave);
        get("api/runrecord/list", this::runList);
        get("api/sports/personal/CreditRuleList", this::creditRules);
        get("api/sports/personal/SportsIntegralHistoryList", this::starHistory);
        // 2.5 posts
        get("api/cmsnews/getnewslistbystreetspage", this::streetCategories);
        get("api/cmsnews/getnewlistbyid", this::postsByCategory);
        post("api/cmsnews/postnews", this::publishPost);
        post("api/cmsnews/deletenews", this::deletePost);
        get("api/cmsnews/getnewinfo", this::postDetail);
        post("api/cmsnews/praise", r -> like(r, true));
        post("api/cmsnews/deletepraise", r -> like(r, false));
        post("api/comment/post", this::comment);
        get("api/cmsnews/getnewlistbyuserid", this::postsByUser);
        get("api/cmsnews/searchgetnewlist", this::searchPosts);
        get("api/cmsnews/getKeywords", r -> obj("keywordsVo", s.array("hotKeywords")));
        get("api/cmsnews/getorderinfo", this::personalInfo);
        // 2.6 follows, users
        post("api/collect/addordelete", this::toggleFollow);
        get("api/collect/list", this::followList);
        get("api/collect/tocollectlist", this::fanList);
        get("api/sports/personal/queryUser", this::searchUsers);
        post("api/sports/personal/getuserbyphones", this::usersByPhones);
        // 2.7 explore
        get("api/sports/explore/typeList", r -> s.array("sportTypes"));
        get("api/ad/getadbyexplorationp", this::banners);
        get("api/sports/explore/recomCoachList", this::coachList);
        get("api/sports/explore/recomVenueList", this::venueList);
        get("api/sports/explore/queryRecommByKeyBoard", this::searchCoachVenue);
        get("api/sports/explore/queryCoachDetail", this::coachDetail);
        get("api/sports/explore/queryVenueDetail", this::venueDetail);
        get("api/sports/explore/queryIsFollow", this::isFollow);
        // 2.8 onboarding
        get("api/sports/settledin/queryTypeArr", this::typesById);
        post("api/sports/settledin/joinCoach", this::joinCoach);
        get("api/sports/settledin/queryUpdateCoachDetails", this::coachForEdit);
        post("api/sports/settledin/updateCoachDetails", this::updateCoach);
        post("api/sports/settledin/createWeekPlan", this::createWeekPlan);
        post("api/sports/settledin/joinVenue", this::joinVenue);
        // 2.9 orders
        post("api/sports/order/createOrder", this::createOrder);
        post("api/sports/order/wxPay", this::payOrder);
        get("api/sports/order/queryOrderList", this::orderList);
        get("api/sports/order/queryOrderDetails", this::orderDetail);
        post("api/sports/order/cancelOrder", this::cancelOrder);
        post("api/pay/refund", this::refundOrder);
        post("api/sports/order/confirmCoachServer", this::confirmService);
        // 2.10 wallet
        get("api/forwardandcart/getBankhistory", r -> bankCard(me(r.q("userid"))));
        post("api/forwardandcart/setBankhistory", this::setBankCard);
        post("api/forwardandcart/forwardsubmit", this::withdraw);
        get("api/forwardandcart/getExpendhistorys", this::ledgerList);
        // 2.11 feedback
        post("api/feedback/save", this::feedback);
    }

    private void get(String path, Handler h) {
        routes.put("GET " + path, h);
    }

    private void post(String path, Handler h) {
        routes.put("POST " + path, h);
    }

    // ================================================================ helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Reply ok(String msg, Object data) {
        return new Reply(msg, data);
    }

    static String need(String value, String msg) {
        if (value == null || value.isEmpty()) {
            throw new Fail(E_PARAM, msg);
        }
        return value;
    }

    static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail(E_PARAM, "请输入正确的手机号");
        }
        return phone;
    }

    /** The user a request acts for; refused when the id is missing or unknown. */
    User me(String id) {
        if (id == null || id.isEmpty()) {
            throw new Fail(E_PARAM, "缺少用户信息，请重新登录");
        }
        User u = s.user(id);
        if (u == null) {
            throw new Fail(E_NOT_FOUND, "用户不存在，请重新登录");
        }
        return u;
    }

    private String fmt(long ms, String pattern) {
        return ms <= 0 ? "" : DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(ms).atZone(s.zone));
    }

    private long ms(LocalDateTime t) {
        return t.atZone(s.zone).toInstant().toEpochMilli();
    }

    private static int intOr(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double doubleOr(String v, double def) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String num(double v, int decimals) {
        return String.format(Locale.ROOT, "%." + decimals + "f", v);
    }

    /** Hours as a short string: 2.0 -> "2", 1.5 -> "1.5". */
    private static String hours(double h) {
        return h == Math.rint(h) ? String.valueOf((long) h) : num(h, 1);
    }

    private static List<String> stringList(JsonArray a) {
        List<String> list = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                if (e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
                    list.add(e.getAsString().trim());
                }
            }
        }
        return list;
    }

    /** "a,b," -> [a, b] */
    private static List<String> splitTypes(String text) {
        List<String> list = new ArrayList<>();
        for (String t : text.split("[,，|]")) {
            if (!t.trim().isEmpty() && !list.contains(t.trim())) {
                list.add(t.trim());
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The viewer's position from lat/lng strings; an unknown position ("0", "") is the city centre. */
    private double[] where(String lat, String lng) {
        double la = doubleOr(lat, 0), lo = doubleOr(lng, 0);
        if (la == 0 && lo == 0) {
            return new double[]{s.defaultLat(), s.defaultLng()};
        }
        return new double[]{la, lo};
    }

    // ================================================================ views (JSON shapes of the models)

    /** UserInfo. */
    Map<String, Object> userInfo(User u, String viewerId) {
        int following = s.followingCount(u.id), fans = s.fanCount(u.id);
        boolean pwd = u.walletPwdHash != null;
        Venue venue = s.venueOf(u.id);
        long runSec = 0, steps = 0;
        double dist = 0, heat = 0;
        int runs = 0;
        for (RunRecord rr : s.runRecords) {
            if (rr.userId.equals(u.id)) {
                runs++;
                runSec += rr.runtimeSec;
                steps += rr.steps;
                dist += rr.distanceM;
                heat += rr.heat;
            }
        }
        int safety = 60 + (u.linkmenphone.isEmpty() ? 0 : 20) + (u.safeposition == 1 ? 20 : 0);
        Map<String, Object> m = obj(
                "user_id", u.id, "username", u.username, "nickname", u.nickname,
                "headimgurl", u.headimgurl, "authorimgurl", u.headimgurl, "phone", u.phone,
                "gender", u.gender, "birthday", u.birthday, "autograph", u.autograph, "address", u.address,
                "region_id", "", "firstArea", "", "secondArea", "",
                "followNum", String.valueOf(following), "fansNum", String.valueOf(fans),
                "dynamicNum", String.valueOf(s.postCount(u.id)),
                "becollectnum", String.valueOf(fans), "iscollectnum", String.valueOf(following),
                "iscollect", s.follows(viewerId, "0", u.id) ? 1 : 0,
                "wallet", Store.money(u.walletCents),
                "starsNum", String.valueOf(u.integral), "integral", u.integral,
                "totalintegral", u.totalintegral, "useintegral", u.useintegral,
                "safetyscore", String.valueOf(safety), "linkmenphone", u.linkmenphone, "safeposition", u.safeposition,
                "coachAuditStatus", u.coachAuditStatus, "venueAuditStatus", u.venueAuditStatus,
                "isCoach", s.isCoach(u.id) ? 1 : 0, "isVenue", venue != null && venue.listed ? 1 : 0,
                // type "1": a super user (a listed coach or venue owner, who earns money and may bind a bank card)
                "type", s.isCoach(u.id) || (venue != null && venue.listed) ? "1" : "0", "ispwd", pwd ? 1 : 0, "takemoneypwd", pwd ? "1" : "0",
                "isBindBank", u.bank != null ? 1 : 0, "cardno", u.bank != null ? u.bank.accountcode : "", "cardtype", 0);
        m.put("sportsRecord", obj("count", String.valueOf(runs), "kcal", num(heat / 1000.0, 2),
                "min", String.valueOf(runSec / 60), "km", num(dist / 1000.0, 2)));
        return m;
    }

    private int commentCount(String typeId, String valueId) {
        int n = 0;
        for (Comment c : s.comments) {
            if (c.typeId.equals(typeId) && c.valueId.equals(valueId)) {
                n++;
            }
        }
        return n;
    }

    private List<Map<String, Object>> picList(Post p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < p.pics.size(); i++) {
            list.add(obj("pic_url", p.pics.get(i), "id", p.id + "_" + (i + 1), "sort_order", String.valueOf(i + 1),
                    "type", "0", "comment_id", ""));
        }
        return list;
    }

    private String coverOf(Post p) {
        return !p.cover.isEmpty() ? p.cover : p.pics.isEmpty() ? "" : p.pics.get(0);
    }

    /** StreetModel (a row of the street lists) as seen by viewerId (may be null). */
    Map<String, Object> streetModel(Post p, String viewerId) {
        User a = s.user(p.authorId);
        return obj("id", p.id, "title", p.title, "summary", p.summary(), "newdes", p.newdes,
                "imageUrl", coverOf(p), "authorid", p.authorId,
                "authorname", a == null ? "" : a.nickname, "authorimgurl", a == null ? "" : a.headimgurl,
                "createdat", p.createdAt, "updatedat", p.updatedAt,
                "praise", String.valueOf(p.likes.size()),
                "ispraise", viewerId != null && p.likes.contains(viewerId) ? "1" : "0",
                "comments", String.valueOf(commentCount("0", p.id)), "iscomment", "1",
                "iscollect", s.follows(viewerId, "0", p.authorId) ? 1 : 0,
                "enabled", "1", "isopen", p.isopen, "categoryIDlist", String.join(",", p.categoryIds),
                "releasecity", p.releasecity, "releasesite", p.releasesite,
                "width", 0, "height", 0, "newsPiclist", picList(p));
    }

    private boolean visible(Post p, String viewerId) {
        return "1".equals(p.isopen) || p.authorId.equals(viewerId);
    }

    private List<Post> newestFirst(List<Post> list) {
        list.sort((x, y) -> Long.compare(y.createdAt, x.createdAt) != 0 ? Long.compare(y.createdAt, x.createdAt)
                : Long.compare(Long.parseLong(y.id), Long.parseLong(x.id)));
        return list;
    }

    private Map<String, Object> streetResponse(List<Post> list, String viewerId, List<?> ads, List<?> users) {
        List<Map<String, Object>> rows = new ArrayList<>();
        int limit = (int) s.settingLong("listLimit", 50);
        for (Post p : newestFirst(list)) {
            if (rows.size() >= limit) {
                break;
            }
            rows.add(streetModel(p, viewerId));
        }
        return obj("newlist", rows, "ads", ads, "users", users);
    }

    /** Average rating: the seed's score counts as one rating, then every rated comment. */
    private double coachScore(Coach c) {
        double sum = doubleOr(c.seedScore, 0);
        int n = sum > 0 ? 1 : 0;
        for (Comment cm : s.comments) {
            double v = doubleOr(cm.scroe, 0);
            if (cm.typeId.equals("1") && cm.valueId.equals(c.userId) && v > 0) {
                sum += v;
                n++;
            }
        }
        return n > 0 ? sum / n : 5.0;
    }

    private double venueScore(Venue v) {
        double sum = doubleOr(v.seedScore, 0);
        int n = sum > 0 ? 1 : 0;
        for (Comment cm : s.comments) {
            double x = doubleOr(cm.scroe, 0);
            if (cm.typeId.equals("2") && cm.valueId.equals(v.id) && x > 0) {
                sum += x;
                n++;
            }
        }
        return n > 0 ? sum / n : 5.0;
    }

    private String coachHead(Coach c) {
        User u = s.user(c.userId);
        String head = u != null && !u.headimgurl.isEmpty() ? u.headimgurl : c.headImg;
        return !head.isEmpty() ? head : c.images.isEmpty() ? "" : c.images.get(0);
    }

    /** CoachModelResponse.CoachModel */
    Map<String, Object> coachModel(Coach c, double[] at) {
        return obj("coachUserId", c.userId, "coachUserName", c.name, "coachHeadImg", coachHead(c),
                "coachType", String.join(",", c.types), "coachVenueName", c.venueName,
                "coachPrice", Store.money(c.priceCents), "coachRegion", c.region,
                "coachScroe", num(coachScore(c), 1), "coachDistance", num(km(at[0], at[1], c.lat, c.lng), 1),
                "coachDesc", c.desc, "coachPhone", c.phone, "coachAdress", c.address, "coachQualiStatus", "1");
    }

    /** VenueModelResponse.VenueModel */
    Map<String, Object> venueModel(Venue v, double[] at) {
        return obj("venueId", v.id, "venueName", v.name, "venueHeadImg", v.headImg, "venueType", v.types,
                "venueScroe", num(venueScore(v), 1), "venueAddress", v.address,
                "venueDistance", num(km(at[0], at[1], v.lat, v.lng), 1), "venuePrice", Store.money(v.priceCents),
                "venueTime", v.time);
    }

    private Map<String, Object> commentItem(Comment c) {
        User u = s.user(c.userId);
        return obj("commentId", c.id, "commentHeadImg", u == null ? "" : u.headimgurl,
                "commentNickName", u == null ? "" : u.nickname, "commentImg", "", "commentScroe", c.scroe,
                "commentContent", c.content, "commentAddTime", c.createdAt, "venuePrice", "", "venueDistance", "");
    }

    /** The paging wrapper with string numbers used inside the coach and venue details. */
    private static Map<String, Object> stringPage(List<?> all, int page, int size, List<?> data) {
        int pages = (all.size() + size - 1) / size;
        return obj("currentPage", String.valueOf(page), "count", String.valueOf(all.size()),
                "totalPages", String.valueOf(pages), "numsPerPage", String.valueOf(size), "data", data);
    }

    private static Map<String, Object> intPage(List<?> all, int page, int size, List<?> data) {
        return obj("currentPage", page, "count", all.size(), "numsPerPage", size,
                "totalPages", (all.size() + size - 1) / size, "data", data);
    }

    // ================================================================ 2.1 configuration, weather

    private Object sysConfig(Req r) {
        return s.array("initParams");
    }

    private Object weather(Req r) {
        String city = need(r.q("cityname"), "请选择城市");
        JsonObject all = s.seed.has("weather") ? s.seed.getAsJsonObject("weather") : new JsonObject();
        JsonElement w = all.get(city);
        if (w == null && city.endsWith("市")) {
            w = all.get(city.substring(0, city.length() - 1));
        }
        if (w == null) {
            throw new Fail(E_NOT_FOUND, "暂不支持该城市的天气查询");
        }
        JsonObject out = w.getAsJsonObject().deepCopy();
        LocalDate d = s.today();
        out.addProperty("city", city);
        out.addProperty("time", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(LocalDateTime.now(s.zone)));
        out.addProperty("week", "星期" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1));
        return out;
    }

    // ================================================================ 2.2 login and registration

    private Object sendPlainCode(Req r, String purpose, String msg) {
        s.sendCode(purpose, phone(r.b("phone")));
        return ok(msg, null);
    }

    private Object smsLogin(Req r) {
        String phone = phone(r.b("phone"));
        s.checkCode("login", phone, r.b("code"));
        User u = s.userByPhone(phone);
        if (u == null) {
            u = s.createUser(phone);
        }
        return ok("登录成功", userInfo(u, null));
    }

    private Object queryOtherUser(Req r) {
        String type = need(r.q("type"), "缺少登录类型");
        String openid = need(r.q("valueid"), "缺少第三方账号");
        String uid = s.thirdPartyBindings.get(type + ":" + openid);
        User u = s.user(uid);
        // unknown account: success with data null sends the app to its bind-phone page
        return u == null ? ok("该账号未绑定手机号", null) : ok("登录成功", userInfo(u, null));
    }

    private Object otherRegister(Req r) {
        String phone = phone(r.b("phone"));
        String type = need(r.b("type"), "缺少登录类型");
        String openid = need(r.b("valueid"), "缺少第三方账号");
        s.checkCode("bind-account", phone, r.b("code"));
        String key = type + ":" + openid;
        User u = s.userByPhone(phone);
        String bound = s.thirdPartyBindings.get(key);
        if (bound != null && (u == null || !bound.equals(u.id))) {
            throw new Fail(E_CONFLICT, "该微信已绑定其他手机号");
        }
        if (u == null) {
            u = s.createUser(phone);
            if (!r.b("nickname").isEmpty()) {
                u.nickname = r.b("nickname");
            }
            u.headimgurl = r.b("imgurl");
            u.gender = intOr(r.b("gender"), 0);
        } else {
            if (u.headimgurl.isEmpty()) {
                u.headimgurl = r.b("imgurl");
            }
            if (u.gender == 0) {
                u.gender = intOr(r.b("gender"), 0);
            }
        }
        s.thirdPartyBindings.put(key, u.id);
        return ok("绑定成功", userInfo(u, null));
    }

    // ================================================================ 2.3 profile, security, phone, passwords

    private Object updateUserBase(Req r) {
        User u = me(!r.b("userid").isEmpty() ? r.b("userid") : !r.b("user_id").isEmpty() ? r.b("user_id") : r.b("userId"));
        if (!r.b("nickname").isEmpty()) {
            if (r.b("nickname").length() > 20) {
                throw new Fail(E_PARAM, "昵称不能超过20个字");
            }
            u.nickname = r.b("nickname");
        }
        if (!r.b("headimgurl").isEmpty()) {
            u.headimgurl = r.b("headimgurl");
        }
        if (!r.b("gender").isEmpty()) {
            int g = intOr(r.b("gender"), -1);
            if (g != 1 && g != 2) {
                throw new Fail(E_PARAM, "请选择性别");
            }
            u.gender = g;
        }
        if (r.body.has("birthday")) {
            u.birthday = r.b("birthday");
        }
        if (r.body.has("autograph")) {
            u.autograph = r.b("autograph");
        }
        if (r.body.has("address")) {
            u.address = r.b("address");
        }
        return ok("保存成功", userInfo(u, null));
    }

    private Object updateSafety(Req r) {
        User u = me(r.b("userid"));
        String contact = r.b("linkmenphone");
        if (!contact.isEmpty()) {
            phone(contact);
            if (contact.equals(u.phone)) {
                throw new Fail(E_PARAM, "紧急联系人不能是自己的手机号");
            }
        }
        String pos = r.b("safeposition");
        int p = pos.isEmpty() ? u.safeposition : intOr(pos, -1);
        if (p != 0 && p != 1) {
            throw new Fail(E_PARAM, "安全定位参数错误");
        }
        u.linkmenphone = contact;
        u.safeposition = p;
        return ok("设置成功", null);
    }

    private User ownPhone(Req r) {
        User u = me(r.b("userid"));
        if (!phone(r.b("phone")).equals(u.phone)) {
            throw new Fail(E_STATE, "手机号与当前账号绑定的手机号不一致");
        }
        return u;
    }

    private Object identitySms(Req r) {
        User u = ownPhone(r);
        s.sendCode("identity", u.phone);
        return ok("验证码已发送", null);
    }

    private Object identityConfirm(Req r) {
        User u = ownPhone(r);
        s.checkCode("identity", u.phone, r.b("code"));
        u.identityVerifiedAt = System.currentTimeMillis();
        return ok("验证成功", null);
    }

    private Object setWalletPwd(Req r) {
        User u = me(r.b("user_id"));
        String pwd = r.b("user_walletpwd");
        if (!pwd.matches("\\d{6}")) {
            throw new Fail(E_PARAM, "提现密码须为6位数字");
        }
        if (System.currentTimeMillis() - u.identityVerifiedAt > TEN_MINUTES) {
            throw new Fail(E_STATE, "请先完成身份验证");
        }
        u.walletPwdHash = Store.sha256(u.id + ":" + pwd);
        u.identityVerifiedAt = 0;
        return ok("提现密码设置成功", null);
    }

    private Object checkWalletPwd(Req r) {
        User u = me(r.b("user_id"));
        if (u.walletPwdHash == null) {
            throw new Fail(E_MONEY, "请先设置提现密码");
        }
        if (!Store.sha256(u.id + ":" + r.b("user_walletpwd")).equals(u.walletPwdHash)) {
            throw new Fail(E_MONEY, "提现密码错误");
        }
        u.walletPwdCheckedAt = System.currentTimeMillis();
        return ok("验证成功", null);
    }

    private Object unbindSms(Req r) {
        User u = ownPhone(r);
        s.sendCode("unbind-phone", u.phone);
        return ok("验证码已发送", null);
    }

    private Object unbindConfirm(Req r) {
        User u = ownPhone(r);
        s.checkCode("unbind-phone", u.phone, r.b("code"));
        u.unbindVerifiedAt = System.currentTimeMillis();
        return ok("验证成功", null);
    }

    private void newPhoneFree(User u, String phone) {
        if (phone.equals(u.phone)) {
            throw new Fail(E_CONFLICT, "新手机号不能与原手机号相同");
        }
        if (s.userByPhone(phone) != null) {
            throw new Fail(E_CONFLICT, "该手机号已被其他账号绑定");
        }
    }

    private Object bindSms(Req r) {
        User u = me(r.b("userid"));
        String phone = phone(r.b("phone"));
        newPhoneFree(u, phone);
        s.sendCode("bind-phone", phone);
        return ok("验证码已发送", null);
    }

    private Object bindConfirm(Req r) {
        User u = me(r.b("userid"));
        String phone = phone(r.b("phone"));
        if (System.currentTimeMillis() - u.unbindVerifiedAt > TEN_MINUTES) {
            throw new Fail(E_STATE, "请先验证原手机号");
        }
        newPhoneFree(u, phone);
        s.checkCode("bind-phone", phone, r.b("code"));
        if (u.username.equals(u.phone)) {
            u.username = phone;
        }
        u.phone = phone;
        u.unbindVerifiedAt = 0;
        return ok("手机号修改成功", userInfo(u, null));
    }

    // ================================================================ 2.4 body, sport records, stars

    private Object bodyRecordList(Req r) {
        User u = me(r.q("userid"));
        String only = r.q("type");
        Map<String, Object> out = new LinkedHashMap<>();
        for (int t = 0; t <= 5; t++) {
            List<Map<String, Object>> list = new ArrayList<>();
            String type = String.valueOf(t);
            if (only.isEmpty() || only.equals(type)) {
                for (BodyRecord b : s.bodyRecords) {      // kept in insertion order = oldest first
                    if (b.userId.equals(u.id) && b.type.equals(type)) {
                        list.add(obj("id", b.id, "userid", b.userId, "type", b.type, "sportsvalue", b.value,
                                "createdat", b.createdAt, "updatedat", b.createdAt, "username", b.username));
                    }
                }
            }
            out.put(type, list);
        }
        return out;
    }

    private Object bodyRecordSave(Req r) {
        User u = me(r.b("userid"));
        String type = r.b("type");
        if (!type.matches("[0-5]")) {
            throw new Fail(E_PARAM, "身体数据类型错误");
        }
        double v = doubleOr(r.b("sportsvalue"), -1);
        double max = type.equals("2") ? 100 : type.equals("1") ? 500 : 300;
        if (v <= 0 || v > max) {
            throw new Fail(E_PARAM, "请输入正确的数值");
        }
        BodyRecord b = new BodyRecord();
        b.id = s.nextId("body");
        b.userId = u.id;
        b.username = r.b("username").isEmpty() ? u.username : r.b("username");
        b.type = type;
        b.value = r.b("sportsvalue");
        b.createdAt = System.currentTimeMillis();
        s.bodyRecords.add(b);
        return ok("添加成功", null);
    }

    private Object runSave(Req r) {
        User u = me(r.b("userid"));
        String type = r.b("type");
        if (!type.matches("[0-2]")) {
            throw new Fail(E_PARAM, "运动类型错误");
        }
        long runtime = (long) doubleOr(r.b("runtime"), -1);
        long steps = (long) doubleOr(r.b("stepnum"), -1);
        double dist = doubleOr(r.b("distance"), -1), heat = doubleOr(r.b("heatquantity"), -1);
        if (runtime < 0 || steps < 0 || dist < 0 || heat < 0) {
            throw new Fail(E_PARAM, "运动数据错误");
        }
        RunRecord rr = new RunRecord();
        rr.id = s.nextId("run");
        rr.userId = u.id;
        rr.username = r.b("username").isEmpty() ? u.username : r.b("username");
        rr.type = type;
        rr.runtimeSec = runtime;
        rr.steps = steps;
        rr.distanceM = dist;
        rr.heat = heat;
        rr.runspeed = r.b("runspeed");
        rr.createdAt = System.currentTimeMillis();
        s.runRecords.add(rr);
        if (runtime > 0) {
            s.award(u, "sport");
        }
        return ok("保存成功", obj("id", rr.id));
    }

    /**
     * One aggregate for the period (the app reads element 0 only); [] when there is nothing to
     * show, also when the totals hold a zero time or distance, which the app would divide by.
     */
    private Object runList(Req r) {
        User u = me(r.q("userid"));
        String type = r.q("type").isEmpty() ? "3" : r.q("type");
        String timetype = r.q("timetype").isEmpty() ? "3" : r.q("timetype");
        LocalDate today = s.today();
        LocalDate from;
        switch (timetype) {
            case "0": from = today; break;
            case "1": from = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)); break;
            case "2": from = today.withDayOfMonth(1); break;
            default: from = LocalDate.MIN; break;
        }
        long sec = 0, steps = 0;
        double dist = 0, heat = 0;
        int n = 0;
        String lastId = "";
        for (RunRecord rr : s.runRecords) {
            if (!rr.userId.equals(u.id) || (!type.equals("3") && !rr.type.equals(type))
                    || s.dateOf(rr.createdAt).isBefore(from)) {
                continue;
            }
            n++;
            sec += rr.runtimeSec;
            steps += rr.steps;
            dist += rr.distanceM;
            heat += rr.heat;
            lastId = rr.id;
        }
        List<Object> list = new ArrayList<>();
        if (n > 0 && sec > 0 && dist > 0) {
            list.add(obj("id", lastId, "type", type, "userid", u.id, "username", u.username,
                    "distance", num(dist, 1), "runtime", String.valueOf(sec), "runnumber", String.valueOf(n),
                    "heatquantity", num(heat, 1), "stepnum", String.valueOf(steps),
                    "maxstepnum", s.setting("dailyStepGoal", "10000"), "runspeed", num(dist / sec, 2)));
        }
        return list;
    }

    private Object creditRules(Req r) {
        User u = me(r.q("userid"));
        List<Object> invite = new ArrayList<>(), daily = new ArrayList<>();
        for (JsonElement e : s.array("creditRules")) {
            JsonObject rule = e.getAsJsonObject().deepCopy();
            String id = Store.str(rule, "id", "");
            int limit = intOr(Store.str(rule, "limitnum", "0"), 0);
            int done = s.starsToday(u.id, id);
            rule.addProperty("finishnum", String.valueOf(done));
            rule.addProperty("isfinish", limit > 0 && done >= limit ? 1 : 0);
            ("0".equals(Store.str(rule, "category", "1")) ? invite : daily).add(rule);
        }
        Map<String, Object> groups = new LinkedHashMap<>();
        groups.put("0", invite);
        groups.put("1", daily);
        String today = String.valueOf(s.starsToday(u.id, null));
        groups.put("todayintegralcount", today);
        return obj("todayintegralcount", today, "sportsCreditgroupbys", groups);
    }

    private Object starHistory(Req r) {
        User u = me(r.q("userid"));
        List<Object> list = new ArrayList<>();
        for (int i = s.starEntries.size() - 1; i >= 0; i--) {
            StarEntry e = s.starEntries.get(i);
            if (e.userId.equals(u.id)) {
                list.add(obj("id", e.id, "creditruleid", e.ruleId, "userid", e.userId, "username", e.username,
                        "integral", String.valueOf(e.integral), "type", String.valueOf(e.type),
                        "createdat", e.createdAt, "updatedat", String.valueOf(e.createdAt), "name", e.name));
            }
        }
        return list;
    }

    // ================================================================ 2.5 posts

    private Object streetCategories(Req r) {
        return obj("cmscategorys", s.array("streetCategories"));
    }

    private JsonObject category(String id) {
        for (JsonElement e : s.array("streetCategories")) {
            if (id.equals(Store.str(e.getAsJsonObject(), "id", ""))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object postsByCategory(Req r) {
        String cid = need(r.q("categoryid"), "缺少分类");
        JsonObject cat = category(cid);
        if (cat == null) {
            throw new Fail(E_NOT_FOUND, "该分类不存在");
        }
        String viewer = r.q("userid").isEmpty() ? null : r.q("userid");
        int type = cat.get("type").getAsInt();
        List<Post> list = new ArrayList<>();
        for (Post p : s.posts.values()) {
            if (!visible(p, viewer)) {
                continue;
            }
            if (type == 1) {
                // the "attention" feed: posts of the people the viewer follows, and the viewer's own
                if (viewer != null && (p.authorId.equals(viewer) || s.follows(viewer, "0", p.authorId))) {
                    list.add(p);
                }
            } else if (p.categoryIds.contains(cid)) {
                list.add(p);
            }
        }
        List<Object> ads = new ArrayList<>(), users = new ArrayList<>();
        if (type == 2) {
            for (JsonElement e : s.array("cityAds")) {
                ads.add(e);
            }
            List<User> top = new ArrayList<>(s.users.values());
            top.sort(Comparator.comparingInt((User u) -> -u.totalintegral).thenComparing(u -> u.id));
            for (User u : top.subList(0, Math.min(10, top.size()))) {
                users.add(obj("id", u.id, "username", u.nickname, "headimgurl", u.headimgurl, "birthday", u.birthday,
                        "type", "0", "totalintegral", String.valueOf(u.totalintegral),
                        "wallet", Store.money(u.walletCents), "phone", u.phone));
            }
        }
        return streetResponse(list, viewer, ads, users);
    }

    private Object publishPost(Req r) {
        User u = me(r.b("userid"));
        String title = need(r.b("title"), "请输入标题");
        String content = r.b("newdes");
        if (title.length() > 30) {
            throw new Fail(E_PARAM, "标题不能超过30个字");
        }
        if (content.length() > 1000) {
            throw new Fail(E_PARAM, "内容不能超过1000字");
        }
        List<String> pics = stringList(r.arr("imagesList"));
        if (pics.size() > 9) {
            throw new Fail(E_PARAM, "最多只能上传9张图片");
        }
        Post p = new Post();
        p.id = s.nextId("post");
        p.authorId = u.id;
        p.title = title;
        p.summary = r.b("summary");
        p.newdes = content;
        p.isopen = r.b("isopen").equals("0") ? "0" : "1";
        p.releasesite = r.b("releasesite");
        p.releasecity = r.b("releasecity");
        p.pics.addAll(pics);
        for (JsonElement e : s.array("streetCategories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("userPosts") && c.get("userPosts").getAsBoolean()) {
                p.categoryIds.add(Store.str(c, "id", ""));
            }
        }
        p.createdAt = p.updatedAt = System.currentTimeMillis();
        s.posts.put(p.id, p);
        s.award(u, "post");
        return ok("发布成功", obj("id", p.id));
    }

    private Post post(String id) {
        Post p = s.posts.get(id == null ? "" : id.trim());
        if (p == null) {
            throw new Fail(E_NOT_FOUND, "该动态不存在或已被删除");
        }
        return p;
    }

    private Object deletePost(Req r) {
        Post p = post(need(r.b("newid"), "缺少动态编号"));
        s.posts.remove(p.id);
        s.comments.removeIf(c -> c.typeId.equals("0") && c.valueId.equals(p.id));
        return ok("删除成功", null);
    }

    private Object postDetail(Req r) {
        Post p = post(need(r.q("newid"), "缺少动态编号"));
        String viewer = r.q("userid").isEmpty() ? null : r.q("userid");
        if (!visible(p, viewer)) {
            throw new Fail(E_NOT_FOUND, "该动态不存在或已被删除");
        }
        User a = s.user(p.authorId);
        Map<String, Object> info = obj("id", p.id, "title", p.title, "summary", p.summary(), "newdes", p.newdes,
                "imageUrl", coverOf(p), "authorid", p.authorId, "authorname", a == null ? "" : a.nickname,
                "authorimgurl", a == null ? "" : a.headimgurl, "praise", p.likes.size(),
                "ispraise", viewer != null && p.likes.contains(viewer) ? 1 : 0,
                "comments", String.valueOf(commentCount("0", p.id)), "iscomment", 1, "isopen", p.isopen,
                "enabled", "1", "createdat", p.createdAt, "updatedat", p.updatedAt,
                "releasecity", p.releasecity, "releasesite", p.releasesite);
        List<Object> comments = new ArrayList<>();
        for (int i = s.comments.size() - 1; i >= 0; i--) {
            Comment c = s.comments.get(i);
            if (c.typeId.equals("0") && c.valueId.equals(p.id)) {
                User cu = s.user(c.userId);
                comments.add(obj("id", c.id, "user_id", c.userId, "value_id", c.valueId, "type_id", c.typeId,
                        "username", cu == null ? "" : cu.nickname, "userpic", cu == null ? "" : cu.headimgurl,
                        "user_info", cu == null ? "" : cu.autograph, "add_time", fmt(c.createdAt, "yyyy-MM-dd HH:mm"),
                        "content", c.content, "scroe", c.scroe, "status", "1"));
            }
        }
        return obj("newsinfo", info, "newsPiclist", picList(p), "comments", comments);
    }

    private Object like(Req r, boolean on) {
        User u = me(r.b("userid"));
        Post p = post(need(r.b("newsid"), "缺少动态编号"));
        if (on) {
            p.likes.add(u.id);
        } else {
            p.likes.remove(u.id);
        }
        return ok(on ? "点赞成功" : "已取消点赞", obj("praise", p.likes.size(), "ispraise", on ? 1 : 0));
    }

    private Object comment(Req r) {
        User u = me(r.b("userId"));
        String typeId = r.b("typeId").isEmpty() ? "0" : r.b("typeId");
        String valueId = need(r.b("valueId"), "缺少评论对象");
        String content = need(r.b("content"), "请输入评论内容");
        if (content.length() > 500) {
            throw new Fail(E_PARAM, "评论不能超过500字");
        }
        switch (typeId) {
            case "0": post(valueId); break;
            case "1": if (!s.isCoach(valueId)) throw new Fail(E_NOT_FOUND, "该教练不存在"); break;
            case "2": if (s.venues.get(valueId) == null) throw new Fail(E_NOT_FOUND, "该场馆不存在"); break;
            default: throw new Fail(E_PARAM, "评论类型错误");
        }
        String score = r.b("scroe").isEmpty() ? "0" : r.b("scroe");
        double sc = doubleOr(score, -1);
        if (sc < 0 || sc > 5) {
            throw new Fail(E_PARAM, "评分须在0到5之间");
        }
        Comment c = new Comment();
        c.id = s.nextId("comment");
        c.userId = u.id;
        c.typeId = typeId;
        c.valueId = valueId;
        c.content = content;
        c.scroe = score;
        c.createdAt = System.currentTimeMillis();
        s.comments.add(c);
        s.award(u, "comment");
        return ok("评论成功", obj("id", c.id));
    }

    private Object postsByUser(Req r) {
        User u = me(r.q("userid"));
        List<Post> list = new ArrayList<>();
        for (Post p : s.posts.values()) {
            if (p.authorId.equals(u.id)) {
                list.add(p);
            }
        }
        return streetResponse(page(newestFirst(list), pageNo(r), pageSize(r)), null, new ArrayList<>(), new ArrayList<>());
    }

    private Object searchPosts(Req r) {
        String viewer = r.q("userid").isEmpty() ? null : r.q("userid");
        String word = r.q("searchparam").toLowerCase(Locale.ROOT);
        List<Post> list = new ArrayList<>();
        if (!word.isEmpty()) {
            for (Post p : s.posts.values()) {
                String text = (p.title + "\n" + p.summary + "\n" + p.newdes).toLowerCase(Locale.ROOT);
                if (visible(p, viewer) && text.contains(word)) {
                    list.add(p);
                }
            }
        }
        return streetResponse(list, viewer, new ArrayList<>(), new ArrayList<>());
    }

    private Object personalInfo(Req r) {
        User target = s.user(r.q("touserid"));
        if (target == null) {
            throw new Fail(E_NOT_FOUND, "该用户不存在");
        }
        String viewer = r.q("myuserid").isEmpty() ? null : r.q("myuserid");
        List<Object> pics = new ArrayList<>();
        List<Post> mine = new ArrayList<>();
        for (Post p : s.posts.values()) {
            if (p.authorId.equals(target.id) && visible(p, viewer) && !coverOf(p).isEmpty()) {
                mine.add(p);
            }
        }
        for (Post p : newestFirst(mine)) {
            pics.add(obj("imageUrl", coverOf(p)));
        }
        return obj("userinfo", userInfo(target, viewer), "newlist", pics);
    }

    // ================================================================ 2.6 follows, users

    private Object toggleFollow(Req r) {
        User u = me(r.b("userid"));
        String typeId = r.b("typeid").isEmpty() ? "0" : r.b("typeid");
        String target = need(r.b("touserid"), "缺少关注对象");
        switch (typeId) {
            case "0":
                if (s.user(target) == null) throw new Fail(E_NOT_FOUND, "该用户不存在");
                if (target.equals(u.id)) throw new Fail(E_STATE, "不能关注自己");
                break;
            case "1":
                if (!s.isCoach(target)) throw new Fail(E_NOT_FOUND, "该教练不存在");
                if (target.equals(u.id)) throw new Fail(E_STATE, "不能关注自己");
                break;
            case "2":
                Venue v = s.venues.get(target);
                if (v == null) throw new Fail(E_NOT_FOUND, "该场馆不存在");
                if (v.ownerId.equals(u.id)) throw new Fail(E_STATE, "不能关注自己的场馆");
                break;
            default:
                throw new Fail(E_PARAM, "关注类型错误");
        }
        Follow f = s.follow(u.id, typeId, target);
        if (f != null) {
            s.follows.remove(f);
            return ok("已取消关注", obj("isfollow", "0"));
        }
        f = new Follow();
        f.id = s.nextId("follow");
        f.userId = u.id;
        f.typeId = typeId;
        f.targetId = target;
        f.createdAt = System.currentTimeMillis();
        s.follows.add(f);
        return ok("关注成功", obj("isfollow", "1"));
    }

    /** FollowListForUserModel with the given person (or coach / venue) in the touser* fields. */
    private Map<String, Object> followRow(Follow f, String shownId, String shownType, int isCollect, String owner) {
        String name = "", img = "", sign = "", phone = "";
        if (shownType.equals("2")) {
            Venue v = s.venues.get(shownId);
            if (v != null) {
                name = v.name;
                img = v.headImg;
                sign = v.address;
                phone = v.phone;
            }
        } else {
            User u = s.user(shownId);
            Coach c = shownType.equals("1") ? s.coaches.get(shownId) : null;
            if (u != null) {
                name = u.nickname;
                img = u.headimgurl;
                sign = u.autograph;
                phone = u.phone;
            }
            if (c != null) {
                name = c.name;
                img = coachHead(c);
                sign = String.join(" | ", c.types);
            }
        }
        boolean mutual = shownType.equals("0") && s.follows(shownId, "0", owner) && s.follows(owner, "0", shownId);
        return obj("id", f.id, "user_id", f.userId, "type_id", f.typeId, "touser_id", shownId,
                "tousername", name, "touserimageUrl", img, "touserautograph", sign, "touserphone", phone,
                "name", name, "add_time", fmt(f.createdAt, "yyyy-MM-dd HH:mm:ss"),
                "is_collect", isCollect, "is_attention", mutual ? "1" : "0");
    }

    private Object followList(Req r) {
        User u = me(r.q("userid"));
        String typeId = r.q("typeId");
        List<Object> list = new ArrayList<>();
        for (int i = s.follows.size() - 1; i >= 0; i--) {
            Follow f = s.follows.get(i);
            if (f.userId.equals(u.id) && (typeId.isEmpty() || f.typeId.equals(typeId))) {
                list.add(followRow(f, f.targetId, f.typeId, 1, u.id));
            }
        }
        return list;
    }

    private Object fanList(Req r) {
        User u = me(r.q("touserid"));
        String typeId = r.q("typeId");
        Venue venue = s.venueOf(u.id);
        List<Object> list = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (int i = s.follows.size() - 1; i >= 0; i--) {
            Follow f = s.follows.get(i);
            boolean mine = (f.typeId.equals("0") || f.typeId.equals("1")) && f.targetId.equals(u.id)
                    || f.typeId.equals("2") && venue != null && f.targetId.equals(venue.id);
            if (mine && (typeId.isEmpty() || f.typeId.equals(typeId)) && seen.add(f.userId)) {
                // the fan is shown; is_collect = does the listed user follow the fan back
                list.add(followRow(f, f.userId, "0", s.follows(u.id, "0", f.userId) ? 1 : 0, u.id));
            }
        }
        return list;
    }

    private Object searchUsers(Req r) {
        String viewer = r.q("userid");
        String value = r.q("value").toLowerCase(Locale.ROOT);
        List<Object> list = new ArrayList<>();
        if (!value.isEmpty()) {
            for (User u : s.users.values()) {
                if (u.id.equals(viewer)) {
                    continue;
                }
                if (u.nickname.toLowerCase(Locale.ROOT).contains(value) || u.phone.equals(value) || u.id.equals(value)) {
                    list.add(obj("userid", u.id, "usernickname", u.nickname, "userheadimgurl", u.headimgurl,
                            "userautograth", u.autograph, "iscollect", s.follows(viewer, "0", u.id) ? 1 : 0));
                }
            }
        }
        return obj("data", list);
    }

    private Object usersByPhones(Req r) {
        List<Object> list = new ArrayList<>();
        JsonArray phones = r.arr("phones");
        if (phones == null) {
            throw new Fail(E_PARAM, "缺少手机号列表");
        }
        for (JsonElement e : phones) {
            String phone = e.isJsonObject() ? Store.str(e.getAsJsonObject(), "phone", "") : e.getAsString();
            User u = s.userByPhone(phone.trim());
            if (u != null) {
                list.add(obj("phone", u.phone, "username", u.nickname, "imgurl", u.headimgurl,
                        "content", "", "messageTime", 0L, "unReadMessage", 0));
            }
        }
        return list;
    }

    // ================================================================ 2.7 explore

    private Object banners(Req r) {
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        for (JsonElement e : s.array("banners")) {
            JsonObject b = e.getAsJsonObject();
            long end = b.has("end_time") ? b.get("end_time").getAsLong() : 0;
            if ("1".equals(Store.str(b, "enabled", "1")) && (end == 0 || end > now)) {
                list.add(b);
            }
        }
        return list;
    }

    /** A time filter value "yyyy-MM-dd HH:mm[:ss]" in ms, or -1 when absent or unreadable. */
    private long filterTime(String v) {
        if (v.isEmpty()) {
            return -1;
        }
        try {
            String t = v.length() == 16 ? v + ":00" : v;
            return ms(LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** {start minute of the day, end minute (may pass 1440), ISO weekday} of a time span. */
    private int[] dayMinutes(long startMs, long endMs) {
        ZonedDateTime a = Instant.ofEpochMilli(startMs).atZone(s.zone);
        int sm = a.getHour() * 60 + a.getMinute();
        return new int[]{sm, sm + (int) ((endMs - startMs) / 60_000L), a.getDayOfWeek().getValue()};
    }

    /** Whether the coach offers service in [startMs, endMs] (week plan) and has no booking then. */
    String coachBusyReason(Coach c, long startMs, long endMs, Order except) {
        WeekPlan p = s.weekPlans.get(c.userId);
        if (p != null) {
            int[] m = dayMinutes(startMs, endMs);
            boolean weekOk = p.weekdays.isEmpty() || p.weekdays.contains(m[2]);
            boolean single = p.loop == 2 && startMs > p.createdAt + 7L * 24 * 3600_000L;
            if (!weekOk || single || m[0] < p.startMin || m[1] > p.endMin) {
                return "教练该时段不提供服务，请选择其他时间";
            }
        }
        long hold = s.settingLong("unpaidHoldMinutes", 30) * 60_000L;
        long now = System.currentTimeMillis();
        for (Order o : s.orders.values()) {
            boolean active = o.status == 2 || (o.status == 20 && now - o.createdAt < hold);
            if (o != except && active && o.coachId.equals(c.userId) && o.startMs < endMs && startMs < o.endMs) {
                return "该时段教练已被预约，请选择其他时间";
            }
        }
        return null;
    }

    /** Opening hours "HH:mm-HH:mm" (also with ~ or 至) as minutes, or null when not readable. */
    private int[] openingHours(Venue v) {
        String[] p = v.time.split("\\s*[-~～至]\\s*");
        if (p.length != 2) {
            return null;
        }
        int a = Store.minutes(p[0]), b = Store.minutes(p[1]);
        return a < 0 || b < 0 ? null : new int[]{a, b};
    }

    String venueClosedReason(Venue v, long startMs, long endMs) {
        int[] open = openingHours(v);
        int[] m = dayMinutes(startMs, endMs);
        if (open != null && (m[0] < open[0] || m[1] > open[1])) {
            return "预约时间不在场馆营业时间（" + v.time + "）内";
        }
        return null;
    }

    private long[] priceRange(Map<String, String> q) {
        long low = 0, high = Long.MAX_VALUE;
        try {
            if (q.get("lowPrice") != null && !q.get("lowPrice").trim().isEmpty()) {
                low = Store.cents(q.get("lowPrice"));
            }
            if (q.get("highPrice") != null && !q.get("highPrice").trim().isEmpty()) {
                high = Store.cents(q.get("highPrice"));
            }
        } catch (RuntimeException e) {
            throw new Fail(E_PARAM, "价格区间格式错误");
        }
        if (low > high) {
            throw new Fail(E_PARAM, "最低价格不能大于最高价格");
        }
        return new long[]{low, high};
    }

    /** Orders of the coach or venue that were paid (students, totals). */
    private List<Order> paidOrders(String coachId, String venueId) {
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders.values()) {
            boolean paid = o.status == 2 || o.status == 4;
            if (paid && (coachId != null && o.coachId.equals(coachId) || venueId != null && o.venueId.equals(venueId))) {
                list.add(o);
            }
        }
        return list;
    }

    /** A sport type matches a coach or venue type of the same name or containing it ("游泳" ~ "游泳馆"). */
    private static boolean typeMatches(List<String> types, String sport) {
        for (String t : types) {
            if (t.contains(sport)) {
                return true;
            }
        }
        return false;
    }

    private List<Coach> filterCoaches(Req r, String keyword) {
        double[] at = where(r.q("lat"), r.q("lng"));
        String type = r.q("type");
        String sex = r.q("sex");
        long[] price = priceRange(r.query);
        long start = filterTime(r.q("starttime")), end = filterTime(r.q("endtime"));
        List<Coach> list = new ArrayList<>();
        for (Coach c : s.coaches.values()) {
            if (!c.listed) {
                continue;
            }
            if (!type.isEmpty() && !type.equals("全部") && !typeMatches(c.types, type)) {
                continue;
            }
            if ((sex.equals("1") || sex.equals("2")) && c.gender != Integer.parseInt(sex)) {
                continue;
            }
            if (c.priceCents < price[0] || c.priceCents > price[1]) {
                continue;
            }
            if (start > 0 && end > start && coachBusyReason(c, start, end, null) != null) {
                continue;
            }
            if (keyword != null) {
                String text = (c.name + " " + String.join(" ", c.types) + " " + c.address + " " + c.region + " " + c.desc)
                        .toLowerCase(Locale.ROOT);
                if (keyword.isEmpty() || !text.contains(keyword.toLowerCase(Locale.ROOT))) {
                    continue;
                }
            }
            list.add(c);
        }
        String sidx = r.q("sidx");
        Comparator<Coach> byDistance = Comparator.comparingDouble(c -> km(at[0], at[1], c.lat, c.lng));
        Comparator<Coach> cmp;
        switch (sidx) {
            case "2": cmp = Comparator.comparingLong((Coach c) -> c.priceCents).thenComparing(byDistance); break;
            case "3": cmp = Comparator.comparingDouble((Coach c) -> -coachScore(c)).thenComparing(byDistance); break;
            case "4": cmp = byDistance; break;
            default:  // overall: rating, then bookings, then distance
                cmp = Comparator.comparingDouble((Coach c) -> -coachScore(c))
                        .thenComparingInt(c -> -paidOrders(c.userId, null).size()).thenComparing(byDistance);
        }
        list.sort(cmp);
        return list;
    }

    private List<Venue> filterVenues(Req r, String keyword) {
        double[] at = where(r.q("lat"), r.q("lng"));
        String type = r.q("type");
        long[] price = priceRange(r.query);
        long start = filterTime(r.q("stime")), end = filterTime(r.q("etime"));
        List<Venue> list = new ArrayList<>();
        for (Venue v : s.venues.values()) {
            if (!v.listed) {
                continue;
            }
            if (!type.isEmpty() && !type.equals("全部") && !typeMatches(v.types, type)) {
                continue;
            }
            if (v.priceCents < price[0] || v.priceCents > price[1]) {
                continue;
            }
            if (start > 0 && end > start && venueClosedReason(v, start, end) != null) {
                continue;
            }
            if (keyword != null) {
                String text = (v.name + " " + String.join(" ", v.types) + " " + v.address + " " + v.desc).toLowerCase(Locale.ROOT);
                if (keyword.isEmpty() || !text.contains(keyword.toLowerCase(Locale.ROOT))) {
                    continue;
                }
            }
            list.add(v);
        }
        Comparator<Venue> byDistance = Comparator.comparingDouble(v -> km(at[0], at[1], v.lat, v.lng));
        Comparator<Venue> cmp;
        switch (r.q("sidx")) {
            case "2": cmp = Comparator.comparingLong((Venue v) -> v.priceCents).thenComparing(byDistance); break;
            case "3": cmp = Comparator.comparingDouble((Venue v) -> -venueScore(v)).thenComparing(byDistance); break;
            case "4": cmp = byDistance; break;
            default:
                cmp = Comparator.comparingDouble((Venue v) -> -venueScore(v))
                        .thenComparingInt(v -> -paidOrders(null, v.id).size()).thenComparing(byDistance);
        }
        list.sort(cmp);
        return list;
    }

    private int pageNo(Req r) {
        return Math.max(1, intOr(r.q("page"), 1));
    }

    private int pageSize(Req r) {
        return Math.min(100, Math.max(1, intOr(r.q("size"), 20)));
    }

    private Object coachList(Req r) {
        double[] at = where(r.q("lat"), r.q("lng"));
        List<Coach> all = filterCoaches(r, null);
        List<Object> rows = new ArrayList<>();
        for (Coach c : page(all, pageNo(r), pageSize(r))) {
            rows.add(coachModel(c, at));
        }
        return intPage(all, pageNo(r), pageSize(r), rows);
    }

    private Object venueList(Req r) {
        double[] at = where(r.q("lat"), r.q("lng"));
        List<Venue> all = filterVenues(r, null);
        List<Object> rows = new ArrayList<>();
        for (Venue v : page(all, pageNo(r), pageSize(r))) {
            rows.add(venueModel(v, at));
        }
        return intPage(all, pageNo(r), pageSize(r), rows);
    }

    private Object searchCoachVenue(Req r) {
        double[] at = where(r.q("lat"), r.q("lng"));
        String word = r.q("keyWord");
        List<Coach> coaches = filterCoaches(r, word);
        List<Venue> venues = filterVenues(r, word);
        List<Object> cs = new ArrayList<>(), vs = new ArrayList<>();
        for (Coach c : page(coaches, pageNo(r), pageSize(r))) {
            cs.add(coachModel(c, at));
        }
        for (Venue v : page(venues, pageNo(r), pageSize(r))) {
            vs.add(venueModel(v, at));
        }
        return obj("coachList", intPage(coaches, pageNo(r), pageSize(r), cs),
                "venueList", intPage(venues, pageNo(r), pageSize(r), vs));
    }

    private Coach listedCoach(String id) {
        Coach c = s.coaches.get(id == null ? "" : id.trim());
        if (c == null || !c.listed) {
            throw new Fail(E_NOT_FOUND, "该教练不存在");
        }
        return c;
    }

    private Venue listedVenue(String id) {
        Venue v = s.venues.get(id == null ? "" : id.trim());
        if (v == null || !v.listed) {
            throw new Fail(E_NOT_FOUND, "该场馆不存在");
        }
        return v;
    }

    /** Comments on a coach (typeId "1") or venue ("2"), newest first. */
    private List<Comment> commentsOn(String typeId, String valueId) {
        List<Comment> list = new ArrayList<>();
        for (int i = s.comments.size() - 1; i >= 0; i--) {
            Comment c = s.comments.get(i);
            if (c.typeId.equals(typeId) && c.valueId.equals(valueId)) {
                list.add(c);
            }
        }
        return list;
    }

    private Object coachDetail(Req r) {
        Coach c = listedCoach(need(r.q("id"), "缺少教练编号"));
        int page = pageNo(r), size = pageSize(r);
        String age = "";
        try {
            if (!c.birthday.isEmpty()) {
                age = String.valueOf(ChronoUnit.YEARS.between(LocalDate.parse(c.birthday.substring(0, 10)), s.today()));
            }
        } catch (RuntimeException ignored) {
            // unreadable birthday: no age shown
        }
        double total = 0;
        List<String> students = new ArrayList<>();
        for (Order o : paidOrders(c.userId, null)) {
            if (o.status == 4) {
                total += o.hours;
            }
            if (!students.contains(o.userId)) {
                students.add(o.userId);
            }
        }
        List<Object> studentRows = new ArrayList<>();
        for (String id : page(students, page, size)) {
            User u = s.user(id);
            studentRows.add(obj("userId", id, "userImg", u == null ? "" : u.headimgurl));
        }
        List<Comment> all = commentsOn("1", c.userId);
        List<Object> commentRows = new ArrayList<>();
        for (Comment cm : page(all, page, size)) {
            commentRows.add(commentItem(cm));
        }
        return obj("coachUserId", c.userId, "coachUserName", c.name, "coachAge", age,
                "coachHeadImg", coachHead(c), "coachBg", c.images.isEmpty() ? coachHead(c) : c.images.get(0),
                "coachScroe", num(coachScore(c), 1), "coachPrice", Store.money(c.priceCents), "coachPhone", c.phone,
                "coachSererAddress", c.address.isEmpty() ? c.region : c.address,
                "coachCertTotal", String.valueOf(c.certs.size()), "totalHours", hours(total),
                "coachHeight", c.height, "coachWeight", c.weight, "coachType", String.join(",", c.types),
                "coachDesc", c.desc, "coachCerts", c.certs,
                "studentLists", stringPage(students, page, size, studentRows),
                "commentLists", stringPage(all, page, size, commentRows));
    }

    private Object venueDetail(Req r) {
        Venue v = listedVenue(need(r.q("id"), "缺少场馆编号"));
        int page = pageNo(r), size = pageSize(r);
        List<Order> paid = paidOrders(null, v.id);
        Set<String> people = new LinkedHashSet<>();
        for (Order o : paid) {
            people.add(o.userId);
        }
        List<Comment> all = commentsOn("2", v.id);
        List<Object> rows = new ArrayList<>();
        for (Comment cm : page(all, page, size)) {
            rows.add(commentItem(cm));
        }
        return obj("venueId", v.id, "venueName", v.name, "venueBg", v.bg.isEmpty() ? v.headImg : v.bg,
                "venueScroe", num(venueScore(v), 1), "venueAddress", v.address,
                "venueLat", String.valueOf(v.lat), "venueLng", String.valueOf(v.lng),
                "totalOrder", String.valueOf(paid.size()), "totalPeople", String.valueOf(people.size()),
                "venueDesc", v.desc, "venueTime", v.time, "venuePrice", Store.money(v.priceCents),
                "venueType", String.join(" ", v.types), "venuePhone", v.phone,
                "venueComment", stringPage(all, page, size, rows));
    }

    private Object isFollow(Req r) {
        String type = r.q("type").isEmpty() ? "1" : r.q("type");
        return obj("isfollow", s.follows(r.q("userid"), type, r.q("valueid")) ? "1" : "0");
    }

    // ================================================================ 2.8 onboarding

    private Object typesById(Req r) {
        switch (r.q("type")) {
            case "2": return s.array("coachTypes");
            case "3": return s.array("venueTypes");
            default:
                List<Object> list = new ArrayList<>();
                for (JsonElement e : s.array("sportTypes")) {
                    if (!"全部".equals(Store.str(e.getAsJsonObject(), "typename", ""))) {
                        list.add(e);
                    }
                }
                return list;
        }
    }

    private boolean autoApprove() {
        return Boolean.parseBoolean(s.setting("autoApprove", "true"));
    }

    private Object joinCoach(Req r) {
        User u = me(r.b("user_id"));
        if (s.coaches.containsKey(u.id)) {
            throw new Fail(E_CONFLICT, u.coachAuditStatus == 1 ? "您的教练入驻申请正在审核中" : "您已经是教练，请勿重复申请");
        }
        String name = need(r.b("username"), "请输入姓名");
        String cardno = need(r.b("cardno"), "请输入身份证号");
        if (!cardno.matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw new Fail(E_PARAM, "请输入正确的身份证号");
        }
        need(r.b("cardimgjust"), "请拍摄身份证正面");
        need(r.b("cardimgback"), "请拍摄身份证背面");
        int gender = intOr(r.b("gender"), 0);
        if (gender != 1 && gender != 2) {
            throw new Fail(E_PARAM, "请选择性别");
        }
        String birthday = need(r.b("birthday"), "请选择生日");
        List<String> types = splitTypes(need(r.b("type"), "请选择教练类型"));
        if (types.isEmpty()) {
            throw new Fail(E_PARAM, "请选择教练类型");
        }
        need(r.b("serviceArea"), "请选择服务区域");
        String cert = need(r.b("cert"), "请选择一张资历证书");
        List<String> skills = stringList(r.arr("skills"));
        if (skills.isEmpty()) {
            throw new Fail(E_PARAM, "请上传最少一张资质证书");
        }
        Coach c = new Coach();
        c.userId = u.id;
        c.name = name;
        c.phone = r.b("phone").isEmpty() ? u.phone : r.b("phone");
        c.cardno = cardno;
        c.cardImgJust = r.b("cardimgjust");
        c.cardImgBack = r.b("cardimgback");
        c.gender = gender;
        c.birthday = birthday;
        c.desc = r.b("desc");
        c.types.addAll(types);
        c.certs.add(cert);
        c.certs.addAll(skills);
        c.workinglife = r.b("workinglife");
        c.weight = r.b("weight");
        c.height = r.b("height");
        c.venueName = r.b("venueName");
        c.region = r.b("serviceArea");
        c.address = r.b("serviceArea");
        c.priceCents = Store.cents(s.setting("coachDefaultPrice", "100.00"));
        c.lat = s.defaultLat();
        c.lng = s.defaultLng();
        c.headImg = u.headimgurl;
        c.createdAt = System.currentTimeMillis();
        c.listed = autoApprove();
        s.coaches.put(u.id, c);
        u.coachAuditStatus = c.listed ? 2 : 1;
        return ok(c.listed ? "教练入驻申请已通过" : "教练入驻申请提交成功，请等待审核", null);
    }

    private Object coachForEdit(Req r) {
        String id = need(r.q("coachId"), "缺少教练编号");
        Coach c = s.coaches.get(id);
        if (c == null) {
            throw new Fail(E_NOT_FOUND, "未找到教练信息，请先申请教练入驻");
        }
        return obj("coachId", c.userId, "coachUserName", c.name, "coachPhone", c.phone, "coachGender", c.gender,
                "coachBirthday", c.birthday, "coachDesc", c.desc, "coachType", String.join(",", c.types),
                "coachImage", c.images, "coachServerArea", c.region);
    }

    private Object updateCoach(Req r) {
        String id = need(r.b("coachUserId"), "缺少教练编号");
        Coach c = s.coaches.get(id);
        if (c == null) {
            throw new Fail(E_STATE, "您还不是教练，请先申请教练入驻");
        }
        if (!r.b("coachUserName").isEmpty()) c.name = r.b("coachUserName");
        if (!r.b("coachPhone").isEmpty()) c.phone = phone(r.b("coachPhone"));
        if (!r.b("coachGender").isEmpty()) {
            int g = intOr(r.b("coachGender"), 0);
            if (g != 1 && g != 2) {
                throw new Fail(E_PARAM, "请选择性别");
            }
            c.gender = g;
        }
        if (!r.b("coachBirthday").isEmpty()) c.birthday = r.b("coachBirthday");
        if (!r.b("cardimgjust").isEmpty()) c.cardImgJust = r.b("cardimgjust");
        if (!r.b("cardimgback").isEmpty()) c.cardImgBack = r.b("cardimgback");
        if (!r.b("coachServerArea").isEmpty()) {
            c.region = r.b("coachServerArea");
            c.address = c.region;
        }
        if (!r.b("coachType").isEmpty()) {
            List<String> types = splitTypes(r.b("coachType"));
            if (!types.isEmpty()) {
                c.types.clear();
                c.types.addAll(types);
            }
        }
        if (r.body.has("coachDesc")) c.desc = r.b("coachDesc");
        List<String> imgs = stringList(r.arr("coachImage"));
        if (!imgs.isEmpty()) {
            c.images.clear();
            c.images.addAll(imgs);
        }
        if (!r.b("coachWeight").isEmpty()) c.weight = r.b("coachWeight");
        if (!r.b("coachHeight").isEmpty()) c.height = r.b("coachHeight");
        return ok("教练信息修改成功", null);
    }

    private Object createWeekPlan(Req r) {
        User u = me(r.b("id"));
        int loop = intOr(r.b("loop"), 0);
        if (loop != 1 && loop != 2) {
            throw new Fail(E_PARAM, "请选择重复方式");
        }
        WeekPlan p = s.parseWeekPlan(loop, need(r.b("date"), "请选择服务时间"), System.currentTimeMillis());
        if (p == null) {
            throw new Fail(E_PARAM, "服务时间格式错误");
        }
        if (p.startMin >= p.endMin) {
            throw new Fail(E_PARAM, "开始时间不能大于结束时间");
        }
        if (p.weekdays.isEmpty()) {
            throw new Fail(E_PARAM, "请选择服务日期");
        }
        s.weekPlans.put(u.id, p);
        return ok("提交成功", null);
    }

    private Object joinVenue(Req r) {
        User u = me(r.b("user_id"));
        String name = need(r.b("venueName"), "请输入场馆名称");
        String phone = phone(need(r.b("venuePhone"), "请输入场馆电话"));
        List<String> types = splitTypes(need(r.b("venueType"), "请选择场馆类型"));
        if (types.isEmpty()) {
            throw new Fail(E_PARAM, "请选择场馆类型");
        }
        String address = need(r.b("venueAddress"), "请输入场馆地址");
        Venue v = s.venueOf(u.id);
        boolean isNew = v == null;
        if (isNew) {
            need(r.b("userName"), "请输入姓名");
            String card = need(r.b("cardNo"), "请输入身份证号");
            if (!card.matches("\\d{15}|\\d{17}[\\dXx]")) {
                throw new Fail(E_PARAM, "请输入正确的身份证号");
            }
            need(r.b("cardImgJust"), "请拍摄身份证正面");
            need(r.b("cardImgBack"), "请拍摄身份证背面");
            need(r.b("venueCerts"), "请上传营业执照");
            v = new Venue();
            v.id = s.nextId("venue");
            v.ownerId = u.id;
            v.priceCents = Store.cents(s.setting("venueDefaultPrice", "50.00"));
            v.lat = s.defaultLat();
            v.lng = s.defaultLng();
            v.createdAt = System.currentTimeMillis();
            v.listed = autoApprove();
            s.venues.put(v.id, v);
            u.venueAuditStatus = v.listed ? 2 : 1;
        }
        v.name = name;
        v.phone = phone;
        v.types.clear();
        v.types.addAll(types);
        v.address = address;
        if (r.body.has("venueDesc")) v.desc = r.b("venueDesc");
        if (!r.b("venueTime").isEmpty()) v.time = r.b("venueTime");
        if (!r.b("cardNo").isEmpty()) v.cardNo = r.b("cardNo");
        if (!r.b("cardImgJust").isEmpty()) v.cardImgJust = r.b("cardImgJust");
        if (!r.b("cardImgBack").isEmpty()) v.cardImgBack = r.b("cardImgBack");
        if (!r.b("venueCerts").isEmpty()) {
            v.certs = r.b("venueCerts");
            if (v.headImg.isEmpty()) {
                v.headImg = v.certs;     // no picture field in the form; the licence photo stands in
                v.bg = v.certs;
            }
        }
        String[] ll = r.b("venueLngLat").split(",");
        if (ll.length == 2) {
            double lng = doubleOr(ll[0], 0), lat = doubleOr(ll[1], 0);
            if (lat != 0 || lng != 0) {
                v.lat = lat;
                v.lng = lng;
            }
        }
        if (isNew) {
            return ok(v.listed ? "场馆入驻申请已通过" : "场馆入驻申请提交成功，请等待审核", obj("venueId", v.id));
        }
        return ok("场馆信息修改成功", obj("venueId", v.id));
    }

    // ================================================================ 2.9 orders

    /** WXPackage for an unpaid order: what the app hands to WeChat (signed like WeChat's App pay). */
    private Map<String, Object> wxPackage(Order o) {
        String appid = s.setting("wxAppId", "YOUR_WECHAT_APP_ID");
        String partner = s.setting("wxPartnerId", "1900000000");
        String nonce = s.randomHex(32);
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                + "&prepayid=" + o.prepayId + "&timestamp=" + ts + "&key=" + s.setting("wxApiKey", "stub-server-key"));
        Venue v = s.venues.get(o.venueId);
        return obj("appid", appid, "partnerid", partner, "prepayid", o.prepayId, "noncestr", nonce,
                "timestamp", ts, "package", "Sign=WXPay", "sign", sign, "sign_method", "MD5",
                "orderid", o.id, "coupinCode", o.couponCode,
                "venueName", v == null ? "" : v.name, "venueId", o.venueId);
    }

    private static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object createOrder(Req r) {
        User u = me(r.b("user_id"));
        String coachId = r.b("coachid"), venueId = r.b("venueid");
        if (coachId.isEmpty() && venueId.isEmpty()) {
            throw new Fail(E_PARAM, "请选择教练或场馆");
        }
        Coach c = coachId.isEmpty() ? null : listedCoach(coachId);
        Venue v = venueId.isEmpty() ? null : listedVenue(venueId);
        if (c != null && c.userId.equals(u.id)) {
            throw new Fail(E_STATE, "不能预约自己的教练服务");
        }
        // sdate is "MM-dd" without a year: this year, or next year when the day has passed
        LocalDate day;
        try {
            String[] md = need(r.b("sdate"), "请选择预约日期").split("-");
            LocalDate today = s.today();
            day = LocalDate.of(today.getYear(), Integer.parseInt(md[md.length - 2].trim()), Integer.parseInt(md[md.length - 1].trim()));
            if (day.isBefore(today)) {
                day = day.plusYears(1);
            }
        } catch (Fail f) {
            throw f;
        } catch (RuntimeException e) {
            throw new Fail(E_PARAM, "预约日期格式错误");
        }
        int sm = Store.minutes(r.b("stime")), em = Store.minutes(r.b("etime"));
        if (sm < 0 || em < 0) {
            throw new Fail(E_PARAM, "请选择预约时间");
        }
        if (sm >= em) {
            throw new Fail(E_PARAM, "开始时间不能大于结束时间");
        }
        long startMs = ms(day.atStartOfDay().plusMinutes(sm)), endMs = ms(day.atStartOfDay().plusMinutes(em));
        if (startMs < System.currentTimeMillis()) {
            throw new Fail(E_STATE, "预约时间已过，请重新选择");
        }
        double hours = doubleOr(r.b("orderHour"), 0);
        if (hours <= 0) {
            hours = (em - sm) / 60.0;
        }
        int vcount = v == null ? 0 : intOr(r.b("vcount"), 1);
        if (v != null && (vcount < 1 || vcount > 99)) {
            throw new Fail(E_PARAM, "请选择正确的场馆数量");
        }
        if (c != null) {
            String busy = coachBusyReason(c, startMs, endMs, null);
            if (busy != null) {
                throw new Fail(E_STATE, busy);
            }
        }
        if (v != null) {
            String closed = venueClosedReason(v, startMs, endMs);
            if (closed != null) {
                throw new Fail(E_STATE, closed);
            }
        }
        Order o = new Order();
        o.id = s.nextId("order");
        o.orderNo = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now(s.zone)) + o.id;
        o.userId = u.id;
        o.username = r.b("username").isEmpty() ? u.username : r.b("username");
        o.coachId = c == null ? "" : c.userId;
        o.venueId = v == null ? "" : v.id;
        o.type = c != null && v != null ? 2 : c != null ? 1 : 3;
        o.startMs = startMs;
        o.endMs = endMs;
        o.hours = hours;
        o.vcount = vcount;
        o.address = !r.b("orderaddress").isEmpty() ? r.b("orderaddress") : v != null ? v.address : c.address;
        // the price is computed here, never taken from the client
        o.coachCents = c == null ? 0 : Math.round(c.priceCents * hours);
        o.venueCents = v == null ? 0 : v.priceCents * vcount;
        o.totalCents = o.coachCents + o.venueCents;
        o.clientTotal = r.b("totalPrice");
        o.couponCode = v == null ? "" : s.randomDigits(10);
        // The prepay id is generated locally here, whereas in WeChat App pay a prepay id is one
        // issued by WeChat's unified-order API for the merchant, so WeChat does not know the id in
        // this package.
        o.prepayId = "wx" + DateTimeFormatter.ofPattern("ddHHmmss").format(LocalDateTime.now(s.zone)) + s.randomHex(20);
        o.createdAt = System.currentTimeMillis();
        s.orders.put(o.id, o);
        if (!o.clientTotal.isEmpty()) {
            try {
                if (Store.cents(o.clientTotal) != o.totalCents) {
                    System.out.println("[stub-server] order " + o.id + ": client total " + o.clientTotal
                            + " differs from the server's " + Store.money(o.totalCents));
                }
            } catch (RuntimeException ignored) {
                // an unreadable client total is simply not compared
            }
        }
        return ok("下单成功", wxPackage(o));
    }

    /** The user's own order; refused when unknown or someone else's. */
    private Order ownOrder(Req r) {
        User u = me(r.b("userid"));
        Order o = s.orders.get(need(r.b("orderid"), "缺少订单编号"));
        if (o == null || !o.userId.equals(u.id)) {
            throw new Fail(E_NOT_FOUND, "订单不存在");
        }
        return o;
    }

    private Object payOrder(Req r) {
        Order o = ownOrder(r);
        if (o.status != 20) {
            throw new Fail(E_STATE, o.status == 10 ? "订单已取消，无法支付" : "订单已支付，请勿重复支付");
        }
        return wxPackage(o);
    }

    private Map<String, Object> orderRow(Order o) {
        Coach c = s.coaches.get(o.coachId);
        Venue v = s.venues.get(o.venueId);
        return obj("oId", o.id, "oStatus", o.status, "orderType", o.type,
                "oSTime", fmt(o.startMs, "yyyy-MM-dd HH:mm"), "oETime", fmt(o.endMs, "yyyy-MM-dd HH:mm"),
                "sAddress", o.address, "vAddress", v == null ? "" : v.address,
                "gCount", v != null ? String.valueOf(o.vcount) : hours(o.hours), "oTPrice", Store.money(o.totalCents),
                "cId", o.coachId, "cUName", c == null ? "" : c.name, "cBg", c == null ? "" : coachHead(c),
                "cQualification", c == null ? "" : String.join(",", c.types),
                "vId", o.venueId, "vName", v == null ? "" : v.name, "vBg", v == null ? "" : v.headImg);
    }

    private Object orderList(Req r) {
        User u = me(r.q("user_id"));
        String type = r.q("type").isEmpty() ? "0" : r.q("type");
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders.values()) {
            if (!o.userId.equals(u.id)) {
                continue;
            }
            boolean match;
            switch (type) {
                case "0": match = true; break;
                case "5": match = o.status == 5 || o.status == 50; break;
                default: match = String.valueOf(o.status).equals(type);
            }
            if (match) {
                list.add(o);
            }
        }
        Collections.reverse(list);     // newest first
        List<Object> rows = new ArrayList<>();
        for (Order o : page(list, pageNo(r), pageSize(r))) {
            rows.add(orderRow(o));
        }
        return obj("data", rows);
    }

    private Object orderDetail(Req r) {
        Order o = s.orders.get(need(r.q("order_id"), "缺少订单编号"));
        if (o == null) {
            throw new Fail(E_NOT_FOUND, "订单不存在");
        }
        User u = s.user(o.userId);
        String[] ll = r.q("lnglat").split(",");
        double[] at = ll.length == 2 ? where(ll[1], ll[0]) : where("", "");
        Coach c = s.coaches.get(o.coachId);
        Venue v = s.venues.get(o.venueId);
        Map<String, Object> order = obj("orderId", o.id, "orderNo", o.orderNo, "orderStatus", o.status,
                "orderPrice", Store.money(o.totalCents), "goodsCount", v != null ? String.valueOf(o.vcount) : hours(o.hours),
                "orderContactInformation", u == null ? "" : u.phone,
                "orderPayTime", fmt(o.payTime, "yyyy-MM-dd HH:mm"), "orderDate", fmt(o.startMs, "yyyy-MM-dd"),
                "orderStartTime", fmt(o.startMs, "HH:mm"), "orderEndTime", fmt(o.endMs, "HH:mm"),
                "orderAddress", o.address, "orderEffectiveDate", fmt(o.startMs, "yyyy-MM-dd"),
                "orderRefundTime", fmt(o.refundTime > 0 ? o.refundTime : o.refundRequestedAt, "yyyy-MM-dd HH:mm"));
        Map<String, Object> coach = c == null ? null : obj("cId", c.userId, "cName", c.name, "cImg", coachHead(c),
                "cSTime", o.startMs, "cETime", o.endMs, "cAddress", o.address, "cPrice", Store.money(o.coachCents),
                "cCount", hours(o.hours), "cStatus", o.status, "cPhone", c.phone);
        Map<String, Object> venue = v == null ? null : obj("vId", v.id, "vName", v.name, "vImg", v.headImg,
                "vTime", fmt(o.startMs, "yyyy-MM-dd HH:mm") + "-" + fmt(o.endMs, "HH:mm"), "vAddress", v.address,
                "vPrice", Store.money(o.venueCents), "vCount", String.valueOf(o.vcount), "vCouponCode", o.couponCode,
                "vDistance", num(km(at[0], at[1], v.lat, v.lng), 1), "vPhone", v.phone);
        return obj("order", order, "coach", coach, "venue", venue);
    }

    private Object cancelOrder(Req r) {
        Order o = ownOrder(r);
        if (o.status != 20) {
            throw new Fail(E_STATE, "只有待付款的订单可以取消");
        }
        o.status = 10;
        return ok("订单已取消", null);
    }

    private Object refundOrder(Req r) {
        Order o = ownOrder(r);
        if (o.status == 50) {
            throw new Fail(E_STATE, "退款正在处理中，请耐心等待");
        }
        if (o.status != 2) {
            throw new Fail(E_STATE, "当前订单状态不能申请退款");
        }
        o.status = 50;
        o.refundRequestedAt = System.currentTimeMillis();
        return ok("退款申请已提交", null);
    }

    private Object confirmService(Req r) {
        Order o = ownOrder(r);
        if (o.type == 3) {
            throw new Fail(E_STATE, "场馆订单无需确认服务");
        }
        if (o.status != 2) {
            throw new Fail(E_STATE, "当前订单状态不能确认服务");
        }
        o.status = 4;
        o.finishTime = System.currentTimeMillis();
        credit(s.user(o.coachId), o.coachCents, "教练服务收入（订单" + o.orderNo + "）");
        Venue v = s.venues.get(o.venueId);
        if (v != null) {
            credit(s.user(v.ownerId), o.venueCents, "场馆预订收入（订单" + o.orderNo + "）");
        }
        return ok("确认服务成功", null);
    }

    private void credit(User u, long cents, String desc) {
        if (u == null || cents <= 0) {
            return;
        }
        u.walletCents += cents;
        Ledger l = new Ledger();
        l.id = s.nextId("ledger");
        l.userId = u.id;
        l.name = u.username;
        l.type = 1;
        l.cents = cents;
        l.desc = desc;
        l.createdAt = l.updatedAt = System.currentTimeMillis();
        s.ledger.add(l);
    }

    // ================================================================ 2.10 wallet

    private Object bankCard(User u) {
        BankCard b = u.bank;
        if (b == null) {
            return ok("未绑定银行卡", null);
        }
        return obj("id", b.id, "userid", u.id, "name", b.name, "bankname", b.bankname, "accountcode", b.accountcode,
                "orgcode", b.orgcode, "orgtype", b.orgtype, "createdat", String.valueOf(b.createdAt),
                "updatedat", String.valueOf(b.updatedAt));
    }

    private Object setBankCard(Req r) {
        User u = me(r.b("userid"));
        String name = need(r.b("name"), "请输入持卡人姓名");
        String id = need(r.b("orgcode"), "请输入持卡人身份证号码");
        if (!id.matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw new Fail(E_PARAM, "请输入正确的身份证号码");
        }
        String card = need(r.b("accountcode"), "请输入银行卡号").replace(" ", "");
        if (!card.matches("\\d{12,19}")) {
            throw new Fail(E_PARAM, "请输入正确的银行卡号");
        }
        long now = System.currentTimeMillis();
        if (u.bank != null && now - u.walletPwdCheckedAt > TEN_MINUTES) {
            // one card per account; replacing it needs the withdrawal password checked just before
            throw new Fail(E_CONFLICT, "每个账号只能绑定一张银行卡，更换银行卡请先验证提现密码");
        }
        BankCard b = u.bank != null ? u.bank : new BankCard();
        if (b.id == null) {
            b.id = s.nextId("bank");
            b.createdAt = now;
        }
        b.name = name;
        b.bankname = r.b("bankname").isEmpty() ? "银行卡" : r.b("bankname");
        b.orgtype = r.b("orgtype").isEmpty() ? "0" : r.b("orgtype");
        b.orgcode = id;
        b.accountcode = card;
        b.updatedAt = now;
        boolean replaced = u.bank != null;
        u.bank = b;
        u.walletPwdCheckedAt = 0;
        return ok(replaced ? "银行卡修改成功" : "添加成功", null);
    }

    private Object withdraw(Req r) {
        User u = me(r.b("userid"));
        if (u.bank == null) {
            throw new Fail(E_STATE, "请先绑定银行卡");
        }
        if (!r.b("accountcode").isEmpty() && !r.b("accountcode").replace(" ", "").equals(u.bank.accountcode)) {
            throw new Fail(E_STATE, "银行卡信息与绑定的银行卡不一致");
        }
        long cents;
        try {
            cents = Store.cents(need(r.b("money"), "请输入提现金额"));
        } catch (Fail f) {
            throw f;
        } catch (RuntimeException e) {
            throw new Fail(E_PARAM, "请输入正确的提现金额");
        }
        if (cents <= 0) {
            throw new Fail(E_PARAM, "提现金额必须大于0");
        }
        if (cents > u.walletCents) {
            throw new Fail(E_MONEY, "提现金额超出可用余额（¥" + Store.money(u.walletCents) + "）");
        }
        u.walletCents -= cents;
        Ledger l = new Ledger();
        l.id = s.nextId("ledger");
        l.userId = u.id;
        l.name = r.b("name").isEmpty() ? u.username : r.b("name");
        l.type = 0;
        l.cents = cents;
        l.status = "0";
        l.bankname = u.bank.bankname;
        l.accountcode = u.bank.accountcode;
        l.orgcode = u.bank.orgcode;
        l.orgtype = u.bank.orgtype;
        l.desc = "提现到" + u.bank.bankname + "（" + Store.tail(u.bank.accountcode, 4) + "）";
        l.createdAt = l.updatedAt = System.currentTimeMillis();
        s.ledger.add(l);
        return ok("申请提现成功", obj("id", l.id, "money", Store.money(cents), "wallet", Store.money(u.walletCents),
                "arriveDate", DateTimeFormatter.ofPattern("yyyy-MM-dd").format(s.today().plusDays(3))));
    }

    private Object ledgerList(Req r) {
        User u = me(r.q("userid"));
        String type = r.q("type");
        List<Object> list = new ArrayList<>();
        for (int i = s.ledger.size() - 1; i >= 0; i--) {
            Ledger l = s.ledger.get(i);
            if (l.userId.equals(u.id) && (type.isEmpty() || String.valueOf(l.type).equals(type))) {
                list.add(obj("id", l.id, "userid", l.userId, "name", l.name, "desc", l.desc,
                        "accountcode", l.accountcode, "bankname", l.bankname, "money", Store.money(l.cents),
                        "orgcode", l.orgcode, "orgtype", l.orgtype, "phone", u.phone, "status", l.status,
                        "updatedat", fmt(l.updatedAt, "yyyy-MM-dd HH:mm:ss"), "createdat", l.createdAt, "type", l.type));
            }
        }
        return list;
    }

    // ================================================================ 2.11 feedback

    private Object feedback(Req r) {
        User u = me(r.b("userid"));
        String content = need(r.b("content"), "请输入内容");
        if (content.length() > 1000) {
            throw new Fail(E_PARAM, "内容不能超过1000字");
        }
        Feedback f = new Feedback();
        f.id = s.nextId("feedback");
        f.userId = u.id;
        f.username = r.b("username");
        f.mobile = r.b("mobile");
        f.content = content;
        f.feedtype = r.b("feedtype");
        f.images.addAll(stringList(r.arr("imagesList")));
        f.createdAt = System.currentTimeMillis();
        s.feedbacks.add(f);
        System.out.println("[stub-server] feedback " + f.id + " from " + u.id + " [" + f.feedtype + "]: " + content);
        return ok("提交成功", null);
    }
}
