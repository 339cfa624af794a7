package net.sourceforge.commons.log;

import android.util.Log;

/**
 * Debug log.
 */
public class SWLog {

    public static boolean enabled = true;

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg == null ? "null" : msg);
        }
    }
}
