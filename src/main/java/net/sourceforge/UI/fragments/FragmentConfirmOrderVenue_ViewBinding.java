/*
 * Binds the views of an order-confirmation layout onto a FragmentConfirmOrderVenue and wires three
 * clicks to its handlers, following ButterKnife's Unbinder contract. The constructor looks up each
 * view in the given root and writes it into the fragment's fields. It then attaches click
 * listeners that forward to onClickPay, onClickSub and onClickAdd. The three clickable views are
 * kept in fields so unbind can detach those listeners, and unbind may run only once after
 * construction.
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

public class FragmentConfirmOrderVenue_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to mean the bindings are already
   * cleared.
   */
  private FragmentConfirmOrderVenue target;

  /**
   * Pay view, kept only so unbind can remove its listener.
   */
  private View view2131296626;

  private View view2131296479;

  private View view2131296477;

  @UiThread
  public FragmentConfirmOrderVenue_ViewBinding(final FragmentConfirmOrderVenue target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is absent from source or the view is not
    // of the given class, so a layout missing any view aborts construction before any listener is
    // attached.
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
    // Looked up as a plain View, so no type check is done on the divider.
    target.v_divider = Utils.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    target.tv_venue_time = Utils.findRequiredViewAsType(source, R.id.tv_venue_time, "field 'tv_venue_time'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_server_time = Utils.findRequiredViewAsType(source, R.id.tv_server_time, "field 'tv_server_time'", TextView.class);
    target.tv_vuene_number = Utils.findRequiredViewAsType(source, R.id.tv_vuene_number, "field 'tv_vuene_number'", TextView.class);
    // The local view is reused for each clickable view, and the lookup message names the handler
    // method instead of a field.
    view = Utils.findRequiredView(source, R.id.tv_coach_pay, "method 'onClickPay'");
    view2131296626 = view;
    // The debouncing listener drops a repeat tap that arrives while a click is still being
    // handled, so a quick double tap does not call onClickPay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Goes through the captured constructor parameter rather than the field, so it still
        // reaches the fragment after unbind unless the listener is removed.
        target.onClickPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub, "method 'onClickSub'");
    view2131296479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    FragmentConfirmOrderVenue target = this.target;
    // Because the field is cleared next, a second unbind fails here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // The listeners hold the fragment, so removing them cuts the link from the views back to it;
    // these fields are non-null because the constructor sets all three before returning.
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
    view2131296477.setOnClickListener(null);
    view2131296477 = null;
  }
}
