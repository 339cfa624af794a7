package net.sourceforge;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.activity.ActivityLogin;
import net.sourceforge.UI.activity.ActivityMain;

import net.sourceforge.dramenia.AppActivityManager;
import net.sourceforge.dramenia.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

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
        // The port is the app's setting; another test run holding it is waited for.
        long end = System.currentTimeMillis() + 600000;
        while (server == null) {
            try {
                server = StubServer.start(8765);
            } catch (UncheckedIOException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                Thread.sleep(2000);
            }
        }
    }

    /** The app's singletons outlive a test: each test starts logged out, with no open screens. */
    @Before
    public void resetSingletons() throws Exception {
        Field user = UserManager.class.getDeclaredField("userInfo");
        user.setAccessible(true);
        user.set(UserManager.getInstance(), null);
        Field activities = AppActivityManager.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(AppActivityManager.getInstance())).clear();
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
            Class<T> cls = (Class<T>) Class.forName(intent[0].getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent[0]).setup().get();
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

    /** Runs the main looper through half a second of its clock. */
    protected static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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
