/*
 * Binds the splash screen's views and its enter-button click to an ActivitySplash instance, and
 * clears them again on unbind. The constructor looks each view up by id in the source view and
 * assigns it to the target's fields. It wraps the button click in a debouncing listener that calls
 * onClickEnter. It keeps the button so that unbind can detach that listener; unbind may run only
 * once.
 */
package net.sourceforge.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

import net.sourceforge.UI.view.SplashVideoView;

public class ActivitySplash_ViewBinding implements Unbinder {
  private ActivitySplash target;

  /**
   * Holds the enter button so unbind can remove its click listener and drop the reference.
   */
  private View view2131296328;

  @UiThread
  public ActivitySplash_ViewBinding(ActivitySplash target) {
    // With no root view given, the window's decor view is searched, so the views must be in the
    // activity's own layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySplash_ViewBinding(final ActivitySplash target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", SplashVideoView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.rl_front = Utils.findRequiredViewAsType(source, R.id.rl_front, "field 'rl_front'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_enter, "method 'onClickEnter'");
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnter();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivitySplash target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.rl_back = null;
    target.rl_front = null;

    view2131296328.setOnClickListener(null);
    view2131296328 = null;
  }
}
