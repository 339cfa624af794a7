/*
 * Binds ActivitySportCover's rl_container by looking up its id under a source view and casting it
 * to RelativeLayout. unbind clears both that field and the held activity, and a second call
 * throws.
 */
package net.sourceforge.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class ActivitySportCover_ViewBinding implements Unbinder {
  private ActivitySportCover target;

  @UiThread
  public ActivitySportCover_ViewBinding(ActivitySportCover target) {
    // With no source given, the lookup runs over the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySportCover_ViewBinding(ActivitySportCover target, View source) {
    this.target = target;

    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySportCover target = this.target;
    // target is nulled on the first unbind, so this check makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_container = null;
  }
}
