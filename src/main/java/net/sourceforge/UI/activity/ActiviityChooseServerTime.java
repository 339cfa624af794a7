/*
 * Lets the user pick a service time window and weekdays, posts them to the server, and hands a
 * summary back to the caller. onCreate binds the views, then initTime fills two wheels with the
 * same 48 half-hour labels and seeds startTime and endTime, and initCalender fills a list of
 * weekdays that can be toggled. The two row click handlers set the repeat mode. The right title
 * button checks week and mode, sends loop, date and user id as JSON, and on success applySuccess
 * returns the result with RESULT_OK and closes the screen.
 */
package net.sourceforge.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.adapter.ChooseWeekAdapter;
import net.sourceforge.base.ActivityBase;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.WeekModel;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiviityChooseServerTime extends ActivityBase {


    @BindView(R.id.wv_start_time)
    public
    WheelView wv_start_time;
    @BindView(R.id.wv_end_time)
    public
    WheelView wv_end_time;

    @BindView(R.id.rl_recycler_week)
    public
    RecyclerView rl_recycler_week;

    @BindView(R.id.cb_repeat)
    public
    CheckBox cb_repeat;


    @BindView(R.id.cb_single)
    public
    CheckBox cb_single;
    /**
     * Time mode sent as loop: -1 until a row is tapped, 1 after the repeat row, 2 after the single
     * row; onClickRight will not submit while it is -1.
     */
    private int repeatIndex = -1;
    @BindView(R.id.iv_left_title)
    public
    TextView iv_left_title;

    /**
     * Labels of the current wheel selections; initTime seeds both with the first slot, because the
     * wheel listeners fire only when the user scrolls.
     */
    private String startTime,endTime;

    private ChooseWeekAdapter chooseWeekAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_server_time);
        ButterKnife.bind(this);
        initTime();
        initCalender();
    }

    /**
     * Shows the week entries from TextUtils.getWeeksModel2 in a vertical list; tapping an entry
     * flips its isSelected flag and redraws the whole list, so any number of days can be on at
     * once.
     */
    private void initCalender() {
        LinearLayoutManager headerLayoutManager = new LinearLayoutManager(this);
        headerLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rl_recycler_week.setLayoutManager(headerLayoutManager);
        chooseWeekAdapter = new ChooseWeekAdapter();
        rl_recycler_week.setAdapter(chooseWeekAdapter);

        chooseWeekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WeekModel model = chooseWeekAdapter.getItem(position);
                model.isSelected = !model.isSelected;
                chooseWeekAdapter.notifyDataSetChanged();
            }
        });
        chooseWeekAdapter.setNewData(TextUtils.getWeeksModel2());
    }

    /**
     * Each wheel gets its own list from getStartTime and is non-cyclic, so scrolling stops at the
     * first and last slot; each listener maps the wheel index straight into its list, so index 19
     * gives 09:30.
     */
    private void initTime() {
        wv_start_time.setCyclic(false);
        List<String> mOptionsItems = getStartTime();
        wv_start_time.setGravity(Gravity.CENTER);
        wv_start_time.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        wv_start_time.setTextSize(15);
        wv_start_time.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                startTime = mOptionsItems.get(index);
            }
        });

        wv_end_time.setCyclic(false);
        List<String>  mOptionsItems1 =getStartTime();
        wv_end_time.setTextSize(15);
        wv_end_time.setAdapter(new ArrayWheelAdapter(mOptionsItems1));
        wv_end_time.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endTime = mOptionsItems1.get(index);
            }
        });
        // Both ends start at 00:00, so a submit without any scrolling still has values to send.
        startTime = mOptionsItems.get(0);
        endTime = mOptionsItems1.get(0);
    }


    // Half-hour slots from 00:00 to 23:30
    private List<String> getStartTime(){
        List<String> mOptionsItems = new ArrayList<>();
        for (int i=0;i<24;i++){
            for (int j=0;j<2;j++){
                StringBuffer sb = new StringBuffer();
                if (i<10){
                    sb.append("0"+i);
                }else {
                    sb.append(i);
                }
                sb.append(":");
                if (j==0){
                    sb.append("00");
                    mOptionsItems.add(sb.toString());
                }else {
                    sb.append("30");
                    mOptionsItems.add(sb.toString());
                }
            }
        }
        return  mOptionsItems;
    }

    /**
     * Selecting a row sets repeatIndex and ticks only its own checkbox, so the two checkboxes act
     * as a radio pair.
     */
    @OnClick(R.id.ll_repeat)
    public void onClickReapt(){
        repeatIndex = 1;
        cb_repeat.setChecked(true);
        cb_single.setChecked(false);
    }

    @OnClick(R.id.ll_single)
    public void onClickSingle(){
        repeatIndex = 2;
        cb_repeat.setChecked(false);
        cb_single.setChecked(true);
    }

    @OnClick(R.id.iv_left_title)
    public void onClickLeft(){
        finish();
    }

    @OnClick(R.id.iv_right_text)
    public void onClickRight(){
        // The week is checked before the mode, so with neither chosen only the week toast appears.
        if (android.text.TextUtils.isEmpty(chooseWeekAdapter.getSelectdWeek())){
            DMG.showNomalShortToast("请选择周");
            return;
        }
        if (repeatIndex == -1){
            DMG.showNomalShortToast("请选择时间模式");
            return;
        }

        // The request date has the form start-end,weeks, for example 09:00-18:00, a comma, then
        // the adapter's selected-week string.
        String date = startTime+"-"+endTime+","+chooseWeekAdapter.getSelectdWeek();
        net.sourceforge.jalvovia.engine.RetrofitClient.APIService service = net.sourceforge.jalvovia.engine.RetrofitClient.getInstance().createRetrofit().create(net.sourceforge.jalvovia.engine.RetrofitClient.APIService.class);
        Map<String,String> map = new HashMap<>();
        // The body is a flat JSON object of three strings, loop, date and id, sent with a UTF-8
        // JSON content type.
        map.put("loop",String.valueOf(repeatIndex));
        map.put("date",date);
        map.put("id", UserManager.getInstance().getUserId());
        String json = GsonUtil.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        service.requestAddServerTime(requestBody).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A body that fails the success check shows the server's msg, or the network-error
                // string when there is no body, and the screen stays open so the user can submit
                // again.
                if (net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())){
                    DMG.showNomalShortToast("提交成功");
                    applySuccess();
                }else {
                    DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                hideProgressDialog();
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }

    private void applySuccess() {
        // The result under data uses getSelectdWeekName instead of the week string that was
        // posted, so the caller gets the same time range with the adapter's name form of the days.
        String date = startTime+"-"+endTime+","+chooseWeekAdapter.getSelectdWeekName();
        Intent intent = new Intent();
        intent.putExtra("data",date);
        setResult(RESULT_OK,intent);
        finish();
    }

}
