/*
 * Shows one order's details while it waits for payment. The constructor inflates
 * layout_order_needpay into this LinearLayout and binds its child views into the public fields,
 * then setData fills them from an OrderDetailModel. The coach and venue sections are each filled,
 * or hidden along with their divider, depending on whether that part of the model has an id. The
 * order block below them is always filled. The two buttons pass cancel and pay clicks to a
 * FragmentOrderDetail.IOnOrderOprateListener, which callers supply through
 * setiOnOrderOprateListener before or after setData.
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

import net.sourceforge.UI.fragments.FragmentOrderDetail;
import net.sourceforge.jalvovia.model.OrderDetailModel;
import net.sourceforge.dramenia.AppImageLoader;

public class OrderNeedPayView extends LinearLayout {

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

    @BindView(R.id.tv_name_venue)
    public TextView tv_name_venue;

    @BindView(R.id.tv_time_venue)
    public TextView tv_time_venue;

    @BindView(R.id.tv_address_venue)
    public TextView tv_address_venue;

    @BindView(R.id.tv_price_venue)
    public TextView tv_price_venue;

    @BindView(R.id.tv_count)
    public TextView tv_count;

    @BindView(R.id.tv_all_price)
    public TextView tv_all_price;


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

    /**
     * The two dividers are hidden in setData together with the coach section and the venue
     * section.
     */
    @BindView(R.id.v_divier1)
    public View v_divier1;

    @BindView(R.id.v_divier2)
    public View v_divier2;

    private Context mContext;

    public OrderNeedPayView(Context context) {
        this(context, null);
    }

    public OrderNeedPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end up here, with null attributes and style 0.
     */
    public OrderNeedPayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true for attachToRoot adds the inflated layout as a child of this view, so the
        // bind call that follows can find its ids under this.
        inflater.inflate(R.layout.layout_order_needpay, this, true);
        // This must come after inflation: ButterKnife.bind looks up the generated _ViewBinding
        // class, which searches this view for each id and fails if one is missing.
        ButterKnife.bind(this);
    }

    /**
     * The listener is read when a button is clicked, not when setData runs, so it can be set or
     * replaced after setData; while it is null, both buttons do nothing.
     */
    public FragmentOrderDetail.IOnOrderOprateListener iOnOrderOprateListener;

    public void setiOnOrderOprateListener(FragmentOrderDetail.IOnOrderOprateListener listener){
        this.iOnOrderOprateListener = listener;
    }



    /**
     * The model and its order must be non-null, because order is dereferenced without a check.
     * Sections are only ever set to GONE here and never back to VISIBLE, so a section hidden by
     * one call stays hidden on later calls to the same view.
     */
    public void setData(OrderDetailModel orderDetailModel){
        // A coach whose cId is null or empty counts as absent, even if its other fields are
        // filled.
        if(orderDetailModel.coach != null && !TextUtils.isEmpty(orderDetailModel.coach.cId)){
            OrderDetailModel.CoachInfo coachInfo = orderDetailModel.coach;
            AppImageLoader.getInstance().displayRoundImage(coachInfo.cImg
                    ,iv_image_coach_name,3);
            tv_name_coach.setText(coachInfo.cName);
            // Each line creates its own SimpleDateFormat, which formats in the device's default
            // locale and time zone as year-month-day hour:minute.
            tv_start_time_coach.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(coachInfo.cSTime)));
            tv_end_time_coach.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(coachInfo.cETime)));
            tv_address_coach.setText(coachInfo.cAddress);
            // Item prices have a space after the sign, while the total below has none: a cPrice of
            // 80 gives "¥ 80".
            tv_price_coach.setText("¥ " + coachInfo.cPrice);
        }else{
            ll_content_coach.setVisibility(GONE);
            v_divier1.setVisibility(GONE);
        }

        // As with the coach, the venue is judged present only by a non-empty vId.
        if(orderDetailModel.venue != null && !TextUtils.isEmpty(orderDetailModel.venue.vId)){
            OrderDetailModel.VenueInfo venueInfo = orderDetailModel.venue;
            AppImageLoader.getInstance().displayRoundImage(venueInfo.vImg
                    ,iv_image_venue,3);
            tv_name_venue.setText(venueInfo.vName);
            // vTime is shown as given, unlike the coach times, which are formatted from Date
            // values.
            tv_time_venue.setText(venueInfo.vTime);
            tv_address_venue.setText(venueInfo.vAddress);
            tv_price_venue.setText("¥ " + venueInfo.vPrice);
        }else{
            ll_content_venue.setVisibility(GONE);
            v_divier2.setVisibility(GONE);
        }

        OrderDetailModel.OrderInfo order = orderDetailModel.order;
        // The label's spacing is literal; a goodsCount of 2 gives "数   量：x2".
        tv_count.setText("数   量：x" + order.goodsCount);
        tv_all_price.setText("¥" + order.orderPrice);

        tv_order_id.setText("订单编号：" + order.orderNo);
        tv_order_phone.setText("联系方式：" + order.orderContactInformation);
        tv_order_pay_time.setText("付款时间：" + order.orderPayTime);
        // Builds date, then a start-end range: orderDate D, start S and end E give "预约时间：D S-E".
        // String concatenation prints any null part as "null".
        tv_order_revition_time.setText("预约时间：" + order.orderDate + " " + order.orderStartTime + "-" + order.orderEndTime);
        tv_order_revition_address.setText(order.orderAddress);
        tv_order_valid_time.setText("有效日期：" + order.orderEffectiveDate);

        // Both buttons are relabelled and their listeners replaced on every call, so calling
        // setData again does not stack click handlers.
        bt_confirm1.setText("取消订单");
        bt_confirm1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iOnOrderOprateListener != null){
                    iOnOrderOprateListener.onClickCancelOrder();
                }
            }
        });
        bt_confirm2.setText("立即付款");
        bt_confirm2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iOnOrderOprateListener != null){
                    iOnOrderOprateListener.onClickPayOrder();
                }
            }
        });
    }
}
