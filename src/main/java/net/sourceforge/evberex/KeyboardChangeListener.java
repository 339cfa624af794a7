package net.sourceforge.evberex;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the height of an activity's content view and reports the soft keyboard showing or
 * hiding: the content shrinks by the keyboard's height while it shows.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private View mContentView;
    private int mOriginHeight;
    private int mPreHeight;
    private KeyBoardListener mKeyBoardListener;

    public interface KeyBoardListener {
        /**
         * @param isShow         whether the keyboard is showing
         * @param keyboardHeight its height in pixels, 0 when hidden
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity activity) {
        if (activity == null) {
            return;
        }
        mContentView = activity.findViewById(android.R.id.content);
        if (mContentView != null) {
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        int currHeight = mContentView.getHeight();
        if (currHeight == 0) {
            return;
        }
        // The first measured height is taken as the height without a keyboard.
        if (mPreHeight == 0) {
            mPreHeight = currHeight;
            mOriginHeight = currHeight;
            return;
        }
        if (mPreHeight == currHeight) {
            return;
        }
        mPreHeight = currHeight;
        boolean isShow = currHeight < mOriginHeight;
        int keyboardHeight = isShow ? mOriginHeight - currHeight : 0;
        if (mKeyBoardListener != null) {
            mKeyBoardListener.onKeyboardChange(isShow, keyboardHeight);
        }
    }
}
