/*
 * Drives the app's my-orders screens under Robolectric against a stub server whose in-memory store
 * the tests seed and edit directly. Each test logs in, puts orders into the store with order(),
 * opens the orders page from a me-tab row and waits for the lists to load. It then clicks rows,
 * buttons and dialogs and checks both the text shown and the order's status in the store. Every
 * read or write of the store here holds the store's monitor. Helpers turn a pager tab into its
 * RecyclerView and find a row by its shown name, so a test can read or press that row's buttons.
 */
package net.sourceforge;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityMain;
import net.sourceforge.UI.fragments.FragmentOrderDetail;
import net.sourceforge.dramenia.UserManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders: J50 the lists by status, J51 details, J52 paying, J53 cancelling, J54 refund, J55
 * confirming a coach's service, J56 booking again. The orders are put on the server by the tests,
 * as earlier bookings and WeChat's payment notifications (which can't reach here) would have left
 * them.
 */
public class OrderJobsTest extends AppTestCase {

    /** An order of the user as the server holds it: in five days, 06:00-07:00, 1 hour, 1 venue. */
    private static String order(String userId, String coachId, String venueId, int status) {
        // Holding the store's monitor keeps the free-id search and the put together, so callers
        // that take the same lock never get the same id.
        synchronized (server.store()) {
            Store s = server.store();
            // Ids start at 700001 and climb to the first free one; orderNo "H2"+id and prepayId
            // "wx"+id are built from it, and the payment test rebuilds "wx"+id to report payment.
            long id = 700001;
            while (s.orders.containsKey(String.valueOf(id))) {
                id++;
            }
            Calendar start = Calendar.getInstance();
            // Only day, hour and minute are set, so seconds and milliseconds carry over from the
            // current time.
            start.add(Calendar.DAY_OF_MONTH, 5);
            start.set(Calendar.HOUR_OF_DAY, 6);
            start.set(Calendar.MINUTE, 0);
            Store.Order o = new Store.Order();
            o.id = String.valueOf(id);
            o.orderNo = "H2" + id;
            o.userId = userId;
            // Every non-empty id passed in must name an entry in the store, because the user,
            // coach and venue lookups are dereferenced at once.
            o.username = s.users.get(userId).username;
            o.coachId = coachId;
            o.venueId = venueId;
            // An empty coachId gives type 3 and an empty venueId gives type 1; with both set the
            // type is 2.
            o.type = coachId.isEmpty() ? 3 : venueId.isEmpty() ? 1 : 2;
            o.startMs = start.getTimeInMillis();
            o.endMs = o.startMs + 3600_000L;
            o.hours = 1;
            o.vcount = venueId.isEmpty() ? 0 : 1;
            // Price comes only from the parts present: coach 10011 alone totals 15000 cents, shown
            // as 合计：¥150.00.
            o.coachCents = coachId.isEmpty() ? 0 : s.coaches.get(coachId).priceCents;
            o.venueCents = venueId.isEmpty() ? 0 : s.venues.get(venueId).priceCents;
            o.totalCents = o.coachCents + o.venueCents;
            // The address is the venue's when there is one, otherwise the coach's.
            o.address = venueId.isEmpty() ? s.coaches.get(coachId).address : s.venues.get(venueId).address;
            // Only orders with a venue get a coupon code; the details page shows it as 券码：1234
            // 5678 90 and hides the coupon row when there is none.
            o.couponCode = venueId.isEmpty() ? "" : "1234567890";
            o.prepayId = "wx" + id;
            o.status = status;
            o.createdAt = System.currentTimeMillis();
            // Statuses 20 and 10 keep payTime at 0; every other status counts as paid when the
            // order is created.
            o.payTime = status == 20 || status == 10 ? 0 : o.createdAt;
            // Only status 50 gets a refund request time.
            o.refundRequestedAt = status == 50 ? o.createdAt : 0;
            s.orders.put(o.id, o);
            return o.id;
        }
    }

