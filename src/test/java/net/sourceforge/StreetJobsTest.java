/*
 * Drives the street tab and every screen it leads to under Robolectric, tapping and typing as a
 * user would, then checks both the views and what the server's Store holds afterwards. Each test
 * logs in under a login string that no other test uses, seeds follows and posts straight into the
 * shared store through follow and addPost, and then waits on RecyclerView rows until the expected
 * text shows. The later tests wrap taps, loads and page exits in leaveBeforeReplies and
 * serverFails. The private helpers at the end open tabs and pages, pass results between activities
 * through the picker and location screens, and share one static seq counter for the ids they
 * create.
 */
package net.sourceforge;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityMain;
import net.sourceforge.UI.fragments.FragmentAttention;
import net.sourceforge.UI.fragments.FragmentFollowListForCoach;
import net.sourceforge.UI.fragments.FragmentFollowListForUer;
import net.sourceforge.UI.fragments.FragmentFollowListForVenue;
import net.sourceforge.UI.fragments.FragmentMessage;
import net.sourceforge.UI.fragments.FragmentNewsDetail;
import net.sourceforge.UI.fragments.FragmentPersonalInfo;
import net.sourceforge.UI.fragments.FragmentStreet;
import net.sourceforge.UI.fragments.FragmentStreetTypeCity;
import net.sourceforge.UI.fragments.FragmentStreetTypeOne;
import net.sourceforge.UI.fragments.FragmentStreetTypeTwo;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The street tab and what it opens: J29 feed, J30 post, J31 like, J32 comment, J33 publish, J34
 * post search, J35 people search, J36 follow, J37 profile, J38 chat, J39 messages, J41 follows,
 * J42 fans, J43 my posts, J44 deleting a post.
 */
public class StreetJobsTest extends AppTestCase {

    // ------------------------------------------------------------------ J29 .. J32

    @Test
    public void feedShowsEachCategoryAndOpensAPost() {
        // Each test passes its own login string to loginAs, so the follows and posts it adds to
        // the shared store belong to a user that no other test uses.
        ActivityMain main = loginAs("13933330001");
        FragmentStreet street = streetTab(main);
        // magic_indicator holds the category tabs. All four names must be among its texts, and
        // containsAll ignores their order.
        assertTrue(texts(street.getView().findViewById(R.id.magic_indicator)).containsAll(
                java.util.Arrays.asList("推荐", "关注", "同城", "资讯")));
        // The list is read from a field of the first FragmentStreetTypeOne child, which exists
        // only because streetTab waits for that child to be created.
        RecyclerView recommend = child(street, FragmentStreetTypeOne.class).rl_recycler;
        waitUntil(() -> shows(recommend, "晨练瑜伽打卡"));
        assertTrue(shows(recommend, "夜跑的阿杰"));

        // The city category must show a post that the recommended feed also has, yet leave out
        // 拳击体能课. That shows the list is filtered and not a copy of the recommended feed.
        clickText(street.getView().findViewById(R.id.magic_indicator), "同城");
        RecyclerView city = (RecyclerView) child(street, FragmentStreetTypeCity.class).getView().findViewById(R.id.rl_recycler);
        waitUntil(() -> shows(city, "今晚夜跑10公里"));
        assertFalse(shows(city, "拳击体能课"));

        // The news category must show its guide and not the yoga post from the recommended feed.
        clickText(street.getView().findViewById(R.id.magic_indicator), "资讯");
        RecyclerView news = (RecyclerView) child(street, FragmentStreetTypeTwo.class).getView().findViewById(R.id.rl_recycler);
        waitUntil(() -> shows(news, "夜跑安全指南"));
        assertFalse(shows(news, "晨练瑜伽打卡"));

        // A tap on a feed row opens a detail page whose url extra is the topicDetail parameter.
        // The search results further down pass newsDetail for the same kind of tap.
        row(recommend, "晨练瑜伽打卡").performClick();
        Activity detail = next(main);
        assertTrue(page(detail) instanceof FragmentNewsDetail);
        assertEquals(InitParamManager.getInstance().getParamValueByKey("topicDetail"), detail.getIntent().getStringExtra("url"));
    }

    @Test
    public void theNextStartTakesTheCategoriesFromTheCache() {
        // Waits until the categories are cached under KEY_STREET_TYPE_LIST before the server's
        // copy is changed.
        loginAs("13933330006");
        waitUntil(() -> PreferenceHelper.getInstance().getObject("KEY_STREET_TYPE_LIST", List.class) != null);
        // Index 3 is the fourth seed category, whose name the finally block puts back as 资讯.
        // Renaming it to 新闻 means a fresh fetch would show a different name from the cached one.
        JsonObject news = server.store().seed.getAsJsonArray("streetCategories").get(3).getAsJsonObject();
        news.addProperty("name", "新闻");
        try {
            // A second ActivityMain built from scratch plays the part of the next app start.
            ActivityMain again = Robolectric.setupActivity(ActivityMain.class);
            FragmentStreet street = streetTab(again);
            View tabs = street.getView().findViewById(R.id.magic_indicator);
            // The tab texts are the assertion message, so a failure prints what was shown in place
            // of 资讯.
            assertTrue(texts(tabs).toString(), texts(tabs).contains("资讯"));
            RecyclerView recommend = child(street, FragmentStreetTypeOne.class).rl_recycler;
            // The feed still loads its posts when the categories come from the cache.
            waitUntil(() -> shows(recommend, "晨练瑜伽打卡"));
        } finally {
            // The seed is shared by the later tests, so the name is restored even when an
            // assertion above fails.
            news.addProperty("name", "资讯");
        }
    }

