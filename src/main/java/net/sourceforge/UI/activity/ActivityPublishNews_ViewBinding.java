/*
 * Binds ActivityPublishNews's text fields, counters, picture list and address label by id, and
 * wires the nearby row to onClickNearBy. The constructor has to run before the activity uses those
 * fields. unbind clears every field and the row's listener, and after that the fields are null.
 */
package net.sourceforge.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class ActivityPublishNews_ViewBinding implements Unbinder {
  private ActivityPublishNews target;

  private View view2131296614;

  /**
   * With no source view given, the lookups run under the activity window's decor view.
   */
  @UiThread
  public ActivityPublishNews_ViewBinding(ActivityPublishNews target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPublishNews_ViewBinding(final ActivityPublishNews target, View source) {
    this.target = target;

    View view;
    // Each lookup requires a view with that id and type; a missing or mismatched id fails here
    // instead of later at first use.
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_content_number = Utils.findRequiredViewAsType(source, R.id.tv_content_number, "field 'tv_content_number'", TextView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.tv_title_number = Utils.findRequiredViewAsType(source, R.id.tv_title_number, "field 'tv_title_number'", TextView.class);
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    // The row is kept so unbind can detach its listener; debouncing drops rapid repeat taps, so
    // the place picker does not open twice.
    view = Utils.findRequiredView(source, R.id.ll_near_by, "method 'onClickNearBy'");
    view2131296614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNearBy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPublishNews target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
    target.tv_content_number = null;
    target.et_title = null;
    target.tv_title_number = null;
    target.rl_recycler = null;
    target.tv_address = null;

    view2131296614.setOnClickListener(null);
    view2131296614 = null;
  }
}
