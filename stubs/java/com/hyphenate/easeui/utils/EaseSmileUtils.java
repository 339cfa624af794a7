// Stand-in for EaseUI's EaseSmileUtils (library not served): the text as a Spannable. The stand-in
// ships no emoji images, so emoji codes stay as typed.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