    private static int status(String orderId) {
        synchronized (server.store()) {
            // Read fresh on each call, so waitUntil can poll it until the app's request has
            // changed the server's copy.
            return server.store().orders.get(orderId).status;
        }
    }

    /** "我的订单" from the me tab's order row ({@code entry}: ll_all_order, ll_need_pay, ...). */
    private static Activity myOrders(ActivityMain main, int entry) {
        clickOnMeTab(main, entry);
        // Returns the activity started from main by that click.
        return next(main);
    }

    /** The list of the orders page's tab (0 all, 1 awaiting payment, 2 awaiting service, 3 refund). */
    private static RecyclerView list(Activity orders, int tab) {
        ViewPager pager = (ViewPager) find(orders, R.id.view_pager);
        // instantiateItem gives back the page's fragment, whose view holds the list.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return page.getView().findViewById(R.id.rl_recycler);
    }

    /** The label of the row's button, "" when hidden, null while the list has no such row. */
    private static String button(RecyclerView list, String name, int id) {
        // Returning null first avoids looking up a row that is not shown.
        if (!texts(list, R.id.tv_name).contains(name)) {
            return null;
        }
        TextView button = row(list, name).findViewById(id);
        // Any visibility other than VISIBLE counts as hidden and yields "".
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "";
    }

