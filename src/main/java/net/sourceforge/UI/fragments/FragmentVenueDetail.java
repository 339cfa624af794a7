/*
 * Shows the detail screen for one venue. On first inflation it binds the views, hides the content
 * container, builds two time pickers and starts two asynchronous requests: one for the venue
 * detail and one for whether the current user follows the venue. When the detail arrives it is
 * stored in model and copied into the views, and only then do the follow, share, call and
 * reservation clicks act. A reservation takes a start time, then an end time on the same day; both
 * are written into model, which is passed to the coach-choosing page. The flag isFoucs is shared
 * by the status request and the follow toggle, and setFocusStatu redraws the icon from it.
 */
package net.sourceforge.UI.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.terry.tcdialoglibrary.TCDialogUtils;
import com.terry.tcdialoglibrary.TipDialog;
import com.visual.sport.street.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.VenueCommentAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.umeng.ShareLogic;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.FollowModel;
import net.sourceforge.jalvovia.model.VenueDetailModel;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the single click listener for the five views registered in initRes; onClick dispatches
 * on the view id.
 */
public class FragmentVenueDetail extends FragmentBase implements View.OnClickListener {
    public static final String TAG = FragmentVenueDetail.class.getSimpleName();
    /**
     * Created in initRes and filled in setData from model.venueComment.data; it stays empty if the
     * detail request fails or the reply has no comments.
     */
    private VenueCommentAdapter venueCommentAdapter;

    /**
     * The id is kept in the arguments for onCreate to read back, also when the system recreates
     * the fragment. It is used both for the venue detail request and for the
     * follow-status check.
     */
    public static FragmentVenueDetail newInstance(String venueId) {
        FragmentVenueDetail fragmentVenueDetail = new FragmentVenueDetail();
        Bundle args = new Bundle();
        args.putString("venueId", venueId);
        fragmentVenueDetail.setArguments(args);
        return fragmentVenueDetail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id stored by newInstance; getArguments() is null unless arguments were set, so
        // the fragment must be created through newInstance.
        venueId = getArguments().getString("venueId");
    }

    /**
     * Used by loadData and loadFocusStatu; the follow toggle instead sends model.venueId from the
     * server reply.
     */
    private String venueId;

    @BindView(R.id.iv_left_image)
    public ImageView iv_left_image;
    @BindView(R.id.iv_right_image)
    public ImageView iv_right_image;
    @BindView(R.id.iv_right_image2)
    public ImageView iv_right_image2;
    @BindView(R.id.iv_image_bg)
    public ImageView iv_image_bg;
    @BindView(R.id.rl_comments)
    public RecyclerView rl_comments;

