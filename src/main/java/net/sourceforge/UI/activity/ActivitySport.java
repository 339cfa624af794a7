/*
 * Runs a walk, run or ride session. It shows the user's position on an AMap map, draws the path
 * moved once recording starts, counts steps from a bound pedometer service and times the session
 * with a Chronometer. Starting goes through ActivitySportCover, whose OK result calls beginRecord;
 * pause and resume freeze and restore the chronometer base. Ending posts the totals as JSON and
 * closes the screen only after a successful reply. Step totals come from the service callback as
 * Handler messages, and location fixes from AMapLocationClient feed both the map's location layer
 * and the trace polyline.
 */
package net.sourceforge.UI.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.base.ActivityBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.pedometer.BindService;
import net.sourceforge.selsabex.pedometer.MapUtils;
import net.sourceforge.selsabex.pedometer.PathRecord;
import net.sourceforge.selsabex.pedometer.UpdateUiCallBack;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.CalculateUtils;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 详细运动数据
 */
public class ActivitySport extends ActivityBase implements LocationSource,
    AMapLocationListener, TraceListener{

    /**
     * Intent extra key for the sport type; onCreate falls back to PARAM_WALK when the extra is
     * absent.
     */
    public static final String PARAM_TYPE = "PARAM_TYPE";
    public static final int PARAM_WALK = 1;
    public static final int PARAM_RUN = 2;
    public static final int PARAM_BICYCLE = 3;

    /**
     * Request code for ActivitySportCover; only a RESULT_OK reply with this code starts recording.
     */
    public static final int REQUEST_CODE_COVER = 1;

    /**
     * ButterKnife fills these fields in onCreate's bind call, so they are null before it.
     */
    @BindView(R.id.map) MapView mMapView;
    @BindView(R.id.tv_title) public TextView mTitle;
    @BindView(R.id.iv_left_image) public ImageView iv_left_image;
    @BindView(R.id.ll_container) public LinearLayout ll_container;

    @BindView(R.id.tv_time) public Chronometer tv_time;
    /**
     * The handler writes the step count here, while tv_km gets the formatted distance.
     */
    @BindView(R.id.tv_kilometer) public TextView tv_kilometer;
    @BindView(R.id.tv_kcal) public TextView tv_kcal;
    @BindView(R.id.tv_km) public TextView tv_km;

    @BindView(R.id.bt_begin) public Button bt_begin;
    @BindView(R.id.bt_pause) public Button bt_pause;

    private AMap mAMap;
    /**
     * isStart is set in beginRecord and not reset here; isPause flips with the pause button. Steps
     * and trace points count only while isStart is true and isPause is false.
     */
    private boolean isStart = false;
    private boolean isPause = false;

    private int sportType;

    private OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    private PathRecord record;                                  //开始跑步，开启新记录
    private TraceOverlay mTraceoverlay;                         //开始跑步绘制而不是规划的路线
    private LatLng currentLocation;
    private long recordingTimeReal = 0;
    /**
     * Elapsed milliseconds saved at pause; startRun and restartRun set the chronometer base back
     * by this amount.
     */
    private long recordTimeTmp = 0;
    private int realStepCount = 0;
    /**
     * Grows by one for each step message that arrives before start or during a pause, and is
     * subtracted from the service's running total.
     */
    private int pauseStepCount = 0;

    private PolylineOptions mPolyoptions, tracePolytion;
    private Polyline mpolyline;                                 //开始运动后绘制的路线
    private Marker mGraspStartMarker;                           //绘制开始图标
    private List<TraceLocation> mTracelocationlist = new ArrayList<>();       //轨迹纠行前原始经纬度点的集合
    private List<TraceOverlay> mOverlayList = new ArrayList<TraceOverlay>();            //画出轨迹纠行后轨迹的集合

    private int tracesize = 30;
    private boolean mFirstFix = false;
    private int mDistance = 0;

    private BindService bindService;
    /**
     * Result of bindService; onDestroy unbinds only when this is true.
     */
    private boolean isBind;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                if (isStart && !isPause) {
                    // arg1 is the service's total. Example: total 120 with pauseStepCount 20 gives
                    // 100 steps, 65 m at 0.65 m per step, and 100 × 0.8214 = 82.14 passed to
                    // CalculateUtils.div with 1000 and scale 2.
                    realStepCount = msg.arg1 - pauseStepCount;
                    String distance = TextUtils.parseKM(realStepCount * 0.65);
                    SpannableString span = TextUtils.genalSpanableString(distance, "#534362", 2.8f, distance.length() - 2, "#333333", 1.0f);
                    tv_km.setText(span);
                    tv_kilometer.setText(String.valueOf(realStepCount));
                    tv_kcal.setText(CalculateUtils.div(String.valueOf(realStepCount * 0.8214) , "1000", 2));
                }else {
                    // Counts one per message, not the step difference in that message.
                    pauseStepCount++;
                }

            }
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only if BindService returns its LcBinder from onBind.
            BindService.LcBinder binder = (BindService.LcBinder) service;
            bindService = binder.getService();
            // The callback only builds a what=1 message and posts it, so every view update runs in
            // handleMessage on the Handler's thread.
            bindService.registerCallback(new UpdateUiCallBack() {

                @Override
                public void updateUi(final int stepCount) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = stepCount;
                    handler.sendMessage(msg);
                    SWLog.d(TAG(), "当前步数--------" + stepCount);
                }

            });
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_sport);

        sportType = getIntent().getIntExtra(PARAM_TYPE, PARAM_WALK);

        // Binding must come before initTitle and initViews, which both use bound views.
        ButterKnife.bind(this);
        initTitle();
        initViews(savedInstanceState);
    }


    private void initTitle(){
        // Any other sport type leaves the title as the layout sets it.
        switch (sportType){
            case PARAM_WALK:
                mTitle.setText("健走");
                break;
            case PARAM_RUN:
                mTitle.setText("跑步");
                break;
            case PARAM_BICYCLE:
                mTitle.setText("骑行");
                break;
        }
    }

    private void initViews(Bundle savedInstanceState) {
        // The MapView needs each lifecycle call forwarded, starting here; onResume, onPause,
        // onSaveInstanceState and onDestroy forward the rest.
        mMapView.onCreate(savedInstanceState);
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }

        record = new PathRecord();
        mTraceoverlay = new TraceOverlay(mAMap);

        // 默认蓝点不显示
        MyLocationStyle style = mAMap.getMyLocationStyle();
        // Alpha 0 hides the accuracy circle's outline and fill; the style read here already holds
        // setUpMap's 5000 ms interval.
        style.strokeColor(Color.argb(0,0, 0, 0));
        style.radiusFillColor(Color.argb(0, 0, 0, 0));
        mAMap.setMyLocationStyle(style);

        initpolyline();
        // BIND_AUTO_CREATE creates the service if needed, and its step callback is registered once
        // the connection arrives.
        isBind = bindService(new Intent(this, BindService.class), serviceConnection, BIND_AUTO_CREATE);

        String distance = "0米 ";
        // The split index length − 2 is 1 for "0米 ", so "0" is styled apart from the unit "米 ".
        SpannableString span = TextUtils.genalSpanableString(distance, "#534362", 2.8f, distance.length() - 2, "#333333", 1.0f);
        tv_km.setText(span);

        // Chronometer fills %s with MM:SS under an hour, so the display reads 00:MM:SS.
        tv_time.setFormat("00:%s");
        tv_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Ticks come only while the chronometer runs, so paused time is not counted; the
                // total is sent as runtime.
                recordingTimeReal++;
            }
        });
    }


    //轨迹绘制初始化
    private void initpolyline() {
        tracePolytion = new PolylineOptions();
        tracePolytion.width(10f);
        // Alpha ff makes the trace line fully opaque.
        tracePolytion.color(0xffEE7418);
    }

    @OnClick(R.id.bt_begin) public void onClickBegin(){
        // The same button opens the cover screen first and, once recording has started, ends and
        // uploads the session.
        if (!isStart) {
            showCoverView();
        }else {
            stopRun();
        }
    }

    @OnClick(R.id.bt_pause) public void onClickPause(){
        // Any press that is not a pause of a running session takes the resume path, restoring the
        // label and restarting the chronometer from recordTimeTmp.
        if (isStart && !isPause){
            isPause = true;
            bt_pause.setText("继续");
            pauseRun();
        }else {
            isPause = false;
            bt_pause.setText("暂停");
            restartRun();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(5000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.setMyLocationStyle(myLocationStyle);
        // Makes this activity the location source, so AMap calls activate and deactivate and
        // receives fixes through mListener.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Follow mode keeps the camera centred on each new fix.
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);

    }

    @OnClick(R.id.iv_left_image) public void onClickBack(){
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation runs on every finish, including after a successful upload.
        overridePendingTransition(R.anim.fragment_slide_none, R.anim.publish_slide_bottom_exit);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (isBind) unbindService(serviceConnection);
    }

    /**
    * 回调函数实现
    */

    @Override
    public void onRequestFailed(int reason, String errorText) {}

    @Override
    public void onTraceProcessing(int lineID, int index, List<LatLng> points) {}

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is stored before startlocation so the first fix can reach it.
        mListener = listener;
        startlocation();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The listener is cleared first so late fixes are dropped by onLocationChanged; nulling
        // the client lets a later activate build a new one.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (mListener != null && location != null) {
            // Error code 0 is a successful fix; any other is only logged.
            if (location != null && location.getErrorCode() == 0){
                mListener.onLocationChanged(location);
                LatLng mylocation = new LatLng(location.getLatitude(),location.getLongitude());

                // The start marker and the zoom-17 camera move happen once, on the first good fix.
                if (!mFirstFix) {
                    mFirstFix = true;
                    mGraspStartMarker = mAMap.addMarker(new MarkerOptions().position(mylocation).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_appicon71)));
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mylocation,17));
                }

                // Every good fix is recorded, whether or not the session is running or paused.
                record.addpoint(location);  //每次定位都要记录点，以便最后获取总路程

                // The first fix always seeds the line. Later fixes are added only while running
                // and more than 0.2 m from the last added point. currentLocation moves only when a
                // point is added, so small steps build up until they pass 0.2 m.
                if (currentLocation != null){
                    SWLog.d(TAG(), "------/---//////----" + mylocation.latitude + "----" + currentLocation.latitude + "\n" +
                            "------/---//////----" + mylocation.longitude + "----" + currentLocation.longitude);
                    if (AMapUtils.calculateLineDistance(mylocation, currentLocation) > 0.2f) {
                        if (isStart && !isPause){
                            tracePolytion.add(mylocation);
                            redrawline();
                            currentLocation = mylocation;
                        }
                    }
                }else {
                    tracePolytion.add(mylocation);
                    redrawline();
                    currentLocation = mylocation;
                }

                // Every good fix is stored here as a TraceLocation, in or out of a session.
                mTracelocationlist.add(MapUtils.parseTraceLocation(location));
            } else {
                String errText = "定位失败," + location.getErrorCode()+ ": " + location.getErrorInfo();
                SWLog.d(TAG(), errText);
            }
        }
    }

    /**
     * 开始定位
     *
     */
    private void startlocation()  {
        SWLog.d(TAG(),"开启定位");
        // A second activate while a client exists starts no new client.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mLocationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒,默认为2000ms，最低1000ms。
            mLocationOption.setInterval(2000);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mLocationClient.startLocation();
        }
    }

    //刷新轨迹
    private void redrawline() {
        SWLog.d(TAG(), "-------mPolyoptions.getPoints().size()----///----" + tracePolytion.getPoints().size());
        // A line needs two points, so the first fix alone draws nothing; later calls reuse the
        // polyline by replacing its points.
        if (tracePolytion.getPoints().size() > 1) {
            if (mpolyline != null) {
                mpolyline.setPoints(tracePolytion.getPoints());
            } else {
                mpolyline =mAMap.addPolyline(tracePolytion);
            }
        }
    }

	/*
     *画出纠行后的轨迹和距离
	 */
    @Override
    public void onFinished(int lineID, List<LatLng> linepoints, int distance, int watingtime) {
        if (lineID == 1) {
            if (linepoints != null && linepoints.size()>0) {
                mDistance = mDistance + distance;
            }
        }
    }

    //开始跑步
    private void startRun() {
        // recordTimeTmp is 0 before any pause, so the first start counts from zero.
        tv_time.setBase(SystemClock.elapsedRealtime() - recordTimeTmp);
        tv_time.start();
    }

    private void stopRun() {
        showProgressDialog("");
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map parmes = new HashMap<>();
        parmes.put("userid", UserManager.getInstance().getUserId());
        parmes.put("username", UserManager.getInstance().getUserInfo().username);
        // runtime counts chronometer ticks; runspeed takes tv_kilometer's text, which holds the
        // step count.
        parmes.put("runtime", String.valueOf(recordingTimeReal));
        parmes.put("runspeed", tv_kilometer.getText().toString());
        parmes.put("stepnum", String.valueOf(realStepCount));
        // distance and heatquantity are steps × 0.65 and steps × 0.8214 as unrounded double
        // strings.
        parmes.put("distance", String.valueOf(realStepCount * 0.65));
        parmes.put("heatquantity", String.valueOf(realStepCount * 0.8214));
        String sportType = "";
        // Sport types 1, 2 and 3 map to "0", "1" and "2"; any other sends an empty type.
        switch (this.sportType){
            case PARAM_WALK:
                sportType = "0"; break;
            case PARAM_RUN:
                sportType = "1"; break;
            case PARAM_BICYCLE:
                sportType = "2"; break;
        }
        parmes.put("type", sportType);
        String postJson = GsonUtil.toJson(parmes);
        // The map is sent as a UTF-8 JSON body rather than form fields.
        apiService.requestAddSportRecord(RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                postJson)).enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Only a saved record closes the screen; an error is shown and the workout stays,
                // so ending again sends it again. The isFinishing check skips a closing screen.
                if (isFinishing()) return;
                hideProgressDialog();
                if (TextUtils.isResponseSuccess(response.body())) {
                    finish();
                } else {
                    // A null body falls back to the generic network error text.
                    DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isFinishing()) return;
                hideProgressDialog();
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }

    //暂停跑步
    private void pauseRun() {
        // Keeps the elapsed time since the base, e.g. 90000 ms after a minute and a half.
        recordTimeTmp = SystemClock.elapsedRealtime() - tv_time.getBase();
        tv_time.stop();
    }

    //重新开始
    private void restartRun() {
        // Setting the base to now minus the saved time resumes the display where it stopped; with
        // 90000 ms saved it shows 01:30 again.
        tv_time.setBase(SystemClock.elapsedRealtime() - recordTimeTmp);
        tv_time.start();
    }

    private void showCoverView(){
        int[] location = new int[2];
        bt_begin.getLocationOnScreen(location);
        Intent intent = new Intent(mContext, ActivitySportCover.class);
        // Passes the button's centre in screen pixels, e.g. a left edge of 100 and a width of 200
        // give x = 200.
        intent.putExtra("x", location[0] + bt_begin.getWidth() / 2);
        intent.putExtra("y" , location[1] + bt_begin.getHeight() / 2);
        startActivityForResult(intent, REQUEST_CODE_COVER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed cover screen leaves the session unstarted.
        if (requestCode == REQUEST_CODE_COVER && resultCode == RESULT_OK) {
            beginRecord();
        }
    }

    private void beginRecord(){
        isStart = true;
        int width = getResources().getDisplayMetrics().widthPixels;
        // Moves the begin button left by half the screen width minus its own width, e.g. 1080 px
        // wide and a 300 px button give −240.
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(bt_begin, "translationX", 0, -(width /2 - bt_begin.getWidth()));
        transAnim.setDuration(200);
        transAnim.start();
        transAnim.addListener(new AnimatorListenerAdapter() {
                                  @Override
                                  public void onAnimationEnd(Animator animation) {
                                      super.onAnimationEnd(animation);
                                      bt_begin.setText("结束");
                                  }
                              }
        );
        bt_pause.setVisibility(View.VISIBLE);
        // The pause button moves right by the same offset, measured with the begin button's width.
        ObjectAnimator transAnim2 = ObjectAnimator.ofFloat(bt_pause, "translationX", 0, width /2 - bt_begin.getWidth());
        transAnim2.setDuration(200);
        transAnim2.start();
        // Both label changes hang on the begin button's 200 ms slide ending.
        transAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bt_pause.setText("暂停");
            }
        }
        );
        // The chronometer starts at once, without waiting for the animations.
        startRun();
    }
}
