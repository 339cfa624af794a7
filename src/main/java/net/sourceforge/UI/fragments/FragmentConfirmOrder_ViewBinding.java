/*
 * Connects a FragmentConfirmOrder to its inflated layout through ButterKnife's Unbinder interface.
 * Construction fills the fragment's view fields from the given root, then gives three views click
 * listeners that call the fragment's pay, subtract and add handlers. Those three views stay in
 * fields of this object. A single later unbind clears the fragment's fields and detaches the
 * listeners.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentConfirmOrder_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor; unbind reads it to detect a repeated call and then nulls it.
   */
  private FragmentConfirmOrder target;

  /**
   * Pay view, kept so its listener can be removed on unbind.
   */
  private View view2131296626;

  private View view2131296479;

  private View view2131296477;

  @UiThread
  public FragmentConfirmOrder_ViewBinding(final FragmentConfirmOrder target, View source) {
    this.target = target;

    View view;
    // If an id is missing from source, or the view found is not of the expected class, an
    // exception naming the field is thrown and the remaining bindings are never made.
    target.ll_coach_info = Utils.findRequiredViewAsType(source, R.id.ll_coach_info, "field 'll_coach_info'", LinearLayout.class);
    target.ll_venue_info = Utils.findRequiredViewAsType(source, R.id.ll_venue_info, "field 'll_venue_info'", LinearLayout.class);
    target.tv_coach_username = Utils.findRequiredViewAsType(source, R.id.tv_coach_username, "field 'tv_coach_username'", TextView.class);
    target.tv_coach_phone = Utils.findRequiredViewAsType(source, R.id.tv_coach_phone, "field 'tv_coach_phone'", TextView.class);
    target.tv_coach_address2 = Utils.findRequiredViewAsType(source, R.id.tv_coach_address2, "field 'tv_coach_address2'", TextView.class);
    target.iv_coach_image = Utils.findRequiredViewAsType(source, R.id.iv_coach_image, "field 'iv_coach_image'", ImageView.class);
    target.tv_coach_name = Utils.findRequiredViewAsType(source, R.id.tv_coach_name, "field 'tv_coach_name'", TextView.class);
    target.tv_coach_start_time = Utils.findRequiredViewAsType(source, R.id.tv_coach_start_time, "field 'tv_coach_start_time'", TextView.class);
    target.tv_coach_end_time = Utils.findRequiredViewAsType(source, R.id.tv_coach_end_time, "field 'tv_coach_end_time'", TextView.class);
    target.tv_coach_address = Utils.findRequiredViewAsType(source, R.id.tv_coach_address, "field 'tv_coach_address'", TextView.class);
    target.tv_coach_price = Utils.findRequiredViewAsType(source, R.id.tv_coach_price, "field 'tv_coach_price'", TextView.class);
    target.tv_venue_image = Utils.findRequiredViewAsType(source, R.id.tv_venue_image, "field 'tv_venue_image'", ImageView.class);
    target.tv_venue_name = Utils.findRequiredViewAsType(source, R.id.tv_venue_name, "field 'tv_venue_name'", TextView.class);
    target.tv_venue_address = Utils.findRequiredViewAsType(source, R.id.tv_venue_address, "field 'tv_venue_address'", TextView.class);
    target.tv_venue_price = Utils.findRequiredViewAsType(source, R.id.tv_venue_price, "field 'tv_venue_price'", TextView.class);
    target.tv_all_price = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tv_all_price'", TextView.class);
    // Only presence is checked here, since the field takes any View.
    target.v_divider = Utils.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    target.tv_venue_time = Utils.findRequiredViewAsType(source, R.id.tv_venue_time, "field 'tv_venue_time'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_server_time = Utils.findRequiredViewAsType(source, R.id.tv_server_time, "field 'tv_server_time'", TextView.class);
    target.tv_vuene_number = Utils.findRequiredViewAsType(source, R.id.tv_vuene_number, "field 'tv_vuene_number'", TextView.class);
    // Reuses the local view for the pay, subtract and add views, each stored in its own field
    // before its listener is set.
    view = Utils.findRequiredView(source, R.id.tv_coach_pay, "method 'onClickPay'");
    view2131296626 = view;
    // Debouncing means a burst of taps on the pay view triggers one onClickPay call, not several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub, "method 'onClickSub'");
    view2131296479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Subtract handler; the same debounce applies, so rapid taps register as one call rather
        // than one per tap.
        target.onClickSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClickAdd'");
    view2131296477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentConfirmOrder target = this.target;
    // A second call throws because the first call nulled the field just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these means the fragment no longer holds the views, so they can be collected when
    // the fragment outlives its layout.
    target.ll_coach_info = null;
    target.ll_venue_info = null;
    target.tv_coach_username = null;
    target.tv_coach_phone = null;
    target.tv_coach_address2 = null;
    target.iv_coach_image = null;
    target.tv_coach_name = null;
    target.tv_coach_start_time = null;
    target.tv_coach_end_time = null;
    target.tv_coach_address = null;
    target.tv_coach_price = null;
    target.tv_venue_image = null;
    target.tv_venue_name = null;
    target.tv_venue_address = null;
    target.tv_venue_price = null;
    target.tv_all_price = null;
    target.v_divider = null;
    target.tv_venue_time = null;
    target.tv_time = null;
    target.tv_server_time = null;
    target.tv_vuene_number = null;

    // Each listener captures the fragment, so detaching it stops a stale view from calling back
    // into it; all three fields are set whenever construction succeeded.
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
    view2131296477.setOnClickListener(null);
    view2131296477 = null;
  }
}
