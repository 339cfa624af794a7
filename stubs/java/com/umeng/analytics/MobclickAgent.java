// Stand-in for Umeng analytics' MobclickAgent (SDK not served; analytics is ad-like): no-ops.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void reportError(Context context, String error) {
    }
}