    @BindView(R.id.tv_price)
    public TextView tv_price;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.tv_call_coach)
    public TextView tv_call_coach;
    @BindView(R.id.ll_reservation)
    public LinearLayout ll_reservation;

    @BindView(R.id.ll_container)
    public LinearLayout ll_container;

    @BindView(R.id.rt_rating)
    public AppCompatRatingBar rt_rating;
    @BindView(R.id.tv_venue_name)
    public TextView tv_venue_name;
    @BindView(R.id.tv_score)
    public TextView tv_score;
    @BindView(R.id.tv_venue_address)
    public TextView tv_venue_address;
    @BindView(R.id.tv_ljdd)
    public TextView tv_ljdd;
    @BindView(R.id.tv_ljrs)
    public TextView tv_ljrs;
    @BindView(R.id.tv_pj)
    public TextView tv_pj;
    @BindView(R.id.tv_venue_projects)
    public TextView tv_venue_projects;
    @BindView(R.id.tv_venue_time)
    public TextView tv_venue_time;
    @BindView(R.id.tv_venue_type)
    public TextView tv_venue_type;
    /**
     * Last known follow state: set by the status request and flipped locally after each successful
     * follow request; false until the status reply arrives.
     */
    private boolean isFoucs;


    /**
     * Built once per inflation; the start picker's selection opens the end picker, so they are
     * always used in that order.
     */
    private TimePickerView pvStartTimeView, pvEndTimeView;
    /**
     * Epoch milliseconds of the chosen picker dates; endTime minus startTime gives the duration
     * computed in gotoChooseVenue2.
     */
    private long startTime;
    private long endTime;
    /**
     * Month-day text in MM-dd form, such as "07-15"; dealWithTime sets it to today and the end
     * picker sets it to the end date.
     */
    private String reservationTime;
    /**
     * Null until loadData succeeds, and every click that needs venue data returns early while it
     * is null; the pickers write the chosen times into it before it is handed to the next page.
     */
    private VenueDetailModel model;

    private Unbinder unbinder;
    /**
     * Kept across view destruction so that onCreateView can return the same view instead of
     * inflating a new one.
     */
    private View curView = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Reuse the view only while it is still attached to a parent; otherwise inflate and bind again
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            // This early return skips binding and initRes, so neither request is sent again.
            return curView;
        }
        curView = inflater.inflate(
                R.layout.layout_venue_detail, null);
        // Binding must come before initRes, which uses the bound views; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes() {
        // The content stays hidden until setData has a model to show, so the empty layout is not
        // seen.
        ll_container.setVisibility(View.GONE);
        iv_left_image.setOnClickListener(this);
        iv_right_image.setOnClickListener(this);
        iv_right_image2.setOnClickListener(this);
        tv_call_coach.setOnClickListener(this);
        ll_reservation.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_comments.setLayoutManager(layoutManager);
        venueCommentAdapter = new VenueCommentAdapter();
        rl_comments.setAdapter(venueCommentAdapter);

        // The pickers are built here so they exist before a reservation click can pass the model
        // check.
        initTimePicker();
        initEndTimePicker();
        // Both requests run in parallel; Retrofit delivers their callbacks on the main thread in
        // either order, and neither depends on the other.
        loadData();
        loadFocusStatu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the coach page, so the time label shows
        // the chosen range once model has both a start and an end.
        dealWithTime();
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

    /**
     * Requests the venue with the fixed arguments "1" and "10" after venueId; a progress dialog
     * covers the wait and is hidden on both success and failure.
     */
    private void loadData() {
        showProgressDialog("");
        RetrofitClient.getInstance().createRetrofit().create(
                RetrofitClient.APIService.class).requestVenueDetail(
                venueId, "1", "10").enqueue(new Callback<BaseResponse<VenueDetailModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<VenueDetailModel>> call, Response<BaseResponse<VenueDetailModel>> response) {
                hideProgressDialog();
                // The user may have left before the reply arrives; returning here avoids touching
                // the views of a finished activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Only a reply accepted by TextUtils.isResponseSuccess sets model; any other reply
                // leaves the container hidden and shows no message.
                if (TextUtils.isResponseSuccess(response.body())) {
                    model = response.body().data;
                    setData();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<VenueDetailModel>> call, Throwable t) {
                // A failure is dropped without a message, leaving model null and all
                // model-dependent clicks inert.
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_image:
                getActivity().finish();
                break;
            case R.id.iv_right_image:
                // Each action below needs the loaded model; until it exists the click is ignored.
                if(model== null){
                    return;
                }
               focus(model.venueId);
                break;
            case R.id.iv_right_image2:
                if(model== null){
                    return;
                }
                ShareLogic shareLogic = new ShareLogic();
                String title = model.venueName;
                String text = model.venueDesc;
                String imgUrl = model.venueBg;
                // The share link is the configured base for key shareVenueDetail with the id
                // appended, so an id of 42 gives base + "?venueid=42".
                String targetUrl = InitParamManager.getInstance().getParamValueByKey("shareVenueDetail");
                targetUrl = targetUrl + "?venueid=" + model.venueId;
                shareLogic.startShareWithView(getActivity(), title, text, imgUrl, targetUrl, false, false,curView);
                break;
            case R.id.tv_call_coach:
                if(model!= null){
                    // A confirmation dialog guards the call: only the right button dials
                    // model.venuePhone through AppUtils.callPhone, and the left one does nothing.
                    // Unlike the other cases, a null model here just falls through to break.
                    TCDialogUtils.showTipDialogNoTitle(getActivity(), "是否拨打场馆电话?", "取消", "确定", new TipDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onRightBtnClicked(TipDialog tipDialog) {
                            AppUtils.callPhone(mContext,model.venuePhone);
                        }

                        @Override
                        public void onLeftBtnClicked(TipDialog tipDialog) {

                        }
                    });
                }
                break;
            case R.id.ll_reservation:
                if(model== null){
                    return;
                }
                // Opens the start picker first; its selection goes to gotoChooseVenue1, which
                // opens the end picker.
                pvStartTimeView.show(v);
                break;
        }
    }

    /**
     * Builds the start-time picker, starting at the current moment and bounded below by it;
     * setType shows the month, day, hour and minute columns and hides year and seconds.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), 12, 30);
        pvStartTimeView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                // The full epoch time is kept for the later comparison and duration, but only the
                // HH:mm text, such as 14:30, goes into model.
                startTime = date.getTime();
                gotoChooseVenue1(format.format(date));
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setTitleText("选择开始时间")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setLayoutRes(R.layout.layout_spickerview_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ((TextView) v.findViewById(R.id.tvTitle)).setText("选择开始时间");
                        Button btnCancel = v.findViewById(R.id.btnCancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvStartTimeView.dismiss();
                            }
                        });
                        Button btnSubmit = v.findViewById(R.id.btnSubmit);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvStartTimeView.returnData();
                                pvStartTimeView.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("年", "月", "日", "", "", "秒")
                .setLineSpacingMultiplier(2.2f)
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#F2F2F2"))
                .build();
    }

    /**
     * Uses the same layout and range as the start picker; its selection is checked against
     * startTime before the reservation proceeds.
     */
    private void initEndTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), 12, 30);
        pvEndTimeView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                endTime = date.getTime();
                // An end earlier than the start is refused with a toast; equal times pass and give
                // a zero duration.
                if (startTime > endTime) {
                    DMG.showNomalShortToast("开始时间不能大于结束时间");
                } else {
                    // Both ends must also fall on one day as judged by TextUtils.isInOneDay: 10:00
                    // to 12:00 on the same date passes, while 23:00 to 01:00 the next day is
                    // refused.
                    boolean isOneDay = TextUtils.isInOneDay(startTime, endTime);
                    if (isOneDay) {
                        SimpleDateFormat format3 = new SimpleDateFormat("MM-dd");
                        // The reservation date comes from the end time, which on this branch
                        // shares the start's day.
                        reservationTime = format3.format(endTime);
                        gotoChooseVenue2(format.format(date));
                    } else {
                        DMG.showNomalShortToast("开始时间和结束时间必须是同一天");
                    }
                }
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setTitleText("选择结束时间")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setLayoutRes(R.layout.layout_spickerview_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ((TextView) v.findViewById(R.id.tvTitle)).setText("选择结束时间");
                        Button btnCancel = v.findViewById(R.id.btnCancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvEndTimeView.dismiss();
                            }

                        });
                        Button btnSubmit = v.findViewById(R.id.btnSubmit);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvEndTimeView.returnData();
                                pvEndTimeView.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("年", "月", "日", "", "", "秒")
                .setLineSpacingMultiplier(2.2f)
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#F2F2F2"))
                .build();
    }


    /**
     * Stores the start time as HH:mm in model and goes straight to the end picker; model is
     * non-null here because the reservation click checks it.
     */
    private void gotoChooseVenue1(String s) {
        model.startTime = s;
        pvEndTimeView.show(curView);
    }

    /**
     * Fills model with the whole reservation (date, end text, duration and both epoch times), then
     * opens the coach page with it. For a start of 14:00 and an end of 16:30, the value passed to
     * TextUtils.parseHours1 is 9,000,000 ms.
     */
    private void gotoChooseVenue2(String s) {
        model.reversionTime = reservationTime;
        // At first tv_time shows only the date; dealWithTime on the next resume replaces it with
        // the date and the range.
        tv_time.setText(reservationTime);
        model.endTime = s;
        model.serverTime = TextUtils.parseHours1(endTime - startTime);
        model.startTimeMillisecond = startTime;
        model.endTimeMillisecond = endTime;
        JumpMethod.jumpToPageChooseCoach(getActivity(), "推荐教练", ActivityDetail.PAGE_CHOOSE_COACH, model);
    }

    /**
     * Copies model into the views and reveals the container; it is called only after a successful
     * loadData.
     */
    private void setData() {
        if(model == null){
            return;
        }
        ll_container.setVisibility(View.VISIBLE);
        AppImageLoader.getInstance().displayImage(model.venueBg, iv_image_bg);
        tv_venue_name.setText(model.venueName);
        // 5.0 is used when model.venueScroe is null or not a number, because Float.parseFloat
        // throws in both cases; "4.5" gives a rating of 4.5 and the label 4.5分.
        float score = 5.0f;
        try {
            score = Float.parseFloat(model.venueScroe);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rt_rating.setRating(score);
        tv_score.setText(score + "分");
        tv_venue_address.setText(model.venueAddress);
        tv_ljdd.setText(model.totalOrder);
        tv_ljrs.setText(model.totalPeople);
        tv_pj.setText(String.valueOf(score));
        tv_venue_projects.setText(model.venueDesc);
        tv_venue_time.setText(model.venueTime);
        tv_price.setText("¥" + model.venuePrice);
        tv_venue_type.setText(model.venueType);
        // Comments are optional in the reply; without them the adapter keeps its empty list.
        if (model.venueComment != null) {
            venueCommentAdapter.setNewData(model.venueComment.data);
        }


    }

    /**
     * Once model has both start and end times, shows the date and the range on two lines, such as
     * "07-15\n14:00-16:30"; otherwise shows today's date and resets reservationTime to it.
     */
    private void dealWithTime() {
        if (model != null && !android.text.TextUtils.isEmpty(model.startTime) && !android.text.TextUtils.isEmpty(model.endTime)) {
            tv_time.setText(model.reversionTime + "\n" + model.startTime + "-" + model.endTime);
        } else {
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM-dd");
            reservationTime = simpleDateFormat1.format(new Date());
            tv_time.setText(reservationTime);
        }
    }

    /**
     * Posts a JSON body with the current user id, the target id and typeid "2", the same type the
     * status request uses. The payload is the same on every call, so the server decides between
     * follow and unfollow; locally, isFoucs is flipped only after a success reply.
     */
    private void focus(String touserid) {
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit().create(
                RetrofitClient.APIService.class);
        Map map = new HashMap<>();
        map.put("userid", UserManager.getInstance().getUserId());
        map.put("touserid", touserid);
        map.put("typeid", "2");
        String json = GsonUtil.toJson(map);
        service.requestFocus(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    isFoucs = !isFoucs;
                    if (isFoucs) {
                        DMG.showNomalShortToast("关注成功");
                    } else {
                        DMG.showNomalShortToast("已取消关注");
                    }
                    setFocusStatu();
                } else {
                    // A rejected reply shows the server's msg when a body exists, and otherwise
                    // the generic network error string.
                    DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }

    /**
     * Asks whether the current user follows venueId, using type "2". A missing response, body or
     * data leaves isFoucs and the icon unchanged, and failures are ignored.
     */
    public void loadFocusStatu() {
        RetrofitClient.getInstance().createRetrofit().create(
                RetrofitClient.APIService.class).requestCoachVenueIsFocus(UserManager.getInstance().getUserId(), venueId, "2").enqueue(new Callback<BaseResponse<FollowModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<FollowModel>> call, Response<BaseResponse<FollowModel>> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (response == null || response.body() == null || response.body().data == null) {
                    return;
                }
                isFoucs = response.body().data.isFocus();
                setFocusStatu();
            }

            @Override
            public void onFailure(Call<BaseResponse<FollowModel>> call, Throwable t) {
            }
        });
    }

    /**
     * Chooses one of two drawables from isFoucs; called after the status request and after each
     * successful toggle.
     */
    private void setFocusStatu() {
        if (isFoucs) {
            iv_right_image.setImageResource(R.drawable.ic_appicon75);
        } else {
            iv_right_image.setImageResource(R.drawable.ic_appicon50);
        }
    }
}
