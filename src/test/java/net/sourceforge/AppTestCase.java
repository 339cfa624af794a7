package net.sourceforge;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.visual.sport.street.R;
import com.visual.sport.street.wxapi.WXPayEntryActivity;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.activity.ActivityLogin;
import net.sourceforge.UI.activity.ActivityMain;

import net.sourceforge.dramenia.AppActivityManager;
import net.sourceforge.dramenia.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import stubserver.Store;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server on the port of the app's host_url setting, and
 * helpers that drive screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws InterruptedException {
        // Retrofit delivers its callbacks on the main looper only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
        if (server == null) {
            server = listen(StubServer::start);
        }
    }

    /** Listens on the port of the app's setting; another test run holding it is waited for. */
    private static <T> T listen(java.util.function.IntFunction<T> start) throws InterruptedException {
        long end = System.currentTimeMillis() + 600000;
        while (true) {
            try {
                return start.apply(8765);
            } catch (UncheckedIOException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                Thread.sleep(2000);
            }
        }
    }

    /**
     * Runs the action while a gateway holds the server's port: it keeps each request until the
     * action is over, then answers it with the HTTP status and no body, or drops it (a network
     * failure) for 0. The answers land, and the server comes back with its seed data only.
     */
    protected static void serverFails(int status, Runnable action) {
        CountDownLatch over = new CountDownLatch(1);
        try {
            server.stop();
            HttpServer gateway = listen(port -> {
                try {
                    return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            gateway.setExecutor(Executors.newCachedThreadPool());
            gateway.createContext("/", exchange -> {
                try {
                    over.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (status == 0) {
                    throw new IOException("dropped");
                }
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            });
            gateway.start();
            try {
                action.run();
            } finally {
                over.countDown();
                try {
                    settleReplies();
                } finally {
                    gateway.stop(0);
                    server = listen(StubServer::start);
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the action, which opens a screen or sends a request from one, and leaves the screen it
     * returns before the server answers; then the answers land.
     */
    protected static void leaveBeforeReplies(Callable<Activity> action) {
        synchronized (server.store()) {
            try {
                leave(action.call());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        settleReplies();
    }

    /** Leaves a screen that a test opened: pause, stop and destroy, as pressing back does. */
    protected static void leave(Activity screen) {
        screens.get(screen).pause().stop().destroy();
    }

    /** Recreates a screen that a test opened, as a rotation does; the new screen, its replies landed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T screen) {
        ActivityController<?> controller = screens.remove(screen);
        controller.recreate();
        screens.put(controller.get(), controller);
        settleReplies();
        return (T) controller.get();
    }

    /** The screens the test opened, for leaving and recreating them. */
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * The app's singletons outlive a test: each test starts logged out, with no open screens, and
     * events posted by an earlier test don't reach the pages that test left open.
     */
    @Before
    public void resetSingletons() throws Exception {
        screens.clear();
        Field user = UserManager.class.getDeclaredField("userInfo");
        user.setAccessible(true);
        user.set(UserManager.getInstance(), null);
        Field activities = AppActivityManager.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(AppActivityManager.getInstance())).clear();
        EventBus bus = EventBus.getDefault();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
            bus.unregister(subscriber);
        }
    }

    /** Replies to a test's last requests land in that test, not in the next one. */
    @After
    public void landLastReplies() {
        settleReplies();
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets the server's replies already on their way arrive: half a second of real time. */
    protected static void settleReplies() {
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Starts the next activity that the app asked for, once it has asked. Started intents are
     * recorded for the whole app; requests without a component (permission prompts) are skipped.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(final Activity from) {
        final Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        try {
            return open((Class<T>) Class.forName(intent[0].getComponent().getClassName()), intent[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen with the SMS code the server sent, and opens the main screen. */
    protected static ActivityMain loginAs(final String phone) {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        type(login, R.id.et_phone, phone);
        final int toasts = ShadowToast.shownToastCount();
        click(login, R.id.tv_get_verify);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts && "发送成功".equals(lastToast()));
        type(login, R.id.et_verify, server.lastSmsCode(phone));
        click(login, R.id.bt_confirm);
        ActivityMain main = next(login);
        settleReplies();
        return main;
    }

    /** Opens a page of ActivityDetail as JumpMethod opens one, with no other extras. */
    protected static Activity openPage(int page) {
        return openPage(new Intent().putExtra("PARAM_TYPE_CONTENT", page));
    }

    /** Opens ActivityDetail with the extras (PARAM_TYPE_CONTENT picks the page). */
    protected static Activity openPage(Intent extras) {
        return open(ActivityDetail.class, new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class).putExtras(extras));
    }

    /** The page that an ActivityDetail shows. */
    protected static Fragment page(Activity detail) {
        return ((ActivityDetail) detail).getSupportFragmentManager().findFragmentById(R.id.rl_content);
    }

    /** Shows the me tab; its view. */
    protected static View meTab(ActivityMain main) {
        click(main, R.id.tabbutton_4);
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_4).getView();
    }

    /** Clicks a view of the me tab, scrolling its list to the view as a user does. */
    protected static void clickOnMeTab(ActivityMain main, int id) {
        View me = meTab(main);
        RecyclerView list = me.findViewById(R.id.rl_recycler);
        for (int i = 0; me.findViewById(id) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle(100);
        }
        me.findViewById(id).performClick();
    }

    /** Runs the main looper through half a second of its clock. */
    protected static void settle() {
        settle(500);
    }

    protected static void settle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The view with the id outside the lists of a screen, looked for first on the page it shows
     * (its fragment's view for ActivityDetail).
     */
    protected static View find(Activity activity, int id) {
        View found = activity instanceof ActivityDetail ? find(page(activity).getView(), id) : null;
        if (found == null) {
            found = find(activity.getWindow().getDecorView(), id);
        }
        assertNotNull(found);
        return found;
    }

    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) find(activity, id)).getText().toString();
    }

    protected static void tap(Activity activity, int id) {
        find(activity, id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The first view under a view that is of the type, or null. */
    protected static <T extends View> T findType(View view, Class<T> type) {
        return type.cast(first(view, type::isInstance));
    }

    /** The first text view under a view that shows the text, or null. */
    protected static View findText(View view, String text) {
        return first(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static View first(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the text view under root that shows the text. */
    protected static void clickText(View root, String text) {
        View found = findText(root, text);
        assertNotNull("nothing shows " + text, found);
        found.performClick();
        settle();
    }

    /** The window of the last dialog shown. */
    protected static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The next activity the app asked for, other than permission prompts; null if none. */
    protected static Intent nextIntent(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** The rows a list shows, laid out in full so every row has its view. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text each row shows in the view {@code id}. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            TextView view = row.findViewById(id);
            if (view != null) {          // not the empty view
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The row of a list that shows the text, scrolling the list to it. */
    protected static View row(RecyclerView list, String text) {
        View found = findRow(list, text);
        if (found == null) {
            throw new AssertionError("no row shows " + text + " in " + texts(list));
        }
        return found;
    }

    protected static boolean shows(RecyclerView list, String text) {
        return findRow(list, text) != null;
    }

    private static View findRow(RecyclerView list, String text) {
        for (int position = 0; ; position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            if (list.getAdapter() == null || position >= list.getAdapter().getItemCount()) {
                return null;
            }
            list.scrollToPosition(position);
            settle(50);
        }
    }

    /** Whether the server holds the user's follow of the target (typeId 0 user, 1 coach, 2 venue). */
    protected static boolean follows(String userId, String typeId, String targetId) {
        synchronized (server.store()) {
            return server.store().follows(userId, typeId, targetId);
        }
    }

    /**
     * What WeChat hands to the app's WXPayEntryActivity when a payment went through: the pay
     * response with the message envelope WeChat's SDK checks (token, sender, checksum made by the
     * SDK's own routine). Test code only: nothing in the app or the server sets an order paid.
     */
    protected static void wechatReportsPaid(String prepayId) {
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = prepayId;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        intent.putExtras(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdk);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
    }

    /** The texts of the shown text views under a view. */
    protected static List<String> texts(View view) {
        shadowOf(getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A 1x1 PNG picture. */
    protected static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Puts a picture in the device's image store (Robolectric's MediaStore), as a camera app would; its file path. */
    protected static String addPicture(String name, byte[] content) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            path = c.getString(0);
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return path;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
