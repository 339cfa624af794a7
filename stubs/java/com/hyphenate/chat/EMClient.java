// Stand-in for the Hyphenate chat SDK's EMClient (SDK not served, its chat server can't be had):
// an in-memory chat client. login registers an account on its first use (later logins must give
// the same password), makes it the current user and reports to the callback before returning.
// Like the SDK's auto-login, the current user is kept in the app's SharedPreferences and restored
// by init(); messages live in memory only, and init() starts with none.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMClient {

    private static final String PREFS = "hyphenate_stand_in";
    private static final String KEY_USER = "current_user";

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private Context context;
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client: empty message store, current user restored from the last login. */
    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        chatManager.clear();
        passwords.clear();
        currentUser = prefs().getString(KEY_USER, null);
    }

    public void login(String userName, String password, EMCallBack callback) {
        int code = 0;
        String error = null;
        synchronized (this) {
            if (userName == null || userName.isEmpty()) {
                code = 101;
                error = "username is empty";
            } else if (password == null || password.isEmpty()) {
                code = 102;
                error = "password is empty";
            } else if (passwords.containsKey(userName) && !passwords.get(userName).equals(password)) {
                code = 202;
                error = "invalid password";
            } else {
                passwords.put(userName, password);
                currentUser = userName;
                if (context != null) {
                    prefs().edit().putString(KEY_USER, userName).apply();
                }
            }
        }
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(code, error);
        }
    }

    public void logout(boolean unbindToken) {
        logout(unbindToken, null);
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            if (context != null) {
                prefs().edit().remove(KEY_USER).apply();
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user's id, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
