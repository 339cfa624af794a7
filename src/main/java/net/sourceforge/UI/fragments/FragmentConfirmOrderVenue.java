/*
 * Shows a confirmation page for booking a venue, optionally together with a coach, and starts a
 * prepay order for that booking. The venue model and optional coach model come in as serializable
 * arguments, are read in onCreate, and populate the bound views after onCreateView inflates the
 * layout. The venue count steppers rerun calculatePrice, which keeps totalPrice current.
 * onClickPay posts the booking and that total to the prepay endpoint and passes the returned
 * WXPackage to PayLogic.callWXPay. A later pay_wx_success event hands the stored package to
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
import net.sourceforge.jalvovia.model.CoachModelResponse;
import net.sourceforge.jalvovia.model.VenueDetailModel;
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

public class FragmentConfirmOrderVenue extends FragmentBase {
    public static final String TAG = "FragmentConfirmOrderVenue";
    @BindView(R.id.tv_server_time)
    public TextView tv_server_time;

    @BindView(R.id.tv_time)
    public TextView tv_time;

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
     * Root view kept across onCreateView calls, so a view a parent still holds is detached and
     * returned rather than inflated again.
     */
    private View curView = null;
    private Unbinder unbinder;
    private VenueDetailModel model;
    private CoachModelResponse.CoachModel coachModel;
    /**
     * Total last set by calculatePrice, sent as totalPrice in the prepay request.
     */
    private String totalPrice;
    /**
     * Venue count, starting at 1. onClickSub keeps it at 1 or more, and it multiplies the venue
     * price.
     */
    private int vueneNumber = 1;

    /**
     * Stores both models in the argument bundle. coachModel may be null, which hides the coach
     * section and drops the coach from the price.
     */
    public static FragmentConfirmOrderVenue newInstance(VenueDetailModel model, CoachModelResponse.CoachModel coachModel) {
        FragmentConfirmOrderVenue fragmentConfirmOrderVenue = new FragmentConfirmOrderVenue();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        args.putSerializable("coachModel", coachModel);
        fragmentConfirmOrderVenue.setArguments(args);
        return fragmentConfirmOrderVenue;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set by newInstance; if they are missing, getArguments() is null and this
        // line throws.
        model = (VenueDetailModel) getArguments().getSerializable("model");
        coachModel = (CoachModelResponse.CoachModel) getArguments().getSerializable("coachModel");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the cached view only while it is still attached to a parent
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }

        // Only a fresh inflation binds views and registers with EventBus, and onDestroyView
        // reverses both. The registration is what lets onEvent see the payment result.
        curView = inflater.inflate(R.layout.layout_order_confirm_venue, null);

        unbinder = ButterKnife.bind(this, curView);
        EventBus.getDefault().register(this);
        initRes();


        return curView;
    }

    /**
     * Fills the service-person block from the coach when one is present, or from the venue
     * otherwise. Venue fields are always filled, while the coach section is either hidden or
     * filled. The closing calculatePrice call replaces the total written in either branch.
     */
    private void initRes() {
        if (coachModel != null) {
            tv_coach_username.setText("待服务人：" + coachModel.coachUsername);
            tv_coach_phone.setText("联系方式：" + coachModel.coachPhone);
            tv_coach_address2.setText("服务地址：" + coachModel.coachAdress);
        } else {
            tv_coach_username.setText("场馆名称：" + model.venueName);
            tv_coach_phone.setText("联系方式：" + model.venuePhone);
            tv_coach_address2.setText("服务地址：" + model.venueAddress);
        }


        tv_venue_name.setText(model.venueName);
        tv_venue_time.setText("营业时间：" + model.venueTime);
        tv_venue_address.setText(model.venueAddress);
        tv_venue_price.setText("¥" + model.venuePrice);
        AppImageLoader.getInstance().displayRoundImage(model.venueBg, tv_venue_image, 3);

        if (coachModel == null) {
            v_divider.setVisibility(View.GONE);
            ll_coach_info.setVisibility(View.GONE);

            tv_all_price.setText("¥" + model.venuePrice);

        } else {
            tv_coach_name.setText(coachModel.coachUsername);
            // The coach time range comes from the venue model's millisecond fields, formatted in
            // the device's default time zone.
            tv_coach_start_time.setText("开始时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(model.startTimeMillisecond)));
            tv_coach_end_time.setText("结束时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(model.endTimeMillisecond)));
            tv_coach_address.setText(coachModel.coachRegion);
            tv_coach_price.setText("¥" + coachModel.coachPrice);

            tv_all_price.setText("¥" + CalculateUtils.add(model.venuePrice, coachModel.coachPrice,2));

            AppImageLoader.getInstance().displayRoundImage(coachModel.coachHeadImg, iv_coach_image, 3);

            // Overwrites the service address set from coachAdress above, so coachRegion is what
            // finally shows.
            tv_coach_address2.setText("服务地址：" + coachModel.coachRegion);
        }


        calculatePrice();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The time line is refreshed on each resume. It is left as is when the start time or the
        // end time is empty.
        dealWithTime();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view bindings and the EventBus subscription, so later pay_wx_success events no
        // longer reach this fragment.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }

    /**
     * Runs on the main thread and reacts only to pay_wx_success. It uses payResult, which is
     * stored only by a successful prepay response from onClickPay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAction event) {
        if ("pay_wx_success".equalsIgnoreCase(event.getMessageTag())) {
            DMG.showNomalShortToast("微信支付成功");
            paySuccess(payResult);
        }
    }

    @OnClick(R.id.tv_coach_pay)
    public void onClickPay() {
        // The dialog is closed at the start of both callbacks, ahead of the activity check, so it
        // never stays up after the request ends.
        showProgressDialog("");
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserId());
        map.put("username", UserManager.getInstance().getUserInfo().username);
        map.put("venueid", model.venueId);

        if (coachModel == null) {
            // With no coach, coachid is still sent, as an empty string.
            map.put("coachid", "");
        } else {
            map.put("coachid", coachModel.coachUserId);
        }

        map.put("sdate", model.reversionTime);
        map.put("stime", model.startTime);
        map.put("etime", model.endTime);
        map.put("vcount", String.valueOf(vueneNumber));
        map.put("orderaddress", model.venueAddress);
        // Booking hours are always sent as 1 here, while FragmentConfirmOrder sends its model's
        // serverTime.
        map.put("orderHour", "1");
        // Carries the current calculatePrice result. For example, 3 venues at 40 plus a coach
        // price of 120 gives 240.
        map.put("totalPrice", totalPrice);


        String json = GsonUtil.toJson(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        apiService.requestPrepayOrder(body).enqueue(new Callback<BaseResponse<WXPackage>>() {
            @Override
            public void onResponse(Call<BaseResponse<WXPackage>> call, Response<BaseResponse<WXPackage>> response) {
                hideProgressDialog();
                // Stops if the host activity is gone or finishing, because getString and toasts
                // need the fragment to be attached.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    // Stored for onEvent, since the payment outcome returns later as an event.
                    payResult = response.body().data;

                    new PayLogic().callWXPay(response.body().data);
                    // Asks order lists to refresh right after the prepay succeeds, before payment
                    // completes. paySuccess posts the same tag again.
                    EventBus.getDefault().post(new EventAction(null, "KEY_NEED_REFRESH_ORDER_LIST"));
                } else {
                    // Error responses give a null body in Retrofit, which falls back to the
                    // generic network error text.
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
     * Puts the venue id and name on the package, then navigates to the main activity and the pay
     * result page with it.
     */
    private void paySuccess(WXPackage wxPackage) {
        if (model != null) {
            wxPackage.venueId = this.model.venueId;
            wxPackage.venueName = this.model.venueName;
        }

        // Here the refresh event is posted before the main activity opens, the reverse of the
        // order in FragmentConfirmOrder.paySuccess.
        EventBus.getDefault().post(new EventAction(null, "KEY_NEED_REFRESH_ORDER_LIST"));
        jumpToActivity(mContext,ActivityMain.class);
        JumpMethod.jumpToPagePayResult(getActivity(), "支付结果", ActivityDetail.PAGE_ORDER_PAY_RESULT, wxPackage);
    }

    private void dealWithTime() {
        if (model != null) {
            if (!android.text.TextUtils.isEmpty(model.startTime) && !android.text.TextUtils.isEmpty(model.endTime)) {
                tv_time.setText(model.reversionTime + "\n" + model.startTime + "-" + model.endTime);
            }
        }
    }

    @OnClick(R.id.tv_sub)
    public void onClickSub() {
        // The count stops at 1. A tap there returns early without recalculating.
        if (vueneNumber <= 1) {
            return;
        }
        vueneNumber--;

        tv_vuene_number.setText(String.valueOf(vueneNumber));
        calculatePrice();
    }

    @OnClick(R.id.tv_add)
    public void onClickAdd() {
        // This code sets no upper bound on the count.
        vueneNumber++;

        tv_vuene_number.setText(String.valueOf(vueneNumber));
        calculatePrice();
    }


    /**
     * The total is count times venuePrice, plus coachPrice only when a coach is present with a
     * non-empty price. Example: count 2, venue price 40 and coach price 120 give 80, then a total
     * of 200.
     */
    private void calculatePrice() {
        String coachPrice = "";
        if (coachModel != null) {
            coachPrice = coachModel.coachPrice;
        }

        totalPrice = CalculateUtils.mul(String.valueOf(vueneNumber), model.venuePrice, 2);
        if (!android.text.TextUtils.isEmpty(coachPrice)) {
            totalPrice = CalculateUtils.add(coachPrice, totalPrice, 2);
        }

        tv_all_price.setText("¥" + totalPrice);
    }
}
