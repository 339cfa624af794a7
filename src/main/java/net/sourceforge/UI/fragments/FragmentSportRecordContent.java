/*
 * Shows the summed sport figures for one sport type and one time span, both read back from the
 * fragment's arguments in onCreate before the view is built. Building the view puts placeholder
 * text in place and starts an asynchronous server request keyed by the user id and two numeric
 * codes. The reply's first record, or zeros on any failure or empty reply, fills the text views in
 * setData. changeSportType swaps the type, starts a new request and updates the title and the step
 * row.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import java.util.List;

import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.SportRecordModel;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.CalculateUtils;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSportRecordContent extends FragmentBase {

    public final static String TAG = "FragmentSportRecordContent";

    /**
     * Reused across onCreateView calls; because onDestroyView here never unbinds, the bound view
     * fields stay valid when the same view is returned.
     */
    private View curView = null;
    private Unbinder unbinder;

    @BindView(R.id.tv_distance)
    public TextView tv_distance;

    @BindView(R.id.tv_sport_time)
    public TextView tv_sport_time;

    @BindView(R.id.tv_sport_count)
    public TextView tv_sport_count;

    @BindView(R.id.tv_sport_enege)
    public TextView tv_sport_enege;

    @BindView(R.id.tv_time_speed)
    public TextView tv_time_speed;

    @BindView(R.id.tv_distribution_speed)
    public TextView tv_distribution_speed;

    @BindView(R.id.tv_step_frequency)
    public TextView tv_step_frequency;

    @BindView(R.id.ll_step)
    public LinearLayout ll_step;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    /**
     * Type and span are kept in the fragment's arguments, so a recreated page reads them back in
     * onCreate.
     */
    public static FragmentSportRecordContent newInstance(FragmentSportRecord.RecordType recordType, FragmentSportRecord.RecordTimeType recordTimeType) {
        FragmentSportRecordContent fragment = new FragmentSportRecordContent();
        Bundle args = new Bundle();
        args.putSerializable("recordType", recordType);
        args.putSerializable("recordTimeType", recordTimeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This expects the fragment to come from newInstance; without arguments getArguments()
        // returns null and these reads fail.
        recordType = (FragmentSportRecord.RecordType) getArguments().getSerializable("recordType");
        recordTimeType = (FragmentSportRecord.RecordTimeType) getArguments().getSerializable("recordTimeType");
    }

    private FragmentSportRecord.RecordType recordType;

    private FragmentSportRecord.RecordTimeType recordTimeType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conatainer, Bundle savedInstanceState) {
        // The early return skips initRes, so a reused view keeps its old figures and sends no new
        // request.
        if (curView != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            if (parent != null) {
                parent.removeView(curView);
                return curView;
            }
        }
        curView = inflater.inflate(R.layout.layout_sport_record_content, null);
        unbinder = ButterKnife.bind(this, curView);

        initRes();

        return curView;
    }

    private void initRes() {

        // "0公里" has length 3, so length minus 2 gives offset 1, where the two-character unit
        // suffix begins.
        SpannableString spannableString = TextUtils.genalSpanableString("0公里","#504460",2.8f,"0公里".length() - 2,"#666666",1f);
        tv_distance.setText(spannableString);

        // The request finishes later in its callback, so the placeholder set above stays until
        // setData runs.
        loadSportRecord();

        // Only WALK and RUN show the step-frequency row; BICYLE and ALL hide it.
        switch (recordType) {
            case WALK:
                ll_step.setVisibility(View.VISIBLE);
                break;
            case RUN:
                ll_step.setVisibility(View.VISIBLE);
                break;
            case BICYLE:
            case ALL:
                ll_step.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Sends both enums as numeric string codes in declaration order: WALK, RUN, BICYLE and ALL
     * become "0" to "3", and DAY, WEEK, MONNTH and ALL also become "0" to "3". For example, RUN
     * for a WEEK page sends type "1" and time "1".
     */
    public void loadSportRecord(){

        String type = "";
        String time = "";

        switch (recordType){
            case WALK:
                type = "0";
                break;
            case RUN:
                type = "1";
                break;
            case BICYLE:
                type = "2";
                break;
            case ALL:
                type = "3";
                break;
            default:
                break;
        }

        switch (recordTimeType){
            case DAY:
                time = "0";
                break;
            case WEEK:
                time = "1";
                break;
            case MONNTH:
                time = "2";
                break;
            case ALL:
                time = "3";
                break;
            default:
                break;
        }

        // enqueue runs the call in the background; Retrofit on Android delivers the callback on
        // the main thread, where setData updates views.
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class)
                .requestSportRecordList(UserManager.getInstance().getUserId(),type,time)
                .enqueue(new Callback<BaseResponse<List<SportRecordModel>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<SportRecordModel>>> call, Response<BaseResponse<List<SportRecordModel>>> response) {
                        // Only the list's first record is shown. A null or empty list, a reply
                        // that fails the success check, and a network failure all end in
                        // setData(null), which shows zeros.
                        if (TextUtils.isResponseSuccess(response.body())) {
                            if (response.body().data != null && response.body().data.size() > 0){
                                setData(response.body().data.get(0));
                            }else{
                                setData(null);
                            }
                        } else {
                            setData(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<SportRecordModel>>> call, Throwable t) {
                        setData(null);
                    }
                });
    }

    private void setData(SportRecordModel sportRecordModel){

        if (sportRecordModel != null){

            // The kilometre text reuses the suffix split from initRes, and its offset is again the
            // length minus the two unit characters.
            String kilometer = CalculateUtils.div(sportRecordModel.distance,"1000",2) + "公里";
            SpannableString spannableString = TextUtils.genalSpanableString(kilometer,"#504460",2.8f,kilometer.length() - 2,"#666666",1f);
            tv_distance.setText(spannableString);

            tv_sport_time.setText(CalculateUtils.div(sportRecordModel.runtime,"60",2));
            tv_sport_count.setText(sportRecordModel.runnumber);
            tv_sport_enege.setText(CalculateUtils.div(sportRecordModel.heatquantity,"1000",2));
            // Average speed is distance divided by runtime, multiplied by 3.6, rounded to scale 2
            // at each step.
            tv_time_speed.setText(CalculateUtils.mul(CalculateUtils.div(sportRecordModel.distance,sportRecordModel.runtime,2),"3.6",2));
            // Pace is runtime in sixtieths divided by distance in thousandths. For example,
            // runtime 1800 and distance 5000 give (1800/60)/(5000/1000) = 30/5 = 6.
            tv_distribution_speed.setText(CalculateUtils.div(CalculateUtils.div(sportRecordModel.runtime,"60",2),CalculateUtils.div(sportRecordModel.distance,"1000",2),2));

            // Step frequency is computed only when stepnum is present. For example, stepnum 3000
            // with runtime 1800 gives 3000/(1800/60) = 3000/30 = 100; when stepnum is empty the
            // earlier text stays.
            if (!android.text.TextUtils.isEmpty(sportRecordModel.stepnum)){
                tv_step_frequency.setText(CalculateUtils.div(sportRecordModel.stepnum,CalculateUtils.div(sportRecordModel.runtime,"60",2),2));
            }
        }else{
            // With no record every figure reads "0", including step frequency.
            SpannableString spannableString = TextUtils.genalSpanableString("0公里","#504460",2.8f,"0公里".length() - 2,"#666666",1f);
            tv_distance.setText(spannableString);
            tv_sport_time.setText("0");
            tv_sport_count.setText("0");
            tv_sport_enege.setText("0");
            tv_time_speed.setText("0");
            tv_distribution_speed.setText("0");
            tv_step_frequency.setText("0");
        }
    }

    /**
     * The new type must be stored before loadSportRecord, which reads this.recordType to choose
     * the type code; the title and step row are then updated right away, without waiting for the
     * reply.
     */
    public void changeSportType(FragmentSportRecord.RecordType recordType){
        this.recordType = recordType;

        String title = "";
        loadSportRecord();

        switch (recordType) {
            case WALK:
                title = "健走记录";
                break;
            case RUN:
                title = "跑步记录";
                break;
            case BICYLE:
                title = "骑行记录";
                break;
            default:
                break;
        }
        tv_title.setText(title);
        // As in initRes, the step-frequency row is shown only for WALK and RUN.
        ll_step.setVisibility(recordType == FragmentSportRecord.RecordType.WALK || recordType == FragmentSportRecord.RecordType.RUN ? View.VISIBLE : View.GONE);
    }
}
