/*
 * Shows the splash layout, binds its views with ButterKnife and starts the app-wide setup through
 * Jarvis when created. The enter button then picks the next screen from the login state and closes
 * the splash with a fade.
 */
package net.sourceforge.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import com.visual.sport.street.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.sourceforge.UI.view.SplashVideoView;
import net.sourceforge.base.ActivityBase;
import net.sourceforge.dramenia.Jarvis;
import net.sourceforge.dramenia.UserManager;

/**
 * The launcher: the splash with its enter button, which leads to the main screen when a user is
 * logged in and to the login screen otherwise.
 */
public class ActivitySplash extends ActivityBase {

    @BindView(R.id.videoView)
    SplashVideoView videoView;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.rl_front)
    RelativeLayout rl_front;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        // Binding must follow setContentView, since ButterKnife looks up the annotated ids in the
        // layout that was just inflated.
        ButterKnife.bind(this);
        Jarvis.getInstance().initApplication();
    }

    @OnClick(R.id.bt_enter)
    public void onClickEnter() {
        Class<?> next = UserManager.getInstance().isLogin() ? ActivityMain.class : ActivityLogin.class;
        startActivity(new Intent(mContext, next));
        // finish() takes the splash off the back stack, so Back from the next screen does not
        // return here; the fade is set right after starting so it applies to this switch.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
