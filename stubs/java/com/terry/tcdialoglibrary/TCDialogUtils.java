// Stand-in for TCDialogLibrary's TCDialogUtils (library not served): builds and shows a TipDialog.
package com.terry.tcdialoglibrary;

import android.app.Activity;

public class TCDialogUtils {

    public static TipDialog showTipDialogNoTitle(Activity activity, String message, String leftText,
                                                 String rightText, TipDialog.OnDialogBtnClickListener listener) {
        return showTipDialog(activity, null, message, leftText, rightText, listener);
    }

    public static TipDialog showTipDialog(Activity activity, String title, String message, String leftText,
                                          String rightText, TipDialog.OnDialogBtnClickListener listener) {
        TipDialog dialog = new TipDialog(activity, title, message, leftText, rightText, listener);
        dialog.show();
        return dialog;
    }
}
