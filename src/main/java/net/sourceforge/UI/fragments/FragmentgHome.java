/*
 * Home screen fragment that inflates its layout once, binds its views, and fills three sections: a
 * two-image banner from local drawables, horizontal lists of recommended coaches and venues, and a
 * two-column grid of street posts. Network loads run asynchronously through Retrofit. The coach
 * request starts the venue request from both its success and failure callbacks, while the street
 * list loads on its own. Each adapter is built over one of the fragment's lists, so callbacks
 * clear and refill those lists in place and then notify the adapter. Header taps either open a QR
 * scanner that returns a result, or post EventBus actions for subscribers to handle.
 */
package net.sourceforge.UI.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.stx.xhb.xbanner.XBanner;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.activity.CaptureQRActivity;
import net.sourceforge.UI.adapter.FeaturedCoachAdapter;
import net.sourceforge.UI.adapter.HotVenueAdapter;
import net.sourceforge.UI.adapter.StreetTypeOneAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.selsabex.eventbus.events.EventAction;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.CoachModelResponse;
import net.sourceforge.jalvovia.model.HomeBannerModel;
import net.sourceforge.jalvovia.model.StreetModel;
import net.sourceforge.jalvovia.model.VenueModelResponse;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.LocationManager;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentgHome extends FragmentBase {
    /**
     * Request code for the QR scan activity; onActivityResult handles only results that carry this
     * code.
     */
    public static final int REQUEST_CODE = 0X1112;
    /**
     * Replaced on every bind in onCreateView and released in onDestroyView, so each attachment of
     * the view gets a fresh binding.
     */
    private Unbinder unbinder;
    /**
     * Cached root view, kept across view recreation so a reattached copy can be reused without
     * reloading data.
     */
    private View curView = null;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_right_image)
    ImageView ivRightImage;
    @BindView(R.id.rl_nav)
    RelativeLayout rlNav;
    @BindView(R.id.xbanner)
    XBanner xbanner;
    @BindView(R.id.rl_featured_coach)
    RelativeLayout rlFeaturedCoach;
    @BindView(R.id.recyclerview_featured_coach)
    RecyclerView recyclerviewFeaturedCoach;
    @BindView(R.id.rl_hot_venue)
    RelativeLayout rlHotVenue;
    @BindView(R.id.recyclerview_hot_venue)
    RecyclerView recyclerviewHotVenue;
    @BindView(R.id.rl_recycler)
    RecyclerView rlRecycler;

    /**
     * Shared by reference with featuredCoachAdapter, so it must be changed in place with
     * clear/addAll and never reassigned.
     */
    private List<CoachModelResponse.CoachModel> featuredCoachList = new ArrayList<>();
    private FeaturedCoachAdapter featuredCoachAdapter;

    /**
     * Shared by reference with hotVenueAdapter, so like the coach list it is refilled in place
     * rather than replaced.
     */
    public List<VenueModelResponse.VenueModel> HotVenueList = new ArrayList<>();
    private HotVenueAdapter hotVenueAdapter;

    private StreetTypeOneAdapter streetTypeOneAdapter;

    /**
     * The banner loader casts every model back to HomeBannerModel, so only that type may be added
     * here.
     */
    private List<HomeBannerModel> bannerList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and loads everything when nothing is cached or the cached view has no parent;
        // otherwise the cached view is reused.
        if (curView == null || curView.getParent() == null) {
            curView = inflater.inflate(R.layout.fragment_home, null);
            unbinder = ButterKnife.bind(this, curView);
            initRes();
            loadExploreADs();
            // loadData and loadFeaturedCoachData start independent async requests; the venue load
            // is started later, from the coach callbacks.
            loadData();
            loadFeaturedCoachData();
        } else {
            // Reuse path: the cached view is detached from its old parent so it can be returned
            // and added again, then views are rebound without any reload.
            ViewGroup parent = (ViewGroup) curView.getParent();
            if (parent != null) {
                parent.removeView(curView);
            }
            unbinder = ButterKnife.bind(this, curView);
        }
        return curView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and removes the click listeners set up by ButterKnife.bind.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    private void initRes() {
        // 设置banner数据源
        bannerList.clear();
        bannerList.add(new HomeBannerModel(R.drawable.ic_home_banner_1));
        bannerList.add(new HomeBannerModel(R.drawable.ic_home_banner_2));

        // 设置私人教练数据源
        LinearLayoutManager managerFeaturedCoach = new LinearLayoutManager(getActivity());
        // Coach cards scroll sideways in a single row.
        managerFeaturedCoach.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewFeaturedCoach.setLayoutManager(managerFeaturedCoach);
        featuredCoachAdapter = new FeaturedCoachAdapter(getActivity(), featuredCoachList);
        recyclerviewFeaturedCoach.setAdapter(featuredCoachAdapter);

        // 设置人气概览数据源
        LinearLayoutManager managerHotVenue = new LinearLayoutManager(getActivity());
        managerHotVenue.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewHotVenue.setLayoutManager(managerHotVenue);
        hotVenueAdapter = new HotVenueAdapter(getActivity(), HotVenueList);
        recyclerviewHotVenue.setAdapter(hotVenueAdapter);

        // 设置街拍数据源
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL) {
            // Turns off the grid's own vertical scrolling; items are laid out in two vertical
            // columns.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rlRecycler.setLayoutManager(staggeredGridLayoutManager);
        streetTypeOneAdapter = new StreetTypeOneAdapter();
        rlRecycler.setAdapter(streetTypeOneAdapter);
        // On tap, the topic detail URL is read from the init params at click time, and the news
        // detail page opens for the tapped item's id.
        streetTypeOneAdapter.setOnItemClickListener((adapter, view, position) -> {
            String topicDetailUrl = InitParamManager.getInstance().getParamValueByKey("topicDetail");
            JumpMethod.jumpToNewsDetail(mContext, "动态详情", ActivityDetail.PAGE_NEWS_DETAIL,
                    streetTypeOneAdapter.getItem(position).id,
                    topicDetailUrl, false);
        });

        // banner
        xbanner.setBannerData(bannerList);
        // Each model comes from bannerList, so the cast holds; the image is loaded from the
        // drawable resource id it stores.
        xbanner.loadImage((banner, model, view, position) -> {
            HomeBannerModel homeBannerModel = (HomeBannerModel) model;
            AppImageLoader.getInstance().displayImage(homeBannerModel.getImgRes(), (ImageView) view);
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == REQUEST_CODE) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Toast.makeText(this.getActivity(), "解析结果:" + result, Toast.LENGTH_LONG).show();
                } else if (bundle.getInt("result_type") == 2) {
                    DMG.showNomalShortToast("解析二维码失败");
                }
            }
        }
    }

    private void loadExploreADs() {
    }

    public void loadData()  {
        // Requests street posts with the fixed argument "18", the current city code and the user
        // id; an unsuccessful body or a failure passes null, which dealWithDataList ignores, so
        // the grid keeps its earlier posts.
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class)
                .requestStreetModelList("18", LocationManager.getInstance().getCityCode(), UserManager.getInstance().getUserId())
                .enqueue(new Callback<BaseResponse<StreetModel.StreetModelResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<StreetModel.StreetModelResponse>> call, Response<BaseResponse<StreetModel.StreetModelResponse>> response) {
                        if (TextUtils.isResponseSuccess(response.body())) {
                            dealWithDataList(response.body().data.newlist);
                        } else {
                            dealWithDataList(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<StreetModel.StreetModelResponse>> call, Throwable t) {
                        dealWithDataList(null);
                    }
                });
    }

    private void loadFeaturedCoachData() {
        final RetrofitClient.APIService api = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        // Recommended coach query: first page of 20 near the current location, prices 1 to 10000,
        // with empty type and time filters.
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("size", String.valueOf(20));
        params.put("lng", LocationManager.getInstance().getLont());
        params.put("lat", LocationManager.getInstance().getLat());
        params.put("type","");
        params.put("sex", "0");
        params.put("areaId", "0");
        params.put("lowPrice", "1");
        params.put("highPrice", "10000");
        params.put("sidx", "1");
        params.put("order", "1");
        params.put("starttime", "");
        params.put("endtime", "");

        // Venues are loaded from both callbacks, so they follow the coach request whether or not
        // it succeeded.
        api.requestRecomCoachList(params).enqueue(new Callback<BaseResponse<CoachModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<CoachModelResponse>> call, Response<BaseResponse<CoachModelResponse>> response) {
                if (TextUtils.isResponseSuccess(response.body())) {
                    // Refilled in place because the adapter holds this same list instance.
                    featuredCoachList.clear();
                    featuredCoachList.addAll(response.body().data.data);
                    featuredCoachAdapter.notifyDataSetChanged();
                }
                loadHotVenueData();
            }

            @Override
            public void onFailure(Call<BaseResponse<CoachModelResponse>> call, Throwable t) {
                loadHotVenueData();
            }
        });
    }

    private void loadHotVenueData() {
        final RetrofitClient.APIService api = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        // Venue query matches the coach one except for lowPrice 0 and the stime/etime keys in
        // place of starttime/endtime.
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("size", String.valueOf(20));
        params.put("lng", LocationManager.getInstance().getLont());
        params.put("lat", LocationManager.getInstance().getLat());
        params.put("type","");
        params.put("sex", "0");
        params.put("areaId", "0");
        params.put("lowPrice", "0");
        params.put("highPrice", "10000");
        params.put("sidx", "1");
        params.put("order", "1");
        params.put("stime", "");
        params.put("etime", "");
        params.put("areaId", "0");

        // Only a successful response refreshes the venues; a failure leaves the current list on
        // screen.
        api.requestRecomVenueList(params).enqueue(new Callback<BaseResponse<VenueModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<VenueModelResponse>> call, Response<BaseResponse<VenueModelResponse>> response) {
                if (TextUtils.isResponseSuccess(response.body())) {
                    HotVenueList.clear();
                    HotVenueList.addAll(response.body().data.data);
                    hotVenueAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<VenueModelResponse>> call, Throwable t) {

            }
        });
    }
    // -------------------UI---------------------------

    public void dealWithDataList(List<StreetModel> newlist) {
        // Null or empty input leaves the grid unchanged, so a failed load never blanks posts that
        // are already shown.
        if (newlist != null && newlist.size() > 0) {
            streetTypeOneAdapter.setNewData(newlist);
            streetTypeOneAdapter.notifyDataSetChanged();
        }
    }


    /**
     * All three header rows share this handler, and the view id tells them apart.
     */
    @OnClick({R.id.rl_nav, R.id.rl_featured_coach, R.id.rl_hot_venue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_nav:
                // Camera and vibrate permissions must both be granted before the scanner opens,
                // with its result returned under REQUEST_CODE; otherwise a KEY_CHECK_PERMISSION
                // event is posted for a subscriber to handle.
                if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this.getActivity(), CaptureQRActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    EventBus.getDefault().post(new EventAction(null,"KEY_CHECK_PERMISSION"));
                }
                break;
            case R.id.rl_featured_coach:
                // Both sections post KEY_NEED_GOTO_ORDER; the first argument, 0 for coaches and 1
                // for venues, tells subscribers which section was tapped.
                EventBus.getDefault().post(new EventAction(0,"KEY_NEED_GOTO_ORDER"));
                break;
            case R.id.rl_hot_venue:
                EventBus.getDefault().post(new EventAction(1,"KEY_NEED_GOTO_ORDER"));
                break;
        }
    }
}
