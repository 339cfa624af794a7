/*
 * Connects FragmentChooseVenue to its inflated layout: the constructor looks up the list, price
 * and time views by id, stores them in the fragment's fields and sends clicks on the reservation
 * row to onClickReservation through a debouncing listener. unbind undoes this and may be called
 * only once.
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

public class FragmentChooseVenue_ViewBinding implements Unbinder {
  private FragmentChooseVenue target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View reservationView;

  @UiThread
  public FragmentChooseVenue_ViewBinding(final FragmentChooseVenue target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the given field or method name if the id is absent or the view has
    // another type.
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_reservation, "method 'onClickReservation'");
    reservationView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so one tap does not
    // open the order page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickReservation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentChooseVenue target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_recycler = null;
    target.tv_price = null;
    target.tv_time = null;

    reservationView.setOnClickListener(null);
    reservationView = null;
  }
}
