package net.sourceforge.UI.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

/**
 * Binds each annotated field of OrderCompletedView to its view by id, and clears them again on
 * unbind.
 */
public class OrderCompletedView_ViewBinding implements Unbinder {
  private OrderCompletedView target;

  @UiThread
  public OrderCompletedView_ViewBinding(OrderCompletedView target) {
    this(target, target);
  }

  @UiThread
  public OrderCompletedView_ViewBinding(OrderCompletedView target, View source) {
    this.target = target;

    target.tv_statu = Utils.findRequiredViewAsType(source, R.id.tv_statu, "field 'tv_statu'", TextView.class);
    target.ll_content_coach = Utils.findRequiredViewAsType(source, R.id.ll_content_coach, "field 'll_content_coach'", LinearLayout.class);
    target.iv_image_coach_name = Utils.findRequiredViewAsType(source, R.id.iv_image_coach_name, "field 'iv_image_coach_name'", ImageView.class);
    target.tv_name_coach = Utils.findRequiredViewAsType(source, R.id.tv_name_coach, "field 'tv_name_coach'", TextView.class);
    target.tv_start_time_coach = Utils.findRequiredViewAsType(source, R.id.tv_start_time_coach, "field 'tv_start_time_coach'", TextView.class);
    target.tv_end_time_coach = Utils.findRequiredViewAsType(source, R.id.tv_end_time_coach, "field 'tv_end_time_coach'", TextView.class);
    target.tv_address_coach = Utils.findRequiredViewAsType(source, R.id.tv_address_coach, "field 'tv_address_coach'", TextView.class);
    target.tv_price_coach = Utils.findRequiredViewAsType(source, R.id.tv_price_coach, "field 'tv_price_coach'", TextView.class);
    target.v_divier1 = Utils.findRequiredView(source, R.id.v_divier1, "field 'v_divier1'");
    target.ll_content_venue = Utils.findRequiredViewAsType(source, R.id.ll_content_venue, "field 'll_content_venue'", LinearLayout.class);
    target.iv_image_venue = Utils.findRequiredViewAsType(source, R.id.iv_image_venue, "field 'iv_image_venue'", ImageView.class);
    target.tv_name_venue = Utils.findRequiredViewAsType(source, R.id.tv_name_venue, "field 'tv_name_venue'", TextView.class);
    target.tv_time_venue = Utils.findRequiredViewAsType(source, R.id.tv_time_venue, "field 'tv_time_venue'", TextView.class);
    target.tv_address_venue = Utils.findRequiredViewAsType(source, R.id.tv_address_venue, "field 'tv_address_venue'", TextView.class);
    target.tv_price_venue = Utils.findRequiredViewAsType(source, R.id.tv_price_venue, "field 'tv_price_venue'", TextView.class);
    target.v_divier2 = Utils.findRequiredView(source, R.id.v_divier2, "field 'v_divier2'");
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_all_price = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tv_all_price'", TextView.class);
    target.tv_order_id = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tv_order_id'", TextView.class);
    target.tv_order_phone = Utils.findRequiredViewAsType(source, R.id.tv_order_phone, "field 'tv_order_phone'", TextView.class);
    target.tv_order_pay_time = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time, "field 'tv_order_pay_time'", TextView.class);
    target.tv_order_revition_time = Utils.findRequiredViewAsType(source, R.id.tv_order_revition_time, "field 'tv_order_revition_time'", TextView.class);
    target.tv_order_revition_address = Utils.findRequiredViewAsType(source, R.id.tv_order_revition_address, "field 'tv_order_revition_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCompletedView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_statu = null;
    target.ll_content_coach = null;
    target.iv_image_coach_name = null;
    target.tv_name_coach = null;
    target.tv_start_time_coach = null;
    target.tv_end_time_coach = null;
    target.tv_address_coach = null;
    target.tv_price_coach = null;
    target.v_divier1 = null;
    target.ll_content_venue = null;
    target.iv_image_venue = null;
    target.tv_name_venue = null;
    target.tv_time_venue = null;
    target.tv_address_venue = null;
    target.tv_price_venue = null;
    target.v_divier2 = null;
    target.tv_count = null;
    target.tv_all_price = null;
    target.tv_order_id = null;
    target.tv_order_phone = null;
    target.tv_order_pay_time = null;
    target.tv_order_revition_time = null;
    target.tv_order_revition_address = null;
  }
}