    @Test
    public void postDetailShowsItsCountsAndCommentsAndOpensTheAuthor() throws Exception {
        ActivityMain main = loginAs("13933330002");
        Activity detail = openPost(main, "今晚夜跑10公里");
        View page = page(detail).getView();
        RecyclerView comments = detail.findViewById(R.id.recyclerview);
        waitUntil(() -> shows(comments, "配速好快，下次一起跑！"));
        assertTrue(texts(row(comments, "配速好快，下次一起跑！")).contains("瑜伽小鹿"));
        // Post 3 is the one titled 今晚夜跑10公里, the same id the WebView url carries below. Its like
        // label must equal the number of user ids in its likes list.
        Store.Post post = server.store().posts.get("3");
        assertEquals(String.valueOf(post.likes.size()), text(page, R.id.tv_like));
        // One comment is expected, the one waited for above.
        assertEquals("1", text(page, R.id.tv_commennt));
        // The post body is a WebView. Its last loaded url carries a timestamp that changes from
        // run to run, so only the prefix up to timestamps= is compared: the topicDetail base, then
        // newid=3, then the logged-in user id.
        WebView header = findType(page, WebView.class);
        String url = shadowOf(header).getLastLoadedUrl();
        assertTrue(url, url.startsWith(InitParamManager.getInstance().getParamValueByKey("topicDetail") + "?newid=3&userid="
                + UserManager.getInstance().getUserId() + "&timestamps="));

        // the page's author name calls the page's android bridge, which opens the author's profile
        try (Scanner html = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token, so the check
            // covers the full page the WebView loaded.
            assertTrue(html.useDelimiter("\\A").next().contains("onclick=\"window.android.clickHeader()\""));
        }
        // Robolectric keeps the objects added to a WebView as JavaScript interfaces. The one named
        // android is fetched here, and its clickHeader is called the way the page's onclick would
        // call it.
        Object bridge = shadowOf(header).getJavascriptInterface("android");
        Method clickHeader = bridge.getClass().getMethod("clickHeader");
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        clickHeader.setAccessible(true);
        clickHeader.invoke(bridge);
        settle();
        // The started intent carries page type 36 and tid 10002, the author of post 3.
        // profileDropsRepliesAndFailuresThatArriveAfterTheUserLeft builds a profile intent with
        // these same extras.
        Intent profile = nextIntent(detail);
        assertEquals(36, profile.getIntExtra("PARAM_TYPE_CONTENT", 0));
        assertEquals("10002", profile.getStringExtra("tid"));
    }

    @Test
    public void likeThenUnlikeChangesTheCountAndTheServer() {
        ActivityMain main = loginAs("13933330003");
        String me = UserManager.getInstance().getUserId();
        Activity detail = openPost(main, "拳击体能课");
        FragmentNewsDetail page = (FragmentNewsDetail) page(detail);
        // tv_like stays empty until the post's data arrives, so it is parsed only once it has
        // text.
        waitUntil(() -> !text(page.getView(), R.id.tv_like).isEmpty());
        int before = Integer.parseInt(text(page.getView(), R.id.tv_like));
        // bt_focus is the like toggle on this page. It starts unchecked for a fresh account.
        assertFalse(page.bt_focus.isChecked());

        page.bt_focus.performClick();
        waitUntil(() -> text(page.getView(), R.id.tv_like).equals(String.valueOf(before + 1)));
        // Post 5 is 拳击体能课. After the click its likes in the store must hold this user.
        assertTrue(server.store().posts.get("5").likes.contains(me));
        // A second detail page of the same post loads it again, so the raised count and the
        // checked box are shown to hold after a reload.
        FragmentNewsDetail again = (FragmentNewsDetail) page(openPost(main, "拳击体能课"));
        waitUntil(() -> text(again.getView(), R.id.tv_like).equals(String.valueOf(before + 1)));
        assertTrue(again.bt_focus.isChecked());
        // The click goes to the first page again, undoing the like. The count falls back and the
        // user id leaves the store's list.
        page.bt_focus.performClick();
        waitUntil(() -> text(page.getView(), R.id.tv_like).equals(String.valueOf(before)));
        assertFalse(server.store().posts.get("5").likes.contains(me));
    }

