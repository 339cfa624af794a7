/*
 * Shows the page that follows a payment. It has a card with the venue name, the formatted coupon
 * code and a QR code built from that code, plus two horizontal lists of recommended venues and
 * coaches loaded from the server. setPayResultData stores the payment fields, and checkVenue reads
 * them on every resume; when no code was set, the card stays hidden. The first onCreateView
 * inflates and binds the layout, then initRes wires both lists and starts both requests, whose
 * callbacks fill the adapters only when the response reports success. Tapping a list item opens
 * the main activity and then that item's detail page.
 */
package net.sourceforge.UI.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.activity.ActivityMain;
import net.sourceforge.UI.adapter.PayResultCoachAdapter;
import net.sourceforge.UI.adapter.PayResultVenueAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.CoachModelResponse;
import net.sourceforge.jalvovia.model.VenueModelResponse;
import net.sourceforge.jalvovia.model.WXPackage;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.LocationManager;
import net.sourceforge.utils.QRCodeUtil;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPayOrderResult extends FragmentBase {


    public static final String TAG = "FragmentPayOrderResult";

    /**
     * Kept after the view is destroyed so onCreateView can hand back the same view instead of
     * inflating a new one.
     */
    private View curView = null;
    private PayResultVenueAdapter venueAdapter;
    private PayResultCoachAdapter coachAdapter;
    @BindView(R.id.rl_recycler_venue)
    public RecyclerView rl_recycler_venue;
    @BindView(R.id.rl_recycler_coach)
    public RecyclerView rl_recycler_coach;
    @BindView(R.id.ll_venue_info)
    public LinearLayout ll_venue_info;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_code)
    public TextView tv_code;
    @BindView(R.id.iv_qrcode)
    public ImageView iv_qrcode;
    /**
     * Coupon code from the payment package; null or empty makes checkVenue hide the venue card.
     */
    private String coupinCode;
    private String orderid;
    private String venueName;
    private WXPackage wxPackage;
    private Unbinder unbinder;


    public static FragmentPayOrderResult newInstance() {
        return new FragmentPayOrderResult();
    }


    /**
     * Copies the fields to show and keeps the whole package. A null argument throws at the first
     * field read.
     */
    public void setPayResultData(WXPackage wxPackage) {
        coupinCode = wxPackage.coupinCode;
        orderid = wxPackage.orderid;
        venueName = wxPackage.venueName;
        this.wxPackage = wxPackage;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that still has a parent is detached and returned as it is, so initRes and both
        // list requests do not run again.
        if (curView != null && curView.getParent() != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            parent.removeView(curView);
            return curView;
        } else {
            // Views must be bound before initRes, because initRes sets up the bound recycler
            // views.
            curView = inflater.inflate(R.layout.layout_pay_order_result, null);
            unbinder = ButterKnife.bind(this, curView);
            initRes();
            return curView;
        }

    }


    /**
     * Both adapters are created before their requests are enqueued, so the callbacks always find
     * an adapter to fill.
     */
    private void initRes() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_recycler_venue.setLayoutManager(layoutManager);
        rl_recycler_venue.setAdapter(venueAdapter = new PayResultVenueAdapter());
        venueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The main activity is launched first and the venue detail page second, with the
                // tapped item's venue id and a title string.
                jumpToActivity(getActivity(), ActivityMain.class);
                VenueModelResponse.VenueModel model = venueAdapter.getItem(position);
                JumpMethod.jumpToPageCoachDetail(getActivity(), "场馆详情", ActivityDetail.PAGE_VENUE_DETAIL, model.venueId);
            }
        });

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_recycler_coach.setLayoutManager(layoutManager1);
        rl_recycler_coach.setAdapter(coachAdapter = new PayResultCoachAdapter());
        coachAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same order as the venue list: main activity first, then the coach detail page
                // for the tapped item's coachUserId.
                jumpToActivity(getActivity(), ActivityMain.class);
                CoachModelResponse.CoachModel model = coachAdapter.getItem(position);
                JumpMethod.jumpToPageCoachDetail(getActivity(), "教练详情", ActivityDetail.PAGE_COACH_DETAIL, model.coachUserId);
            }
        });
        loadVenueData();
        loadCoachData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so payment data set after the view was built shows up the next
        // time the page comes to the front.
        checkVenue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }


    public void onClickRightAction() {
        jumpToActivity(getActivity(), ActivityMain.class);
    }


    /**
     * Asks for page 1 with 20 venues around the current location, with fixed filters such as a
     * price range of 0 to 10000. A failed or unsuccessful response leaves the list as it was,
     * which is empty on first load.
     */
    private void loadVenueData() {
        // A new service object is built for each request.
        RetrofitClient.APIService loginService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("size", String.valueOf(20));
        params.put("lng", LocationManager.getInstance().getLont());
        params.put("lat", LocationManager.getInstance().getLat());
        params.put("type", "");
        params.put("sex", "0");
        params.put("areaId", "0");
        params.put("lowPrice", "0");
        params.put("highPrice", "10000");
        params.put("sidx", "1");
        params.put("order", "1");
        params.put("areaId", "0");
        loginService.requestRecomVenueList(params).enqueue(new Callback<BaseResponse<VenueModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<VenueModelResponse>> call, Response<BaseResponse<VenueModelResponse>> response) {
                // On success the list inside the body's data replaces the adapter contents
                // entirely.
                if (TextUtils.isResponseSuccess(response.body())) {
                    venueAdapter.setNewData(response.body().data.data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<VenueModelResponse>> call, Throwable t) {

            }
        });
    }

    /**
     * Same request shape as loadVenueData, sent to the coach recommendation endpoint; only a
     * successful response changes the list.
     */
    private void loadCoachData() {
        RetrofitClient.APIService loginService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("size", String.valueOf(20));
        params.put("lng", LocationManager.getInstance().getLont());
        params.put("lat", LocationManager.getInstance().getLat());
        params.put("type", "");
        params.put("sex", "0");
        params.put("areaId", "0");
        params.put("lowPrice", "0");
        params.put("highPrice", "10000");
        params.put("sidx", "1");
        params.put("order", "1");
        loginService.requestRecomCoachList(params).enqueue(new Callback<BaseResponse<CoachModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<CoachModelResponse>> call, Response<BaseResponse<CoachModelResponse>> response) {
                if (TextUtils.isResponseSuccess(response.body())) {
                    coachAdapter.setNewData(response.body().data.data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<CoachModelResponse>> call, Throwable t) {

            }
        });
    }


    /**
     * Tapping the venue card opens the order list with the all-orders page and type 0.
     */
    @OnClick(R.id.ll_venue_detail)
    public void onClickVenueDetail() {
        JumpMethod.jumpToPageOrderWithType(getActivity(),"我的订单", ActivityDetail.PAGE_ORDER_ALL,0);
    }


    /**
     * Hides the card when the coupon code is null or empty. Otherwise it fills the name and
     * formatted code and draws the QR image.
     */
    private void checkVenue() {
        if (android.text.TextUtils.isEmpty(coupinCode)) {
            ll_venue_info.setVisibility(View.GONE);
        } else {
            ll_venue_info.setVisibility(View.VISIBLE);
            tv_name.setText(venueName);
            tv_code.setText(TextUtils.formatText1(coupinCode));
            // The QR content is the configured value for key ssVenueManager followed by "?card="
            // and the code; code 1234 gives "<value>?card=1234".
            String url = InitParamManager.getInstance().getParamValueByKey("ssVenueManager") + "?card=" + coupinCode;
            // The QR bitmap is built here on each resume, with 500 passed as its size.
            Bitmap bitmap = QRCodeUtil.createQRCode(url, 500);
            iv_qrcode.setImageBitmap(bitmap);
        }
    }





}
