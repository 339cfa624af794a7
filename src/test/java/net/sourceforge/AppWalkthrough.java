/*
 * Drives the app under Robolectric from the splash screen through login, the main screen, its
 * fourth tab and the settings page. At each stop it dumps the visible view tree to standard output
 * and saves a PNG under target/screens. Each step works on the activity that the previous click
 * started, so the calls must run in this order.
 */
package net.sourceforge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivitySplash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What StartApp runs: the app from its launcher, as a user goes through it (splash, login, the main
 * screen, the me tab, settings), printing each screen's
 * views and writing a PNG of it to target/screens. The phone number is the system property
 * "phone"; the SMS code is the one the stand-in server logs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppWalkthrough extends AppTestCase {

    @Test
    public void walk() throws Exception {
        Activity splash = Robolectric.setupActivity(ActivitySplash.class);
        show(splash, "1-splash");
        click(splash, R.id.bt_enter);
        final Activity login = next(splash);
        show(login, "2-login");
        // Without the system property, the test logs in with the built-in default number.
        final String phone = System.getProperty("phone", "13800138000");
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_get_verify);
        // The login tap asks the server for a code, so the test polls until the server holds one
        // for this phone before typing it.
        waitUntil(() -> server.lastSmsCode(phone) != null);
        type(login, R.id.et_verify, server.lastSmsCode(phone));
        click(login, R.id.bt_confirm);
        Activity main = next(login);
        show(main, "3-main");
        click(main, R.id.tabbutton_4);
        show(main, "4-me");
        click(main, R.id.tv_set);
        show(next(main), "5-settings");
    }

    private static void show(Activity activity, String name) throws Exception {
        // One second of main-looper time lets posted and delayed UI work run before the views are
        // read and drawn.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + name + ": " + activity.getClass().getSimpleName());
        print(root, "");
        // The decor view must already be laid out. At w360dp-h640dp-xhdpi the screen is 720 by
        // 1280 pixels; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screen written to " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A gone or invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, are named, so framework
        // ids and ids made at run time never reach getResourceEntryName.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            // Children are printed depth first, each level indented two more spaces.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
