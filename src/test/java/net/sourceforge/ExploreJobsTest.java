/*
 * Robolectric tests that log in, open the explore tab and follow it into search, coach and venue
 * profiles, booking and payment, the banner, and the coach and venue applications. They check both
 * the screens' text and toasts and the records the in-process server keeps in its Store. Private
 * helpers find list rows, popups and dialog wheels, and turn date and time wheels with synthetic
 * finger drags. Other helpers pick pictures and places in activities built on their own, then hand
 * the results back to the calling page. The tests take the Store's lock around their reads and
 * changes of its maps. Several tests leave pages before replies arrive, recreate them or make the
 * server fail, and pass as long as nothing crashes.
 */
package net.sourceforge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.visual.sport.street.R;
import com.zhihu.matisse.ui.MatisseActivity;

import net.sourceforge.UI.activity.ActiviityChooseServerTime;
import net.sourceforge.UI.activity.ActivityChoosePosition;
import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.activity.ActivityMain;
import net.sourceforge.UI.fragments.FragmentCoachDetail;
import net.sourceforge.UI.fragments.FragmentCoachEnter;
import net.sourceforge.UI.fragments.FragmentCoachEnterModify;
import net.sourceforge.UI.fragments.FragmentNewsDetail;
import net.sourceforge.UI.fragments.FragmentPreEntering;
import net.sourceforge.UI.fragments.FragmentRecommendCoach;
import net.sourceforge.UI.fragments.FragmentSearchCoachVenue;
import net.sourceforge.UI.fragments.FragmentVenueDetail;
import net.sourceforge.UI.fragments.FragmentVenueEnter;
import net.sourceforge.UI.fragments.FragmentVenueEnterModify;
import net.sourceforge.dramenia.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The explore tab and what it leads to: J13 finding coaches and venues, J14 search, J15 coach and
 * J16 venue profiles, J17 follow, J18 phone, J19 share, J20/J21 booking, J22 payment result,
 * J23/J24/J26/J27/J28 entering as a coach or venue, J25 the banner.
 */
public class ExploreJobsTest extends AppTestCase {

    // ------------------------------------------------------------------ helpers

