/*
 * Shows a vertical list of recommended venues fetched from the server, and reloads it when the
 * sort field, price or gender filter, time range or sport type changes. onCreateView inflates the
 * layout once and reuses the cached view afterwards, binding the views and starting the first load
 * through initRes. The query state lives in fields that loadData reads each time it builds the
 * request map, so every refresh method updates its field before calling loadData. A successful
 * response replaces the adapter's data; a failed call leaves the list as it was.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.RecommendVenueAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.VenueModelResponse;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.LocationManager;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRecommendVenue extends FragmentBase {
    public static final String TAG = FragmentRecommendVenue.class.getSimpleName();
    /**
     * Caches the inflated layout so later onCreateView calls hand back the same view, with its
     * list contents, instead of inflating and loading again.
     */
    private View curView = null;

    public static FragmentRecommendVenue newInstance() {
        return new FragmentRecommendVenue();
    }

    private Unbinder unbinder;
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;

    private RecommendVenueAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before reuse. The early return also skips rebinding and reloading. A cached view with no
        // parent falls through and is inflated afresh.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }

        curView = inflater.inflate(R.layout.layout_recommend_venue, null);
        // Binding must happen before initRes, which dereferences rl_recycler.
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(layoutManager);
        adapter = new RecommendVenueAdapter();
        rl_recycler.setAdapter(adapter);
        rl_recycler.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the clicked adapter position. The item is read from the field
                // adapter.
                VenueModelResponse.VenueModel venueModel = FragmentRecommendVenue.this.adapter.getItem(position);
                // Opens the detail page in venue-detail mode, keyed by the clicked venue's id.
                JumpMethod.jumpToPageCoachDetail(getActivity(), "场馆详情", ActivityDetail.PAGE_VENUE_DETAIL, venueModel.venueId);
            }
        });
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding's unbind nulls rl_recycler, so no code may touch the list after this point.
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
     * Current query state, starting at sort field "1", price 0 to 10000, gender "0" and empty time
     * and sport type. Each refresh method overwrites some of these, and the values persist into
     * every later load.
     */
    private String sidx = "1";
    private String lowPrice = "0";
    private String highPrice = "10000";
    private String gender = "0";
    private String startTime = "";
    private String endTime = "";
    private String sportType = "";

    private void loadData() {
        // Builds a new service for each call and always asks for page 1 with 20 items, using the
        // position currently held by LocationManager.
        RetrofitClient.APIService request = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> map = new HashMap<>();
        map.put("page", 1 + "");
        map.put("size", (20) + "");
        map.put("lng", LocationManager.getInstance().getLont());
        map.put("lat", LocationManager.getInstance().getLat());
        map.put("type", sportType);
        map.put("sex", gender);
        map.put("areaId", 0 + "");
        map.put("lowPrice", lowPrice);//最低价格
        map.put("highPrice", highPrice);//最高价格
        map.put("sidx", sidx);//排序字段
        map.put("order", 1 + "");//排序规则
        map.put("stime", startTime);
        map.put("etime", endTime);
        map.put("areaId", 0 + "");
        request.requestRecomVenueList(map).enqueue(new Callback<BaseResponse<VenueModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<VenueModelResponse>> call, Response<BaseResponse<VenueModelResponse>> response) {
                // Only a body that passes isResponseSuccess is used, and setNewData replaces the
                // whole list rather than appending to it.
                if (TextUtils.isResponseSuccess(response.body())) {
                    adapter.setNewData(response.body().data.data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<VenueModelResponse>> call, Throwable t) {
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (adapter != null) {
            if (adapter.getData() == null || adapter.getData().size() == 0) {
            } else {
                return;
            }
            loadData();
        }
    }

    @Override
    public void refreshBySidx(String sidx) {
        super.refreshBySidx(sidx);
        this.sidx = sidx;
        loadData();
    }

    @Override
    public void refreshByFilter(String lowPrice, String highPrice, String area, String gender) {
        super.refreshByFilter(lowPrice, highPrice, area, this.gender);
        // Null or empty arguments keep the previous value. For example, lowPrice "" leaves the
        // field at "0" while highPrice "500" replaces 10000.
        if (!android.text.TextUtils.isEmpty(lowPrice)) {
            this.lowPrice = lowPrice;
        }
        if (!android.text.TextUtils.isEmpty(highPrice)) {
            this.highPrice = highPrice;
        }
        if (!android.text.TextUtils.isEmpty(gender)) {
            this.gender = gender;
        }
        loadData();
    }

    @Override
    public void refreshByTime(String startTime, String endTime) {
        super.refreshByTime(this.startTime, this.endTime);
        // Times are taken as given with no emptiness check, so passing empty strings clears an
        // earlier time range before the reload.
        this.startTime = startTime;
        this.endTime = endTime;
        loadData();
    }

    @Override
    public void refreshBySportType(String sportType) {
        super.refreshBySportType(sportType);
        this.sportType = sportType;
        loadData();
    }
}
