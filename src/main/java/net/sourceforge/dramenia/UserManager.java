/*
 * Keeps the current user in one process-wide instance. Reads go through getUserInfo, which loads
 * the saved object from PreferenceHelper on first use and then serves the cached copy.
 * updateUserInfo writes both the cache and the preferences. logoutUser clears both, signs out of
 * the chat client and restarts at the login screen. Every role and flag check reads fields of that
 * one object.
 */
package net.sourceforge.dramenia;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.chat.EMClient;

import net.sourceforge.UI.activity.ActivityLogin;
import net.sourceforge.jalvovia.model.UserInfo;
import net.sourceforge.utils.PreferenceHelper;

/**
 * The logged-in user, cached in memory and saved in preferences under "KEY_USER_INFO".
 * Audit statuses of the coach and venue applications: 0 never applied, 1 under review,
 * 2 approved, 3 refused. A user whose type is "1" is a super user.
 */
public class UserManager {

    private static final String KEY_USER_INFO = "KEY_USER_INFO";

    private static final UserManager ourInstance = new UserManager();

    private UserInfo userInfo;

    public static UserManager getInstance() {
        return ourInstance;
    }

    private UserManager() {
    }

    public UserInfo getUserInfo() {
        // Only a null cache triggers a read, so after logout the next call finds nothing saved and
        // returns null.
        if (userInfo == null) {
            userInfo = PreferenceHelper.getInstance().getObject(KEY_USER_INFO, UserInfo.class);
        }
        return userInfo;
    }

    /**
     * A null info also removes the saved entry, since setObject clears the key for null.
     */
    public void updateUserInfo(UserInfo info) {
        userInfo = info;
        PreferenceHelper.getInstance().setObject(KEY_USER_INFO, info);
    }

    /**
     * An object saved without a userId reads as logged out.
     */
    public boolean isLogin() {
        return getUserInfo() != null && !android.text.TextUtils.isEmpty(getUserInfo().userId);
    }

    public String getUserId() {
        return isLogin() ? getUserInfo().userId : "";
    }

    public String getHXLoginName() {
        return getUserInfo() == null || getUserInfo().phone == null ? "" : getUserInfo().phone;
    }

    public boolean isCoach() {
        return getUserInfo().isCoach == 1;
    }

    public boolean isVenue() {
        return getUserInfo().isVenue == 1;
    }

    /**
     * Only status 1, under review, blocks editing; 0, 2 and 3 allow it.
     */
    public boolean isCanModifyCoach() {
        return getUserInfo().coachAuditStatus != 1;
    }

    public boolean isCanModifyVuene() {
        return getUserInfo().venueAuditStatus != 1;
    }

    public boolean isSafeLocation() {
        return getUserInfo().safeposition == 1;
    }

    public boolean isSetWithDrawPassword() {
        return getUserInfo().ispwd == 1;
    }

    public boolean isSuperUser() {
        return "1".equals(getUserInfo().type);
    }

    public void logoutUser(Activity activity) {
        userInfo = null;
        PreferenceHelper.getInstance().clearObjectForKey(KEY_USER_INFO);
        EMClient.getInstance().logout(true);
        Intent intent = new Intent(activity, ActivityLogin.class);
        // CLEAR_TASK with NEW_TASK starts login in a fresh task without the old back stack, and
        // popAllActivity then finishes the tracked screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        AppActivityManager.getInstance().popAllActivity();
    }
}
