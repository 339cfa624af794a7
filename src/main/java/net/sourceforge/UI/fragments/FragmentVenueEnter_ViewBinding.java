/*
 * Wires the venue entry fragment to its layout: the constructor looks up each required view by id,
 * stores it in the fragment's public fields, and attaches click listeners that forward to the
 * fragment's handler methods. Six views get a listener, and each of them is also kept in a private
 * field here, so that unbind() can detach it later. unbind() reverses the whole binding and may be
 * called only once per binding, because the second call throws. Construction and unbinding both
 * touch views, so they belong on the UI thread.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentVenueEnter_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); a null value here means the bindings are already
   * cleared.
   */
  private FragmentVenueEnter target;

  /**
   * Views with a click handler are kept here so unbind() can detach their listeners.
   */
  private View rlUserIdCardFrontView;
  private View rlUserIdCardBackView;
  private View rlYyzzView;
  private View btConfirmView;
  private View tvVenueOptionView;
  private View llChooseAddressView;

  /**
   * Every lookup is "required": if the source view tree lacks one of these ids, or the view has
   * the wrong type, the binding fails right away instead of leaving a null field behind.
   */
  @UiThread
  public FragmentVenueEnter_ViewBinding(final FragmentVenueEnter target, View source) {
    this.target = target;

    target.iv_user_id_front = Utils.findRequiredViewAsType(source, R.id.iv_user_id_front, "field 'iv_user_id_front'", ImageView.class);
    target.iv_user_id_back = Utils.findRequiredViewAsType(source, R.id.iv_user_id_back, "field 'iv_user_id_back'", ImageView.class);
    target.iv_yyzz = Utils.findRequiredViewAsType(source, R.id.iv_yyzz, "field 'iv_yyzz'", ImageView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_user_card_id = Utils.findRequiredViewAsType(source, R.id.et_user_card_id, "field 'et_user_card_id'", EditText.class);
    target.rl_types = Utils.findRequiredViewAsType(source, R.id.rl_types, "field 'rl_types'", RecyclerView.class);
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    // et_venue_name is bound as a TextView, so the layout may use any TextView subclass for it,
    // while the other et_ fields must be EditText views.
    target.et_venue_name = Utils.findRequiredViewAsType(source, R.id.et_venue_name, "field 'et_venue_name'", TextView.class);
    target.et_venue_phone = Utils.findRequiredViewAsType(source, R.id.et_venue_phone, "field 'et_venue_phone'", EditText.class);
    target.et_venue_address = Utils.findRequiredViewAsType(source, R.id.et_venue_address, "field 'et_venue_address'", EditText.class);
    target.et_time = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'et_time'", EditText.class);
    // One local is reused for each view that gets a listener; the field that keeps each view is
    // set right after its lookup.
    View view;
    // This is the same view already stored in iv_user_id_front; it is fetched again only so a
    // click listener can be attached to it.
    view = Utils.findRequiredView(source, R.id.iv_user_id_front, "method 'onClickChooseUserIdFront'");
    rlUserIdCardFrontView = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been released on the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseUserIdFront();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_id_back, "method 'onClickChooseUserIdBack'");
    rlUserIdCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseUserIdBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_yyzz, "method 'onClickChooseCY'");
    rlYyzzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseCY();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onClickConfirm'");
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option, "method 'onClickOption'");
    tvVenueOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOption();
      }
    });
    // The venue address box is an EditText, but a tap on it still goes to onClickChooseAddress, so
    // the click path and typing both reach this view.
    view = Utils.findRequiredView(source, R.id.et_venue_address, "method 'onClickChooseAddress'");
    llChooseAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work, so a
    // repeated call hits the null check and throws instead of clearing twice.
    FragmentVenueEnter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the view tree, so the fragment
    // holds no views after its view is gone.
    target.iv_user_id_front = null;
    target.iv_user_id_back = null;
    target.iv_yyzz = null;
    target.et_username = null;
    target.et_phone = null;
    target.et_user_card_id = null;
    target.rl_types = null;
    target.et_desc = null;
    target.et_venue_name = null;
    target.et_venue_phone = null;
    target.et_venue_address = null;
    target.et_time = null;

    // Each listener is an anonymous class that captures the target, so removing it stops a late
    // click from reaching the fragment after unbind.
    rlUserIdCardFrontView.setOnClickListener(null);
    rlUserIdCardFrontView = null;
    rlUserIdCardBackView.setOnClickListener(null);
    rlUserIdCardBackView = null;
    rlYyzzView.setOnClickListener(null);
    rlYyzzView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    tvVenueOptionView.setOnClickListener(null);
    tvVenueOptionView = null;
    llChooseAddressView.setOnClickListener(null);
    llChooseAddressView = null;
  }
}
