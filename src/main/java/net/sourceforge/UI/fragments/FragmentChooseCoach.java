/*
 * Lets the user pick a coach for a venue booking and continue to order confirmation. The venue
 * model arrives through the arguments and fills the price line, and onResume fills the time line
 * from it. loadData fetches the first page of recommended coaches near the current location into
 * ChooseCoachAdapter. Tapping a row's check box leaves exactly that coach checked. The reservation
 * button then sends the venue model and the adapter's selected coach to the order confirmation
 * page.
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
import net.sourceforge.UI.adapter.ChooseCoachAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.CoachModelResponse;
import net.sourceforge.jalvovia.model.VenueDetailModel;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.LocationManager;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentChooseCoach extends FragmentBase {
    public static final String TAG = FragmentChooseCoach.class.getSimpleName();
    private View curView = null;
    private Unbinder unbinder;
    private ChooseCoachAdapter adapter;
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;

    /**
     * Venue being booked, read from the arguments in onCreate; it supplies the price, the time
     * line and the order page's venue.
     */
    private VenueDetailModel model;

    @BindView(R.id.tv_time)
    public TextView tv_time;

    @BindView(R.id.tv_price)
    public TextView tv_price;


    public FragmentChooseCoach() {

    }

    public static FragmentChooseCoach newInstance(VenueDetailModel model) {
        final FragmentChooseCoach fragment = new FragmentChooseCoach();
        // The model is kept in the arguments for onCreate to read back, also when the system
        // recreates the fragment. initRes dereferences it, so newInstance needs a non-null model.
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = (VenueDetailModel) getArguments().getSerializable("model");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }

        curView = inflater.inflate(R.layout.layout_choose_venue, null);
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(layoutManager);
        adapter = new ChooseCoachAdapter();

        rl_recycler.setAdapter(adapter);
        rl_recycler.setNestedScrollingEnabled(false);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Single choice: every coach is unchecked first, then the clicked one is toggled.
                // The clicked item is one of the cleared items, so the toggle always turns it on,
                // even if it was checked before.
                switch (view.getId()) {
                    case R.id.cb_checked:
                        CoachModelResponse.CoachModel coachData = (CoachModelResponse.CoachModel) adapter.getItem(position);
                        // The listener's adapter parameter hides the field, hence the qualified
                        // FragmentChooseCoach.this.adapter.
                        for (int i = 0; i < FragmentChooseCoach.this.adapter.getData().size(); i++) {
                            FragmentChooseCoach.this.adapter.getData().get(i).isChecked = false;
                        }

                        coachData.isChecked = !coachData.isChecked;

                        // A full refresh redraws every row, so the previously checked row shows as
                        // cleared.
                        FragmentChooseCoach.this.adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

        // The yen sign followed by venuePrice as given, so a price of 80 shows as ¥80.
        tv_price.setText("¥"+model.venuePrice);

        loadData();

    }

    /**
     * Requests page 1 with size 20 around the stored longitude and latitude, with fixed filters
     * and a price range of 0 to 10000. No later page is ever requested.
     */
    private void loadData() {
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("page", "1");
        requestParams.put("size", String.valueOf(20));
        requestParams.put("lng", LocationManager.getInstance().getLont());
        requestParams.put("lat", LocationManager.getInstance().getLat());
        requestParams.put("type", "");
        requestParams.put("sex", "0");
        requestParams.put("areaId", "0");
        requestParams.put("lowPrice", "0");
        requestParams.put("highPrice", "10000");
        requestParams.put("sidx", "1");
        requestParams.put("order", "1");

        apiService.requestRecomCoachList(requestParams)
                .enqueue(new Callback<BaseResponse<CoachModelResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<CoachModelResponse>> call, Response<BaseResponse<CoachModelResponse>> response) {
                        if (TextUtils.isResponseSuccess(response.body())) {
                            // setNewData replaces the adapter's whole list with the returned
                            // coaches, so any earlier check state is dropped.
                            adapter.setNewData(response.body().data.data);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<CoachModelResponse>> call, Throwable t) {
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The time line is refreshed on every resume, not only when the view is first built.
        dealWithTime();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

    @OnClick(R.id.ll_reservation)
    public void onClickReservation() {
        CoachModelResponse.CoachModel coachModel = adapter.getSelectdCoach();
        JumpMethod.jumpToPageConfirmOrderVenue(getActivity(), "提交订单", ActivityDetail.PAGE_ORDER_CONFIRM_VUENE, model, coachModel);
    }


    /**
     * Writes reversionTime, a line break, then the range; with startTime 09:00 and endTime 10:00
     * the second line reads 09:00-10:00. If either bound is empty, the text view keeps whatever it
     * showed before.
     */
    private void dealWithTime() {
        if(model!=null){
            if(!android.text.TextUtils.isEmpty(model.startTime)&&!android.text.TextUtils.isEmpty(model.endTime)){
                tv_time.setText(model.reversionTime+"\n"+model.startTime+"-"+model.endTime);
            }
        }
    }
}
