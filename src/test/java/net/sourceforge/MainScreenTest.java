/*
 * Robolectric tests of the main activity after a login: the four tab fragments and switching
 * between them, the two-press back exit, the me tab's user id, logout from settings, and the
 * update offer. Each test logs in with its own phone number and reads state from the UserManager
 * singleton and the stub server's store. The update test changes the server's shared seed and puts
 * it back in a finally block. The two private helpers scan every dialog Robolectric has recorded
 * and keep the last match.
 */
package net.sourceforge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.terry.tcdialoglibrary.TipDialog;
import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityLogin;
import net.sourceforge.UI.activity.ActivityMain;
import net.sourceforge.UI.fragments.FragmentExplore;
import net.sourceforge.UI.fragments.FragmentMe;
import net.sourceforge.UI.fragments.FragmentSet;
import net.sourceforge.UI.fragments.FragmentSport;
import net.sourceforge.UI.fragments.FragmentStreet;
import net.sourceforge.dramenia.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J70 the main screen's tabs and exit, J40 the me tab, J63 settings, J7 logout, J6 the update check. */
public class MainScreenTest extends AppTestCase {

    /**
     * Looks up whatever fragment the support fragment manager holds in the container with this id,
     * or null if there is none.
     */
    private static Fragment tab(ActivityMain main, int id) {
        return main.getSupportFragmentManager().findFragmentById(id);
    }

    @Test
    public void tabsSwitchAndBackTwiceExits() {
        ActivityMain main = loginAs("13922220001");
        assertTrue(tab(main, R.id.fragment_1) instanceof FragmentSport);
        assertTrue(tab(main, R.id.fragment_2) instanceof FragmentExplore);
        assertTrue(tab(main, R.id.fragment_3) instanceof FragmentStreet);
        assertTrue(tab(main, R.id.fragment_4) instanceof FragmentMe);
        int[] buttons = {R.id.tabbutton_1, R.id.tabbutton_2, R.id.tabbutton_3, R.id.tabbutton_4};
        int[] tabs = {R.id.fragment_1, R.id.fragment_2, R.id.fragment_3, R.id.fragment_4};
        // Clicks the tab buttons from the last to the first. After each click, the tab at the same
        // index must be the only one not hidden. For i = 2, only fragment_3 is visible.
        for (int i = 3; i >= 0; i--) {
            click(main, buttons[i]);
            settle();
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, !tab(main, tabs[j]).isHidden());
            }
        }
        // The first back press only shows the toast and keeps the activity. The second one
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出应用", lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void meTabShowsTheUser() {
        ActivityMain main = loginAs("13922220002");
        String id = text(meTab(main), R.id.tv_user_id);
        assertTrue(id, id.contains(UserManager.getInstance().getUserId()));
    }

    @Test
    public void settingsLogoutAsksThenReturnsToLogin() {
        ActivityMain main = loginAs("13922220003");
        meTab(main).findViewById(R.id.tv_set).performClick();
        Activity settings = next(main);
        assertTrue(page(settings) instanceof FragmentSet);
        settleReplies();
        click(settings, R.id.ll_logout);
        // The logout confirmation is a TipDialog. shown() picks the latest one, and its button is
        // found by its label.
        clickText(shown(TipDialog.class).getWindow().getDecorView(), "确定");
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(next(settings) instanceof ActivityLogin);
    }

    @Test
    public void updateIsOfferedOnlyWhenTheServerVersionIsNewer() {
        loginAs("13922220004");
        settleReplies();
        // With the default seed, no update dialog has appeared.
        assertNull(updateDialog());
        // The seed object is shared with the stub server and other tests, so the finally block
        // restores versionCode 1 even if an assertion fails.
        JsonObject update = server.store().seed.getAsJsonObject("update");
        update.addProperty("versionCode", 2);
        try {
            // A new ActivityMain is started so that its startup check runs against the raised
            // server version.
            org.robolectric.Robolectric.setupActivity(ActivityMain.class);
            waitUntil(() -> updateDialog() != null);
            assertTrue(updateDialog().isShowing());
        } finally {
            update.addProperty("versionCode", 1);
        }
    }

    /** The last dialog of the given class that was shown. */
    private static <T extends Dialog> T shown(Class<T> type) {
        // Dialogs are walked in the order they were shown and found is overwritten on each match,
        // so the last match wins. The result is null if none matches.
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    /** The update offer: an alert dialog that is not a loading dialog. */
    private static AlertDialog updateDialog() {
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is a subclass of AlertDialog, so loading dialogs have to be excluded
            // explicitly.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }
}
