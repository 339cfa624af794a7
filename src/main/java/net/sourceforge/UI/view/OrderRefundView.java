/*
 * Shows one order's details while it is in a refund state. The constructor inflates
 * layout_order_refound into this LinearLayout and binds its children, then setData fills the
 * coach, venue and order fields from an OrderDetailModel. Unlike the awaiting-payment view, a
 * section is kept when the coach or venue name is present rather than the id. Each section also
 * shows its own count, and there are no dividers to hide. The order status then decides which
 * refund label appears, and that label is shown in two places.
 */
package net.sourceforge.UI.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

public class OrderRefundView extends LinearLayout {
    @BindView(R.id.ll_container)
    public LinearLayout ll_container;

    @BindView(R.id.iv_image_coach_name)
    public ImageView iv_image_coach_name;

    @BindView(R.id.iv_image_venue)
    public ImageView iv_image_venue;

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

    @BindView(R.id.tv_count_coach)
    public TextView tv_count_coach;

    @BindView(R.id.tv_name_venue)
    public TextView tv_name_venue;

    @BindView(R.id.tv_time_venue)
    public TextView tv_time_venue;

    @BindView(R.id.tv_distance_venue)
    public TextView tv_distance_venue;

    @BindView(R.id.tv_price_venue)
    public TextView tv_price_venue;

    @BindView(R.id.tv_count)
    public TextView tv_count;

    @BindView(R.id.tv_coupon_code)
    public TextView tv_coupon_code;

    @BindView(R.id.tv_order_refound_money)
    public TextView tv_order_refound_money;

    @BindView(R.id.tv_order_id)
    public TextView tv_order_id;

    @BindView(R.id.tv_order_phone)
    public TextView tv_order_phone;

    @BindView(R.id.tv_order_apply_time)
    public TextView tv_order_apply_time;

    @BindView(R.id.ll_content_coach)
    public LinearLayout ll_content_coach;

    @BindView(R.id.ll_content_venue)
    public LinearLayout ll_content_venue;

    @BindView(R.id.bt_confirm1)
    public Button bt_confirm1;

    @BindView(R.id.bt_confirm2)
    public Button bt_confirm2;

    @BindView(R.id.ll_order_statu)
    public LinearLayout ll_order_statu;

    @BindView(R.id.tv_all_price)
    public TextView tv_all_price;

    @BindView(R.id.tv_statu)
    public TextView tv_statu;

    private Context mContext;

    public OrderRefundView(Context context) {
        this(context, null);
    }

    public OrderRefundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, with null attributes and style 0.
     */
    public OrderRefundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this with attachToRoot set to true has to happen before bind, so the ids
        // exist under this view.
        inflater.inflate(R.layout.layout_order_refound, this, true);
        ButterKnife.bind(this);
    }

    /**
     * The model and its order must be non-null. Sections only ever become GONE here, so if the
     * view is reused for a later order, sections hidden earlier stay hidden.
     */
    public void setData(OrderDetailModel orderDetailModel){
        // Presence is judged by cName, so a coach that has an id but an empty name is hidden.
        if(orderDetailModel.coach != null && !TextUtils.isEmpty(orderDetailModel.coach.cName)){
            OrderDetailModel.CoachInfo coachInfo = orderDetailModel.coach;
            AppImageLoader.getInstance().displayRoundImage(coachInfo.cImg,iv_image_coach_name,3);
            tv_name_coach.setText(coachInfo.cName);
            // Formats in the device's default locale and time zone, as year-month-day hour:minute.
            tv_start_time_coach.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(coachInfo.cSTime)));
            tv_end_time_coach.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(coachInfo.cETime)));
            tv_address_coach.setText(coachInfo.cAddress);
            tv_price_coach.setText("¥ " + coachInfo.cPrice);
            // The count comes from the coach record itself; a cCount of 1 gives "数   量：x1".
            tv_count_coach.setText("数   量：x" + coachInfo.cCount);
        }else{
            ll_content_coach.setVisibility(GONE);
        }

        if(orderDetailModel.venue != null && !TextUtils.isEmpty(orderDetailModel.venue.vName)){
            OrderDetailModel.VenueInfo venueInfo = orderDetailModel.venue;
            AppImageLoader.getInstance().displayRoundImage(venueInfo.vImg,iv_image_venue,3);
            tv_name_venue.setText(venueInfo.vName);
            tv_time_venue.setText(venueInfo.vTime);
            // The distance gets a "km" suffix with no rounding here; a vDistance of 1.5 gives
            // "1.5km".
            tv_distance_venue.setText(venueInfo.vDistance + "km");
            tv_count.setText("数   量：x" + venueInfo.vCount);
            tv_coupon_code.setText("券码：" + venueInfo.vCouponCode);
            // The venue price has no space after the sign, unlike the coach price line.
            tv_price_venue.setText("¥" + venueInfo.vPrice);
        }else{
            ll_content_venue.setVisibility(GONE);
        }

        OrderDetailModel.OrderInfo order = orderDetailModel.order;
        // The refund amount shown is the full orderPrice; an orderPrice of 50 gives "退款金额：¥50".
        tv_order_refound_money.setText("退款金额：¥" + order.orderPrice);

        tv_order_id.setText("订单编号：" + order.orderNo);
        tv_order_phone.setText("联系方式：" + order.orderContactInformation);

        bt_confirm1.setText("删除订单");
        bt_confirm1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bt_confirm2.setText("再次预约");
        bt_confirm2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Status 5 labels the order as refunded, while 50 and 51 share the in-progress label. Any
        // other value leaves both views with whatever text they already had. The label is also
        // written into tv_all_price, so in this view that field shows status text instead of a
        // price.
        switch (orderDetailModel.order.orderStatus){
            case 5:
                tv_all_price.setText("已退款");
                tv_statu.setText("已退款");
                break;
            case 50:
            case 51:
                tv_all_price.setText("退款中");
                tv_statu.setText("退款中");
                break;
        }
    }
}
