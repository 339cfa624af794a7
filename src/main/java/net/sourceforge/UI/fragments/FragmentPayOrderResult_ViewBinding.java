/*
 * Connects FragmentPayOrderResult's annotated fields to views found by id in the inflated layout,
 * and sends clicks on the venue detail row to onClickVenueDetail. It is the Unbinder that
 * ButterKnife.bind returns for the fragment; unbind clears those fields and the listener again.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentPayOrderResult_ViewBinding implements Unbinder {
  private FragmentPayOrderResult target;

  /**
   * Holds the clicked row so unbind can remove its listener.
   */
  private View view2131296644;

  @UiThread
  public FragmentPayOrderResult_ViewBinding(final FragmentPayOrderResult target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has another type; the
    // message names the field.
    target.rl_recycler_venue = Utils.findRequiredViewAsType(source, R.id.rl_recycler_venue, "field 'rl_recycler_venue'", RecyclerView.class);
    target.rl_recycler_coach = Utils.findRequiredViewAsType(source, R.id.rl_recycler_coach, "field 'rl_recycler_coach'", RecyclerView.class);
    target.ll_venue_info = Utils.findRequiredViewAsType(source, R.id.ll_venue_info, "field 'll_venue_info'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_venue_detail, "method 'onClickVenueDetail'");
    view2131296644 = view;
    // The debouncing listener ignores further clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVenueDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPayOrderResult target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_recycler_venue = null;
    target.rl_recycler_coach = null;
    target.ll_venue_info = null;
    target.tv_name = null;
    target.tv_code = null;
    target.iv_qrcode = null;

    view2131296644.setOnClickListener(null);
    view2131296644 = null;
  }
}
