/*
 * Lets the user pick a place. A map follows the device location while typed keywords run a place
 * search whose results fill a list, and tapping a result returns it to the caller as a
 * LocationModel under model with RESULT_OK. The activity is the map's location source, so enabling
 * my-location makes the map call activate, which starts a location client whose fixes reach the
 * map through onLocationChanged; deactivate tears that client down. Each edit runs doSearchQuery,
 * whose asynchronous answer comes back to onPoiSearched and is turned into list rows by
 * dealWithData.
 */
package net.sourceforge.UI.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.UI.adapter.LocationAdapter;
import net.sourceforge.base.ActivityBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.model.LocationModel;

public class ActivityChoosePosition extends ActivityBase implements LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener {

    @BindView(R.id.et_keyword)
    public
    EditText et_keyword;
    @BindView(R.id.map)
    MapView mMapView;
    private AMap mAMap;
    /**
     * Set by activate and cleared by deactivate; fixes that arrive while it is null are dropped.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    private PoiSearch.Query query;// Poi查询条件类

    /**
     * Only the latest query and search are kept; onPoiSearched compares each result's query with
     * query, so answers for earlier keywords are ignored.
     */
    private PoiSearch poiSearch;

    @BindView(R.id.rl_recycler)
    public
    RecyclerView rl_recycler;

    private LocationAdapter locationAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_position);
        ButterKnife.bind(this);
        setTitle("选择服务地址");
        setLeftBtnBackPrecious();
        initMap(savedInstanceState);
    }


    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        // The map view must get onCreate with the saved state before getMap is used; the lifecycle
        // overrides below pass on the rest of its lifecycle.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        // The null check limits setUpMap to a single run per instance.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }

        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = editable.toString().trim();
                if (!TextUtils.isEmpty(key)){
                    keyWord = key;
                    doSearchQuery();
                }
            }
        });
        LinearLayoutManager headerLayoutManager = new LinearLayoutManager(this);
        headerLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rl_recycler.setLayoutManager(headerLayoutManager);
        locationAdapter = new LocationAdapter();
        rl_recycler.setAdapter(locationAdapter);
        // Tapping a row closes the screen with that row's model; there is no separate confirm
        // step.
        locationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LocationModel model = locationAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("model",model);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * setLocationSource is called before setMyLocationEnabled(true), which turns on the location
     * layer and makes the map call activate on this activity.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(5000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式 ，可以由定位 AMap.LOCATION_TYPE_LOCATE、跟随 AMap.LOCATION_TYPE_MAP_FOLLOW 、地图根据面向方向旋转 AMap.LOCATION_TYPE_MAP_ROTATE三种模式
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);

    }


    /**
     * Each lifecycle callback is passed on to the map view, which needs them to run and to release
     * its resources.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        startlocation();
    }

    /**
     * Stops and destroys the client, then nulls it, so the next activate builds a fresh client
     * through startlocation.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * 开始定位。
     */
    private void startlocation() {
        SWLog.d(TAG(), "开启定位");
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(2000);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }


    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 marks a good fix, which is forwarded to draw the location dot; any other
        // code is only logged with its code and text.
        if (mListener == null || location == null) {
            return;
        }
        if (location != null && location.getErrorCode() == 0) {
            mListener.onLocationChanged(location);// 显示系统小蓝点
        } else {
            String errText = "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo();
            SWLog.d(TAG(), errText);
        }
    }


    /**
     * currentPage is set to 0 and never advanced in this class, so only the first page of at most
     * 10 places is fetched.
     */
    private int currentPage = 0;
    private String keyWord = "";

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", "");
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        // A new Query and PoiSearch replace the old ones on each call, which is what lets the
        // equality check in onPoiSearched discard stale answers.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // A failure code or a null result passes null to dealWithData, which leaves the current
        // list untouched; a success whose query differs from the latest one is ignored.
        hideProgressDialog();
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    dealWithData(poiItems);
                }
            } else {
                dealWithData(null);
            }
        } else {
            dealWithData(null);
        }
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Null or empty input returns early, so the list keeps showing the previous results. Each
     * place becomes a LocationModel whose city field holds the place title and whose address joins
     * city name, area name and title with no separator, so city A, area B and title C give ABC.
     */
    private void dealWithData(List<PoiItem> poiItems) {
        if (poiItems == null || poiItems.size() == 0) {
            return;
        }
        List<LocationModel> list = new ArrayList<>();
        for (int i = 0; i < poiItems.size(); i++) {
            PoiItem poiItem = poiItems.get(i);
            LocationModel model = new LocationModel();
            list.add(model);
            model.city = poiItem.getTitle();
            model.longitude = poiItem.getLatLonPoint().getLongitude();
            model.latitude = poiItem.getLatLonPoint().getLatitude();
            model.address = poiItem.getCityName()+poiItem.getAdName()+poiItem.getTitle();
        }
        locationAdapter.setNewData(list);
    }
}
