/*
 * Shows a confirmation page for booking a coach, optionally together with a venue, and starts a
 * prepay order for that booking. The coach and optional venue come in as serializable arguments,
 * are read in onCreate, and fill the bound views once onCreateView inflates the layout. The venue
 * count steppers rerun calculatePrice, which keeps totalPrice current. onClickPay sends that total
 * and the booking fields to the prepay endpoint and passes the returned WXPackage to
 * PayLogic.callWXPay. A later EventBus event tagged pay_wx_success hands the stored package to
 * paySuccess, which leads to the main screen and the pay result page.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.activity.ActivityMain;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.eventbus.events.EventAction;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.CoachDetailModel;
import net.sourceforge.jalvovia.model.VenueModelResponse;
import net.sourceforge.jalvovia.model.WXPackage;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.PayLogic;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.CalculateUtils;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentConfirmOrder extends FragmentBase {
    public static final String TAG = "FragmentConfirmOrder";
    @BindView(R.id.tv_time)
    public TextView tv_time;

    @BindView(R.id.tv_server_time)
    public TextView tv_server_time;

    @BindView(R.id.tv_vuene_number)
    public TextView tv_vuene_number;

    @BindView(R.id.tv_all_price)
    public TextView tv_all_price;

    @BindView(R.id.ll_venue_info)
    public LinearLayout ll_venue_info;

    @BindView(R.id.tv_venue_image)
    public ImageView tv_venue_image;

    @BindView(R.id.tv_venue_name)
    public TextView tv_venue_name;

    @BindView(R.id.tv_venue_time)
    public TextView tv_venue_time;

    @BindView(R.id.tv_venue_address)
    public TextView tv_venue_address;

    @BindView(R.id.tv_venue_price)
    public TextView tv_venue_price;

    @BindView(R.id.ll_coach_info)
    public LinearLayout ll_coach_info;

    @BindView(R.id.v_divider)
    public View v_divider;

    @BindView(R.id.iv_coach_image)
    public ImageView iv_coach_image;

    @BindView(R.id.tv_coach_username)
    public TextView tv_coach_username;

    @BindView(R.id.tv_coach_phone)
    public TextView tv_coach_phone;

    @BindView(R.id.tv_coach_address2)
    public TextView tv_coach_address2;

    @BindView(R.id.tv_coach_name)
    public TextView tv_coach_name;

    @BindView(R.id.tv_coach_start_time)
    public TextView tv_coach_start_time;

    @BindView(R.id.tv_coach_end_time)
    public TextView tv_coach_end_time;

    @BindView(R.id.tv_coach_address)
    public TextView tv_coach_address;

    @BindView(R.id.tv_coach_price)
    public TextView tv_coach_price;


    /**
     * Root view kept across onCreateView calls, so a view that a parent still holds is detached
     * and returned instead of being inflated again.
     */
    private View curView = null;
    private Unbinder unbinder;
    private CoachDetailModel model;
    private VenueModelResponse.VenueModel venueModel;
    /**
     * Last total written by calculatePrice, sent as totalPrice by onClickPay.
     */
    private String totalPrice;
    /**
     * Venue count set by the steppers. It starts at 1, onClickSub never takes it below 1, and it
     * is sent as vcount.
     */
    private int vueneNumber = 1;

    /**
     * Packs both models into the argument bundle so the fragment can be rebuilt with them.
     * venueModel may be null, which later hides the venue section and leaves the venue out of the
     * price.
     */
    public static FragmentConfirmOrder newInstance(CoachDetailModel model, VenueModelResponse.VenueModel venueModel) {
        FragmentConfirmOrder fragmentConfirmOrder = new FragmentConfirmOrder();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        args.putSerializable("venueModel", venueModel);
        fragmentConfirmOrder.setArguments(args);
        return fragmentConfirmOrder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set through newInstance; otherwise getArguments() returns null
        // and this line throws.
        model = (CoachDetailModel) getArguments().getSerializable("model");
        venueModel = (VenueModelResponse.VenueModel) getArguments().getSerializable("venueModel");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the cached view only while it is still attached to a parent
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }

        // Only this fresh-inflation path binds the views and registers with EventBus, and
        // onDestroyView undoes both. Without the registration, onEvent would never receive the
        // payment result.
        curView = inflater.inflate(R.layout.layout_order_confirm, null);

        unbinder = ButterKnife.bind(this,curView);
        EventBus.getDefault().register(this);
        initRes();


        return curView;
    }

    /**
     * Fills the coach fields from model, then either hides the divider and venue section or fills
     * them. It ends with calculatePrice, whose result replaces the total written to tv_all_price
     * in either branch.
     */
    private void initRes(){
        tv_coach_username.setText("待服务人：" + model.coachUserName);
        tv_coach_phone.setText("联系方式：" + model.coachPhone);
        tv_coach_address2.setText("服务地址：" + model.coachSererAddress);

        tv_coach_name.setText(model.coachUserName);
        // Start and end times are formatted from millisecond fields with a new SimpleDateFormat in
        // the device's default time zone.
        tv_coach_start_time.setText("开始时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(model.startTimeMillisecond)));
        tv_coach_end_time.setText("结束时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(model.endTimeMillisecond)));
        tv_coach_address.setText(model.coachSererAddress);
        tv_coach_price.setText("¥" + model.coachPrice);

        tv_server_time.setText("时间：" +  model.serverTime + "小时");
        AppImageLoader.getInstance().displayRoundImage(model.coachHeadImg, iv_coach_image, 3);

        if (venueModel == null) {
            v_divider.setVisibility(View.GONE);
            ll_venue_info.setVisibility(View.GONE);

            tv_all_price.setText("¥" + model.coachPrice);

        } else {
            tv_venue_name.setText(venueModel.venueName);
            tv_venue_time.setText("营业时间：" + venueModel.venueTime);
            tv_venue_address.setText(venueModel.venueAddress);
            tv_venue_price.setText("¥" + venueModel.venuePrice);

            tv_all_price.setText("¥" + CalculateUtils.add(model.coachPrice, venueModel.venuePrice,2));

            AppImageLoader.getInstance().displayRoundImage(venueModel.venueHeadImg, tv_venue_image, 3);
        }

        calculatePrice();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The time line is rebuilt on every resume, not only at creation. dealWithTime leaves
        // tv_time unchanged when either the start time or the end time is empty.
        dealWithTime();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings and the EventBus subscription made in onCreateView.
        // After this, no pay_wx_success event reaches this fragment.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }


    /**
     * Runs on the main thread so paySuccess can navigate, and ignores every other tag. It passes
     * payResult, which only a successful prepay response sets, so the event is expected only after
     * onClickPay has succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAction event) {
        if ("pay_wx_success".equalsIgnoreCase(event.getMessageTag())) {
            DMG.showNomalShortToast("微信支付成功");
            paySuccess(payResult);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }


    }

    @OnClick(R.id.tv_coach_pay)
    public void onClickPay() {
        // Both callbacks hide this dialog before the activity check, so it is dismissed even when
        // the screen is closing.
        showProgressDialog("");
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserId());
        map.put("username", UserManager.getInstance().getUserInfo().username);
        map.put("coachid", model.coachUserId);

        if (venueModel == null) {
            // With no venue, venueid is still sent, as an empty string.
            map.put("venueid", "");
        } else {
            map.put("venueid", venueModel.venueId);
        }
        map.put("sdate", model.reservationTime);
        map.put("stime", model.startTime);
        map.put("etime", model.endTime);
        map.put("vcount", String.valueOf(vueneNumber));
        map.put("orderaddress", model.coachSererAddress);
        // Sends the value calculatePrice last produced. For example, 2 venues at 30 plus a coach
        // service price of 100 gives 160.
        map.put("totalPrice", totalPrice);
        map.put("orderHour", String.valueOf(model.serverTime));

        String json = GsonUtil.toJson(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        apiService.requestPrepayOrder(body).enqueue(new Callback<BaseResponse<WXPackage>>() {
            @Override
            public void onResponse(Call<BaseResponse<WXPackage>> call, Response<BaseResponse<WXPackage>> response) {
                hideProgressDialog();
                // Skips UI work once the host activity is gone or finishing, because getString and
                // toasts need an attached fragment.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    // Kept for onEvent, because completion of the payment comes back later as an
                    // event rather than through this callback.
                    payResult = response.body().data;

                    new PayLogic().callWXPay(response.body().data);
                    // Posted as soon as the prepay succeeds, before any payment is confirmed.
                    // paySuccess posts the same tag again.
                    EventBus.getDefault().post(new EventAction(null, "KEY_NEED_REFRESH_ORDER_LIST"));
                } else {
                    // Retrofit gives a null body for error responses. In that case the generic
                    // network error text is shown instead of the server message.
                    DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<WXPackage>> call, Throwable t) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });

    }

    private WXPackage payResult;

    /**
     * Copies the venue id and name onto the package when a venue was booked. It then opens the
     * main activity, asks order lists to refresh and opens the pay result page with that package.
     */
    private void paySuccess(WXPackage wxPackage) {
        if (venueModel != null) {
            wxPackage.venueId = this.venueModel.venueId;
            wxPackage.venueName = this.venueModel.venueName;
        }

        jumpToActivity(mContext,ActivityMain.class);
        EventBus.getDefault().post(new EventAction(null, "KEY_NEED_REFRESH_ORDER_LIST"));
        JumpMethod.jumpToPagePayResult(getActivity(), "支付结果", ActivityDetail.PAGE_ORDER_PAY_RESULT, wxPackage);
    }

    private void dealWithTime() {
        if (model != null) {
            if (!android.text.TextUtils.isEmpty(model.startTime) && !android.text.TextUtils.isEmpty(model.endTime)) {
                tv_time.setText(model.reservationTime + "\n" + model.startTime + "-" + model.endTime);
            }
        }
    }

    @OnClick(R.id.tv_sub)
    public void onClickSub() {
        // Sets the lower bound: at 1, a tap changes nothing and the price is not recalculated.
        if (vueneNumber <= 1) {
            return;
        }
        vueneNumber -- ;

        tv_vuene_number.setText(String.valueOf(vueneNumber));
        calculatePrice();
    }

    @OnClick(R.id.tv_add)
    public void onClickAdd() {
        // No upper limit is applied to the count here.
        vueneNumber ++;

        tv_vuene_number.setText(String.valueOf(vueneNumber));
        calculatePrice();
    }


    /**
     * The venue subtotal is count times venuePrice. The total starts from coachServerPrice, a
     * different field from the coachPrice that initRes shows, and adds the subtotal only when a
     * venue exists. Example: count 3, venue price 20 and coach service price 150 give a subtotal
     * of 60 and a total of 210.
     */
    private void calculatePrice() {
        String coachPrice = model.coachServerPrice;
        String venuePrice = "";
        if (venueModel != null) {
            venuePrice = CalculateUtils.mul(String.valueOf(vueneNumber), venueModel.venuePrice, 2);
        }
        totalPrice = coachPrice;
        if (!android.text.TextUtils.isEmpty(venuePrice)) {
            totalPrice = CalculateUtils.add(coachPrice,venuePrice,2);
        }

        tv_all_price.setText("¥" + totalPrice);

    }
}
