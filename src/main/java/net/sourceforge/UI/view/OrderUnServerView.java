/*
 * Shows one order in a card of sections that each appear or hide depending on the OrderDetailModel
 * passed to setData. The constructor inflates the layout into the view itself and binds the
 * annotated fields, so setData can be called once construction returns. setData then fills or
 * hides, in turn, the status label, the coach section, the venue section, the coupon section and
 * the order summary. Sections are only ever hidden here and never set visible again, so hiding is
 * one-way for the life of an instance.
 */
package net.sourceforge.UI.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.visual.sport.street.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sourceforge.jalvovia.model.OrderDetailModel;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.utils.QRCodeUtil;

/**
 * Card for a paid order still to be served (status 2), a cancelled one (status 10) or, as
 * OrderCompletedView, a completed one (status 4): coach and venue sections, the venue coupon code
 * with its QR code while the order is to be served, and the order summary. It has no buttons.
 */
public class OrderUnServerView extends LinearLayout {

    @BindView(R.id.tv_statu)
    public TextView tv_statu;

    @BindView(R.id.ll_content_coach)
    public LinearLayout ll_content_coach;

    @BindView(R.id.iv_image_coach_name)
    public ImageView iv_image_coach_name;

    @BindView(R.id.tv_name_coach)
    public TextView tv_name_coach;

    @BindView(R.id.tv_start_time_coach)
    public TextView tv_start_time_coach;

    @BindView(R.id.tv_end_time_coach)
    public TextView tv_end_time_coach;

    @BindView(R.id.tv_address_coach)
    public TextView tv_address_coach;

    @BindView(R.id.tv_price_coach)
    public TextView tv_price_coach;

    @BindView(R.id.v_divier1)
    public View v_divier1;

    @BindView(R.id.ll_content_venue)
    public LinearLayout ll_content_venue;

    @BindView(R.id.iv_image_venue)
    public ImageView iv_image_venue;

    @BindView(R.id.tv_name_venue)
    public TextView tv_name_venue;

    @BindView(R.id.tv_time_venue)
    public TextView tv_time_venue;

    @BindView(R.id.tv_address_venue)
    public TextView tv_address_venue;

    @BindView(R.id.tv_price_venue)
    public TextView tv_price_venue;

    @BindView(R.id.v_divier2)
    public View v_divier2;

    @BindView(R.id.tv_count)
    public TextView tv_count;

    @BindView(R.id.tv_all_price)
    public TextView tv_all_price;

    @BindView(R.id.ll_coupon)
    public LinearLayout ll_coupon;

    @BindView(R.id.tv_coupon_code)
    public TextView tv_coupon_code;

    @BindView(R.id.iv_qrcode)
    public ImageView iv_qrcode;

    @BindView(R.id.tv_order_id)
    public TextView tv_order_id;

    @BindView(R.id.tv_order_phone)
    public TextView tv_order_phone;

    @BindView(R.id.tv_order_pay_time)
    public TextView tv_order_pay_time;

    @BindView(R.id.tv_order_revition_time)
    public TextView tv_order_revition_time;

    @BindView(R.id.tv_order_revition_address)
    public TextView tv_order_revition_address;

    @BindView(R.id.tv_order_valid_time)
    public TextView tv_order_valid_time;

    /**
     * The context that was passed to the constructor; it is used only there, to fetch the layout
     * inflater.
     */
    private Context mContext;

    public OrderUnServerView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this view, and
        // ButterKnife.bind(this) can find them by id. Binding before this call would throw because
        // the required views would not exist yet.
        inflater.inflate(R.layout.layout_order_unserver, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Precondition: orderDetailModel and its order are non-null.
     */
    public void setData(OrderDetailModel orderDetailModel) {
        OrderDetailModel.OrderInfo order = orderDetailModel.order;
        // Status 4 and status 10 each get their own label; every other status, 2 included, gets
        // the to-be-served label.
        tv_statu.setText(order.orderStatus == 4 ? "已完成" : order.orderStatus == 10 ? "已取消" : "待服务");

        // The coach section is filled only when a coach is present and has a non-empty id;
        // otherwise both it and the divider after it are hidden.
        if (orderDetailModel.coach != null && !TextUtils.isEmpty(orderDetailModel.coach.cId)) {
            OrderDetailModel.CoachInfo coachInfo = orderDetailModel.coach;
            AppImageLoader.getInstance().displayRoundImage(coachInfo.cImg, iv_image_coach_name, 3);
            tv_name_coach.setText(coachInfo.cName);
            // cSTime and cETime are read as epoch milliseconds and formatted in the device's
            // default time zone, to the minute.
            tv_start_time_coach.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(coachInfo.cSTime)));
            tv_end_time_coach.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(coachInfo.cETime)));
            tv_address_coach.setText(coachInfo.cAddress);
            tv_price_coach.setText("¥ " + coachInfo.cPrice);
        } else {
            ll_content_coach.setVisibility(GONE);
            v_divier1.setVisibility(GONE);
        }

        // The venue section follows the same rule as the coach section, keyed on a non-empty vId.
        // vTime is shown exactly as received, not formatted.
        if (orderDetailModel.venue != null && !TextUtils.isEmpty(orderDetailModel.venue.vId)) {
            OrderDetailModel.VenueInfo venueInfo = orderDetailModel.venue;
            AppImageLoader.getInstance().displayRoundImage(venueInfo.vImg, iv_image_venue, 3);
            tv_name_venue.setText(venueInfo.vName);
            tv_time_venue.setText(venueInfo.vTime);
            tv_address_venue.setText(venueInfo.vAddress);
            tv_price_venue.setText("¥ " + venueInfo.vPrice);
        } else {
            ll_content_venue.setVisibility(GONE);
            v_divier2.setVisibility(GONE);
        }

        // The venue coupon is shown as on the pay result page: the code in groups of four and a
        // QR code of the venue manager's address with the code.
        if (order.orderStatus == 2 && orderDetailModel.venue != null && !TextUtils.isEmpty(orderDetailModel.venue.vCouponCode)) {
            // The coupon section is reached only for status 2 with a venue that has a non-empty
            // code, so completed and cancelled orders never show a QR code.
            String code = orderDetailModel.venue.vCouponCode;
            tv_coupon_code.setText("券码：" + net.sourceforge.utils.TextUtils.formatText1(code));
            // The code is appended to the configured base value without URL encoding.
            String url = InitParamManager.getInstance().getParamValueByKey(InitParamManager.INIT_KEY_HEXIAOMA) + "?card=" + code;
            iv_qrcode.setImageBitmap(QRCodeUtil.createQRCode(url, 500));
        } else {
            ll_coupon.setVisibility(GONE);
        }

        // String concatenation turns any null field into the text "null" in the labels below.
        tv_count.setText("数   量：x" + order.goodsCount);
        tv_all_price.setText("¥" + order.orderPrice);

        tv_order_id.setText("订单编号：" + order.orderNo);
        tv_order_phone.setText("联系方式：" + order.orderContactInformation);
        tv_order_pay_time.setText("付款时间：" + order.orderPayTime);
        // Shown as the date, a space, then start and end joined by a dash.
        tv_order_revition_time.setText("预约时间：" + order.orderDate + " " + order.orderStartTime + "-" + order.orderEndTime);
        tv_order_revition_address.setText(order.orderAddress);
        tv_order_valid_time.setText("有效日期：" + order.orderEffectiveDate);
    }
}
