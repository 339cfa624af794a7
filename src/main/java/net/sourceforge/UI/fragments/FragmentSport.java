/*
 * Shows the sport home screen: today's date, the latest sport record, the weather, a horizontal
 * week list, and buttons that start walking, running, cycling or a QR scan. Weather and the latest
 * record are fetched through Retrofit and stored in PreferenceHelper under "KEY_HOME_WEATHER" and
 * "KEY_HOME_SPORT". setData paints only from those stored values, so cached figures appear as soon
 * as the layout is built and are replaced when a reply arrives. Weather is loaded when the layout
 * is first inflated, and the record is loaded on each resume. The QR scan opens only when camera
 * and vibrate permissions are granted, and it reports back through onActivityResult.
 */
package net.sourceforge.UI.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.visual.sport.street.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sourceforge.UI.activity.ActivitySport;
import net.sourceforge.UI.activity.CaptureQRActivity;
import net.sourceforge.UI.adapter.SportWeekAdapter;
import net.sourceforge.UI.view.AnnularProcessView;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.eventbus.events.EventAction;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.SportRecordModel;
import net.sourceforge.jalvovia.model.WeatherModel;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.CalculateUtils;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.PreferenceHelper;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentSport extends FragmentBase {

    public static final String TAG = FragmentSport.class.getSimpleName();

    @BindView(R.id.tv_date)
    public TextView tv_date;

    @BindView(R.id.tv_all_speed)
    public TextView tv_all_speed;
    @BindView(R.id.tv_all_distance)
    public TextView tv_all_distance;
    @BindView(R.id.tv_all_time)
    public TextView tv_all_time;

    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;

    @BindView(R.id.tv_temperature_number)
    public TextView tv_temperature_number;
    @BindView(R.id.tv_temperature_desc)
    public TextView tv_temperature_desc;
    @BindView(R.id.tv_pm)
    public TextView tv_pm;
    @BindView(R.id.tv_temperature)
    public TextView tv_temperature;
    @BindView(R.id.tv_humidity)
    public TextView tv_humidity;
    @BindView(R.id.tv_wind_level)
    public TextView tv_wind_level;
    @BindView(R.id.tv_wind)
    public TextView tv_wind;

    @BindView(R.id.iv_weather_img)
    public ImageView iv_weather_img;


    /**
     * Released in onDestroyView; because a reused view is bound again, this always holds the
     * latest binding.
     */
    private Unbinder unbinder;

    /**
     * Cached root view, kept so the same layout can be returned when the view is recreated.
     */
    private View curView = null;

    /**
     * Created in initRes each time a layout is freshly inflated, then given the week models.
     */
    private SportWeekAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Same view reuse as FragmentSet: an attached cached view is detached, bound again and
        // returned. A detached one is inflated and bound again.
        if (curView != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            if (parent != null) {
                parent.removeView(curView);
                unbinder = ButterKnife.bind(this, curView);
                return curView;
            }
        }
        curView = inflater.inflate(R.layout.layout_sport, null);
        unbinder = ButterKnife.bind(this, curView);

        // initRes runs only after a fresh inflate; a reused view keeps its adapter and texts.
        initRes();

        return curView;
    }

    private void initRes() {
        AnnularProcessView annularProcessView = curView.findViewById(R.id.annular_process);
        // A fixed value of 30, not derived from any record.
        annularProcessView.setProgress(30);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal, so the week items scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rl_recycler.setLayoutManager(layoutManager);
        adapter = new SportWeekAdapter();
        rl_recycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // The list is filled once, when the layout is built.
        adapter.setNewData(TextUtils.getWeeksModel());

        // Shows only the month and the day, each padded to two digits.
        tv_date.setText(new SimpleDateFormat("MM月dd日").format(new Date()));
        // Shows cached values straight away, before loadWeather's reply can arrive.
        setData();
        loadWeather();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading the record on every resume lets a finished sport session show when the user
        // returns to this screen.
        loadSportRecord();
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

    @OnClick(R.id.tv_left_menu)
    public void onClickLeftMenu() {
    }



    @OnClick(R.id.tv_right_menu)
    public void onClickRirghtMenu() {
        // The scanner opens only when both camera and vibrate are granted. If either is missing,
        // an EventAction carrying "KEY_CHECK_PERMISSION" is posted on the default EventBus for a
        // subscriber to handle.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED
        ) {
            Intent intent = new Intent(getActivity(), CaptureQRActivity.class);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with REQUEST_CODE.
            this.startActivityForResult(intent, REQUEST_CODE);
        } else {
            EventBus.getDefault().post(new EventAction(null, "KEY_CHECK_PERMISSION"));
        }
    }

    /**
     * 二维码返回
     */
    public static final int REQUEST_CODE = 4370;
    /**
     * 相机权限请求
     */
    public static final int REQ_CODE_PERMISSION = 4369;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        if (requestCode == REQUEST_CODE) {

            // No data or no extras leaves nothing to show.
            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            // "result_type" picks the outcome: success shows "result_string" in a long toast,
            // failure shows a short toast, and any other value shows nothing.
            if (bundle.getInt("result_type") == CaptureQRActivity.RESULT_SUCCESS) {
                String result = bundle.getString("result_string");
                Toast.makeText(getActivity(), "解析结果:" + result, Toast.LENGTH_LONG).show();
            } else if (bundle.getInt("result_type") == CaptureQRActivity.RESULT_FAILED) {
                DMG.showNomalShortToast("解析二维码失败");
            }
        }
    }

    @OnClick(R.id.ll_walk)
    public void onClickWalk() {
        JumpMethod.jumpToSport(getActivity(), ActivitySport.PARAM_WALK);
    }

    @OnClick(R.id.ll_run)
    public void onClickRun() {
        JumpMethod.jumpToSport(getActivity(), ActivitySport.PARAM_RUN);
    }

    @OnClick(R.id.ll_bike)
    public void onClickBike() {
        JumpMethod.jumpToSport(getActivity(), ActivitySport.PARAM_BICYCLE);
    }

    private void loadSportRecord() {
        Retrofit retrofit = RetrofitClient.getInstance().createRetrofit();
        RetrofitClient.APIService retrofitService = retrofit.create(RetrofitClient.APIService.class);
        // The "3" and "0" arguments are fixed. Only the first element of the returned list is
        // kept.
        retrofitService.requestSportRecordList(UserManager.getInstance().getUserId(), "3", "0").enqueue(new Callback<BaseResponse<List<SportRecordModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<SportRecordModel>>> call, Response<BaseResponse<List<SportRecordModel>>> response) {
                // Skips the update when the fragment has no activity or its activity is finishing,
                // since setData writes into views.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    // A null or empty list clears the stored record, so setData shows zeros
                    // instead of an older record.
                    if (response.body().data != null && response.body().data.size() > 0) {
                        PreferenceHelper.getInstance().setObject("KEY_HOME_SPORT", response.body().data.get(0));
                    } else {
                        PreferenceHelper.getInstance().setObject("KEY_HOME_SPORT", null);
                    }
                    // setData runs only on a success result; a failure leaves the stored record
                    // and the shown values unchanged.
                    setData();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<SportRecordModel>>> call, Throwable t) {

            }
        });
    }


    private void loadWeather() {
        Retrofit retrofit = RetrofitClient.getInstance().createRetrofit();
        RetrofitClient.APIService retrofitService = retrofit.create(RetrofitClient.APIService.class);
        // Weather is always requested with the same fixed argument, once per freshly inflated
        // layout.
        retrofitService.requestWeather("北京").enqueue(new Callback<BaseResponse<WeatherModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<WeatherModel>> call, Response<BaseResponse<WeatherModel>> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    // The data is stored as received, and setData then reads it back from
                    // PreferenceHelper.
                    PreferenceHelper.getInstance().setObject("KEY_HOME_WEATHER", response.body().data);
                    setData();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<WeatherModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Reads both models back from PreferenceHelper instead of taking them as arguments, so it
     * shows the same values whether it is called on creation or from either callback. Missing
     * weather leaves the weather views untouched, while a missing record resets the three totals.
     */
    private void setData() {
        WeatherModel weatherModel = PreferenceHelper.getInstance().getObject("KEY_HOME_WEATHER", WeatherModel.class);

        if (weatherModel != null) {
            AppImageLoader.getInstance().displayImage(weatherModel.weatherimgurl, iv_weather_img, R.drawable.ic_header_default);
            String temp = weatherModel.temp + "℃";
            // The two index arguments are fixed at 2 and at the index of the ℃ sign. For temp
            // "25", the text is "25℃" with length 3, so both arguments are 2.
            SpannableString spannableString = TextUtils.genalSpanableString(temp, "#666666", 2, (temp.length() - 1), "#666666", 1);
            tv_temperature_number.setText(spannableString);

            tv_temperature_desc.setText(weatherModel.weather);
            tv_pm.setText(weatherModel.aqi);
            if (!android.text.TextUtils.isEmpty(weatherModel.temperature)) {
                // A range such as "12~20" becomes "12/20". Text without "~" splits into one part
                // and leaves the previous text in place.
                String[] temperatureData = weatherModel.temperature.split("~");
                if (temperatureData != null && temperatureData.length > 1) {
                    tv_temperature.setText(temperatureData[0] + "/" + temperatureData[1]);
                }
            }
            tv_wind_level.setText(weatherModel.windStrength);
            tv_wind.setText(weatherModel.wind);

            tv_humidity.setText(weatherModel.humidity);
        }
        SportRecordModel sportRecordModel = PreferenceHelper.getInstance().getObject("KEY_HOME_SPORT", SportRecordModel.class);
        if (sportRecordModel != null) {
            if (!android.text.TextUtils.isEmpty(sportRecordModel.distance)) {
                // Passes the distance, "1000" and scale argument 1 to CalculateUtils.div. An empty
                // distance keeps the old text.
                tv_all_distance.setText(CalculateUtils.div(sportRecordModel.distance, "1000", 1));
            }

            if (!android.text.TextUtils.isEmpty(sportRecordModel.runtime)) {
                // Passes the runtime, "60" and scale argument 0 to CalculateUtils.div.
                tv_all_time.setText(CalculateUtils.div(sportRecordModel.runtime, "60", 0));
            }
            // Speed needs both values, and it divides the raw distance by the raw runtime, not the
            // converted figures shown above.
            if (!android.text.TextUtils.isEmpty(sportRecordModel.distance) && !android.text.TextUtils.isEmpty(sportRecordModel.runtime)) {
                tv_all_speed.setText(CalculateUtils.div(sportRecordModel.distance,sportRecordModel.runtime,1));
            }

        } else {
            // With no stored record, all three totals show "0".
            tv_all_distance.setText("0");
            tv_all_time.setText("0");
            tv_all_speed.setText("0");
        }


    }
}