    private static void press(RecyclerView list, String name, int id) {
        row(list, name).findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the test goes on.
        shadowOf(getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ J50

    @Test
    public void ordersAreListedByStatusWithTheirActions() {
        ActivityMain main = loginAs("13977310001");
        String me = UserManager.getInstance().getUserId();
        // Five orders, one per status, so each row's buttons can be checked.
        order(me, "10011", "", 20);
        order(me, "10012", "1", 2);
        order(me, "", "2", 5);
        order(me, "10013", "", 10);
        order(me, "", "3", 50);
        Activity orders = myOrders(main, R.id.ll_all_order);
        RecyclerView all = list(orders, 0);
        // The lists load from the server asynchronously, so the test waits for all five rows.
        waitUntil(() -> texts(all, R.id.tv_name).size() == 5);
        // Rows come in reverse of the order they were created, newest id first.
        assertEquals(Arrays.asList("飞羽羽毛球馆", "张教练", "蓝海游泳馆", "李教练", "王教练"), texts(all, R.id.tv_name));
        assertEquals("取消订单", button(all, "王教练", R.id.bt_order1));
        assertEquals("付款", button(all, "王教练", R.id.bt_order2));
        assertEquals("合计：¥150.00", ((TextView) row(all, "王教练").findViewById(R.id.tv_price)).getText().toString());
        assertEquals("数量：x1", ((TextView) row(all, "王教练").findViewById(R.id.tv_count)).getText().toString());
        assertEquals("退款", button(all, "李教练", R.id.bt_order1));
        assertEquals("确认服务", button(all, "李教练", R.id.bt_order2));
        // The first button is hidden on this status-5 order, so button() returns "".
        assertEquals("", button(all, "蓝海游泳馆", R.id.bt_order1));
        assertEquals("再次预约", button(all, "蓝海游泳馆", R.id.bt_order2));
        assertEquals("", button(all, "张教练", R.id.bt_order1));
        assertEquals("", button(all, "张教练", R.id.bt_order2));
        assertEquals("查看详情", button(all, "飞羽羽毛球馆", R.id.bt_order2));
        // Clicking a cancelled order's row shows a toast instead of opening details.
        row(all, "张教练").performClick();
        assertEquals("此订单已取消", lastToast());

        View tabs = find(orders, R.id.magic_indicator);
        clickText(tabs, "待付款");
        assertEquals(Arrays.asList("王教练"), texts(list(orders, 1), R.id.tv_name));
        clickText(tabs, "待服务");
        assertEquals(Arrays.asList("李教练"), texts(list(orders, 2), R.id.tv_name));
        clickText(tabs, "退款");
        // The refund tab holds both the status-50 order and the status-5 one.
        assertEquals(Arrays.asList("飞羽羽毛球馆", "蓝海游泳馆"), texts(list(orders, 3), R.id.tv_name));
    }

    // ------------------------------------------------------------------ J51

    @Test
    public void orderDetailsShowTheOrderByItsStatus() {
        ActivityMain main = loginAs("13977310002");
        String me = UserManager.getInstance().getUserId();
        // A pending order with both coach 10011 and venue 1.
        String pending = order(me, "10011", "1", 20);
        order(me, "", "2", 2);
        order(me, "10012", "", 4);
        Activity orders = myOrders(main, R.id.ll_all_order);
        RecyclerView all = list(orders, 0);
        waitUntil(() -> texts(all, R.id.tv_name).size() == 3);

        row(all, "王教练").performClick();
        Activity detail = next(orders);
        assertTrue(page(detail) instanceof FragmentOrderDetail);
        // A pending order's toolbar shows its status, whereas a paid one's shows 订单详情.
        waitUntil(() -> "待付款".equals(text(detail, R.id.toolbar_title)));
        assertEquals("王教练", text(detail, R.id.tv_name_coach));
        assertEquals("阳光健身中心", text(detail, R.id.tv_name_venue));
        // ¥210.00 is coach 10011's 150.00 plus venue 1's 60.00.
        assertEquals("¥210.00", text(detail, R.id.tv_all_price));
        assertEquals("订单编号：H2" + pending, text(detail, R.id.tv_order_id));
        // The contact number is the phone the test logged in with.
        assertEquals("联系方式：13977310002", text(detail, R.id.tv_order_phone));
        assertEquals("立即付款", text(detail, R.id.bt_confirm2));

        row(all, "蓝海游泳馆").performClick();
        Activity paid = next(orders);
        waitUntil(() -> "订单详情".equals(text(paid, R.id.toolbar_title)));
        assertEquals("待服务", text(paid, R.id.tv_statu));
        assertEquals("券码：1234 5678 90", text(paid, R.id.tv_coupon_code));
        // A venue-only order hides the coach block.
        assertEquals(View.GONE, find(paid, R.id.ll_content_coach).getVisibility());

        row(all, "李教练").performClick();
        Activity done = next(orders);
        waitUntil(() -> "已完成".equals(text(done, R.id.tv_statu)));
        // A coach-only order has no coupon code, so the coupon row is gone.
        assertEquals(View.GONE, find(done, R.id.ll_coupon).getVisibility());
    }

    // ------------------------------------------------------------------ J52

    @Test
    public void payingAPendingOrderLeavesItUnpaidWithoutWechat() {
        ActivityMain main = loginAs("13977310003");
        String me = UserManager.getInstance().getUserId();
        String id = order(me, "10012", "", 20);
        // The need-pay row opens the page on tab 1.
        Activity orders = myOrders(main, R.id.ll_need_pay);
        RecyclerView pending = list(orders, 1);
        waitUntil(() -> texts(pending, R.id.tv_name).contains("李教练"));
        // WeChat is not installed under Robolectric, so paying stops at a toast and the server
        // keeps status 20.
        press(pending, "李教练", R.id.bt_order2);
        waitUntil(() -> "您未安装微信或微信版本过低，请安装微信后支付".equals(lastToast()));
        assertEquals(20, status(id));

        // once WeChat reports the payment (and its notification reached the server), the lists reload
        synchronized (server.store()) {
            // Stands in for WeChat's notification to the server by marking the order paid (status
            // 2) before the app is told.
            server.store().orders.get(id).status = 2;
        }
        wechatReportsPaid("wx" + id);
        assertEquals("微信支付成功", lastToast());
        // The report makes the lists reload: the order leaves the pending tab and offers a refund
        // in the all tab.
        waitUntil(() -> texts(pending, R.id.tv_name).isEmpty());
        RecyclerView all = list(orders, 0);
        waitUntil(() -> "退款".equals(button(all, "李教练", R.id.bt_order1)));
    }

    // ------------------------------------------------------------------ J53

    @Test
    public void cancelAPendingOrderAfterConfirming() {
        ActivityMain main = loginAs("13977310004");
        String id = order(UserManager.getInstance().getUserId(), "", "1", 20);
        Activity orders = myOrders(main, R.id.ll_all_order);
        RecyclerView all = list(orders, 0);
        waitUntil(() -> texts(all, R.id.tv_name).contains("阳光健身中心"));
        press(all, "阳光健身中心", R.id.bt_order1);
        // 再看看 closes the dialog without sending anything, so the status stays 20.
        clickText(latestDialog(), "再看看");
        assertEquals(20, status(id));
        press(all, "阳光健身中心", R.id.bt_order1);
        clickText(latestDialog(), "确定");
        // Confirming cancels on the server (status 10), and the row's pay button then hides.
        waitUntil(() -> status(id) == 10);
        waitUntil(() -> "".equals(button(all, "阳光健身中心", R.id.bt_order2)));
    }

    // ------------------------------------------------------------------ J54

    @Test
    public void askForARefund() {
        ActivityMain main = loginAs("13977310005");
        String id = order(UserManager.getInstance().getUserId(), "10013", "2", 2);
        // The need-server row opens the page on tab 2.
        Activity orders = myOrders(main, R.id.ll_need_server);
        RecyclerView waiting = list(orders, 2);
        waitUntil(() -> texts(waiting, R.id.tv_name).contains("张教练"));
        press(waiting, "张教练", R.id.bt_order1);
        clickText(latestDialog(), "确定");
        // The refund request sets status 50, and the row moves from the waiting tab to the refund
        // tab with only 查看详情.
        waitUntil(() -> status(id) == 50);
        waitUntil(() -> texts(waiting, R.id.tv_name).isEmpty());
        RecyclerView refunds = list(orders, 3);
        waitUntil(() -> "查看详情".equals(button(refunds, "张教练", R.id.bt_order2)));
    }

    // ------------------------------------------------------------------ J55

    @Test
    public void confirmACoachsServiceIsDone() {
        ActivityMain main = loginAs("13977310006");
        String me = UserManager.getInstance().getUserId();
        String id = order(me, "10011", "", 2);
        order(me, "", "3", 2);
        long wallet;
        synchronized (server.store()) {
            // The coach's id also keys a user whose wallet is read before confirming.
            wallet = server.store().users.get("10011").walletCents;
        }
        Activity orders = myOrders(main, R.id.ll_need_server);
        RecyclerView waiting = list(orders, 2);
        waitUntil(() -> texts(waiting, R.id.tv_name).size() == 2);
        // A venue-only paid order offers no confirm-service button.
        assertEquals("", button(waiting, "飞羽羽毛球馆", R.id.bt_order2));
        press(waiting, "王教练", R.id.bt_order2);
        assertNotNull(findText(latestDialog(), "确定服务已完成?"));
        clickText(latestDialog(), "确定");
        waitUntil(() -> status(id) == 4);
        waitUntil(() -> !texts(waiting, R.id.tv_name).contains("王教练"));
        synchronized (server.store()) {
            // Confirming credits the coach's wallet with the order's coachCents: 15000 for coach
            // 10011.
            assertEquals(wallet + 15000, server.store().users.get("10011").walletCents);
        }
        RecyclerView all = list(orders, 0);
        waitUntil(() -> "再次预约".equals(button(all, "王教练", R.id.bt_order2)));
    }

    // ------------------------------------------------------------------ J56

    @Test
    public void bookAgainOpensTheCoachOrTheVenue() {
        ActivityMain main = loginAs("13977310007");
        String me = UserManager.getInstance().getUserId();
        order(me, "10012", "", 4);
        order(me, "", "1", 5);
        Activity orders = myOrders(main, R.id.ll_all_order);
        RecyclerView all = list(orders, 0);
        waitUntil(() -> texts(all, R.id.tv_name).size() == 2);
        // Booking a coach again sends type 2 and the coach's id in the next intent.
        press(all, "李教练", R.id.bt_order2);
        Intent coach = nextIntent(orders);
        assertEquals(2, coach.getIntExtra("PARAM_TYPE_CONTENT", 0));
        assertEquals("10012", coach.getStringExtra("id"));
        press(all, "阳光健身中心", R.id.bt_order2);
        Activity venue = next(orders);
        // Booking a venue again opens a page with type 26 that loads the venue's name.
        assertEquals(26, venue.getIntent().getIntExtra("PARAM_TYPE_CONTENT", 0));
        waitUntil(() -> "阳光健身中心".equals(text(venue, R.id.tv_venue_name)));
    }

    @Test
    public void orderPagesSurviveRotationAndDropRepliesAndFailuresAfterLeaving() {
        ActivityMain main = loginAs("13955500015");
        order(UserManager.getInstance().getUserId(), "10012", "", 20);
        Activity orders = myOrders(main, R.id.ll_need_pay);
        RecyclerView pending = list(orders, 1);
        waitUntil(() -> texts(pending, R.id.tv_name).contains("李教练"));
        // Opens the details and leaves before the server replies, so those late replies must be
        // dropped.
        leaveBeforeReplies(() -> {
            row(pending, "李教练").performClick();
            return next(orders);
        });
        // After recreation the list is looked up again from the new activity.
        Activity rotated = recreate(orders);
        RecyclerView again = list(rotated, 1);
        waitUntil(() -> texts(again, R.id.tv_name).contains("李教练"));
        // Pays while the server fails, then leaves before that failure is handled.
        serverFails(0, () -> {
            press(again, "李教练", R.id.bt_order2);
            leave(rotated);
        });
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void orderActionsShowTheServersRefusalAndDetailsCancel() {
        ActivityMain main = loginAs("13977310008");
        String me = UserManager.getInstance().getUserId();
        String paid = order(me, "10013", "", 2);
        String pending = order(me, "", "2", 20);
        String other = order(me, "", "3", 20);
        Activity orders = myOrders(main, R.id.ll_all_order);
        RecyclerView all = list(orders, 0);
        waitUntil(() -> texts(all, R.id.tv_name).size() == 3);

        // changed on the server since the list was shown
        synchronized (server.store()) {
            // Marks the paid order as refund requested so the app's refund request meets the
            // server's refusal.
            server.store().orders.get(paid).status = 50;
            server.store().orders.get(paid).refundRequestedAt = System.currentTimeMillis();
            server.store().orders.get(pending).status = 10;
        }
        // The server's refusal shows as its message in a toast.
        press(all, "张教练", R.id.bt_order1);
        clickText(latestDialog(), "确定");
        waitUntil(() -> "退款正在处理中，请耐心等待".equals(lastToast()));
        // Paying an order the server has already cancelled shows the server's refusal.
        press(all, "蓝海游泳馆", R.id.bt_order2);
        waitUntil(() -> "订单已取消，无法支付".equals(lastToast()));

        // cancelling from the details closes them
        row(all, "飞羽羽毛球馆").performClick();
        Activity detail = next(orders);
        waitUntil(() -> "待付款".equals(text(detail, R.id.toolbar_title)));
        // bt_confirm1 on a pending order's details cancels it; after confirming, the details close
        // and the order's status becomes 10.
        tap(detail, R.id.bt_confirm1);
        clickText(latestDialog(), "确定");
        waitUntil(detail::isFinishing);
        assertEquals("操作成功", lastToast());
        assertEquals(10, status(other));
    }
}
