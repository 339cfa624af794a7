// Stand-in for EaseUI's EaseUI (library not served, its chat server can't be had): starts the
// in-memory chat client once per application context.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

public class EaseUI {

    private static final EaseUI INSTANCE = new EaseUI();

    private Context appContext;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** Starts the chat client; a second call with the same application does nothing. */
    public synchronized boolean init(Context context, EMOptions options) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == appContext) {
            return true;
        }
        appContext = app;
        EMClient.getInstance().init(app, options != null ? options : new EMOptions());
        return true;
    }
}
