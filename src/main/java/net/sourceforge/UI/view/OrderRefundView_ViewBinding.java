/*
 * Connects an OrderRefundView to the views of its layout and later lets them go. The constructor
 * looks up each id in the source view and stores the view in the target field of the same name.
 * findRequiredViewAsType throws, naming the field, when an id is missing or the view has another
 * type. unbind nulls each field and the target reference, and can run only once.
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

/**
 * Binds each annotated field of OrderRefundView to its view by id, and clears them again on
 * unbind.
 */
public class OrderRefundView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private OrderRefundView target;

  @UiThread
  public OrderRefundView_ViewBinding(OrderRefundView target) {
    // Uses the target as its own source, for a view whose layout ids lie inside itself.
    this(target, target);
  }

  @UiThread
  public OrderRefundView_ViewBinding(OrderRefundView target, View source) {
    this.target = target;

    // Each lookup is required and they run in this order, so the first missing or mistyped view
    // throws and leaves every later field unset.
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.iv_image_coach_name = Utils.findRequiredViewAsType(source, R.id.iv_image_coach_name, "field 'iv_image_coach_name'", ImageView.class);
    target.iv_image_venue = Utils.findRequiredViewAsType(source, R.id.iv_image_venue, "field 'iv_image_venue'", ImageView.class);
    target.tv_name_coach = Utils.findRequiredViewAsType(source, R.id.tv_name_coach, "field 'tv_name_coach'", TextView.class);
    target.tv_start_time_coach = Utils.findRequiredViewAsType(source, R.id.tv_start_time_coach, "field 'tv_start_time_coach'", TextView.class);
    target.tv_end_time_coach = Utils.findRequiredViewAsType(source, R.id.tv_end_time_coach, "field 'tv_end_time_coach'", TextView.class);
    target.tv_address_coach = Utils.findRequiredViewAsType(source, R.id.tv_address_coach, "field 'tv_address_coach'", TextView.class);
    target.tv_price_coach = Utils.findRequiredViewAsType(source, R.id.tv_price_coach, "field 'tv_price_coach'", TextView.class);
    target.tv_count_coach = Utils.findRequiredViewAsType(source, R.id.tv_count_coach, "field 'tv_count_coach'", TextView.class);
    target.tv_name_venue = Utils.findRequiredViewAsType(source, R.id.tv_name_venue, "field 'tv_name_venue'", TextView.class);
    target.tv_time_venue = Utils.findRequiredViewAsType(source, R.id.tv_time_venue, "field 'tv_time_venue'", TextView.class);
    target.tv_distance_venue = Utils.findRequiredViewAsType(source, R.id.tv_distance_venue, "field 'tv_distance_venue'", TextView.class);
    target.tv_price_venue = Utils.findRequiredViewAsType(source, R.id.tv_price_venue, "field 'tv_price_venue'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_coupon_code = Utils.findRequiredViewAsType(source, R.id.tv_coupon_code, "field 'tv_coupon_code'", TextView.class);
    target.tv_order_refound_money = Utils.findRequiredViewAsType(source, R.id.tv_order_refound_money, "field 'tv_order_refound_money'", TextView.class);
    target.tv_order_id = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tv_order_id'", TextView.class);
    target.tv_order_phone = Utils.findRequiredViewAsType(source, R.id.tv_order_phone, "field 'tv_order_phone'", TextView.class);
    target.tv_order_apply_time = Utils.findRequiredViewAsType(source, R.id.tv_order_apply_time, "field 'tv_order_apply_time'", TextView.class);
    target.ll_content_coach = Utils.findRequiredViewAsType(source, R.id.ll_content_coach, "field 'll_content_coach'", LinearLayout.class);
    target.ll_content_venue = Utils.findRequiredViewAsType(source, R.id.ll_content_venue, "field 'll_content_venue'", LinearLayout.class);
    // Only the views are bound here; this class sets no click listeners on these buttons.
    target.bt_confirm1 = Utils.findRequiredViewAsType(source, R.id.bt_confirm1, "field 'bt_confirm1'", Button.class);
    target.bt_confirm2 = Utils.findRequiredViewAsType(source, R.id.bt_confirm2, "field 'bt_confirm2'", Button.class);
    target.ll_order_statu = Utils.findRequiredViewAsType(source, R.id.ll_order_statu, "field 'll_order_statu'", LinearLayout.class);
    target.tv_all_price = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tv_all_price'", TextView.class);
    target.tv_statu = Utils.findRequiredViewAsType(source, R.id.tv_statu, "field 'tv_statu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRefundView target = this.target;
    // A second unbind throws instead of passing quietly, since target is already null after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // view.
    this.target = null;

    // From here on the view's bound fields are null and must not be used unless it is bound again.
    target.ll_container = null;
    target.iv_image_coach_name = null;
    target.iv_image_venue = null;
    target.tv_name_coach = null;
    target.tv_start_time_coach = null;
    target.tv_end_time_coach = null;
    target.tv_address_coach = null;
    target.tv_price_coach = null;
    target.tv_count_coach = null;
    target.tv_name_venue = null;
    target.tv_time_venue = null;
    target.tv_distance_venue = null;
    target.tv_price_venue = null;
    target.tv_count = null;
    target.tv_coupon_code = null;
    target.tv_order_refound_money = null;
    target.tv_order_id = null;
    target.tv_order_phone = null;
    target.tv_order_apply_time = null;
    target.ll_content_coach = null;
    target.ll_content_venue = null;
    target.bt_confirm1 = null;
    target.bt_confirm2 = null;
    target.ll_order_statu = null;
    target.tv_all_price = null;
    target.tv_statu = null;
  }
}
