/*
 * Writes debug log lines and turns a null message into the text "null".
 */
package net.sourceforge.commons.log;

import android.util.Log;

/**
 * Debug log.
 */
public class SWLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
