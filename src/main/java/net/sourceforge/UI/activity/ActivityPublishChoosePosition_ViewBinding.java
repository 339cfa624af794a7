/*
 * Binds ActivityPublishChoosePosition's list and keyword field and wires the search image to
 * doSearchQuery. The constructor looks up each view under a source view, and unbind undoes all of
 * it once.
 */
package net.sourceforge.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class ActivityPublishChoosePosition_ViewBinding implements Unbinder {
  private ActivityPublishChoosePosition target;

  private View view2131296517;

  /**
   * With no source view given, the lookups run under the activity window's decor view.
   */
  @UiThread
  public ActivityPublishChoosePosition_ViewBinding(ActivityPublishChoosePosition target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPublishChoosePosition_ViewBinding(final ActivityPublishChoosePosition target,
      View source) {
    this.target = target;

    View view;
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
    target.et_keyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'et_keyword'", EditText.class);
    // The image is kept so unbind can remove its listener; the debouncing listener drops rapid
    // repeat taps.
    view = Utils.findRequiredView(source, R.id.iv_image, "method 'doSearchQuery'");
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSearchQuery();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPublishChoosePosition target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_recycler = null;
    target.et_keyword = null;

    view2131296517.setOnClickListener(null);
    view2131296517 = null;
  }
}
