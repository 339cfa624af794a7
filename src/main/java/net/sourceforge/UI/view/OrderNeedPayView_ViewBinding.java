/*
 * Connects OrderNeedPayView's public view fields to the child views of its inflated layout, and
 * later disconnects them. The constructor looks up each id inside the source view and assigns the
 * result to the matching field on the target. unbind clears those fields and the stored target. A
 * binding can be unbound only once; a second unbind throws.
 */
package net.sourceforge.UI.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class OrderNeedPayView_ViewBinding implements Unbinder {
  /**
   * This keeps the view it filled so that unbind can reach the same fields; null means the binding
   * has already been unbound.
   */
  private OrderNeedPayView target;

  /**
   * Uses the target itself as the root to search, which suits OrderNeedPayView because it inflates
   * its layout into itself.
   */
  @UiThread
  public OrderNeedPayView_ViewBinding(OrderNeedPayView target) {
    this(target, target);
  }

  @UiThread
  public OrderNeedPayView_ViewBinding(OrderNeedPayView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing or the view is not of the requested class. A layout change that drops or retypes one
    // of these ids therefore fails here, when the binding is built.
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.iv_image_coach_name = Utils.findRequiredViewAsType(source, R.id.iv_image_coach_name, "field 'iv_image_coach_name'", ImageView.class);
    target.iv_image_venue = Utils.findRequiredViewAsType(source, R.id.iv_image_venue, "field 'iv_image_venue'", ImageView.class);
    target.tv_name_coach = Utils.findRequiredViewAsType(source, R.id.tv_name_coach, "field 'tv_name_coach'", TextView.class);
    target.tv_start_time_coach = Utils.findRequiredViewAsType(source, R.id.tv_start_time_coach, "field 'tv_start_time_coach'", TextView.class);
    target.tv_end_time_coach = Utils.findRequiredViewAsType(source, R.id.tv_end_time_coach, "field 'tv_end_time_coach'", TextView.class);
    target.tv_address_coach = Utils.findRequiredViewAsType(source, R.id.tv_address_coach, "field 'tv_address_coach'", TextView.class);
    target.tv_price_coach = Utils.findRequiredViewAsType(source, R.id.tv_price_coach, "field 'tv_price_coach'", TextView.class);
    target.tv_name_venue = Utils.findRequiredViewAsType(source, R.id.tv_name_venue, "field 'tv_name_venue'", TextView.class);
    target.tv_time_venue = Utils.findRequiredViewAsType(source, R.id.tv_time_venue, "field 'tv_time_venue'", TextView.class);
    target.tv_address_venue = Utils.findRequiredViewAsType(source, R.id.tv_address_venue, "field 'tv_address_venue'", TextView.class);
    target.tv_price_venue = Utils.findRequiredViewAsType(source, R.id.tv_price_venue, "field 'tv_price_venue'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_all_price = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tv_all_price'", TextView.class);
    target.tv_order_id = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tv_order_id'", TextView.class);
    target.tv_order_phone = Utils.findRequiredViewAsType(source, R.id.tv_order_phone, "field 'tv_order_phone'", TextView.class);
    target.tv_order_pay_time = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time, "field 'tv_order_pay_time'", TextView.class);
    target.tv_order_revition_time = Utils.findRequiredViewAsType(source, R.id.tv_order_revition_time, "field 'tv_order_revition_time'", TextView.class);
    target.tv_order_revition_address = Utils.findRequiredViewAsType(source, R.id.tv_order_revition_address, "field 'tv_order_revition_address'", TextView.class);
    target.tv_order_valid_time = Utils.findRequiredViewAsType(source, R.id.tv_order_valid_time, "field 'tv_order_valid_time'", TextView.class);
    target.ll_content_coach = Utils.findRequiredViewAsType(source, R.id.ll_content_coach, "field 'll_content_coach'", LinearLayout.class);
    target.ll_content_venue = Utils.findRequiredViewAsType(source, R.id.ll_content_venue, "field 'll_content_venue'", LinearLayout.class);
    target.bt_confirm1 = Utils.findRequiredViewAsType(source, R.id.bt_confirm1, "field 'bt_confirm1'", Button.class);
    target.bt_confirm2 = Utils.findRequiredViewAsType(source, R.id.bt_confirm2, "field 'bt_confirm2'", Button.class);
    target.ll_order_statu = Utils.findRequiredViewAsType(source, R.id.ll_order_statu, "field 'll_order_statu'", LinearLayout.class);
    // The dividers are declared as plain View, so no class check is needed and findRequiredView
    // only requires that the id exists.
    target.v_divier1 = Utils.findRequiredView(source, R.id.v_divier1, "field 'v_divier1'");
    target.v_divier2 = Utils.findRequiredView(source, R.id.v_divier2, "field 'v_divier2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderNeedPayView target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding itself stops holding the view.
    this.target = null;

    // Nulling every field drops the view's references to its children. After this, any access
    // through these fields, including a later setData, throws NullPointerException.
    target.ll_container = null;
    target.iv_image_coach_name = null;
    target.iv_image_venue = null;
    target.tv_name_coach = null;
    target.tv_start_time_coach = null;
    target.tv_end_time_coach = null;
    target.tv_address_coach = null;
    target.tv_price_coach = null;
    target.tv_name_venue = null;
    target.tv_time_venue = null;
    target.tv_address_venue = null;
    target.tv_price_venue = null;
    target.tv_count = null;
    target.tv_all_price = null;
    target.tv_order_id = null;
    target.tv_order_phone = null;
    target.tv_order_pay_time = null;
    target.tv_order_revition_time = null;
    target.tv_order_revition_address = null;
    target.tv_order_valid_time = null;
    target.ll_content_coach = null;
    target.ll_content_venue = null;
    target.bt_confirm1 = null;
    target.bt_confirm2 = null;
    target.ll_order_statu = null;
    target.v_divier1 = null;
    target.v_divier2 = null;
  }
}
