/*
 * Stands in for the app's own backend server (which can't be had), for development and tests.
 *
 * Pages: the web pages the init parameters (api/feedback/getsysconfig) point at, as plain HTML
 * made from the stored data:
 *   page/<key>                       agreement and rule pages (texts in seed.json "pages")
 *   news/<id>, news?newid=<id>       a post's content (newsDetail; the app appends
 *   topic/<id>, topic?newid=<id>       ?newid=&userid=&timestamps= to these)
 *   share/news?newid=, share/topic?newid=, share/coach?coachid=, share/venue?venueid=
 *   invite?userid=                   invitation page
 *   venue/coupon?card=               venue coupon check (the QR code after a venue booking)
 */
package stubserver;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Pages {

    private Pages() {
    }

    /** The page for a path (no leading "/"), or null when there is none. */
    static String render(Store s, String path, Map<String, String> q) {
        String[] p = path.split("/");
        switch (p[0]) {
            case "":
                return index(s);
            case "page":
                return p.length == 2 ? textPage(s, p[1]) : null;
            case "news":
            case "topic":
                return post(s, p.length == 2 ? p[1] : q.get("newid"), false);
            case "share":
                if (p.length != 2) {
                    return null;
                }
                switch (p[1]) {
                    case "news":
                    case "topic":
                        return post(s, q.get("newid"), true);
                    case "coach":
                        return coach(s, q.get("coachid"));
                    case "venue":
                        return venue(s, q.get("venueid"));
                    default:
                        return null;
                }
            case "invite":
                return invite(s, q.get("userid"));
            case "venue":
                return p.length == 2 && p[1].equals("coupon") ? coupon(s, q.get("card")) : null;
            default:
                return null;
        }
    }

    static String esc(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>"
                + "body{font-family:sans-serif;margin:0;padding:16px;color:#333;line-height:1.6}"
                + "h1{font-size:20px}img{max-width:100%;border-radius:4px;margin:6px 0}"
                + ".meta{color:#999;font-size:13px}.box{border-top:1px solid #eee;margin-top:16px;padding-top:8px}"
                + ".c{margin:8px 0}.foot{color:#EE741B;margin-top:24px}</style></head><body>\n"
                + body + "\n</body></html>\n";
    }

    private static String paragraphs(String text) {
        StringBuilder sb = new StringBuilder();
        for (String line : (text == null ? "" : text).split("\n")) {
            if (!line.trim().isEmpty()) {
                sb.append("<p>").append(esc(line)).append("</p>\n");
            }
        }
        return sb.toString();
    }

    private static String time(Store s, long ms) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochMilli(ms).atZone(s.zone));
    }

    private static String initParam(Store s, String key) {
        for (JsonElement e : s.array("initParams")) {
            if (key.equals(Store.str(e.getAsJsonObject(), "key", ""))) {
                return Store.str(e.getAsJsonObject(), "value", "");
            }
        }
        return "";
    }

    private static String index(Store s) {
        StringBuilder sb = new StringBuilder("<h1>运动街区 · 服务端替身</h1><p>本服务仅用于开发与测试。</p><ul>");
        JsonObject pages = s.seed.has("pages") ? s.seed.getAsJsonObject("pages") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : pages.entrySet()) {
            sb.append("<li><a href=\"page/").append(esc(e.getKey())).append("\">")
                    .append(esc(Store.str(e.getValue().getAsJsonObject(), "title", e.getKey()))).append("</a></li>");
        }
        return html("运动街区", sb.append("</ul>").toString());
    }

    private static String textPage(Store s, String key) {
        JsonObject pages = s.seed.has("pages") ? s.seed.getAsJsonObject("pages") : new JsonObject();
        if (!pages.has(key)) {
            return null;
        }
        JsonObject page = pages.getAsJsonObject(key);
        StringBuilder sb = new StringBuilder("<h1>").append(esc(Store.str(page, "title", key))).append("</h1>\n");
        for (String para : Store.strings(page, "paragraphs")) {
            sb.append("<p>").append(esc(para)).append("</p>\n");
        }
        return html(Store.str(page, "title", key), sb.toString());
    }

    private static String post(Store s, String id, boolean share) {
        Store.Post p = id == null ? null : s.posts.get(id.trim());
        if (p == null || !"1".equals(p.isopen)) {
            return html("内容不存在", "<h1>内容不存在</h1><p>该动态不存在或已被删除。</p>");
        }
        Store.User a = s.user(p.authorId);
        StringBuilder sb = new StringBuilder();
        String author = esc(a == null ? "" : a.nickname);
        sb.append("<h1>").append(esc(p.title)).append("</h1>\n<div class=\"meta\">")
                // In the app the author's name opens the author's profile.
                .append(share ? author : "<a onclick=\"window.android.clickHeader()\">" + author + "</a>")
                .append(" · ").append(time(s, p.createdAt));
        if (!p.releasecity.isEmpty() || !p.releasesite.isEmpty()) {
            sb.append(" · ").append(esc(p.releasecity)).append(' ').append(esc(p.releasesite));
        }
        sb.append("</div>\n");
        if (!p.cover.isEmpty() && !p.pics.contains(p.cover)) {
            sb.append("<img src=\"").append(esc(p.cover)).append("\" alt=\"\">\n");
        }
        sb.append(paragraphs(p.summary)).append(paragraphs(p.newdes));
        for (String pic : p.pics) {
            sb.append("<img src=\"").append(esc(pic)).append("\" alt=\"\">\n");
        }
        List<Store.Comment> comments = new ArrayList<>();
        for (Store.Comment c : s.comments) {
            if (c.typeId.equals("0") && c.valueId.equals(p.id)) {
                comments.add(0, c);
            }
        }
        sb.append("<div class=\"box meta\">赞 ").append(p.likes.size()).append(" · 评论 ").append(comments.size()).append("</div>\n");
        if (share) {
            for (Store.Comment c : comments.subList(0, Math.min(20, comments.size()))) {
                Store.User cu = s.user(c.userId);
                sb.append("<div class=\"c\"><b>").append(esc(cu == null ? "" : cu.nickname)).append("</b>：")
                        .append(esc(c.content)).append(" <span class=\"meta\">").append(time(s, c.createdAt)).append("</span></div>\n");
            }
            sb.append("<div class=\"foot\">打开运动街区App，查看更多精彩内容</div>");
        }
        return html(p.title, sb.toString());
    }

    private static String coach(Store s, String id) {
        Store.Coach c = id == null ? null : s.coaches.get(id.trim());
        if (c == null || !c.listed) {
            return html("教练不存在", "<h1>教练不存在</h1>");
        }
        String head = c.images.isEmpty() ? c.headImg : c.images.get(0);
        String body = "<h1>" + esc(c.name) + "</h1>"
                + (head.isEmpty() ? "" : "<img src=\"" + esc(head) + "\" alt=\"\">")
                + "<p>擅长：" + esc(String.join("、", c.types)) + "</p>"
                + "<p>服务区域：" + esc(c.region) + "</p>"
                + "<p>价格：¥" + Store.money(c.priceCents) + "/小时</p>" + paragraphs(c.desc)
                + "<div class=\"foot\">打开运动街区App，预约私教课程</div>";
        return html(c.name, body);
    }

    private static String venue(Store s, String id) {
        Store.Venue v = id == null ? null : s.venues.get(id.trim());
        if (v == null || !v.listed) {
            return html("场馆不存在", "<h1>场馆不存在</h1>");
        }
        String body = "<h1>" + esc(v.name) + "</h1>"
                + (v.headImg.isEmpty() ? "" : "<img src=\"" + esc(v.headImg) + "\" alt=\"\">")
                + "<p>类型：" + esc(String.join("、", v.types)) + "</p>"
                + "<p>地址：" + esc(v.address) + "</p><p>营业时间：" + esc(v.time) + "</p>"
                + "<p>价格：¥" + Store.money(v.priceCents) + "</p>" + paragraphs(v.desc)
                + "<div class=\"foot\">打开运动街区App，预订场馆</div>";
        return html(v.name, body);
    }

    private static String invite(Store s, String userId) {
        Store.User u = s.user(userId);
        String title = initParam(s, "invitesharetitle");
        String body = "<h1>" + esc(title.isEmpty() ? "邀请你加入运动街区" : title) + "</h1>"
                + (u == null ? "" : "<p>" + esc(u.nickname) + " 邀请你一起运动。</p>")
                + paragraphs(initParam(s, "inviteshareConten"))
                + "<div class=\"foot\">下载运动街区App，用手机号登录即可加入</div>";
        return html("邀请好友", body);
    }

    private static String coupon(Store s, String card) {
        Store.Order o = null;
        for (Store.Order x : s.orders.values()) {
            if (!x.couponCode.isEmpty() && x.couponCode.equals(card)) {
                o = x;
            }
        }
        if (o == null) {
            return html("券码核销", "<h1>券码无效</h1><p>未找到券码 " + esc(card) + " 对应的订单。</p>");
        }
        Store.Venue v = s.venues.get(o.venueId);
        String state;
        switch (o.status) {
            case 20: state = "待付款，不可使用"; break;
            case 2: state = "已付款，可以使用"; break;
            case 4: state = "已使用"; break;
            case 5: state = "已退款，不可使用"; break;
            case 10: state = "已取消，不可使用"; break;
            default: state = "退款处理中，不可使用";
        }
        String body = "<h1>券码核销</h1><p>券码：" + esc(o.couponCode) + "</p>"
                + "<p>场馆：" + esc(v == null ? "" : v.name) + "</p>"
                + "<p>预约时间：" + time(s, o.startMs) + " - " + DateTimeFormatter.ofPattern("HH:mm").format(Instant.ofEpochMilli(o.endMs).atZone(s.zone)) + "</p>"
                + "<p>数量：" + o.vcount + "</p><p>状态：<b>" + state + "</b></p>";
        return html("券码核销", body);
    }
}
