/*
 * Connects FragmentWithDrawalResult's three TextView fields to the inflated layout and routes taps
 * on the complete button to onClickConfirm through a DebouncingOnClickListener. The button is kept
 * in view2131296324 so that unbind can remove its listener, which stops the view from holding the
 * fragment.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentWithDrawalResult_ViewBinding implements Unbinder {
  private FragmentWithDrawalResult target;

  private View view2131296324;

  @UiThread
  public FragmentWithDrawalResult_ViewBinding(final FragmentWithDrawalResult target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_card = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tv_card'", TextView.class);
    View view;
    // The button has no field in the fragment, so the binding keeps the view itself in order to
    // detach its listener later.
    view = Utils.findRequiredView(source, R.id.bt_complete, "method 'onClickConfirm'");
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWithDrawalResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_money = null;
    target.tv_card = null;

    // Clearing the listener drops the anonymous listener's reference to target, and nulling the
    // field releases the view.
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
  }
}