    @Test
    public void commentIsSentAndShownAfterReload() {
        ActivityMain main = loginAs("13933330004");
        Activity detail = openPost(main, "晨练瑜伽打卡");
        View page = page(detail).getView();
        RecyclerView comments = detail.findViewById(R.id.recyclerview);
        waitUntil(() -> shows(comments, "坚持打卡，赞"));
        // ll_comment brings up the input bar ll_send_msg, which is hidden until then.
        click(detail, R.id.ll_comment);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_send_msg).getVisibility());
        type(detail, R.id.et_msg, "明早一起练");
        click(detail, R.id.bt_send);
        // The new comment appears in the same list after the send, next to the comment already on
        // the post.
        waitUntil(() -> shows(comments, "明早一起练"));
        // After the success toast the bar is hidden again and et_msg is emptied, so the next
        // comment starts from a blank field.
        assertEquals("评论成功", lastToast());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_send_msg).getVisibility());
        assertEquals("", text(page, R.id.et_msg));
    }

    @Test
    public void emptyCommentAndActionsOnAnUnloadedPostAreRefused() {
        ActivityMain main = loginAs("13933330005");
        Activity detail = openPost(main, "晨练瑜伽打卡");
        click(detail, R.id.ll_comment);
        // Sending with nothing typed must end with the 请输入评论内容 toast.
        click(detail, R.id.bt_send);
        assertEquals("请输入评论内容", lastToast());

        // a post removed after the feed was shown: its page never loads, and a like there is ignored
        FragmentStreet street = streetTab(main);
        RecyclerView recommend = child(street, FragmentStreetTypeOne.class).rl_recycler;
        // The removed post is kept so it can be put back. Each store change in this file holds the
        // store's own lock.
        Store.Post gone = server.store().posts.get("3");
        synchronized (server.store()) {
            server.store().posts.remove("3");
        }
        try {
            // The row is still in the feed that was loaded before the removal, so the detail page
            // opens and then fails to load post 3.
            row(recommend, "今晚夜跑10公里").performClick();
            FragmentNewsDetail page = (FragmentNewsDetail) page(next(main));
            // settleReplies lets the failed load finish before the post is put back in the store.
            settleReplies();
            synchronized (server.store()) {
                server.store().posts.put("3", gone);       // back, so a like sent now would count
            }
            String shown = text(page.getView(), R.id.tv_like);
            page.bt_focus.performClick();
            settle();
            // The label is unchanged and the restored post's likes lack this user. Either the like
            // was never sent, or it was not counted.
            assertEquals(shown, text(page.getView(), R.id.tv_like));
            assertFalse(gone.likes.contains(UserManager.getInstance().getUserId()));
        } finally {
            // Post 3 goes back even if an assertion failed, because other tests open it.
            synchronized (server.store()) {
                server.store().posts.put("3", gone);
            }
        }
    }

    // ------------------------------------------------------------------ J33 publish

    @Test
    public void publishUploadsThePictureAndTheServerListsThePost() throws Exception {
        ActivityMain main = loginAs("13933330011");
        String me = UserManager.getInstance().getUserId();
        FragmentStreet street = streetTab(main);
        // iv_publish on the main screen opens the publish page.
        click(main, R.id.iv_publish);
        Activity publish = next(main);
        type(publish, R.id.et_title, "亮马河晨跑");
        type(publish, R.id.et_content, "早上六点，河边跑了五公里");
        // The counters show characters typed over each limit. The title 亮马河晨跑 has 5 of 10. The
        // content 早上六点，河边跑了五公里 has 12 of 1000, the full-width comma counting as one.
        assertEquals("5/10", text(publish.getWindow().getDecorView(), R.id.tv_title_number));
        assertEquals("12/1000", text(publish.getWindow().getDecorView(), R.id.tv_content_number));
        // One picked picture plus the add tile makes the grid's 2 items.
        pickPicture(publish, addPicture("run.png", PNG));
        assertEquals(2, ((RecyclerView) publish.findViewById(R.id.rl_recycler)).getAdapter().getItemCount());

        // A one-element array lets nextForResult hand back the intent that asked for the location
        // page.
        Intent[] request = new Intent[1];
        click(publish, R.id.ll_near_by);
        Activity position = nextForResult(publish, request);
        type(position, R.id.et_keyword, "故宫");
        // On the location page iv_image starts the search for the typed keyword.
        click(position, R.id.iv_image);
        RecyclerView places = position.findViewById(R.id.rl_recycler);
        waitUntil(() -> shows(places, "故宫博物院"));
        row(places, "故宫博物院").performClick();
        // The location page has finished, and its result is handed to the publish page under the
        // original request.
        returnResult(publish, request[0], position);
        // The chosen place's address fills tv_address, while releasecity later stores the place's
        // name.
        assertEquals("景山前街4号", text(publish.getWindow().getDecorView(), R.id.tv_address));

        // iv_right_text sends the post. The page finishes once the post is accepted.
        click(publish, R.id.iv_right_text);
        waitUntil(publish::isFinishing);
        assertEquals("发布成功", lastToast());
        // The loop keeps the last post whose author is this user. The account is new, so it has no
        // other posts and this one is found.
        Store.Post post = null;
        for (Store.Post p : server.store().posts.values()) {
            if (p.authorId.equals(me)) {
                post = p;
            }
        }
        assertNotNull(post);
        assertEquals("亮马河晨跑", post.title);
        assertEquals("故宫博物院", post.releasecity);
        assertEquals(1, post.pics.size());
        // The single picture must be stored as an uploaded url under the server's uploads/ path,
        // not as the local file path.
        assertTrue(post.pics.get(0).startsWith(server.baseUrl() + "uploads/"));

        // pulled down, the recommended feed lists it
        FragmentStreetTypeOne recommend = child(street, FragmentStreetTypeOne.class);
        // autoRefresh triggers the pull-down without a gesture.
        recommend.refreshLayout.autoRefresh();
        waitUntil(() -> shows(recommend.rl_recycler, "亮马河晨跑"));
    }

    @Test
    public void publishRefusesMissingFieldsAndAFailedUpload() throws Exception {
        ActivityMain main = loginAs("13933330012");
        String me = UserManager.getInstance().getUserId();
        streetTab(main);
        click(main, R.id.iv_publish);
        Activity publish = next(main);
        // Each press of iv_right_text is refused while a field is missing. The content is checked
        // first, then the title, then the picture.
        click(publish, R.id.iv_right_text);
        assertEquals("请输入分享内容", lastToast());
        type(publish, R.id.et_content, "内容");
        click(publish, R.id.iv_right_text);
        assertEquals("请输入分享标题", lastToast());
        type(publish, R.id.et_title, "标题");
        click(publish, R.id.iv_right_text);
        assertEquals("请选择一张图片", lastToast());

        click(publish, R.id.ll_near_by);
        // A fresh array is passed because the asking intent is not needed here. The location page
        // is only checked for its empty-keyword toast.
        Activity position = nextForResult(publish, new Intent[1]);
        click(position, R.id.iv_image);
        assertEquals("请输入位置", lastToast());

        // nine pictures fill the grid: the add tile refuses more
        String[] paths = new String[9];
        // Nine files, p0.png to p8.png, fill every picture slot in one pick.
        for (int i = 0; i < paths.length; i++) {
            paths[i] = addPicture("p" + i + ".png", PNG);
        }
        pickPicture(publish, paths);
        RecyclerView grid = publish.findViewById(R.id.rl_recycler);
        // Nine pictures plus the add tile give 10 items.
        assertEquals(10, grid.getAdapter().getItemCount());
        // Scrolling makes position 9, the add tile, get a bound view holder that can be clicked.
        grid.scrollToPosition(9);
        settle();
        grid.findViewHolderForAdapterPosition(9).itemView.performClick();
        assertEquals("最多选择9张图片", lastToast());
        // The refused tap must not ask for the picker. nextAskedForResult returns null when no
        // start with a result is queued.
        assertNull(nextAskedForResult(publish));

        // the last picture is gone from the device when its turn to be uploaded comes
        assertTrue(new File(paths[8]).delete());
        click(publish, R.id.iv_right_text);
        // The failure toast appears and the page stays open instead of finishing.
        waitUntil(() -> "上传图片失败".equals(lastToast()));
        assertFalse(publish.isFinishing());
        // No post by this user reached the store, even though the first eight pictures were still
        // on the device.
        for (Store.Post p : server.store().posts.values()) {
            assertFalse(p.authorId.equals(me));
        }
    }

    // ------------------------------------------------------------------ J34, J35

    @Test
    public void searchPostsByHotKeywordAndByTypedWord() {
        ActivityMain main = loginAs("13933330021");
        streetTab(main);
        click(main, R.id.iv_search);
        Activity search = next(main);
        // rl_hot_recycler lists the hot keywords offered before anything is typed.
        RecyclerView hot = search.findViewById(R.id.rl_hot_recycler);
        waitUntil(() -> shows(hot, "瑜伽"));
        // A tap on a hot keyword copies it into et_keyword, runs the search and hides ll_hot_view.
        row(hot, "瑜伽").performClick();
        RecyclerView results = search.findViewById(R.id.rl_recycler);
        waitUntil(() -> shows(results, "晨练瑜伽打卡"));
        assertEquals("瑜伽", text(search.getWindow().getDecorView(), R.id.et_keyword));
        assertEquals(View.GONE, search.findViewById(R.id.ll_hot_view).getVisibility());

        // IME_ACTION_SEARCH stands for the keyboard's search key. 冰壶 matches nothing, so the list
        // shows its empty text and the earlier yoga result is gone.
        type(search, R.id.et_keyword, "冰壶");
        ((TextView) search.findViewById(R.id.et_keyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> shows(results, "暂无相关内容"));
        assertFalse(shows(results, "晨练瑜伽打卡"));

        type(search, R.id.et_keyword, "夜跑");
        ((TextView) search.findViewById(R.id.et_keyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> shows(results, "今晚夜跑10公里"));
        row(results, "今晚夜跑10公里").performClick();
        Activity detail = next(search);
        assertTrue(page(detail) instanceof FragmentNewsDetail);
        // From search results the url extra is newsDetail, where the feed passes topicDetail.
        assertEquals(InitParamManager.getInstance().getParamValueByKey("newsDetail"), detail.getIntent().getStringExtra("url"));
        // iv_left_image closes the search page.
        click(search, R.id.iv_left_image);
        assertTrue(search.isFinishing());
    }

    @Test
    public void findAPersonAndFollowThem() {
        ActivityMain main = loginAs("13933330022");
        String me = UserManager.getInstance().getUserId();
        streetTab(main);
        // tv_left_action on the street tab opens the people search.
        click(main, R.id.tv_left_action);
        Activity search = next(main);
        RecyclerView rows = searchUsers(search, "瑜伽");
        // A matching row also shows the user's description text.
        assertTrue(shows(rows, "柔软且有力量"));
        // tv_status reads 关注 for a user not yet followed and 已关注 once followed.
        assertEquals("关注", text(row(rows, "瑜伽小鹿"), R.id.tv_status));
        row(rows, "瑜伽小鹿").findViewById(R.id.tv_status).performClick();
        waitUntil(() -> "关注成功".equals(lastToast()));
        waitUntil(() -> text(row(rows, "瑜伽小鹿"), R.id.tv_status).equals("已关注"));
        // The store must hold a follow of type 0 from this user to 10003, the user shown as 瑜伽小鹿.
        assertTrue(follows(me, "0", "10003"));
    }

    @Test
    public void unfollowingFromTheSearchAsksFirstAndCancelKeepsTheFollow() {
        ActivityMain main = loginAs("13933330023");
        String me = UserManager.getInstance().getUserId();
        // The follow is put straight into the store, so the search row starts as 已关注.
        follow(me, "0", "10002");
        streetTab(main);
        click(main, R.id.tv_left_action);
        Activity search = next(main);
        RecyclerView rows = searchUsers(search, "阿杰");
        // Tapping 已关注 asks for confirmation instead of unfollowing at once.
        row(rows, "夜跑的阿杰").findViewById(R.id.tv_status).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("确定取消关注?"));
        // Cancelling leaves both the store's follow and the row's label as they were.
        clickText(dialog, "取消");
        assertTrue(follows(me, "0", "10002"));
        assertEquals("已关注", text(row(rows, "夜跑的阿杰"), R.id.tv_status));
    }

    // ------------------------------------------------------------------ J36, J37, J38

    @Test
    public void unfollowFromTheFollowingFeedAfterConfirming() {
        ActivityMain main = loginAs("13933330031");
        String me = UserManager.getInstance().getUserId();
        follow(me, "0", "10003");
        RecyclerView feed = followingFeed(main);
        waitUntil(() -> shows(feed, "晨练瑜伽打卡"));
        // cb_attention is the follow box on a feed row, showing 已关注 for an author who is followed.
        View box = row(feed, "晨练瑜伽打卡").findViewById(R.id.cb_attention);
        assertEquals("已关注", ((TextView) box).getText().toString());
        box.performClick();
        settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("是否取消关注?"));
        // This dialog confirms with 确认, while the search and follow-list dialogs use 确定.
        clickText(dialog, "确认");
        waitUntil(() -> "已取消关注".equals(lastToast()));
        assertFalse(follows(me, "0", "10003"));
    }

    @Test
    public void profileFromAFeedAvatarShowsTheUserAndFollowsFromThere() {
        ActivityMain main = loginAs("13933330032");
        String me = UserManager.getInstance().getUserId();
        follow(me, "0", "10002");
        Activity profile = profileFromFeed(main, "今晚夜跑10公里");
        FragmentPersonalInfo page = (FragmentPersonalInfo) page(profile);
        View view = page.getView();
        waitUntil(() -> text(view, R.id.tv_username).equals("夜跑的阿杰"));
        assertEquals("每周三次夜跑", text(view, R.id.tv_desc));
        assertEquals("已关注", text(view, R.id.bt_focus));
        // The fan count is read before unfollowing so it can be compared after the click.
        int fans = Integer.parseInt(text(view, R.id.tv_fans_count));
        // ll_op holds the follow and chat actions, and it is shown on another user's profile.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_op).getVisibility());
        // The profile's post list has the author's single post.
        waitUntil(() -> page.rl_recycler.getAdapter().getItemCount() == 1);

        // On the profile, ll_focus toggles the follow without a dialog, and the fan count drops by
        // one, then returns on the second click.
        click(profile, R.id.ll_focus);
        waitUntil(() -> text(view, R.id.bt_focus).equals("关注"));
        assertEquals("已取消关注", lastToast());
        assertEquals(String.valueOf(fans - 1), text(view, R.id.tv_fans_count));
        assertFalse(follows(me, "0", "10002"));
        click(profile, R.id.ll_focus);
        waitUntil(() -> text(view, R.id.bt_focus).equals("已关注"));
        assertEquals("关注成功", lastToast());
        assertTrue(follows(me, "0", "10002"));
    }

    @Test
    public void chatFromTheProfileSendsATextMessage() {
        ActivityMain main = loginAs("13933330033");
        follow(UserManager.getInstance().getUserId(), "0", "10002");
        Activity profile = profileFromFeed(main, "今晚夜跑10公里");
        View view = page(profile).getView();
        waitUntil(() -> text(view, R.id.tv_username).equals("夜跑的阿杰"));
        // ll_chat opens a chat page with the profile's user.
        click(profile, R.id.ll_chat);
        Activity chat = next(profile);
        View screen = page(chat).getView();
        assertTrue(page(chat) instanceof EaseChatFragment);
        assertTrue(texts(screen).contains("夜跑的阿杰"));
        ((TextView) findType(screen, EditText.class)).setText("今晚一起跑吗");
        clickText(screen, "发送");
        assertTrue(texts(screen).contains("今晚一起跑吗"));
        // The chat client is logged in under the same string the test logged in with.
        assertEquals("13933330033", EMClient.getInstance().getCurrentUser());
        // The conversation with 13800000002 holds only the message just sent, addressed to that
        // id. That ties the chat id 13800000002 to profile 10002 in this data.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("13800000002");
        assertEquals(1, conversation.getAllMessages().size());
        assertEquals("13800000002", conversation.getLastMessage().getTo());
    }

    @Test
    public void ownPostsHideTheFollowBoxOwnProfileHidesFollowAndChatOthersPostsHideDelete() {
        ActivityMain main = loginAs("13933330034");
        String me = UserManager.getInstance().getUserId();
        follow(me, "0", "10002");
        // addPost puts this user's own post into the store, next to the post of followed user
        // 10002.
        addPost(me, "我的第一条动态");
        RecyclerView feed = followingFeed(main);
        waitUntil(() -> shows(feed, "我的第一条动态") && shows(feed, "今晚夜跑10公里"));
        // The follow box is hidden on the user's own post and shown on the other author's post.
        assertEquals(View.GONE, row(feed, "我的第一条动态").findViewById(R.id.cb_attention).getVisibility());
        assertEquals(View.VISIBLE, row(feed, "今晚夜跑10公里").findViewById(R.id.cb_attention).getVisibility());

        // iv_image on a feed row is the author's avatar and opens that author's profile.
        row(feed, "我的第一条动态").findViewById(R.id.iv_image).performClick();
        Activity own = next(main);
        FragmentPersonalInfo ownPage = (FragmentPersonalInfo) page(own);
        // getChildCount counts laid-out rows, one for the single post on each profile.
        waitUntil(() -> ownPage.rl_recycler.getChildCount() == 1);
        // The own profile hides ll_op and shows iv_delete on its post. The other profile does the
        // reverse.
        assertEquals(View.GONE, own.findViewById(R.id.ll_op).getVisibility());
        assertEquals(View.VISIBLE, ownPage.rl_recycler.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());

        row(feed, "今晚夜跑10公里").findViewById(R.id.iv_image).performClick();
        Activity other = next(main);
        FragmentPersonalInfo otherPage = (FragmentPersonalInfo) page(other);
        waitUntil(() -> otherPage.rl_recycler.getChildCount() == 1);
        assertEquals(View.VISIBLE, other.findViewById(R.id.ll_op).getVisibility());
        assertEquals(View.GONE, otherPage.rl_recycler.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
    }

    // ------------------------------------------------------------------ J39, J41, J42

    @Test
    public void messageCentreListsConversationsAndMarksThemRead() {
        ActivityMain main = loginAs("13933330041");
        // The text message is addressed to the logged-in account and then marked as sent from
        // 13800000003. After it goes through the chat manager, the message centre is expected to
        // list one unread conversation with that sender.
        EMMessage incoming = EMMessage.createTxtSendMessage("周末一起练瑜伽吗", "13933330041");
        incoming.setFrom("13800000003");
        EMClient.getInstance().chatManager().sendMessage(incoming);
        meTab(main).findViewById(R.id.tv_message).performClick();
        Activity messages = next(main);
        assertTrue(page(messages) instanceof FragmentMessage);
        RecyclerView list = messages.findViewById(R.id.rl_recycler);
        // The sender appears under the name 瑜伽小鹿, and the row shows the text and an unread count
        // of 1.
        waitUntil(() -> shows(list, "瑜伽小鹿"));
        View row = row(list, "瑜伽小鹿");
        assertTrue(texts(row).contains("周末一起练瑜伽吗"));
        assertEquals("1", text(row, R.id.unread_msg_number));

        // iv_right_text on the message page marks all conversations as read.
        click(messages, R.id.iv_right_text);
        assertEquals("已全部标记为已读", lastToast());
        // The list is looked up again instead of reusing the reference from before the marking,
        // and its rows are read anew.
        RecyclerView fresh = messages.findViewById(R.id.rl_recycler);
        waitUntil(() -> shows(fresh, "瑜伽小鹿"));
        assertEquals(View.GONE, row(fresh, "瑜伽小鹿").findViewById(R.id.unread_msg_number).getVisibility());

        // Opening the conversation shows the earlier message inside EaseChatFragment.
        row(fresh, "瑜伽小鹿").performClick();
        Activity chat = next(messages);
        assertTrue(page(chat) instanceof EaseChatFragment);
        assertTrue(texts(page(chat).getView()).contains("周末一起练瑜伽吗"));
    }

    @Test
    public void followingListShowsUsersAndCoachesAndUnfollowsAfterConfirming() {
        ActivityMain main = loginAs("13933330042");
        String me = UserManager.getInstance().getUserId();
        // Three follows are seeded: type 0 to user 10002, type 1 to 10011 and type 2 to 1. They
        // appear under the user, coach and venue tabs below.
        follow(me, "0", "10002");
        follow(me, "1", "10011");
        follow(me, "2", "1");
        // tv_attention on the me tab opens the page titled 我的关注.
        meTab(main).findViewById(R.id.tv_attention).performClick();
        Activity follows = next(main);
        assertEquals("我的关注", ((TextView) follows.findViewById(R.id.toolbar_title)).getText().toString());
        Fragment list = page(follows);
        FragmentFollowListForUer users = child(list, FragmentFollowListForUer.class);
        waitUntil(() -> shows(users.rl_recycler, "夜跑的阿杰"));
        // The user tab must not list the followed coach.
        assertFalse(shows(users.rl_recycler, "王教练"));
        clickText(list.getView().findViewById(R.id.magic_indicator), "教练");
        FragmentFollowListForCoach coaches = child(list, FragmentFollowListForCoach.class);
        // The coach tab is checked through every text in its view, while the other tabs use their
        // rl_recycler field.
        waitUntil(() -> texts(coaches.getView()).contains("王教练"));
        clickText(list.getView().findViewById(R.id.magic_indicator), "场馆");
        FragmentFollowListForVenue venues = child(list, FragmentFollowListForVenue.class);
        waitUntil(() -> shows(venues.rl_recycler, "阳光健身中心"));

        // The tabs switch back to users before the row there is tapped.
        clickText(list.getView().findViewById(R.id.magic_indicator), "用户");
        row(users.rl_recycler, "夜跑的阿杰").findViewById(R.id.tv_status).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("确定取消关注?"));
        clickText(dialog, "确定");
        waitUntil(() -> "已取消关注".equals(lastToast()));
        // After the confirmed unfollow, the row leaves the list as well as the store.
        waitUntil(() -> !shows(users.rl_recycler, "夜跑的阿杰"));
        assertFalse(follows(me, "0", "10002"));
    }

    @Test
    public void fansListFollowsAFanBack() {
        ActivityMain main = loginAs("13933330043");
        String me = UserManager.getInstance().getUserId();
        // 10002 follows this user, which makes 10002 one of the user's fans.
        follow("10002", "0", me);
        meTab(main).findViewById(R.id.tv_fans).performClick();
        Activity fans = next(main);
        RecyclerView list = fans.findViewById(R.id.rl_recycler);
        waitUntil(() -> shows(list, "夜跑的阿杰"));
        // The fan row reads 关注 because the user does not follow 10002 back yet. Following back
        // needs no confirmation.
        assertEquals("关注", text(row(list, "夜跑的阿杰"), R.id.tv_status));
        row(list, "夜跑的阿杰").findViewById(R.id.tv_status).performClick();
        waitUntil(() -> "关注成功".equals(lastToast()));
        waitUntil(() -> text(row(list, "夜跑的阿杰"), R.id.tv_status).equals("已关注"));
        assertTrue(follows(me, "0", "10002"));
    }

    // ------------------------------------------------------------------ J43, J44

    @Test
    public void myPostsListsMinesAndOpensOne() {
        ActivityMain main = loginAs("13933330051");
        String me = UserManager.getInstance().getUserId();
        // Rows on the my-posts page show the post text, which addPost sets to the title plus 的记录,
        // so rows are matched on that text.
        addPost(me, "周一游泳");
        addPost(me, "周二骑行");
        Activity mine = myPosts(main);
        assertEquals("我的动态", ((TextView) mine.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = mine.findViewById(R.id.rl_recycler);
        waitUntil(() -> shows(list, "周一游泳的记录") && shows(list, "周二骑行的记录"));
        row(list, "周一游泳的记录").performClick();
        Activity detail = next(mine);
        assertTrue(page(detail) instanceof FragmentNewsDetail);
        // Opening one of the user's own posts passes the topicDetail url, as the feed does.
        assertEquals(InitParamManager.getInstance().getParamValueByKey("topicDetail"), detail.getIntent().getStringExtra("url"));
    }

    @Test
    public void deleteOneOfMyPosts() {
        ActivityMain main = loginAs("13933330052");
        String me = UserManager.getInstance().getUserId();
        Store.Post post = addPost(me, "要删掉的动态");
        Activity mine = myPosts(main);
        RecyclerView list = mine.findViewById(R.id.rl_recycler);
        waitUntil(() -> shows(list, "要删掉的动态的记录"));
        // iv_delete opens a sheet whose first item is 删除.
        row(list, "要删掉的动态的记录").findViewById(R.id.iv_delete).performClick();
        ListView sheet = (ListView) findType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("删除", sheet.getAdapter().getItem(0));
        // The item click is made with a view built by the sheet's adapter for position 0, id 0.
        sheet.performItemClick(sheet.getAdapter().getView(0, null, sheet), 0, 0);
        waitUntil(() -> "删除成功".equals(lastToast()));
        waitUntil(() -> !shows(list, "要删掉的动态的记录"));
        // The post is removed from the store by its id, not just hidden in the list.
        assertFalse(server.store().posts.containsKey(post.id));
    }

    // ------------------------------------------------------------------ leaving, recreating, paging

    @Test
    public void streetListsKeepTheirCategoryWhenTheScreenIsRecreated() {
        ActivityMain main = loginAs("13966600001");
        // The tab is opened once before recreating, so the street and its child lists exist when
        // the screen is rebuilt.
        streetTab(main);
        FragmentStreet street = streetTab(recreate(main));
        // After recreate, each restored list still loads its own category, and the city list stays
        // filtered.
        RecyclerView city = child(street, FragmentStreetTypeCity.class).rl_recycler;
        waitUntil(() -> shows(city, "今晚夜跑10公里"));
        assertFalse(shows(city, "拳击体能课"));
        waitUntil(() -> shows(child(street, FragmentStreetTypeOne.class).rl_recycler, "晨练瑜伽打卡"));
        waitUntil(() -> shows(child(street, FragmentStreetTypeTwo.class).rl_recycler, "夜跑安全指南"));
    }

    @Test
    public void streetTabDropsRepliesAndFailuresThatArriveAfterTheScreenIsLeft() {
        ActivityMain main = loginAs("13966600002");
        // followingFeedOf seeds a follow of 10003 and waits until that author's post is shown.
        RecyclerView feed = followingFeedOf("10003", main);
        // The lambda refreshes every list and confirms an unfollow, then returns the main screen
        // for leaveBeforeReplies.
        leaveBeforeReplies(() -> refreshAllAndUnfollow(main, feed));
        // The second round logs in under another account, so the first round's follow and unfollow
        // do not carry over.
        ActivityMain again = loginAs("13966600003");
        RecyclerView feed2 = followingFeedOf("10003", again);
        // The same actions run inside serverFails, and the main screen they return is left.
        serverFails(0, () -> leave(refreshAllAndUnfollow(again, feed2)));
    }

    @Test
    public void postPageDropsFailuresThatArriveAfterTheUserLeft() {
        ActivityMain main = loginAs("13966600004");
        Activity detail = openPost(main, "拳击体能课");
        FragmentNewsDetail page = (FragmentNewsDetail) page(detail);
        waitUntil(() -> !text(page.getView(), R.id.tv_like).isEmpty());
        // A like, a comment typed and sent, and leaving the page all happen inside serverFails.
        serverFails(0, () -> {
            page.bt_focus.performClick();
            click(detail, R.id.ll_comment);
            type(detail, R.id.et_msg, "一起练");
            click(detail, R.id.bt_send);
            leave(detail);
        });
    }

    @Test
    public void searchPagesDropRepliesAndFailuresThatArriveAfterTheUserLeft() {
        loginAs("13966600005");
        // Page type 40 is opened directly. A keyword search is started and the lambda returns the
        // page to be left.
        Activity news = openPage(40);
        leaveBeforeReplies(() -> {
            type(news, R.id.et_keyword, "夜跑");
            ((TextView) news.findViewById(R.id.et_keyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            return news;
        });
        // Page type 53 is searched for users through searchUsers, and a follow tap is then left
        // before its reply.
        Activity people = openPage(53);
        RecyclerView rows = searchUsers(people, "瑜伽");
        leaveBeforeReplies(() -> {
            row(rows, "瑜伽小鹿").findViewById(R.id.tv_status).performClick();
            return people;
        });
        // A fresh page of type 53 is used for the failing round, because the previous one has been
        // left.
        Activity again = openPage(53);
        RecyclerView more = searchUsers(again, "阿杰");
        serverFails(0, () -> {
            row(more, "夜跑的阿杰").findViewById(R.id.tv_status).performClick();
            leave(again);
        });
    }

    @Test
    public void profileDropsRepliesAndFailuresThatArriveAfterTheUserLeft() {
        loginAs("13966600006");
        // These are the same extras the post page's bridge produced for user 10002's profile.
        Intent profile = new Intent().putExtra("PARAM_TYPE_CONTENT", 36).putExtra("tid", "10002");
        // The first round leaves a profile while its first load is still outstanding.
        leaveBeforeReplies(() -> openPage(profile));
        Activity open = openPage(profile);
        waitUntil(() -> text(open, R.id.tv_username).equals("夜跑的阿杰"));
        // The second round leaves once the follow toggle is sent.
        leaveBeforeReplies(() -> {
            click(open, R.id.ll_focus);
            return open;
        });
        Activity again = openPage(profile);
        waitUntil(() -> text(again, R.id.tv_username).equals("夜跑的阿杰"));
        serverFails(0, () -> {
            click(again, R.id.ll_focus);
            leave(again);
            // In the failing round, the toggled page and a second fresh profile are both left.
            leave(openPage(profile));
        });
    }

    @Test
    public void followAndFanListsDropRepliesAndFailuresThatArriveAfterTheUserLeft() {
        loginAs("13966600007");
        String me = UserManager.getInstance().getUserId();
        // 10003 following this user gives the fans page its 瑜伽小鹿 row, which followsAndFans waits
        // for.
        follow("10003", "0", me);
        followAll(me);
        leaveBeforeReplies(() -> {
            // The lambda leaves the follows page and returns the fans page, so both pages are left
            // while their lists load.
            leave(openPage(listIntent(8, me)));
            return openPage(listIntent(9, me));
        });
        Activity[] pages = followsAndFans(me);
        leaveBeforeReplies(() -> tapEveryFollowAndLeave(pages));
        // The follows are seeded again before this round, because followsAndFans waits for the
        // user, coach and venue rows, and the taps in the previous round may have undone those
        // follows.
        followAll(me);
        Activity[] again = followsAndFans(me);
        serverFails(0, () -> {
            leave(tapEveryFollowAndLeave(again));
            leave(openPage(listIntent(8, me)));
            leave(openPage(listIntent(9, me)));
        });
    }

    @Test
    public void myPostsLoadTheNextPageAndDropRepliesAfterTheUserLeft() {
        ActivityMain main = loginAs("13966600008");
        String me = UserManager.getInstance().getUserId();
        // 25 posts are added, more than the first page shows.
        for (int i = 1; i <= 25; i++) {
            addPost(me, "动态" + i);
        }
        Activity mine = myPosts(main);
        RecyclerView list = mine.findViewById(R.id.rl_recycler);
        // The first page holds 20 rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling far past the end asks for the next page, which brings the count above 20.
        list.scrollBy(0, 1000000);
        waitUntil(() -> list.getAdapter().getItemCount() > 20);
        settleReplies();
        // After settleReplies the list holds all 25, so the second page carried the remaining 5.
        assertEquals(25, list.getAdapter().getItemCount());
        assertTrue(shows(list, "动态1的记录"));
        // A fresh my-posts page is opened and left before its first load replies.
        leaveBeforeReplies(() -> myPosts(main));
    }

    // ------------------------------------------------------------------ helpers

    /** Shows the street tab once its categories have loaded. */
    private static FragmentStreet streetTab(ActivityMain main) {
        // tabbutton_3 shows the tab whose fragment sits in the fragment_3 container.
        click(main, R.id.tabbutton_3);
        settle();
        FragmentStreet street = (FragmentStreet) main.getSupportFragmentManager().findFragmentById(R.id.fragment_3);
        // The category lists are child fragments that appear only after the categories arrive, so
        // the wait is on the FragmentStreetTypeOne child.
        waitUntil(() -> child(street, FragmentStreetTypeOne.class) != null);
        // The second settle lets the newly created child lay out before callers read its views.
        settle();
        return street;
    }

    /** Opens a post from the recommended feed. */
    private static Activity openPost(ActivityMain main, String title) {
        // openPost always goes through the recommended feed, so the title must be among the rows
        // it shows.
        RecyclerView recommend = child(streetTab(main), FragmentStreetTypeOne.class).rl_recycler;
        waitUntil(() -> shows(recommend, title));
        row(recommend, title).performClick();
        Activity detail = next(main);
        settle();
        return detail;
    }

    private static Activity myPosts(ActivityMain main) {
        // tv_dynamic on the me tab opens the user's own posts page.
        meTab(main).findViewById(R.id.tv_dynamic).performClick();
        return next(main);
    }

    /** The "关注" category of the street tab. */
    private static RecyclerView followingFeed(ActivityMain main) {
        FragmentStreet street = streetTab(main);
        // Clicking 关注 brings up the FragmentAttention child. Callers wait for its rows themselves.
        clickText(street.getView().findViewById(R.id.magic_indicator), "关注");
        return child(street, FragmentAttention.class).rl_recycler;
    }

    private static Activity profileFromFeed(ActivityMain main, String title) {
        RecyclerView feed = followingFeed(main);
        waitUntil(() -> shows(feed, title));
        // iv_image on a feed row is the author's avatar.
        row(feed, title).findViewById(R.id.iv_image).performClick();
        Activity profile = next(main);
        assertTrue(page(profile) instanceof FragmentPersonalInfo);
        return profile;
    }

    private static RecyclerView searchUsers(Activity search, String word) {
        type(search, R.id.et_keyword, word);
        ((TextView) search.findViewById(R.id.et_keyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = search.findViewById(R.id.rl_recycler);
        // The helper returns once any row is laid out, then settles so that later rows and their
        // tv_status labels are bound.
        waitUntil(() -> rows.getChildCount() > 0);
        settle();
        return rows;
    }

    /** The following feed, once it shows a post of the user that the logged-in user follows. */
    private static RecyclerView followingFeedOf(String author, ActivityMain main) {
        // The follow is seeded before the feed is opened, so the first load already includes that
        // author's posts.
        follow(UserManager.getInstance().getUserId(), "0", author);
        RecyclerView feed = followingFeed(main);
        // 晨练瑜伽打卡 is the post that appears once 10003 is followed in
        // unfollowFromTheFollowingFeedAfterConfirming.
        waitUntil(() -> feed.getAdapter().getItemCount() > 0 && shows(feed, "晨练瑜伽打卡"));
        return feed;
    }

    /** Pulls every list of the street tab down and unfollows from the following feed; the screen. */
    private static ActivityMain refreshAllAndUnfollow(ActivityMain main, RecyclerView feed) {
        // fragment_3 holds the street tab, and its child fragments are the category lists.
        Fragment street = main.getSupportFragmentManager().findFragmentById(R.id.fragment_3);
        for (Fragment list : street.getChildFragmentManager().getFragments()) {
            ((RefreshLayout) list.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        }
        // The unfollow goes through the feed's follow box and a dialog confirmed with 确认.
        row(feed, "晨练瑜伽打卡").findViewById(R.id.cb_attention).performClick();
        settle();
        clickText(latestDialog(), "确认");
        // The main screen is returned so that the caller can leave it.
        return main;
    }

    private static Intent listIntent(int page, String uid) {
        // In this file, page 8 is the follows page with user, coach and venue tabs, and page 9 is
        // the fans page, both for the given uid.
        return new Intent().putExtra("PARAM_TYPE_CONTENT", page).putExtra("uid", uid);
    }

    private static void followAll(String me) {
        // These are the same three follows, of types 0, 1 and 2, that the follow-list test expects
        // under users, coaches and venues.
        follow(me, "0", "10002");
        follow(me, "1", "10011");
        follow(me, "2", "1");
    }

    /** The follows page and the fans page, once their rows are shown. */
    private static Activity[] followsAndFans(String me) {
        // Both pages are opened before the wait, so their loads run at the same time.
        Activity follows = openPage(listIntent(8, me));
        Activity fans = openPage(listIntent(9, me));
        Fragment lists = page(follows);
        // The wait ends only when all four lists show their row: the three tabs of the follows
        // page and the fans list.
        waitUntil(() -> shows(child(lists, FragmentFollowListForUer.class).rl_recycler, "夜跑的阿杰")
                && shows(child(lists, FragmentFollowListForCoach.class).rl_recycler, "王教练")
                && shows(child(lists, FragmentFollowListForVenue.class).rl_recycler, "阳光健身中心")
                && shows(fans.findViewById(R.id.rl_recycler), "瑜伽小鹿"));
        return new Activity[]{follows, fans};
    }

    /**
     * Taps each row's follow button on both pages, confirming when asked; leaves the follows page
     * and returns the fans page.
     */
    private static Activity tapEveryFollowAndLeave(Activity[] pages) {
        // pages[0] is the follows page and pages[1] the fans page, in the order followsAndFans
        // returns them.
        Fragment lists = page(pages[0]);
        tapFollow(child(lists, FragmentFollowListForUer.class).rl_recycler, "夜跑的阿杰");
        tapFollow(child(lists, FragmentFollowListForCoach.class).rl_recycler, "王教练");
        tapFollow(child(lists, FragmentFollowListForVenue.class).rl_recycler, "阳光健身中心");
        // The fan row is a follow back, which shows no dialog, so tapFollow skips the confirm.
        tapFollow(pages[1].findViewById(R.id.rl_recycler), "瑜伽小鹿");
        leave(pages[0]);
        return pages[1];
    }

    private static void tapFollow(RecyclerView list, String name) {
        row(list, name).findViewById(R.id.tv_status).performClick();
        settle();
        // The latest dialog may come from an earlier tap and already be dismissed, so it is
        // confirmed only while it is still showing.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            clickText(latestDialog(), "确定");
        }
    }

    /**
     * seq is a static counter shared by follow and addPost for the whole run. It is incremented
     * before each use, so the first follow id is h3-1, or the first post id is 900001.
     */
    private static int seq;

    private static void follow(String userId, String typeId, String targetId) {
        Store.Follow f = new Store.Follow();
        f.id = "h3-" + (++seq);
        f.userId = userId;
        f.typeId = typeId;
        f.targetId = targetId;
        f.createdAt = System.currentTimeMillis();
        // Each change to the store is made while holding the store's lock, the same lock the other
        // store changes in this file take.
        synchronized (server.store()) {
            server.store().follows.add(f);
        }
    }

    /** A post of the user's own, as the app publishes one: no summary, text "<title>的记录", one picture. */
    private static Store.Post addPost(String authorId, String title) {
        Store.Post p = new Store.Post();
        // For example, when seq becomes 4 the post id is 900004, and no two ids from this helper
        // repeat within a run.
        p.id = String.valueOf(900000 + (++seq));
        p.authorId = authorId;
        p.title = title;
        p.newdes = title + "的记录";
        p.pics.add(server.baseUrl() + "img/post-run-1.png");
        p.categoryIds.add("18");
        // Adding seq keeps each new post's time after the previous one even within the same
        // millisecond. Two posts made at time t with seq 5 and 6 get t+5 and t+6.
        p.createdAt = p.updatedAt = System.currentTimeMillis() + seq;
        synchronized (server.store()) {
            server.store().posts.put(p.id, p);
        }
        return p;
    }

    /** Taps the publish page's add tile, ticks the pictures in the picker and confirms. */
    private static void pickPicture(Activity publish, String... paths) {
        RecyclerView grid = publish.findViewById(R.id.rl_recycler);
        settle();
        // The last child of the grid is the add tile that opens the picker.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent[] request = new Intent[1];
        Activity picker = nextForResult(publish, request);
        GridView images = findType(picker.getWindow().getDecorView(), GridView.class);
        for (String path : paths) {
            // at ends at the last matching position, or stays -1 when the picker does not offer
            // the path, which fails the assertion.
            int at = -1;
            for (int i = 0; i < images.getAdapter().getCount(); i++) {
                if (path.equals(images.getAdapter().getItem(i))) {
                    at = i;
                }
            }
            assertTrue("picture not offered", at >= 0);
            images.performItemClick(images.getAdapter().getView(at, null, images), at, at);
        }
        // The room is worked out before the result is handed back, while the grid still shows its
        // old count. With only the add tile, 10 - 1 = 9, so the button reads 确定(1/9) for one
        // picture and 确定(9/9) for nine.
        int room = 10 - grid.getAdapter().getItemCount();
        clickText(picker.getWindow().getDecorView(), "确定(" + paths.length + "/" + room + ")");
        returnResult(publish, request[0], picker);
        settle();
    }

    /** Starts the activity that was asked for with a result; request gets the asking intent. */
    private static Activity nextForResult(Activity from, Intent[] request) {
        // The assignment inside the condition stores the asking intent in request[0] as soon as
        // one is queued. The array is used because the lambda cannot assign a local variable.
        waitUntil(() -> (request[0] = nextAskedForResult(from)) != null);
        return next(from);
    }

    /** The next activity asked for with a result (plain starts and permission prompts skipped). */
    private static Intent nextAskedForResult(Activity from) {
        ShadowActivity.IntentForResult asked;
        // Each call removes an entry from the shadow's queue. Skipped entries are gone for good,
        // and a later call will not see the same intent again.
        while ((asked = shadowOf(from).getNextStartedActivityForResult()) != null) {
            // Entries with a negative request code, or intents with no component, are skipped.
            if (asked.requestCode >= 0 && asked.intent.getComponent() != null) {
                return asked.intent;
            }
        }
        return null;
    }

    /** Hands a finished activity's result back to the one that asked for it. */
    private static void returnResult(Activity to, Intent request, Activity finished) {
        // A result is handed back only from a page that has already finished.
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Returns the first child fragment of the requested type, or null when there is none yet,
        // which streetTab waits on.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
