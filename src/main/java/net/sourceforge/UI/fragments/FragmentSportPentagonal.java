/*
 * Shows a home screen that combines weather figures, the latest sport record and a star animation
 * for step progress, with shortcuts to walking, running, cycling and a QR scanner. Weather and
 * sport-record responses are written to PreferenceHelper under KEY_HOME_WEATHER and
 * KEY_HOME_SPORT, and setData always renders from those stored objects, so the screen shows the
 * last saved values before any request returns. Step values pass from setData to
 * preparedStartAnim, which turns them into a percentage for startAnim. startAnim plays that many
 * star frames and, at 100, chains the finish animation. The inflated view is kept and reused, and
 * bindings are redone on every onCreateView.
 */
package net.sourceforge.UI.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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

import com.visual.sport.street.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sourceforge.UI.activity.ActivitySport;
import net.sourceforge.UI.activity.CaptureQRActivity;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.eventbus.events.EventAction;
import net.sourceforge.selsabex.frameanim.FrameAnimation;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.SportRecordModel;
import net.sourceforge.jalvovia.model.WeatherModel;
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

public class FragmentSportPentagonal extends FragmentBase {

    public static final String TAG = FragmentSportPentagonal.class.getSimpleName();

    private Unbinder unbinder;

    @BindView(R.id.tv_pm)
    public TextView tv_pm;
    @BindView(R.id.tv_temperature)
    public TextView tv_temperature;
    @BindView(R.id.tv_wind_level)
    public TextView tv_wind_level;
    @BindView(R.id.tv_wind)
    public TextView tv_wind;
    @BindView(R.id.tv_humidity)
    public TextView tv_humidity;

    @BindView(R.id.tv_all_distance)
    public TextView tv_all_distance;
    @BindView(R.id.tv_all_time)
    public TextView tv_all_time;
    @BindView(R.id.tv_all_speed)
    public TextView tv_all_speed;

    @BindView(R.id.tv_date)
    public TextView tv_date;

    @BindView(R.id.tv_step_count)
    public TextView tv_step_count;

    @BindView(R.id.iv_star)
    public ImageView iv_star;
    @BindView(R.id.iv_star_finish)
    public ImageView iv_star_finish;

    /**
     * Inflated root view, kept across view recreation so onCreateView can hand back the same
     * instance.
     */
    private View curView = null;

    /**
     * Current frame animations on iv_star; each is released before being replaced, and cleared in
     * its own end callback.
     */
    private FrameAnimation frameAnimation;
    private FrameAnimation finishAnim;