    /** The explore tab of a freshly logged-in user. */
    private static View exploreTab(ActivityMain main) {
        // Switching to the second tab and settling lets the tab's fragment attach and create its
        // view; the view of the fragment in fragment_2 is returned.
        click(main, R.id.tabbutton_2);
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_2).getView();
    }

    /** Taps the row whose view {@code id} shows {@code text}. */
    private static void clickRow(RecyclerView list, int id, String text) {
        // Only the rows that rows(list) yields are searched, and the text must match exactly, so a
        // longer label is no match; the first match wins.
        for (View row : rows(list)) {
            if (text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                row.performClick();
                // Idling the main looper runs the work the click posted before the caller checks
                // the result.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // The failure lists every text in that column, showing what the list held when nothing
        // matched.
        throw new AssertionError("no row shows " + text + ": " + texts(list, id));
    }

    private static View latestPopup() {
        // The popup must still be showing, so a dismissed popup fails here instead of handing back
        // stale content.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static void wheels(View view, List<WheelView> found) {
        // Collects WheelViews depth first in child order and never looks inside one; pickTime
        // relies on this order for year, month, day, hour and minute.
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Drags a wheel by whole rows, as a finger does (positive = further down the list). */
    private static void spin(WheelView wheel, int steps) {
        // When there is nothing to move, no touch events are sent.
        if (steps == 0) {
            return;
        }
        // Measuring with UNSPECIFIED gives a height even before layout, and a fifth of it is taken
        // as one row: a measured height of 250 pixels makes a 50-pixel row.
        wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float row = wheel.getMeasuredHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // The drag starts at y = 5000 so moves either way stay at positive coordinates. With
        // 50-pixel rows, steps = 3 moves the finger up to 4850, and steps = -2 moves it down to
        // 5100.
        float y = 5000;
        // Down, one move to the end point 50 ms later and up there at 100 ms make a single drag of
        // steps rows.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - steps * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - steps * row, 0));
        // Idling afterwards lets the wheel finish its posted scroll, so the caller reads the new
        // current item.
        shadowOf(getMainLooper()).idle();
    }

    /** Turns the wheels of the time picker on screen to the date and time, then confirms. */
    private static void pickTime(Calendar at) {
        // The picker is the most recent dialog, and the first five wheels found in it are taken in
        // order as year, month, day, hour and minute.
        View picker = latestDialog();
        List<WheelView> wheels = new ArrayList<>();
        wheels(picker, wheels);
        // Calendar.MONTH counts from 0, so 1 is added before it is compared with the month wheel's
        // values.
        int[] want = {at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH),
                at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)};
        for (int i = 0; i < want.length; i++) {
            WheelView wheel = wheels.get(i);
            // Each wheel turns by the gap between the wanted value and the Integer it shows now.
            // If the hour wheel shows 10 and 7 is wanted, spin gets -3 and drags down three rows.
            spin(wheel, want[i] - (Integer) wheel.getAdapter().getItem(wheel.getCurrentItem()));
        }
        // A picker with a btnSubmit view is confirmed through it; otherwise the view showing 确定 is
        // tapped.
        View submit = picker.findViewById(R.id.btnSubmit);
        if (submit != null) {
            submit.performClick();
            shadowOf(getMainLooper()).idle();
        } else {
            clickText(picker, "确定");
        }
    }

    /** Tomorrow at the hour, on the minute. */
    private static Calendar tomorrowAt(int hour) {
        // Only the hour and minute are set, so the current seconds and milliseconds remain: at
        // 10:42:17 now, tomorrowAt(7) gives 07:00:17 tomorrow. Calendar rolls the added day over a
        // month end.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c;
    }

    // ------------------------------------------------------------------ J13

    @Test
    public void exploreListsCoachesAndVenuesBySportTypeSortFilterAndTime() {
        // Each test logs in with a phone number no other test here logs in with.
        ActivityMain main = loginAs("13977210001");
        View explore = exploreTab(main);
        RecyclerView coaches = recommend(main, 0);
        // Filtering starts only after the unfiltered list has loaded with this coach in it.
        waitUntil(() -> texts(coaches, R.id.tv_name).contains("王教练"));

        // sport type 瑜伽: only yoga coaches
        RecyclerView types = explore.findViewById(R.id.rl_sport_type);
        // The sport type row list loads apart from the coaches, so it is awaited on its own.
        waitUntil(() -> texts(types, R.id.tv_text).contains("瑜伽"));
        clickRow(types, R.id.tv_text, "瑜伽");
        // The unfiltered coach leaving the list marks the filtered reply as applied. Then every
        // shown description must name the type, and the yoga coach must remain.
        waitUntil(() -> !texts(coaches, R.id.tv_name).contains("王教练"));
        for (String type : texts(coaches, R.id.tv_desc)) {
            assertTrue(type, type.contains("瑜伽"));
        }
        assertTrue(texts(coaches, R.id.tv_name).contains("李教练"));

        // back to all, sorted by price: cheapest first
        clickRow(types, R.id.tv_text, "全部");
        // Choosing 全部 brings back the coach the type filter removed, which shows the reply is in.
        waitUntil(() -> texts(coaches, R.id.tv_name).contains("王教练"));
        // The sort control opens a popup whose list holds the sort options.
        click(main, R.id.ll_sort);
        RecyclerView sorts = latestPopup().findViewById(R.id.rl_recycler);
        clickRow(sorts, R.id.tv_text, "价格排序");
        // The chosen option's label replaces the text of tv_sort.
        assertEquals("价格排序", ((TextView) explore.findViewById(R.id.tv_sort)).getText().toString());
        // The wait ends once the cheaper coach is listed ahead of the dearer one; indexOf gives -1
        // for a name that is not shown.
        waitUntil(() -> texts(coaches, R.id.tv_name).indexOf("张教练") < texts(coaches, R.id.tv_name).indexOf("王教练"));
        List<String> prices = texts(coaches, R.id.tv_price);
        // Prices are parsed as doubles, and each must be no greater than the next, so equal
        // neighbours pass.
        for (int i = 1; i < prices.size(); i++) {
            assertTrue(prices.toString(), Double.parseDouble(prices.get(i - 1)) <= Double.parseDouble(prices.get(i)));
        }

        // filter: women between 110 and 130
        click(main, R.id.ll_filter);
        // The filter popup's price fields are set directly rather than typed, then the gender and
        // confirm views are tapped.
        View filter = latestPopup();
        ((TextView) filter.findViewById(R.id.et_min)).setText("110");
        ((TextView) filter.findViewById(R.id.et_max)).setText("130");
        filter.findViewById(R.id.rb_woman).performClick();
        filter.findViewById(R.id.bt_confirm).performClick();
        // With 110 to 130 and women only, the coach priced at 150.00 leaves the list, and every
        // shown price must lie within both bounds inclusive.
        waitUntil(() -> !texts(coaches, R.id.tv_name).contains("王教练"));
        assertTrue(texts(coaches, R.id.tv_name).contains("李教练"));
        for (String price : texts(coaches, R.id.tv_price)) {
            assertTrue(price, Double.parseDouble(price) >= 110 && Double.parseDouble(price) <= 130);
        }

        // a time window: tomorrow 07:00-08:00, when 李教练 (from 08:00) does not work
        click(main, R.id.ll_choose_time);
        // The first pick sets the window's start and the second its end.
        pickTime(tomorrowAt(7));
        pickTime(tomorrowAt(8));
        // An accepted window makes ll_choose_time_real visible.
        assertEquals(View.VISIBLE, explore.findViewById(R.id.ll_choose_time_real).getVisibility());
        // Formatting with "dd日 " gives the day part: on the 5th the start reads "05日 07:00".
        String day = new SimpleDateFormat("dd日 ").format(tomorrowAt(7).getTime());
        assertEquals(day + "07:00", ((TextView) explore.findViewById(R.id.tv_start_time)).getText().toString());
        waitUntil(() -> !texts(coaches, R.id.tv_name).contains("李教练"));

        // the venue page
        clickText(explore.findViewById(R.id.magic_indicator), "推荐场馆");
        // Tapping the indicator's 推荐场馆 text switches the pager to its second page, and
        // recommend(main, 1) finds that page's list.
        RecyclerView venues = recommend(main, 1);
        waitUntil(() -> texts(venues, R.id.tv_name).contains("蓝海游泳馆"));
        // The venue description is matched whole, three trailing spaces included.
        assertTrue(texts(venues, R.id.tv_desc).contains("游泳馆   "));
    }


    @Test
    public void exploreRefusesATimeWindowEndingBeforeItStarts() {
        ActivityMain main = loginAs("13977210002");
        View explore = exploreTab(main);
        RecyclerView coaches = recommend(main, 0);
        waitUntil(() -> texts(coaches, R.id.tv_name).contains("王教练"));
        click(main, R.id.ll_choose_time);
        // A start at 09:00 with an end at 08:00 is refused with a toast. The window row stays
        // hidden and the list keeps the unfiltered coach.
        pickTime(tomorrowAt(9));
        pickTime(tomorrowAt(8));
        assertEquals("开始时间不能大于结束时间", lastToast());
        assertEquals(View.GONE, explore.findViewById(R.id.ll_choose_time_real).getVisibility());
        assertTrue(texts(coaches, R.id.tv_name).contains("王教练"));
    }

    // ------------------------------------------------------------------ J14

    @Test
    public void searchFindsCoachesAndVenuesByHotKeyOrTypedKeyword() {
        ActivityMain main = loginAs("13977210003");
        exploreTab(main);
        // The search control starts a new activity hosting the search fragment, and next(main)
        // returns it.
        click(main, R.id.ll_search);
        Activity search = next(main);
        assertTrue(page(search) instanceof FragmentSearchCoachVenue);
        RecyclerView hot = search.findViewById(R.id.rl_hot_recycler);
        RecyclerView coaches = search.findViewById(R.id.rl_recycler_coach);
        RecyclerView venues = search.findViewById(R.id.rl_recycler_venue);
        // The hot keyword list comes from the server, so it is awaited before a keyword is tapped.
        waitUntil(() -> texts(hot, R.id.tv_text).contains("游泳"));
        clickRow(hot, R.id.tv_text, "游泳");
        waitUntil(() -> texts(venues, R.id.tv_name).contains("蓝海游泳馆"));
        // Once results arrive, the hot keyword area is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.ll_hot_view).getVisibility());
        assertTrue(texts(coaches, R.id.tv_name).contains("张教练"));
        assertFalse(texts(coaches, R.id.tv_name).contains("李教练"));

        TextView keyword = search.findViewById(R.id.et_keyword);
        keyword.setText("瑜伽");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key after
        // the keyword is set.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> texts(coaches, R.id.tv_name).contains("李教练"));
        assertFalse(texts(coaches, R.id.tv_name).contains("张教练"));
        assertTrue(texts(venues, R.id.tv_name).contains("阳光健身中心"));
        clickRow(venues, R.id.tv_name, "阳光健身中心");
        // Tapping a venue result opens its profile in a new activity.
        assertTrue(page(next(search)) instanceof FragmentVenueDetail);
    }

    // ------------------------------------------------------------------ J15-J19

    /** Opens a coach's profile from the explore list and waits until it is shown. */
    private static Activity openCoach(ActivityMain main, String name) {
        exploreTab(main);
        RecyclerView coaches = recommend(main, 0);
        waitUntil(() -> texts(coaches, R.id.tv_name).contains(name));
        clickRow(coaches, R.id.tv_name, name);
        Activity detail = next(main);
        assertTrue(page(detail) instanceof FragmentCoachDetail);
        // ll_container shows only after the profile has loaded; a failed load leaves it gone.
        // Waiting on it returns a page ready to read and tap.
        waitUntil(() -> detail.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Opens a venue's profile from the explore list and waits until it is shown. */
    private static Activity openVenue(ActivityMain main, String name) {
        View explore = exploreTab(main);
        // The venue list sits on the pager's second page, reached through the indicator text.
        clickText(explore.findViewById(R.id.magic_indicator), "推荐场馆");
        RecyclerView venues = recommend(main, 1);
        waitUntil(() -> texts(venues, R.id.tv_name).contains(name));
        clickRow(venues, R.id.tv_name, name);
        Activity detail = next(main);
        assertTrue(page(detail) instanceof FragmentVenueDetail);
        waitUntil(() -> detail.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        return detail;
    }


    @Test
    public void coachProfileShowsTheCoach() {
        Activity coach = openCoach(loginAs("13977210004"), "王教练");
        // The name line is the name, a space, then an age ending in 岁. Only the ends are checked,
        // since the age is not fixed.
        assertTrue(text(coach, R.id.tv_username), text(coach, R.id.tv_username).startsWith("王教练 "));
        assertTrue(text(coach, R.id.tv_username).endsWith("岁"));
        // Money is shown with ¥ and two decimals.
        assertEquals("¥150.00", text(coach, R.id.tv_price));
        assertEquals("服务区域：北京市朝阳区建国路88号", text(coach, R.id.tv_area));
        assertEquals("健身,拳击", text(coach, R.id.tv_ability));
        assertEquals("180cm/78kg", text(coach, R.id.tv_shencai));
        assertEquals("2", text(coach, R.id.tv_zs));
        RecyclerView comments = coach.findViewById(R.id.rl_comments);
        assertEquals(1, rows(comments).size());
    }

    @Test
    public void venueProfileShowsTheVenue() {
        Activity venue = openVenue(loginAs("13977210005"), "阳光健身中心");
        assertEquals("阳光健身中心", text(venue, R.id.tv_venue_name));
        assertEquals("北京市朝阳区光华路9号", text(venue, R.id.tv_venue_address));
        assertEquals("07:00-23:00", text(venue, R.id.tv_venue_time));
        assertEquals("¥60.00", text(venue, R.id.tv_price));
        // Venue types are joined with a space, whereas the coach's abilities are joined with a
        // comma.
        assertEquals("健身房 瑜伽馆", text(venue, R.id.tv_venue_type));
        assertEquals(1, rows((RecyclerView) venue.findViewById(R.id.rl_comments)).size());
    }

    @Test
    public void followAndUnfollowACoach() {
        Activity coach = openCoach(loginAs("13977210006"), "李教练");
        String me = UserManager.getInstance().getUserId();
        // The page flips its follow flag on each reply, so the status it loads comes first.
        settleReplies();
        // The right image is the follow toggle; the first tap follows.
        tap(coach, R.id.iv_right_image);
        waitUntil(() -> "关注成功".equals(lastToast()));
        // The Store is read under its lock, as elsewhere in these tests.
        synchronized (server.store()) {
            assertTrue(follows(me, "1", "10012"));
        }
        // A second tap unfollows, and the follow record is gone.
        tap(coach, R.id.iv_right_image);
        waitUntil(() -> "已取消关注".equals(lastToast()));
        synchronized (server.store()) {
            assertFalse(follows(me, "1", "10012"));
        }
    }

    @Test
    public void phoneACoachAfterConfirming() {
        Activity coach = openCoach(loginAs("13977210007"), "张教练");
        // Calling first asks for confirmation in a dialog; cancelling starts no activity.
        tap(coach, R.id.tv_call_coach);
        clickText(latestDialog(), "取消");
        assertNull(nextIntent(coach));
        tap(coach, R.id.tv_call_coach);
        // Confirming starts ACTION_DIAL with the coach's number as a tel: URI, which opens the
        // dial screen rather than placing a call.
        clickText(latestDialog(), "确定");
        Intent dial = nextIntent(coach);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000013", dial.getDataString());
    }

    @Test
    public void shareAVenueToWechat() {
        Activity venue = openVenue(loginAs("13977210008"), "蓝海游泳馆");
        // The second right image opens the share popup.
        tap(venue, R.id.iv_right_image2);
        GridView platforms = latestPopup().findViewById(R.id.gv_share_list);
        // performItemClick needs a view for the item, so the adapter builds one for position 0.
        View friends = platforms.getAdapter().getView(0, null, platforms);
        platforms.performItemClick(friends, 0, 0);
        waitUntil(() -> "分享成功".equals(lastToast()));
    }

    @Test
    public void theDefaultShareBoardOpensWithAsManyPlatformsAsIcons() {
        Activity venue = openVenue(loginAs("13977700002"), "蓝海游泳馆");
        // ShareLogic is built and started directly with only a title, and its popup's grid must
        // hold two entries.
        new net.sourceforge.selsabex.umeng.ShareLogic(venue, "蓝海游泳馆", "", "", "").startShare();
        assertEquals(2, ((GridView) latestPopup().findViewById(R.id.gv_share_list)).getCount());
    }


    @Test
    public void coachProfileThatFailsToLoadIgnoresItsActions() {
        loginAs("13977210021");
        // PARAM_TYPE_CONTENT 2 opens the coach profile in ActivityDetail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class)
                .putExtra("PARAM_TYPE_CONTENT", 2).putExtra("id", "999");   // a coach no longer listed
        Activity coach = Robolectric.buildActivity(ActivityDetail.class, intent).setup().get();
        // The loading dialog is captured right after setup, before any reply can close it.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        assertEquals(View.GONE, find(coach, R.id.ll_container).getVisibility());
        // The toast count taken before the four taps lets the test show that none of them reacted.
        int toasts = ShadowToast.shownToastCount();
        tap(coach, R.id.iv_right_image);
        tap(coach, R.id.iv_right_image2);
        tap(coach, R.id.tv_call_coach);
        tap(coach, R.id.ll_reservation);
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The latest dialog is still the loading one, so no confirmation or time picker opened,
        // and no popup was ever shown.
        assertEquals(loading, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void venueProfileThatFailsToLoadOffersNoBooking() {
        loginAs("13988800001");
        // Page 26 with id 999 is a venue profile whose load fails.
        Activity venue = openPage(new Intent().putExtra("PARAM_TYPE_CONTENT", 26).putExtra("id", "999"));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        tap(venue, R.id.ll_reservation);
        // A booking tap opens a time picker dialog. The latest dialog still being the loading one
        // shows that no picker opened.
        assertEquals(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void profilesAndSearchLeftBeforeTheirRepliesDropThem() {
        loginAs("13988800002");
        Intent coach = new Intent().putExtra("PARAM_TYPE_CONTENT", 2).putExtra("id", "10011");
        Intent venue = new Intent().putExtra("PARAM_TYPE_CONTENT", 26).putExtra("id", "1");
        leaveBeforeReplies(() -> openPage(coach));      // the profile and its follow state
        leaveBeforeReplies(() -> openPage(venue));
        // Page 48 is the search page; its hot keywords must be in before one is tapped and the
        // page is left.
        Activity search = openPage(48);
        RecyclerView hot = search.findViewById(R.id.rl_hot_recycler);
        waitUntil(() -> texts(hot, R.id.tv_text).contains("游泳"));
        // The lambda taps a keyword and returns the page to leave while the search reply is
        // pending.
        leaveBeforeReplies(() -> {
            clickRow(hot, R.id.tv_text, "游泳");
            return search;
        });

        // A fresh coach page is loaded fully this time, so the follow tap has a page to act on.
        Activity coachPage = openPage(coach);
        waitUntil(() -> find(coachPage, R.id.ll_container).getVisibility() == View.VISIBLE);
        // Leaving right after the follow tap still lets the request reach the server, as the Store
        // check below shows.
        leaveBeforeReplies(() -> {
            tap(coachPage, R.id.iv_right_image);
            return coachPage;
        });
        synchronized (server.store()) {
            assertTrue(follows(UserManager.getInstance().getUserId(), "1", "10011"));
        }
        Activity coachAgain = openPage(coach);
        Activity venuePage = openPage(venue);
        waitUntil(() -> find(coachAgain, R.id.ll_container).getVisibility() == View.VISIBLE
                && find(venuePage, R.id.ll_container).getVisibility() == View.VISIBLE);
        // While serverFails(0, ...) is in force, both follow taps and both leaves must pass
        // without a crash.
        serverFails(0, () -> {
            tap(coachAgain, R.id.iv_right_image);
            tap(venuePage, R.id.iv_right_image);
            leave(coachAgain);
            leave(venuePage);
        });
    }

    // ------------------------------------------------------------------ J20-J22

    /** The user's orders on the server, oldest first. */
    private static List<Store.Order> ordersOf(String userId) {
        // Matching orders are copied into a new list while the lock is held, so callers read them
        // after it is released.
        List<Store.Order> list = new ArrayList<>();
        synchronized (server.store()) {
            for (Store.Order o : server.store().orders.values()) {
                if (o.userId.equals(userId)) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    /** Ticks the check box of the row whose name is {@code name}. */
    private static void check(RecyclerView list, String name) {
        // Unlike clickRow, this taps the row's cb_checked box rather than the row.
        for (View row : rows(list)) {
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.findViewById(R.id.cb_checked).performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // A missing name fails at once, without waiting for the list.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void bookACoachWithAVenueLeavesTheOrderUnpaidWithoutWechat() {
        ActivityMain main = loginAs("13977210009");
        Activity coach = openCoach(main, "王教练");
        tap(coach, R.id.ll_reservation);
        // Booking from a coach profile picks a start, then an end, after which a venue-choosing
        // page opens.
        pickTime(tomorrowAt(10));
        pickTime(tomorrowAt(12));
        String day = new SimpleDateFormat("MM-dd").format(tomorrowAt(10).getTime());

        Activity chooseVenue = next(coach);
        // Two hours, 10:00 to 12:00, at the profile's ¥150.00 give ¥300.00.
        assertEquals("¥300.00", text(chooseVenue, R.id.tv_price));
        // The time shows the MM-dd day, a line break and the hour range.
        assertEquals(day + "\n10:00-12:00", text(chooseVenue, R.id.tv_time));
        RecyclerView venues = chooseVenue.findViewById(R.id.rl_recycler);
        waitUntil(() -> texts(venues, R.id.tv_name).contains("阳光健身中心"));
        check(venues, "阳光健身中心");
        tap(chooseVenue, R.id.ll_reservation);

        Activity confirm = next(chooseVenue);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(tomorrowAt(10).getTime());
        // The confirm page shows full yyyy-MM-dd dates and the number of hours.
        assertEquals("开始时间：" + date + " 10:00", text(confirm, R.id.tv_coach_start_time));
        assertEquals("结束时间：" + date + " 12:00", text(confirm, R.id.tv_coach_end_time));
        assertEquals("时间：2小时", text(confirm, R.id.tv_server_time));
        assertEquals("阳光健身中心", text(confirm, R.id.tv_venue_name));
        // The total adds one venue at ¥60.00 to the ¥300.00 coaching fee, giving ¥360.00.
        assertEquals("¥360.00", text(confirm, R.id.tv_all_price));
        tap(confirm, R.id.tv_add);
        // tv_add raises the venue count to 2, so the total becomes 300 + 2 × 60 = ¥420.00.
        assertEquals("2", text(confirm, R.id.tv_vuene_number));
        assertEquals("¥420.00", text(confirm, R.id.tv_all_price));

        // Paying creates the order on the server first. Without WeChat the app then shows the
        // install toast, and the order stays unpaid.
        tap(confirm, R.id.tv_coach_pay);
        String me = UserManager.getInstance().getUserId();
        waitUntil(() -> ordersOf(me).size() == 1);
        waitUntil(() -> "您未安装微信或微信版本过低，请安装微信后支付".equals(lastToast()));
        Store.Order order = ordersOf(me).get(0);
        assertEquals(20, order.status);
        assertEquals(2, order.type);
        assertEquals("10011", order.coachId);
        assertEquals("1", order.venueId);
        assertEquals(2, order.vcount);
        // The total is stored in cents: ¥420.00 is 42000.
        assertEquals(42000, order.totalCents);
    }

    /** Books a venue from its profile for tomorrow, with the coach, up to paying. */
    private static Activity bookVenue(ActivityMain main, String venue, int fromHour, int toHour, String coach) {
        // Booking from a venue profile picks the hours first, then a coach on the next page, then
        // pays on the confirm page.
        Activity detail = openVenue(main, venue);
        tap(detail, R.id.ll_reservation);
        pickTime(tomorrowAt(fromHour));
        pickTime(tomorrowAt(toHour));
        Activity chooseCoach = next(detail);
        RecyclerView coaches = chooseCoach.findViewById(R.id.rl_recycler);
        // The list is awaited on a known coach before the wanted one is ticked, which may be any
        // listed coach.
        waitUntil(() -> texts(coaches, R.id.tv_name).contains("王教练"));
        check(coaches, coach);
        tap(chooseCoach, R.id.ll_reservation);
        Activity confirm = next(chooseCoach);
        // The returned confirm page has had pay tapped; callers wait for the order and the toast
        // themselves.
        tap(confirm, R.id.tv_coach_pay);
        return confirm;
    }

    @Test
    public void bookAVenueWithACoachThenThePaymentShowsTheCoupon() {
        ActivityMain main = loginAs("13977210010");
        Activity confirm = bookVenue(main, "蓝海游泳馆", 14, 15, "张教练");
        assertEquals("待服务人：张教练", text(confirm, R.id.tv_coach_username));
        assertEquals("蓝海游泳馆", text(confirm, R.id.tv_venue_name));
        // One hour, 14:00 to 15:00, with venue and coach totals ¥145.00, stored as 14500 cents.
        assertEquals("¥145.00", text(confirm, R.id.tv_all_price));
        String me = UserManager.getInstance().getUserId();
        waitUntil(() -> ordersOf(me).size() == 1 && "您未安装微信或微信版本过低，请安装微信后支付".equals(lastToast()));
        Store.Order order = ordersOf(me).get(0);
        assertEquals(20, order.status);
        assertEquals(2, order.type);
        assertEquals("2", order.venueId);
        assertEquals("10013", order.coachId);
        assertEquals(14500, order.totalCents);
        // The order already carries a coupon code, which the result page shows later.
        assertFalse(order.couponCode.isEmpty());
        synchronized (server.store()) {
            order.status = 2;          // WeChat's notification to the server, which can't reach here
            order.payTime = System.currentTimeMillis();
        }
        // A paid report for the order's prepay id makes the app toast success and start two
        // activities, which nextIntent reads back in order.
        wechatReportsPaid(order.prepayId);
        assertEquals("微信支付成功", lastToast());
        Intent payResult = nextIntent(confirm);
        // The first started activity is the payment result page, content type 43; the second
        // returns to ActivityMain.
        assertEquals(43, payResult.getIntExtra("PARAM_TYPE_CONTENT", 0));
        assertEquals(ActivityMain.class.getName(), nextIntent(confirm).getComponent().getClassName());
        // Started activities are only recorded, so the result page is built here from the captured
        // intent.
        Activity result = Robolectric.buildActivity(ActivityDetail.class, payResult).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_venue_info).getVisibility());
        assertEquals("蓝海游泳馆", text(result, R.id.tv_name));
        String code = order.couponCode;       // ten digits, shown in groups of four
        // A ten-digit code such as 1234567890 is shown as "1234 5678 90".
        assertEquals(code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8), text(result, R.id.tv_code));
        assertNotNull(((ImageView) result.findViewById(R.id.iv_qrcode)).getDrawable());
        RecyclerView coaches = result.findViewById(R.id.rl_recycler_coach);
        // The result page also lists coaches, loaded after it opens.
        waitUntil(() -> texts(coaches, R.id.tv_name).contains("王教练"));

        tap(result, R.id.ll_venue_detail);
        Intent orders = nextIntent(result);
        // The venue detail link opens page 46, and 完成 returns to the main activity.
        assertEquals(46, orders.getIntExtra("PARAM_TYPE_CONTENT", 0));
        clickText(result.getWindow().getDecorView(), "完成");
        assertEquals(ActivityMain.class.getName(), nextIntent(result).getComponent().getClassName());
    }

    @Test
    public void bookingRefusesBadTimesKeepsOneVenueAndShowsTheServersRefusal() {
        ActivityMain main = loginAs("13977210012");
        Activity venue = openVenue(main, "蓝海游泳馆");
        tap(venue, R.id.ll_reservation);
        pickTime(tomorrowAt(15));
        // An end before the start is refused with a toast.
        pickTime(tomorrowAt(14));
        assertEquals("开始时间不能大于结束时间", lastToast());
        tap(venue, R.id.ll_reservation);
        pickTime(tomorrowAt(15));
        Calendar dayAfter = tomorrowAt(16);
        // An end on the next day is refused too, and neither refusal opens a page.
        dayAfter.add(Calendar.DAY_OF_MONTH, 1);
        pickTime(dayAfter);
        assertEquals("开始时间和结束时间必须是同一天", lastToast());
        assertNull(nextIntent(venue));

        // 21:00-23:00 passes the app's checks; the pool closes at 22:00
        tap(venue, R.id.ll_reservation);
        pickTime(tomorrowAt(21));
        pickTime(tomorrowAt(23));
        Activity chooseCoach = next(venue);
        // Booking goes on without a coach ticked.
        tap(chooseCoach, R.id.ll_reservation);
        Activity confirm = next(chooseCoach);
        // Decreasing from 1 leaves the venue count at 1.
        tap(confirm, R.id.tv_sub);
        assertEquals("1", text(confirm, R.id.tv_vuene_number));
        assertEquals("¥45.00", text(confirm, R.id.tv_all_price));
        tap(confirm, R.id.tv_coach_pay);
        // The server refuses with the venue's hours in the toast, and no order is kept.
        waitUntil(() -> "预约时间不在场馆营业时间（06:30-22:00）内".equals(lastToast()));
        assertTrue(ordersOf(UserManager.getInstance().getUserId()).isEmpty());
    }

    /** The year wheel of the time picker on screen: its range runs from now to January of next year. */
    private static void assertPickerRunsFromNowToNextYear() {
        List<WheelView> wheels = new ArrayList<>();
        wheels(latestDialog(), wheels);
        // The first year is the current one, and the wheel holds two years.
        assertEquals((Integer) Calendar.getInstance().get(Calendar.YEAR), wheels.get(0).getAdapter().getItem(0));
        assertEquals(2, wheels.get(0).getAdapter().getItemsCount());
    }

    @Test
    public void bookingTimePickersRunFromNowToNextYear() {
        ActivityMain main = loginAs("13988800003");
        Activity coach = openCoach(main, "王教练");
        tap(coach, R.id.ll_reservation);
        // The range is checked when the start picker opens and again on the end picker that
        // picking a start brings up, on both profiles.
        assertPickerRunsFromNowToNextYear();
        pickTime(tomorrowAt(10));
        assertPickerRunsFromNowToNextYear();
        Activity venue = openVenue(main, "蓝海游泳馆");
        tap(venue, R.id.ll_reservation);
        assertPickerRunsFromNowToNextYear();
        pickTime(tomorrowAt(10));
        assertPickerRunsFromNowToNextYear();
    }

    @Test
    public void bookingACoachSurvivesRotationAndShowsAFailedPayment() {
        Activity coach = openCoach(loginAs("13988800004"), "王教练");
        tap(coach, R.id.ll_reservation);
        pickTime(tomorrowAt(10));
        pickTime(tomorrowAt(12));
        // recreate rebuilds the page as after a rotation, and the price and later the venue choice
        // must survive it.
        Activity chooseVenue = recreate(next(coach));
        assertEquals("¥300.00", text(chooseVenue, R.id.tv_price));
        RecyclerView venues = chooseVenue.findViewById(R.id.rl_recycler);
        waitUntil(() -> texts(venues, R.id.tv_name).contains("阳光健身中心"));
        check(venues, "阳光健身中心");
        tap(chooseVenue, R.id.ll_reservation);
        Activity confirm = recreate(next(chooseVenue));
        assertEquals("阳光健身中心", text(confirm, R.id.tv_venue_name));
        // A 502 from the server shows the network failure toast.
        serverFails(502, () -> tap(confirm, R.id.tv_coach_pay));
        assertEquals("网络连接失败，请稍后重试", lastToast());
        // While serverFails(0, ...) is in force, paying and leaving at once must not crash.
        serverFails(0, () -> {
            tap(confirm, R.id.tv_coach_pay);
            leave(confirm);
        });
    }

    @Test
    public void bookingAVenueSurvivesRotationAndShowsAFailedPayment() {
        Activity venue = openVenue(loginAs("13988800005"), "蓝海游泳馆");
        tap(venue, R.id.ll_reservation);
        pickTime(tomorrowAt(14));
        pickTime(tomorrowAt(15));
        // The same rotation and failure checks run on the venue-first booking, with the coach
        // choice surviving recreation.
        Activity chooseCoach = recreate(next(venue));
        RecyclerView coaches = chooseCoach.findViewById(R.id.rl_recycler);
        waitUntil(() -> texts(coaches, R.id.tv_name).contains("张教练"));
        check(coaches, "张教练");
        tap(chooseCoach, R.id.ll_reservation);
        Activity confirm = recreate(next(chooseCoach));
        assertEquals("待服务人：张教练", text(confirm, R.id.tv_coach_username));
        serverFails(502, () -> tap(confirm, R.id.tv_coach_pay));
        assertEquals("网络连接失败，请稍后重试", lastToast());
        serverFails(0, () -> {
            tap(confirm, R.id.tv_coach_pay);
            leave(confirm);
        });
    }

    // ------------------------------------------------------------------ J25

    @Test
    public void bannerOpensItsNewsItem() {
        ActivityMain main = loginAs("13977210013");
        View explore = exploreTab(main);
        View banner = explore.findViewById(R.id.xbanner);
        List<View> pages = new ArrayList<>();
        // The banner lays out its pages only once measured and laid out. Each poll therefore
        // measures it at 1080 by 400 pixels and gathers its images again until there is at least
        // one.
        waitUntil(() -> {
            pages.clear();
            banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            banner.layout(0, 0, 1080, 400);
            images(banner, pages);
            return !pages.isEmpty();
        });
        // Tapping the first page starts a detail page for news item 1, with isNews set and the
        // server's news URL.
        pages.get(0).performClick();
        Intent news = nextIntent(main);
        assertEquals(1, news.getIntExtra("PARAM_TYPE_CONTENT", 0));
        assertEquals("1", news.getStringExtra("id"));
        assertTrue(news.getBooleanExtra("isNews", false));
        assertEquals(server.baseUrl() + "news", news.getStringExtra("url"));
        // Building ActivityDetail from that intent shows the news fragment.
        Activity detail = Robolectric.buildActivity(ActivityDetail.class, news).setup().get();
        assertTrue(page(detail) instanceof FragmentNewsDetail);
    }

    private static void images(View view, List<View> found) {
        // Collects every ImageView depth first, and never searches inside one.
        if (view instanceof ImageView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                images(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }


    // ------------------------------------------------------------------ J23, J24, J26-J28

    /** Taps a photo field, picks the newest picture in the picker and waits for its upload. */
    private static void choosePicture(Activity form, int id) {
        // The toast count is taken first, so a 上传成功 toast from an earlier upload cannot end the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        pickPicture(form, id);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts && "上传成功".equals(lastToast()));
    }

    /** Taps a photo field and picks the newest picture in the picker; its upload starts. */
    private static void pickPicture(Activity form, int id) {
        // The photo field starts Matisse by intent, and the picker is then built here from that
        // intent.
        tap(form, id);
        Intent open = nextIntent(form);
        assertEquals(MatisseActivity.class.getName(), open.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(MatisseActivity.class, open).setup().get();
        GridView grid = findType(picker.getWindow().getDecorView(), GridView.class);
        // The grid's first item is selected, after which the confirm label reads 确定(1/1).
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        clickText(picker.getWindow().getDecorView(), "确定(1/1)");
        // The picker's result code and intent are delivered to the form as the answer to its own
        // intent, which starts the upload.
        shadowOf(form).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void fill(Activity form, int id, String text) {
        ((TextView) find(form, id)).setText(text);
    }

    /** The owner, name, phone and hours of a venue form (the same on both venue forms). */
    private static void fillVenueForm(Activity form, String venue) {
        fill(form, R.id.et_username, "周老板");
        fill(form, R.id.et_phone, "13977210019");
        fill(form, R.id.et_user_card_id, "110101198001011234");
        fill(form, R.id.et_venue_name, venue);
        fill(form, R.id.et_venue_phone, "13977219999");
        fill(form, R.id.et_time, "08:00-21:00");
    }

    /** Page 5 "我要入驻", from the explore tab. */
    private static Activity entering(ActivityMain main) {
        // btn_enting on the explore tab opens the entering page, which leads to the coach or venue
        // form.
        exploreTab(main);
        click(main, R.id.btn_enting);
        Activity entering = next(main);
        assertTrue(page(entering) instanceof FragmentPreEntering);
        return entering;
    }

    /** Ticks the type box showing {@code name}. */
    private static void checkType(Activity form, String name) {
        // The type boxes come from the server, so the wanted label is awaited. The label sits on
        // the check box itself, which is the view tapped.
        RecyclerView types = (RecyclerView) find(form, R.id.rl_types);
        waitUntil(() -> texts(types, R.id.cb_box).contains(name));
        for (View row : rows(types)) {
            if (name.equals(((TextView) row.findViewById(R.id.cb_box)).getText().toString())) {
                row.findViewById(R.id.cb_box).performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
    }

    /** Opens the three-level area picker once its data is read, and takes the first area. */
    private static void chooseFirstArea(Activity form, int id) {
        // Each poll taps the area field and counts toasts. A tap that shows a toast means the area
        // data is not ready, so the loop taps again until one shows none, which leaves the picker
        // open.
        waitUntil(() -> {
            int toasts = ShadowToast.shownToastCount();
            tap(form, id);
            return ShadowToast.shownToastCount() == toasts;
        });
        // Confirming without turning the wheels takes the first entry at each level.
        clickText(latestDialog(), "确定");
    }

    @Test
    public void applyToBecomeACoach() throws Exception {
        // A picture is added before login so the picker has one to offer.
        addPicture("id.png", PNG);
        ActivityMain main = loginAs("13977210014");
        String me = UserManager.getInstance().getUserId();
        Activity entering = entering(main);
        // For a user who has not applied, iv_jl leads to the coach application form.
        tap(entering, R.id.iv_jl);
        Activity form = next(entering);
        assertTrue(page(form) instanceof FragmentCoachEnter);
        fillCoachForm(form, "13988800012");

        tap(form, R.id.bt_confirm);
        waitUntil(form::isFinishing);
        // The server approves at once, and the stored record holds the form's values: gender 2 for
        // 女, one type, two certificates and an uploaded card image.
        assertEquals("教练入驻申请已通过", lastToast());
        synchronized (server.store()) {
            Store.Coach coach = server.store().coaches.get(me);
            assertEquals("赵教练", coach.name);
            assertEquals("13988800012", coach.phone);
            assertEquals(2, coach.gender);
            assertEquals("[普拉提]", coach.types.toString());
            assertEquals(2, coach.certs.size());
            assertTrue(coach.cardImgJust.startsWith(server.baseUrl() + "uploads/"));
            assertEquals(2, server.store().users.get(me).coachAuditStatus);
        }
    }

    /** Fills in the whole coach application, with its pictures, giving the phone. */
    private static void fillCoachForm(Activity form, String phone) {
        fill(form, R.id.et_username, "赵教练");
        fill(form, R.id.et_phone, phone);
        fill(form, R.id.et_user_card_id, "110101199001011234");
        // Each picture's upload is awaited by choosePicture before the next field is touched.
        choosePicture(form, R.id.rl_user_id_card_front);
        choosePicture(form, R.id.rl_user_id_card_back);
        tap(form, R.id.ll_gender);
        List<WheelView> wheels = new ArrayList<>();
        wheels(latestDialog(), wheels);
        // Moving one row down the gender wheel selects 女.
        spin(wheels.get(0), 1);
        clickText(latestDialog(), "确定");
        assertEquals("女", text(form, R.id.tv_gender));
        tap(form, R.id.ll_birthday);
        // The birthday and work-year pickers are confirmed as they open, keeping their first
        // values.
        clickText(latestDialog(), "确定");
        assertEquals("1990-01-01", text(form, R.id.tv_birthday));
        fill(form, R.id.et_height, "168");
        fill(form, R.id.et_weight, "55");
        // The area is whatever comes first in the data, so only its presence is checked.
        chooseFirstArea(form, R.id.ll_choose_area);
        assertFalse(text(form, R.id.tv_area).isEmpty());
        checkType(form, "普拉提");
        tap(form, R.id.ll_choose_work_year);
        clickText(latestDialog(), "确定");
        assertEquals("0 ~ 1", text(form, R.id.tv_work_year));
        fill(form, R.id.et_desc, "普拉提核心训练");
        // The last two pictures become the coach's two certificates on the server.
        choosePicture(form, R.id.rl_cy);
        choosePicture(form, R.id.rl_zzzs);
    }

    @Test
    public void coachFormRefusesMissingFieldsInOrder() {
        ActivityMain main = loginAs("13977210015");
        Activity entering = entering(main);
        tap(entering, R.id.iv_jl);
        Activity form = next(entering);
        // Each submit reports the first empty field, in the order name, phone, ID number, then the
        // front ID card photo.
        tap(form, R.id.bt_confirm);
        assertEquals("请输入姓名", lastToast());
        fill(form, R.id.et_username, "钱教练");
        tap(form, R.id.bt_confirm);
        assertEquals("请输入电话号码", lastToast());
        fill(form, R.id.et_phone, "13977210015");
        tap(form, R.id.bt_confirm);
        assertEquals("请输入身份证号", lastToast());
        fill(form, R.id.et_user_card_id, "110101199001011234");
        tap(form, R.id.bt_confirm);
        assertEquals("请拍摄身份证正面", lastToast());
        // A refused form stays open, and nothing reaches the Store.
        assertFalse(form.isFinishing());
        synchronized (server.store()) {
            assertNull(server.store().coaches.get(UserManager.getInstance().getUserId()));
        }
    }

    @Test
    public void setWeeklyServiceHours() {
        ActivityMain main = loginAs("13977210016");
        String me = UserManager.getInstance().getUserId();
        Activity entering = entering(main);
        tap(entering, R.id.iv_jl);
        Activity form = next(entering);
        tap(form, R.id.ll_choose_time);
        // The service-hours page is opened by intent and built here from it.
        Intent open = nextIntent(form);
        Activity hours = Robolectric.buildActivity(ActiviityChooseServerTime.class, open).setup().get();
        // Eighteen rows on the start wheel and thirty-six on the end wheel give 09:00 and 18:00,
        // stored as 540 and 1080 minutes.
        spin((WheelView) hours.findViewById(R.id.wv_start_time), 18);
        spin((WheelView) hours.findViewById(R.id.wv_end_time), 36);
        RecyclerView weeks = hours.findViewById(R.id.rl_recycler_week);
        clickRow(weeks, R.id.tv_week_name, "周一");
        clickRow(weeks, R.id.tv_week_name, "周三");
        // ll_repeat sets the repeat mode, stored as loop 1; 周一 and 周三 are stored as weekdays 1 and
        // 3.
        click(hours, R.id.ll_repeat);
        click(hours, R.id.iv_right_text);
        waitUntil(hours::isFinishing);
        assertEquals("提交成功", lastToast());
        // The hours page's result fills the form's tv_server_time with the start-end range
        // followed by the weekdays.
        shadowOf(form).receiveResult(open, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());
        assertEquals("09:00-18:00,周一,周三", text(form, R.id.tv_server_time));
        synchronized (server.store()) {
            Store.WeekPlan plan = server.store().weekPlans.get(me);
            assertEquals(9 * 60, plan.startMin);
            assertEquals(18 * 60, plan.endMin);
            assertEquals("[1, 3]", plan.weekdays.toString());
            assertEquals(1, plan.loop);
        }
    }

    @Test
    public void serviceHoursNeedAWeekdayAndAMode() {
        loginAs("13977210017");
        // Built without an intent, the hours page refuses first with no weekday, then with no
        // mode, and stays open with no Store entry.
        Activity hours = Robolectric.buildActivity(ActiviityChooseServerTime.class).setup().get();
        click(hours, R.id.iv_right_text);
        assertEquals("请选择周", lastToast());
        clickRow((RecyclerView) hours.findViewById(R.id.rl_recycler_week), R.id.tv_week_name, "周五");
        click(hours, R.id.iv_right_text);
        assertEquals("请选择时间模式", lastToast());
        assertFalse(hours.isFinishing());
        synchronized (server.store()) {
            assertNull(server.store().weekPlans.get(UserManager.getInstance().getUserId()));
        }
    }

    @Test
    public void coachApplicationLeftOrFailedShowsNoCrash() throws Exception {
        addPicture("id.png", PNG);
        loginAs("13988800007");
        // Page 6 is the coach application form, opened directly.
        Activity form = openPage(6);
        fillCoachForm(form, "13988800007");
        // Leaving right after submit still lets the application reach the Store.
        leaveBeforeReplies(() -> {
            tap(form, R.id.bt_confirm);
            return form;
        });
        synchronized (server.store()) {
            assertNotNull(server.store().coaches.get(UserManager.getInstance().getUserId()));
        }
        Activity again = openPage(6);
        fillCoachForm(again, "13988800007");
        // A 502 makes the form show 申请失败.
        serverFails(502, () -> tap(again, R.id.bt_confirm));
        assertEquals("申请失败", lastToast());
        serverFails(0, () -> {
            tap(again, R.id.bt_confirm);
            leave(again);
        });
    }

    @Test
    public void formsLeftWhileAPictureUploadsDropItsUpload() throws Exception {
        addPicture("id.png", PNG);
        loginAs("13988800008");
        Activity coach = openPage(6);
        Activity venue = openPage(7);
        Activity venue50 = openPage(50);
        // Pending load replies are let in first, so only the uploads are in flight when each form
        // is left.
        settleReplies();
        // Each form is left while the picture it just picked is uploading.
        leaveBeforeReplies(() -> {
            pickPicture(coach, R.id.rl_user_id_card_front);
            return coach;
        });
        leaveBeforeReplies(() -> {
            pickPicture(venue, R.id.iv_user_id_front);
            return venue;
        });
        leaveBeforeReplies(() -> {
            pickPicture(venue50, R.id.rl_user_id_card_front);
            return venue50;
        });
    }


    private static ActivityMain loginAsCoach(String phone) {
        // The first login creates the user, whose id keys the coach record written below.
        loginAs(phone);
        String me = UserManager.getInstance().getUserId();
        synchronized (server.store()) {
            Store.Coach c = new Store.Coach();
            c.userId = me;
            c.name = "孙教练";
            c.phone = phone;
            c.gender = 1;
            c.birthday = "1991-02-03";
            c.desc = "力量训练";
            c.types.add("健身");
            c.region = "北京市 北京市 东城区";
            c.priceCents = 10000;
            // A listed coach record with coach audit status 2 makes the entering page open the
            // edit form.
            c.listed = true;
            server.store().coaches.put(me, c);
            server.store().users.get(me).coachAuditStatus = 2;
        }
        // Logging in again makes the app read the user anew, now as a coach.
        return loginAs(phone);
    }

    @Test
    public void editMyCoachProfile() throws Exception {
        addPicture("me.png", PNG);
        ActivityMain main = loginAsCoach("13977210018");
        String me = UserManager.getInstance().getUserId();
        Activity entering = entering(main);
        tap(entering, R.id.iv_jl);
        Activity form = next(entering);
        // With a coach record in place, iv_jl opens FragmentCoachEnterModify instead of the
        // application form.
        assertTrue(page(form) instanceof FragmentCoachEnterModify);
        // The saved details arrive after the page opens, so the name is awaited.
        waitUntil(() -> "孙教练".equals(text(form, R.id.et_username)));
        assertEquals("男", text(form, R.id.tv_gender));
        assertEquals("1991-02-03", text(form, R.id.tv_birthday));
        assertEquals("力量训练", text(form, R.id.et_desc));

        fill(form, R.id.et_username, "孙大力");
        fill(form, R.id.et_height, "182");
        fill(form, R.id.et_weight, "80");
        chooseFirstArea(form, R.id.rl_area);
        checkType(form, "拳击");
        clickText(form.getWindow().getDecorView(), "保存");
        // Saving needs one image picture first.
        assertEquals("请上传一张形象图片", lastToast());
        choosePicture(form, R.id.iv_wdxx);
        clickText(form.getWindow().getDecorView(), "保存");
        waitUntil(form::isFinishing);
        assertEquals("教练信息修改成功", lastToast());
        synchronized (server.store()) {
            Store.Coach c = server.store().coaches.get(me);
            assertEquals("孙大力", c.name);
            assertEquals("182", c.height);
            // Ticking 拳击 adds to the saved 健身, so both are stored.
            assertEquals("[健身, 拳击]", c.types.toString());
            assertEquals(1, c.images.size());
            assertTrue(c.images.get(0).startsWith(server.baseUrl() + "uploads/"));
        }
    }

    /** My coach profile (page 49) loaded, and filled in up to saving. */
    private static Activity coachEdit() {
        // Page 49 is the coach edit form, opened directly. After its details load, the fields that
        // saving needs are filled, the image included.
        Activity form = openPage(49);
        waitUntil(() -> "孙教练".equals(text(form, R.id.et_username)));
        fill(form, R.id.et_height, "182");
        fill(form, R.id.et_weight, "80");
        chooseFirstArea(form, R.id.rl_area);
        choosePicture(form, R.id.iv_wdxx);
        return form;
    }

    @Test
    public void editingMyCoachProfileLeftOrFailedShowsNoCrash() throws Exception {
        addPicture("me.png", PNG);
        loginAsCoach("13988800009");
        leaveBeforeReplies(() -> openPage(49));      // the saved details, then the types
        Activity form = coachEdit();
        leaveBeforeReplies(() -> {
            clickText(form.getWindow().getDecorView(), "保存");
            return form;
        });
        // The save sent before leaving reached the server, as the stored height of 182 shows.
        synchronized (server.store()) {
            assertEquals("182", server.store().coaches.get(UserManager.getInstance().getUserId()).height);
        }
        Activity again = coachEdit();
        serverFails(502, () -> clickText(again.getWindow().getDecorView(), "保存"));
        assertEquals("修改失败", lastToast());
        serverFails(0, () -> {
            clickText(again.getWindow().getDecorView(), "保存");
            leave(again);
        });
    }

    /** The venue application of page 7 filled in, with the address typed in, not picked. */
    private static Activity venueFormWithTypedAddress() {
        // The address is typed, so the form still lacks a picked place.
        Activity form = openPage(7);
        fillVenueForm(form, "东海游泳馆");
        choosePicture(form, R.id.iv_user_id_front);
        choosePicture(form, R.id.iv_user_id_back);
        fill(form, R.id.et_venue_address, "北京市东城区东海路1号");
        checkType(form, "游泳馆");
        fill(form, R.id.et_desc, "室内恒温泳池");
        choosePicture(form, R.id.iv_yyzz);
        return form;
    }

    @Test
    public void venueApplicationNeedsAPickedAddressAndShowsNoCrashWhenLeftOrFailed() throws Exception {
        addPicture("licence.png", PNG);
        loginAs("13988800010");
        Activity form = venueFormWithTypedAddress();
        tap(form, R.id.bt_confirm);
        // A typed address is refused until one is picked through chooseAddress.
        assertEquals("请选择场馆地址", lastToast());
        chooseAddress(form);
        leaveBeforeReplies(() -> {
            tap(form, R.id.bt_confirm);
            return form;
        });
        synchronized (server.store()) {
            assertEquals("东海游泳馆", server.store().venueOf(UserManager.getInstance().getUserId()).name);
        }
        Activity again = venueFormWithTypedAddress();
        chooseAddress(again);
        serverFails(502, () -> tap(again, R.id.bt_confirm));
        assertEquals("申请失败", lastToast());
        serverFails(0, () -> {
            tap(again, R.id.bt_confirm);
            leave(again);
        });
    }

    @Test
    public void venueFormOfPage50LeftOrFailedShowsNoCrash() throws Exception {
        addPicture("licence.png", PNG);
        loginAs("13988800011");
        // The same leave-then-fail pattern runs on page 50, but only with serverFails(0, ...).
        Activity form = venueForm50();
        leaveBeforeReplies(() -> {
            tap(form, R.id.bt_confirm);
            return form;
        });
        synchronized (server.store()) {
            assertEquals("西海网球场", server.store().venueOf(UserManager.getInstance().getUserId()).name);
        }
        Activity again = venueForm50();
        serverFails(0, () -> {
            tap(again, R.id.bt_confirm);
            leave(again);
        });
    }

    @Test
    public void applyToListAVenue() throws Exception {
        addPicture("licence.png", PNG);
        ActivityMain main = loginAs("13977210019");
        String me = UserManager.getInstance().getUserId();
        Activity entering = entering(main);
        tap(entering, R.id.iv_cg);
        Activity form = next(entering);
        assertTrue(page(form) instanceof FragmentVenueEnter);
        fillVenueForm(form, "北海游泳馆");
        choosePicture(form, R.id.iv_user_id_front);
        choosePicture(form, R.id.iv_user_id_back);

        // Picking the place writes its address into et_venue_address.
        chooseAddress(form);
        assertEquals("北京市西城区北海公园", text(form, R.id.et_venue_address));

        checkType(form, "游泳馆");
        fill(form, R.id.et_desc, "室内恒温泳池");
        tap(form, R.id.bt_confirm);
        // The licence picture is the last missing item.
        assertEquals("请上传营业执照", lastToast());
        choosePicture(form, R.id.iv_yyzz);
        tap(form, R.id.bt_confirm);
        waitUntil(form::isFinishing);
        assertEquals("场馆入驻申请已通过", lastToast());
        synchronized (server.store()) {
            Store.Venue venue = server.store().venueOf(me);
            assertEquals("北海游泳馆", venue.name);
            assertEquals("北京市西城区北海公园", venue.address);
            assertEquals("08:00-21:00", venue.time);
            assertEquals("[游泳馆]", venue.types.toString());
            // The stored latitude comes from the picked place and is compared within 0.0001.
            assertEquals(39.9252, venue.lat, 0.0001);
            assertEquals(2, server.store().users.get(me).venueAuditStatus);
        }
    }

    /** Picks 北海公园 as the venue's address in the place search. */
    private static void chooseAddress(Activity form) {
        // Tapping the address field opens the place search by intent, which is built here from it.
        tap(form, R.id.et_venue_address);
        Intent open = nextIntent(form);
        Activity position = Robolectric.buildActivity(ActivityChoosePosition.class, open).setup().get();
        ((TextView) position.findViewById(R.id.et_keyword)).setText("北海");
        RecyclerView places = position.findViewById(R.id.rl_recycler);
        // Setting the keyword alone brings results; no search key is pressed.
        waitUntil(() -> texts(places, R.id.tv_title).contains("北海公园"));
        clickRow(places, R.id.tv_title, "北海公园");
        // Choosing a place finishes the search page, and its result is passed back to the form.
        assertTrue(position.isFinishing());
        shadowOf(form).receiveResult(open, shadowOf(position).getResultCode(), shadowOf(position).getResultIntent());
    }

    /** The venue form of page 50 filled in. */
    private static Activity venueForm50() {
        // Page 50's form uses rl_ ids for its pictures, unlike the iv_ ids of page 7.
        Activity form = openPage(50);
        fillVenueForm(form, "西海网球场");
        choosePicture(form, R.id.rl_user_id_card_front);
        choosePicture(form, R.id.rl_user_id_card_back);
        fill(form, R.id.et_venue_address, "北京市西城区西海北沿");
        checkType(form, "游泳馆");
        fill(form, R.id.et_desc, "四片室外网球场");
        choosePicture(form, R.id.rl_yyzz);
        return form;
    }

    /** Page 50, the venue form that no screen opens: its submit reaches the server. */
    @Test
    public void venueFormOfPage50SendsTheApplication() throws Exception {
        addPicture("licence.png", PNG);
        loginAs("13977210022");
        String me = UserManager.getInstance().getUserId();
        Activity form = venueForm50();
        // The form on page 50 is FragmentVenueEnterModify, yet its submit sends a new application.
        assertTrue(page(form) instanceof FragmentVenueEnterModify);
        tap(form, R.id.bt_confirm);
        waitUntil(form::isFinishing);
        assertEquals("场馆入驻申请已通过", lastToast());
        synchronized (server.store()) {
            Store.Venue venue = server.store().venueOf(me);
            assertEquals("西海网球场", venue.name);
            assertEquals("北京市西城区西海北沿", venue.address);
            assertEquals("[游泳馆]", venue.types.toString());
        }
    }

    @Test
    public void enteringPageSendsPendingAndListedApplicantsNowhere() {
        ActivityMain main = loginAs("13977210020");
        String me = UserManager.getInstance().getUserId();
        synchronized (server.store()) {
            // Both audit statuses are set to 1 and the user logs in again, so the app picks them
            // up.
            server.store().users.get(me).coachAuditStatus = 1;
            server.store().users.get(me).venueAuditStatus = 1;
        }
        main = loginAs("13977210020");
        Activity entering = entering(main);
        tap(entering, R.id.iv_jl);
        // Both entries answer 正在审核中 and open nothing.
        assertEquals("正在审核中", lastToast());
        tap(entering, R.id.iv_cg);
        assertEquals("正在审核中", lastToast());
        assertNull(nextIntent(entering));

        // a listed venue owner is not sent to the venue form (nor to its edit page, page 50)
        synchronized (server.store()) {
            // This adds a listed venue owned by the user and raises the venue audit status to 2.
            Store.Venue v = new Store.Venue();
            v.id = "h2-" + me;
            v.ownerId = me;
            v.name = "吴家球馆";
            v.listed = true;
            server.store().venues.put(v.id, v);
            server.store().users.get(me).venueAuditStatus = 2;
        }
        main = loginAs("13977210020");
        entering = entering(main);
        tap(entering, R.id.iv_cg);
        assertEquals("您已经申请场馆主，请登录微信公众号维护", lastToast());
        assertNull(nextIntent(entering));
    }

    /** The list of the explore pager's page (0 coaches, 1 venues). */
    private static RecyclerView recommend(ActivityMain main, int page) {
        // Searches the explore fragment's child fragments for the first one with a view whose kind
        // fits the page. Page 0 takes a FragmentRecommendCoach; any other number takes the first
        // other fragment, so 1 yields the venue list.
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.fragment_2)
                .getChildFragmentManager().getFragments()) {
            if ((f instanceof FragmentRecommendCoach) == (page == 0) && f.getView() != null) {
                return f.getView().findViewById(R.id.rl_recycler);
            }
        }
        // No fitting fragment with a view means that page has not been created yet.
        throw new AssertionError("page " + page + " not shown");
    }
}
