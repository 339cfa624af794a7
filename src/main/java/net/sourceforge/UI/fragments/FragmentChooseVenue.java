/*
 * Shows a vertical list of venues for a coach booking, lets the user tick one, and passes the
 * coach model and the chosen venue to the order confirmation page. The coach model arrives through
 * the fragment arguments and is read in onCreate. onCreateView binds the views and calls initRes,
 * which sets up the list, shows the price and starts loadData, whose callback fills the adapter.
 * onResume writes the booking time each time the fragment comes back, and the reservation click
 * reads the selection held in the adapter's items.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import net.sourceforge.UI.adapter.ChooseVenueAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.CoachDetailModel;
import net.sourceforge.jalvovia.model.VenueModelResponse;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.LocationManager;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 教练预约 选择场地
 */
public class FragmentChooseVenue extends FragmentBase {

    /**
     * Log tag used by onHiddenChanged.
     */
    public static final String TAG = "FragmentChooseVenue";

    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;

    @BindView(R.id.tv_price)
    public TextView tv_price;

    @BindView(R.id.tv_time)
    public TextView tv_time;

    /**
     * Kept across view recreation so onCreateView can hand back the already inflated view instead
     * of inflating again.
     */
    private View curView = null;

    private ChooseVenueAdapter adapter;
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to clear the bound view
     * fields.
     */
    private Unbinder unbinder;
    private CoachDetailModel model;

    /**
     * Stores the model in the arguments, from which onCreate reads it back, also when the system
     * recreates the fragment. The model must be non-null before the view is created,
     * because initRes reads its price.
     */
    public static FragmentChooseVenue newInstance(CoachDetailModel model) {
        FragmentChooseVenue fragment = new FragmentChooseVenue();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment built without newInstance, and this line would
        // then throw.
        model = (CoachDetailModel) getArguments().getSerializable("model");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that still has a parent is detached before reuse, because Android refuses to add
        // a view that already belongs to another parent.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }

        curView = inflater.inflate(R.layout.layout_choose_venue, null);
        unbinder = ButterKnife.bind(this, curView);
        // Must run after bind, since it uses the bound recycler and price views.
        initRes();

        return curView;
    }

    private void initRes() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(layoutManager);
        adapter = new ChooseVenueAdapter();
        rl_recycler.setAdapter(adapter);
        rl_recycler.setNestedScrollingEnabled(false);

        // Only one venue can be checked at a time
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.cb_checked) {
                    // The field is used rather than the callback's adapter parameter, which is
                    // raw-typed and would return Object.
                    VenueModelResponse.VenueModel venueModel = FragmentChooseVenue.this.adapter.getItem(position);
                    // Clearing every item and then flipping the tapped one always leaves exactly
                    // the tapped item checked: with A checked, tapping B clears A and B and then
                    // sets B, and tapping A again clears A and then sets it back.
                    for (int i = 0; i < FragmentChooseVenue.this.adapter.getData().size(); i++) {
                        FragmentChooseVenue.this.adapter.getData().get(i).isChecked = false;
                    }
                    venueModel.isChecked = !venueModel.isChecked;

                    // Refreshes every row, since the previously checked row may be anywhere in the
                    // list.
                    FragmentChooseVenue.this.adapter.notifyDataSetChanged();
                }
            }
        });


        // Relies on model having been read in onCreate; a null model throws here.
        tv_price.setText("¥" + model.coachServerPrice);
        loadData();

    }

    private void loadData() {
        // Builds the service from the shared client on each load.
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        // Only the first page of up to 20 venues is requested.
        map.put("size", String.valueOf(20));
        // Coordinates are read from the shared location manager when the request is built.
        map.put("lng", LocationManager.getInstance().getLont());
        map.put("lat", LocationManager.getInstance().getLat());
        map.put("type", "");
        map.put("sex", "0");
        map.put("areaId", "0");
        map.put("lowPrice", "0");
        map.put("highPrice", "10000");
        map.put("sidx", "1");
        map.put("order", "1");
        map.put("areaId", "0");

        // Retrofit runs the request in the background and delivers the callback on the main
        // thread; the list changes only when the response passes the success check.
        apiService.requestRecomVenueList(map).enqueue(new Callback<BaseResponse<VenueModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<VenueModelResponse>> call, Response<BaseResponse<VenueModelResponse>> response) {
                if (TextUtils.isResponseSuccess(response.body())) {
                    // Replaces the whole list, so any earlier selection is dropped.
                    adapter.setNewData(response.body().data.data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<VenueModelResponse>> call, Throwable t) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not once at view creation, so the time text is written again each
        // time the fragment returns.
        dealWithTime();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment stops holding the destroyed view.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if ( !hidden ) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }

    @OnClick(R.id.ll_reservation)
    public void onClickReservation() {
        // The adapter supplies the selection from its items, which the checkbox handler marks.
        VenueModelResponse.VenueModel venueModel = adapter.getSelectdVenue();
        JumpMethod.jumpToPageConfirmOrder(getActivity(), "提交订单", ActivityDetail.PAGE_ORDER_CONFIRM, model, venueModel);
    }

    private void dealWithTime() {
        // Leaves the time text unchanged unless both start and end are present; with
        // reservationTime "Mon", start "09:00" and end "10:00" it shows "Mon" above "09:00-10:00".
        if ( model == null || android.text.TextUtils.isEmpty(model.startTime) || android.text.TextUtils.isEmpty(model.endTime) ) {
            return;
        }

        tv_time.setText(model.reservationTime + "\n" + model.startTime + "-" + model.endTime);
    }
}
