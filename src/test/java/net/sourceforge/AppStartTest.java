/*
 * Checks where the splash screen's enter button leads: to the login screen when no user is stored,
 * and to the main screen when UserManager holds one. The base class clears the stored user before
 * each test, so the first test starts logged out, and the second stores a user before it opens the
 * splash.
 */
package net.sourceforge;

import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityLogin;
import net.sourceforge.UI.activity.ActivityMain;
import net.sourceforge.UI.activity.ActivitySplash;
import net.sourceforge.cyvolor.AppApplication;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.jalvovia.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J1: the app starts; enter leads to the login screen, or to the main screen for a stored user. */
public class AppStartTest extends AppTestCase {

    @Test
    public void enterLeadsToLoginWhenLoggedOut() {
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        assertNotNull(AppApplication.getInstance());
        click(splash, R.id.bt_enter);
        assertTrue(next(splash) instanceof ActivityLogin);
    }

    @Test
    public void enterLeadsToMainWhenLoggedIn() {
        UserInfo user = new UserInfo();
        user.userId = "1";
        user.phone = "13800000001";
        // A user with only an id and a phone is enough for the splash to treat the app as logged
        // in.
        UserManager.getInstance().updateUserInfo(user);
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        click(splash, R.id.bt_enter);
        assertTrue(next(splash) instanceof ActivityMain);
    }
}
