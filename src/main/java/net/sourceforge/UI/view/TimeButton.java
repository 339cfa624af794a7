/*
 * Disables the button and shows a countdown after a code is requested, then restores the original
 * text and enables it again. setBtnEnable(false) starts a new timer and setBtnEnable(true) or
 * resetBtn stops it early. The host must call onDestroy so the timer no longer changes a view that
 * has gone.
 */
package net.sourceforge.UI.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The button that sends an SMS code: once pressed it counts 60 seconds down before it can be
 * pressed again. Its click listener is the host's.
 */
public class TimeButton extends TextView {

    private static final int SECONDS = 60;

    /**
     * Taken only on the first disable, so the countdown text is never saved as the normal text by
     * a later call.
     */
    private CharSequence normalText;
    private CountDownTimer timer;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnEnable(boolean enable) {
        if (enable) {
            resetBtn();
            return;
        }
        if (normalText == null) {
            normalText = getText();
        }
        setEnabled(false);
        // Any running countdown is stopped before a new one starts, so two timers never write to
        // the text at once.
        cancel();
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds; for example, 59500 ms left gives (59500+999)/1000 =
                // 59 seconds.
                setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                resetBtn();
            }
        }.start();
    }

    /**
     * Safe before any countdown: with no saved text, only the enabled state is set.
     */
    public void resetBtn() {
        cancel();
        if (normalText != null) {
            setText(normalText);
        }
        setEnabled(true);
    }

    public void onDestroy() {
        cancel();
    }

    private void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
