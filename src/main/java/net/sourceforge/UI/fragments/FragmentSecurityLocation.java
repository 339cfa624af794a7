/*
 * Shows a switch for the user's safe-position flag and a map that follows the device. Each switch
 * change stores the flag in the cached UserInfo at once and posts it, with the emergency phone, to
 * the server behind a progress dialog. The fragment is its own LocationSource: enabling the map's
 * my-location calls activate, which starts an AMapLocationClient polling every 2000 ms. While it
 * is active, each error-free fix goes to the map's listener to draw the position, and deactivate
 * stops and destroys the client. The MapView's lifecycle calls are forwarded from the fragment's.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.UserInfo;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 安全定位
 */
public class FragmentSecurityLocation extends FragmentBase implements LocationSource, AMapLocationListener {

	public static final String TAG = FragmentSecurityLocation.class.getSimpleName();

	private View curView = null;
	private Unbinder unbinder;
	@BindView(R.id.sc_switch) public SwitchCompat sc_switch;
	/**
	 * Not private, as ButterKnife sets bound fields directly.
	 */
	@BindView(R.id.map)
	MapView mMapView;
	private AMap mAMap;
	/**
	 * Set by activate and cleared by deactivate; fixes that arrive while it is null are dropped.
	 */
	private OnLocationChangedListener mListener;
	/**
	 * Null until startlocation runs and again after deactivate; startlocation builds a client only
	 * while it is null, so a repeated activate does not start a second one.
	 */
	private AMapLocationClient mLocationClient;
	private AMapLocationClientOption mLocationOption;



	public static FragmentSecurityLocation newInstance() {
		return new FragmentSecurityLocation();
	}
	
	@Override
	public View onCreateView(LayoutInflater lf, ViewGroup container, Bundle savedInstanceState) {

		if (curView != null && curView.getParent() != null) {
			((ViewGroup) curView.getParent()).removeView(curView);
		} else {
			curView = lf.inflate(R.layout.layout_security_location, null);
			unbinder = ButterKnife.bind(this, curView);
			initRes();
			// Needs mMapView, which the bind above has set.
			initMap();
		}
		
		return curView;
	}

	private void initRes(){
		// The first call comes before any listener is set, so the initial state sends nothing.
		// Calls from onResume find the old listener still attached, and setChecked fires it only
		// when the stored flag differs from the switch.
		sc_switch.setChecked(UserManager.getInstance().isSafeLocation());

		sc_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				requestLocationChange(isChecked);
			}
		});
	}

	private void requestLocationChange(final boolean isAgree){

		showProgressDialog("");
		// The cached flag follows the switch at once, so a resume before the answer keeps it.
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		userInfo.safeposition = isAgree ? 1 : 0;
		UserManager.getInstance().updateUserInfo(userInfo);

		RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);

		Map<String,String> map = new HashMap<>();
		map.put("userid", UserManager.getInstance().getUserId());
		// The cached emergency phone is sent along with the flag.
		map.put("linkmenphone", UserManager.getInstance().getUserInfo().linkmenphone);
		// Sent as the string "1" or "0", the same mapping as safeposition above.
		map.put("safeposition", isAgree?"1":"0");

		String requestBodyString = GsonUtil.toJson(map);
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestBodyString);

		Call<BaseResponse> call = apiService.requestUpdateSecretInfo(body);
		call.enqueue(new Callback<BaseResponse>() {

			@Override
			public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
				// When the page has left or the activity is finishing it returns before the progress
				// dialog is hidden.
				if(getActivity() == null || getActivity().isFinishing()){
					return;
				}

				hideProgressDialog();

				// Whatever the answer, the switch and the cached flag keep the new value.
				if(TextUtils.isResponseSuccess(response.body())){

				}
			}

			@Override
			public void onFailure(Call<BaseResponse> call, Throwable t) {
				// Hides the dialog without the activity check that onResponse makes.
				hideProgressDialog();
			}
		});
	}


	private void initMap(){
		// No saved state is passed to the map view here.
		mMapView.onCreate(null);
		// Guards setUpMap so each map view's map is configured once; a view inflated again has a
		// new map.
		if (mAMap != mMapView.getMap()) {
			mAMap = mMapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// The style's interval is 5000 ms; the fixes themselves come from the client every 2000
		// ms.
		myLocationStyle.interval(5000);
		mAMap.getUiSettings().setZoomControlsEnabled(false);
		mAMap.setMyLocationStyle(myLocationStyle);
		// The source is set before my-location is enabled, since enabling it is what calls
		// activate on this source.
		mAMap.setLocationSource(this);
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);
		mAMap.setMyLocationEnabled(true);
		// The map camera follows each new position.
		mAMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {

			SWLog.d(TAG, "call onHiddenChanged():" + hidden);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		// Re-syncs the switch with UserManager on each resume and sets its listener again.
		initRes();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();

	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		mMapView.onSaveInstanceState(bundle);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
		startlocation();
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			// The client is stopped and destroyed, then nulled, so the next activate builds a new
			// one.
			mLocationClient.onDestroy();
		}
		mLocationClient = null;
	}

	/**
	 * 开启定位
	 */
	private void startlocation() {
		SWLog.d(TAG(), "开启定位");
		// 初始化定位
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(mContext);
			// 初始化定位参数
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mLocationClient.setLocationListener(this);

			// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位请求时间间隔
			mLocationOption.setInterval(2000);
			//设置定位参数
			mLocationClient.setLocationOption(mLocationOption);
			// 启动定位
			mLocationClient.startLocation();

		}
	}


	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Nothing happens without a listener or a fix. Error code 0 passes the fix to the map; any
		// other code is logged with its error text.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
				SWLog.d(TAG(), errText);
			}
		}
	}

	private void setUpMapIfNeeded() {

	}



}
