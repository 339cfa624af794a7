/*
 * Gives every screen the same setup: fonts applied through ViewPump, registration with the app's
 * activity manager for as long as the screen lives, and one reusable loading dialog. The title-bar
 * helpers look up their views by id in the current layout and do nothing when a layout lacks that
 * view. They must therefore be called after setContentView.
 */
package net.sourceforge.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.visual.sport.street.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import net.sourceforge.dramenia.AppActivityManager;

/**
 * Base of the app's screens: the activity stack, the loading dialog and the shared title bar
 * (iv_left_image, toolbar_title, iv_right_image, iv_right_text) where a layout has one.
 */
public class ActivityBase extends AppCompatActivity {

    protected Context mContext;

    private ProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump change the views inflated for this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered here and removed in onDestroy, so the manager holds only screens that have
        // not been destroyed.
        AppActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so its window does not outlive the screen.
        hideProgressDialog();
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public String TAG() {
        return getClass().getSimpleName();
    }

    public void showProgressDialog(String msg) {
        // Showing a dialog on a screen that is finishing would attach a window to a screen that is
        // going away, so the call is ignored.
        if (isFinishing()) {
            return;
        }
        // One dialog is created lazily and reused, and the user cannot cancel it. Repeated calls
        // only change its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        // A null or empty message falls back to the default loading text.
        progressDialog.setMessage(android.text.TextUtils.isEmpty(msg) ? "加载中..." : msg);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The lookup uses the current content view; before setContentView it finds nothing, and
        // only the activity title is set.
        TextView tv = findViewById(R.id.toolbar_title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void setLeftBtnBackPrecious() {
        setLeftSelector(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setLeftSelector(View.OnClickListener listener) {
        View left = findViewById(R.id.iv_left_image);
        if (left != null) {
            // The left button is made visible only here, so a screen that never calls this keeps
            // the layout's default state.
            left.setVisibility(View.VISIBLE);
            left.setOnClickListener(listener);
        }
    }

    public void setRightImageAndSelector(int drawableRes, View.OnClickListener listener) {
        ImageView right = findViewById(R.id.iv_right_image);
        if (right != null) {
            right.setImageResource(drawableRes);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(listener);
        }
    }

    public void setRightTextAndSelector(String text, int color, View.OnClickListener listener) {
        TextView right = findViewById(R.id.iv_right_text);
        if (right != null) {
            right.setText(text);
            right.setTextColor(color);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(listener);
        }
    }

    public void jumpToActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // If the target screen is already in the task, the screens above it are closed and it
        // receives the intent instead of a new copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
