/*
 * Shows a list of recommended coaches loaded from the server. The request is filtered by a sort
 * key, a price range, a gender, a time window and a sport type, all held in fields. Each refresh
 * override updates some of these fields and calls loadData again, which always asks for the first
 * page of 20 items and replaces the adapter data on success. refreshData reloads only when the
 * list is empty. Tapping a row opens the coach detail page for that item's coachUserId.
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
import net.sourceforge.UI.adapter.RecommendCoachAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.CoachModelResponse;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.LocationManager;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRecommendCoach extends FragmentBase {

    public static final String TAG = "FragmentRecommendCoach";
    private Unbinder unbinder;
    private View curView = null;
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;
    private RecommendCoachAdapter adapter;

    /**
     * Filter defaults sent with every request until a refresh method changes them: sort key "1", a
     * price range of "0" to "10000", gender "0", and empty time and sport type.
     */
    private String sidx = "1";
    private String lowPrice = "0";
    private String highPrice = "10000";
    private String gender = "0";
    private String startTime = "";
    private String endTime = "";
    private String sportType = "";

    public static FragmentRecommendCoach newInstance() {
        return new FragmentRecommendCoach();
    }

    public FragmentRecommendCoach() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If the cached view still has a parent, it is detached and returned without inflating or
        // binding again.
        if (curView != null) {
            if (curView.getParent() != null) {
                ViewGroup parent = (ViewGroup) curView.getParent();
                if (null != parent) {
                    parent.removeView(curView);
                }
                return curView;
            }
        }
        curView = inflater.inflate(R.layout.layout_recommend_coach, null);
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(manager);
        adapter = new RecommendCoachAdapter();
        rl_recycler.setAdapter(adapter);
        // Nested scrolling is turned off for the list.
        rl_recycler.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Read from the typed adapter field, not the raw adapter the listener receives.
                CoachModelResponse.CoachModel item = FragmentRecommendCoach.this.adapter.getItem(position);
                JumpMethod.jumpToPageCoachDetail(getActivity(), "教练详情", ActivityDetail.PAGE_COACH_DETAIL, item.coachUserId);
            }
        });
        // loadData is called only after the adapter exists, because its callback writes into the
        // adapter.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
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

    private void loadData() {
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> map = new HashMap<String, String>();
        // The page is always "1" with a size of 20, and areaId and order are fixed. Only the
        // fields below change between calls.
        map.put("page", "1");
        map.put("size", String.valueOf(20));
        // Longitude and latitude are read from LocationManager each time a request is built.
        map.put("lng", LocationManager.getInstance().getLont());
        map.put("lat", LocationManager.getInstance().getLat());
        map.put("type", sportType);
        map.put("sex", gender);
        map.put("areaId", "0");
        map.put("lowPrice", lowPrice);
        map.put("highPrice", highPrice);
        map.put("sidx", sidx);
        map.put("order", 1 + "");
        map.put("starttime", startTime);
        map.put("endtime", endTime);
        service.requestRecomCoachList(map).enqueue(new Callback<BaseResponse<CoachModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<CoachModelResponse>> call, Response<BaseResponse<CoachModelResponse>> response) {
                // On success the inner data list replaces the adapter's contents. A failure, or a
                // response that is not a success, leaves the list as it was.
                if (TextUtils.isResponseSuccess(response.body())) {
                    adapter.setNewData(response.body().data.data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<CoachModelResponse>> call, Throwable t) {
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The list reloads only when the adapter exists and has no items. For example, it reloads
        // after an earlier request failed, but not when coaches are already shown.
        if (adapter != null && (adapter.getData() == null || adapter.getData().size() == 0)) {
            loadData();
        }
    }

    @Override
    public void refreshBySidx(String index) {
        super.refreshBySidx(index);
        // The new sort key replaces the old one, and the list is reloaded with the other filters
        // kept.
        this.sidx = index;
        loadData();
    }

    @Override
    public void refreshByFilter(String lowPrice, String highPrice, String area, String gender) {
        super.refreshByFilter(lowPrice, highPrice, area, this.gender);

        // Null or empty arguments keep the previous value. For example, refreshByFilter("", "500",
        // null, "1") keeps lowPrice at "0", sets highPrice to "500" and gender to "1". The area
        // argument is not stored.
        if (!android.text.TextUtils.isEmpty(lowPrice)) this.lowPrice = lowPrice;
        if (!android.text.TextUtils.isEmpty(highPrice)) this.highPrice = highPrice;
        if (!android.text.TextUtils.isEmpty(gender)) this.gender = gender;
        loadData();
    }

    @Override
    public void refreshByTime(String startTime, String endTime) {
        super.refreshByTime(this.startTime, this.endTime);
        // Both times are assigned even when empty, so passing empty strings clears the time
        // window.
        this.startTime = startTime;
        this.endTime = endTime;
        loadData();
    }

    @Override
    public void refreshBySportType(String sportType) {
        super.refreshBySportType(sportType);
        // The sport type is assigned even when empty, which clears that filter.
        this.sportType = sportType;
        loadData();
    }
}
