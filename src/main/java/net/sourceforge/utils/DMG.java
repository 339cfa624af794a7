/*
 * Shows short toasts through the application context, so no activity is needed; a null message
 * shows empty.
 */
package net.sourceforge.utils;

import android.widget.Toast;

import net.sourceforge.cyvolor.AppApplication;

/**
 * Short toasts.
 */
public class DMG {

    public static void showNomalShortToast(String msg) {
        Toast.makeText(AppApplication.getInstance(), msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }
}
