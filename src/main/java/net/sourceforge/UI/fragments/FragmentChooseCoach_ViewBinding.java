/*
 * Attaches FragmentChooseCoach's list, price and time views by id and sends clicks on the
 * reservation layout to onClickReservation. unbind undoes all of this. The reservation view is
 * kept in a field so that unbind can remove its click listener.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentChooseCoach_ViewBinding implements Unbinder {
  private FragmentChooseCoach target;

  private View view2131296626;

  @UiThread
  public FragmentChooseCoach_ViewBinding(final FragmentChooseCoach target, View source) {
    this.target = target;

    View view;
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_reservation, "method 'onClickReservation'");
    view2131296626 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the previous one is
    // handled, so rapid taps do not each call onClickReservation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReservation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentChooseCoach target = this.target;
    // A second unbind throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_recycler = null;
    target.tv_price = null;
    target.tv_time = null;

    view2131296626.setOnClickListener(null);
    view2131296626 = null;
  }
}