    /**
     * Step count and maximum last passed to preparedStartAnim, compared on the next call to skip a
     * restart with identical values.
     */
    private String stepNum, stepMax;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls. If it still has a parent, it is
        // detached, bound again and reused. Without a parent it falls through to a fresh inflate
        // and bind.
        if (null != curView) {
            ViewGroup viewGroup = (ViewGroup) curView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(curView);
                unbinder = ButterKnife.bind(this, curView);
                return curView;
            }
        }
        // With a null root the layout is not attached here, and its root layout parameters are not
        // resolved against container.
        curView = inflater.inflate(R.layout.layout_sport_pentagonal, null);
        unbinder = ButterKnife.bind(this, curView);
        // initRes runs only after a fresh inflate, so a reused view keeps its texts and does not
        // request weather again.
        initRes();
        return curView;
    }

    private void initRes() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Date text is the formatted year, month and day followed by the weekday string from
        // TextUtils.getCuurentWeek1.
        SimpleDateFormat f = new SimpleDateFormat("yyyy年 MM月dd日");
        String date = f.format(new Date()) + " " + TextUtils.getCuurentWeek1();
        tv_date.setText(date);
        // Order matters: setData first fills views from stored values, and loadWeather then
        // refreshes weather asynchronously. The final call seeds the animation with zero steps,
        // and it returns early when setData has already passed "0","0".
        setData();
        loadWeather();
        preparedStartAnim("0","0");
    }

    @OnClick(R.id.tv_left)
    public void onClickLeftMenu() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field and removes the click listeners that the binding
        // class installed.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
            // Each time the fragment becomes visible the sport record is fetched again; the result
            // reaches the views only through the stored copy and setData.
            loadSportRecord();
        }
    }

    public static final int REQ_CODE_PERMISSION = 0x1111;

    public static final int REQUEST_CODE = 0x1112;

    @OnClick(R.id.iv_right_image)
    public void onClickRirghtMenu() {
        // The scanner opens only when both CAMERA and VIBRATE are granted. Otherwise an
        // EventAction keyed KEY_CHECK_PERMISSION is posted for a subscriber to handle, and nothing
        // is launched here.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED
                ) {
            EventBus.getDefault().post(new EventAction(null, "KEY_CHECK_PERMISSION"));
        } else {
            startActivityForResult(new Intent(getActivity(), CaptureQRActivity.class),REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_CODE are handled, and a null intent or missing extras is
        // ignored. result_type picks the outcome: success shows the decoded string in a long
        // toast, failure shows a short toast, and any other value does nothing.
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果（在界面上显示）
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == CaptureQRActivity.RESULT_SUCCESS) {
                    String result = bundle.getString("result_string");
                    Toast.makeText(getActivity(), "解析结果:" + result, Toast.LENGTH_LONG).show();
                } else if (bundle.getInt("result_type") == CaptureQRActivity.RESULT_FAILED) {
                    DMG.showNomalShortToast("解析二维码失败");
                }
            }
        }
    }

    @OnClick(R.id.ll_walk)
    public void onClickWalk() {
        // Each shortcut opens the sport screen with its own mode constant.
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
        // Requests the sport record list for the current user id with the fixed arguments "3" and
        // "0", asynchronously through Retrofit.
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class).requestSportRecordList(UserManager.getInstance().getUserId(), "3", "0").enqueue(new Callback<BaseResponse<List<SportRecordModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<SportRecordModel>>> call, Response<BaseResponse<List<SportRecordModel>>> response) {
                // Callbacks can arrive after the host activity is gone or finishing; returning
                // here keeps setData from touching views then.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    // Only the first record is stored. An empty or null list stores null, which
                    // makes setData reset every sport label to 0.
                    if (null != response.body().data && response.body().data.size() > 0) {
                        PreferenceHelper.getInstance().setObject("KEY_HOME_SPORT", response.body().data.get(0));
                    } else {
                        PreferenceHelper.getInstance().setObject("KEY_HOME_SPORT", null);
                    }
                    setData();
                }
            }

            // On failure nothing changes, so the previously stored record stays on screen.
            @Override
            public void onFailure(Call<BaseResponse<List<SportRecordModel>>> call, Throwable t) {

            }
        });
    }

    private void loadWeather() {
        // Weather is requested for the same fixed city string every time; a successful body's data
        // replaces the stored weather object.
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class).requestWeather("北京").enqueue(new Callback<BaseResponse<WeatherModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<WeatherModel>> call, Response<BaseResponse<WeatherModel>> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    PreferenceHelper.getInstance().setObject("KEY_HOME_WEATHER", response.body().data);
                    setData();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<WeatherModel>> call, Throwable t) {

            }
        });
    }

    private void setData() {
        // Reads only from PreferenceHelper, so it can run before any response and again after each
        // one.
        WeatherModel weatherModel = PreferenceHelper.getInstance().getObject("KEY_HOME_WEATHER", WeatherModel.class);
        if (null != weatherModel) {
            String temp = weatherModel.temp + "℃";
            TextUtils.genalSpanableString(temp, "#666666", 2.0F, temp.length() - 1, "#666666", 1.0F);
            tv_pm.setText(weatherModel.aqi);
            if (!android.text.TextUtils.isEmpty(weatherModel.temperature)) {
                // A range such as "5~15" is shown as "5/15"; text without "~" leaves the previous
                // label unchanged.
                String[] arr = weatherModel.temperature.split("~");
                if (null != arr && arr.length > 1) {
                    tv_temperature.setText(arr[0] + "/" + arr[1]);
                }
            }
            tv_wind_level.setText(weatherModel.windStrength);
            tv_wind.setText(weatherModel.wind);
            tv_humidity.setText(weatherModel.humidity);
        }

        SportRecordModel sportRecordModel = PreferenceHelper.getInstance().getObject("KEY_HOME_SPORT", SportRecordModel.class);
        if (null != sportRecordModel) {
            // Each figure updates only when its raw string is non-empty; otherwise the label keeps
            // its earlier text. distance is divided by 1000 to one place (12345 gives about 12.3),
            // runtime by 3600 to one place (5400 gives 1.5), and heatquantity by 1000 to two
            // places into tv_all_speed.
            if (!android.text.TextUtils.isEmpty(sportRecordModel.distance)) {
                tv_all_distance.setText(CalculateUtils.div(sportRecordModel.distance, "1000", 1));
            }
            if (!android.text.TextUtils.isEmpty(sportRecordModel.runtime)) {
                tv_all_time.setText(CalculateUtils.div(sportRecordModel.runtime, "3600", 1));
            }
            if (!android.text.TextUtils.isEmpty(sportRecordModel.heatquantity)) {
                tv_all_speed.setText(CalculateUtils.div(sportRecordModel.heatquantity, "1000", 2));
            }
            if (!android.text.TextUtils.isEmpty(sportRecordModel.stepnum)) {
                tv_step_count.setText(sportRecordModel.stepnum);
                preparedStartAnim(sportRecordModel.stepnum, sportRecordModel.maxstepnum);
            }

        } else {
            // With no stored record, all sport labels show 0 and the animation is driven with zero
            // steps.
            tv_all_distance.setText("0");
            tv_all_time.setText("0");
            tv_all_speed.setText("0");
            tv_step_count.setText("0");
            preparedStartAnim("0","0");
        }

    }


    private void preparedStartAnim(String num, String maxNum) {
        //判断前后两次步数数据是否相同，如果相同就不走动画
        if (null != stepNum && num.equals(stepNum) && maxNum.equals(stepMax)) {
            return;
        }
        this.stepNum = num;
        this.stepMax = maxNum;

        // The percent is stepNum divided by stepMax, times 100, rounded up: 4500 of 10000 gives
        // 0.45, then 45.00, then 45. If dividing or parsing throws, percent stays 0.
        int percent = 0;
        try {
            String result = CalculateUtils.div(stepNum, stepMax, 2);
            result = CalculateUtils.mul(result, "100", 2);
            percent = (int) Math.ceil(Double.parseDouble(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //百分比限制在1到100之间
        if (percent <= 0) {
            startAnim(1);
        } else if (percent >= 100) {
            startAnim(100);
        } else {
            startAnim(percent);

        }


    }


    /**
     * Builds a FrameAnimation over the first num star frames on iv_star, releasing any animation
     * still held first.
     */
    private void startAnim(final int num) {
        if (null != frameAnimation) {
            frameAnimation.release();
            frameAnimation = null;
        }
        frameAnimation = new FrameAnimation(iv_star, getImageRes(num), 10, false);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // The end callback releases the animation and clears the field; only a full
                // 100-frame run chains the finish animation.
                frameAnimation.release();
                frameAnimation = null;
                if (num >= 100) {
                    starFinishAnim();
                }
            }

            @Override
            public void onAnimationRepeat() {

            }
        });
    }

    /**
     * Runs the 33 finish frames on the same iv_star view; when they end, iv_star_finish is hidden
     * and the animation is released.
     */
    private void starFinishAnim(){

        if (null != finishAnim) {
            finishAnim.release();
            finishAnim = null;
        }
          finishAnim = new FrameAnimation(iv_star, getFinishImageRes(), 30, false);
          finishAnim.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                iv_star_finish.setVisibility(View.GONE);
                finishAnim.release();
                finishAnim = null;

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
    }


    /**
     * Frame names are ic_sport_anim followed by 0 up to size minus 1, so size 45 yields
     * ic_sport_anim0 through ic_sport_anim44.
     */
    private int[] getImageRes(int size) {
        int[] res = new int[size];

        for (int i = 0; i < size; i++) {
            String uri = "ic_sport_anim" + i;
            res[i] = getResource(uri);
        }

        return res;
    }

    public int getResource(String imageName) {
        // Looks up a drawable by name in the app's package; getIdentifier returns 0 when no such
        // drawable exists.
        return getResources().getIdentifier(imageName, "drawable", mContext.getPackageName());
    }


    private int[] getFinishImageRes() {
        int count = 33;
        int[] res = new int[count];

        // i runs from 100 to 132, mapping ic_sport_anim100 through ic_sport_anim132 to array slots
        // 0 through 32.
        for (int i = 100; i < (count+100); i++) {
            String uri = "ic_sport_anim" + i;
            res[i-100] = getResource(uri);
        }
        return res;

    }

}
