/*
 * Shows one coach's profile page and lets the user follow the coach, share the profile, phone the
 * coach and start a reservation. On creation it fires two Retrofit requests: the coach detail
 * fills the views through setData, and the follow query sets isFoucs and the follow icon. The
 * CoachDetailModel is null until the detail arrives, and every action except going back waits for
 * it. A reservation runs in a fixed order: the start picker, then gotoChooseVenue1, then the end
 * picker and its checks, then gotoChooseVenue2. That last step writes the times, hours and price
 * into the shared model and passes it to the venue page.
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
import net.sourceforge.UI.adapter.CoachCommentAdapter;
import net.sourceforge.UI.adapter.CoachStudentAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.umeng.ShareLogic;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.CoachDetailModel;
import net.sourceforge.jalvovia.model.FollowModel;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.CalculateUtils;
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
 * Fragment whose views ButterKnife binds in onCreateView; it handles its own clicks through the
 * single onClick switch below.
 */
public class FragmentCoachDetail extends FragmentBase implements View.OnClickListener {

    public static final String TAG = "FragmentCoachDetail";

    /**
     * Kept across onCreateView calls so an existing view tree can be handed back instead of
     * inflated and bound again.
     */
    private View curView = null;

    private Unbinder unbinder;
    /**
     * Read from the arguments in onCreate; sent as the coach id in both the detail request and the
     * follow-status query.
     */
    private String coachId;
    @BindView(R.id.iv_image_bg)
    public ImageView iv_image_bg;

    @BindView(R.id.iv_left_image)
    public ImageView iv_left_image;

    @BindView(R.id.iv_right_image)
    public ImageView iv_right_image;

    @BindView(R.id.iv_right_image2)
    public ImageView iv_right_image2;

    @BindView(R.id.iv_header)
    public ImageView iv_header;

    @BindView(R.id.tv_username)
    public TextView tv_username;

    @BindView(R.id.tv_price)
    public TextView tv_price;

    @BindView(R.id.rt_rating)
    public AppCompatRatingBar rt_rating;

    @BindView(R.id.tv_score)
    public TextView tv_score;

    @BindView(R.id.tv_area)
    public TextView tv_area;

    @BindView(R.id.rl_students)
    public RecyclerView rl_students;

    @BindView(R.id.tv_zs)
    public TextView tv_zs;

    @BindView(R.id.tv_ljkc)
    public TextView tv_ljkc;

    @BindView(R.id.tv_pj)
    public TextView tv_pj;

    @BindView(R.id.tv_shencai)
    public TextView tv_shencai;

    @BindView(R.id.tv_ability)
    public TextView tv_ability;

    @BindView(R.id.tv_ability_type)
    public TextView tv_ability_type;

    @BindView(R.id.rl_comments)
    public RecyclerView rl_comments;

    @BindView(R.id.tv_call_coach)
    public TextView tv_call_coach;

    @BindView(R.id.ll_reservation)
    public LinearLayout ll_reservation;

    @BindView(R.id.iv_image1)
    public ImageView iv_image1;

    @BindView(R.id.iv_image2)
    public ImageView iv_image2;

    @BindView(R.id.iv_image3)
    public ImageView iv_image3;

    @BindView(R.id.tv_time)
    public TextView tv_time;

    @BindView(R.id.ll_container)
    public LinearLayout ll_container;

    /**
     * Null until loadData gets a successful response. The reservation flow also writes start, end,
     * hours and price into this same object before passing it on.
     */
    private CoachDetailModel model;

    private CoachStudentAdapter coachStudentAdapter;
    private CoachCommentAdapter coachCommentAdapter;
    private TimePickerView pvStartTimeView, pvEndTimeView; //开始/结束时间选择器

    /**
     * Epoch milliseconds chosen in the pickers. startTime is always set before the end picker
     * opens, so the end check can compare against it.
     */
    private long startTime, endTime;

    private String reservationTime;//预定的时间

    private boolean isFoucs;//是否关注过

    /**
     * coachId is held in the arguments Bundle, from which onCreate reads it back, also when the
     * system recreates the fragment.
     */
    public static FragmentCoachDetail newInstance(String coachId) {

        FragmentCoachDetail fragment = new FragmentCoachDetail();

        Bundle args = new Bundle();
        args.putString("coachId", coachId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to be built through newInstance; without arguments getArguments()
        // returns null and this line throws.
        coachId = getArguments().getString("coachId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An earlier view still attached to an old parent is detached and reused, which skips
        // inflating, binding and the network requests in initRes. A cached view with no parent
        // falls through and is inflated again.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView); // 将已有父节点的子节点移除掉
            return curView;
        }
        curView = inflater.inflate(R.layout.layout_coach_detail, null, false);
        // Binding must come before initRes, because initRes uses the bound view fields right away.
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    /**
     * Sets up the listeners and empty adapters, then builds both pickers before any click can show
     * them. Finally it starts the detail and follow-status requests and writes the default date
     * text.
     */
    private void initRes() {
        // Kept hidden until setData has real values, so empty labels never show while the request
        // is pending.
        ll_container.setVisibility(View.GONE);
        iv_left_image.setOnClickListener(this);
        iv_right_image.setOnClickListener(this);
        iv_right_image2.setOnClickListener(this);
        tv_call_coach.setOnClickListener(this);
        ll_reservation.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_students.setLayoutManager(linearLayoutManager);
        // Students scroll horizontally in one row; the comments list below is vertical.
        rl_students.setAdapter(coachStudentAdapter = new CoachStudentAdapter());

        LinearLayoutManager commentlinearLayoutManager = new LinearLayoutManager(getActivity());
        commentlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_comments.setLayoutManager(commentlinearLayoutManager);
        rl_comments.setAdapter(coachCommentAdapter = new CoachCommentAdapter());
        initTimePicker();
        initEndTimePicker();
        loadData();
        // At this point model is still null, so this shows today's date in MM-dd form as the
        // default reservation date.
        dealWithTime();
        loadFocusStatu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user comes back from the venue page, model may now hold start and end times, so
        // the label is refreshed to show the date and the time range.
        dealWithTime();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, ButterKnife clears the bound view fields.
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

    //加载详情
    private void loadData() {

        // The first page of ten is always requested; the values are sent as strings.
        String page = "1";
        String pageSize = "10";

        showProgressDialog("");

        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class).requestCoachDetail(coachId, page, pageSize)
                .enqueue(new Callback<BaseResponse<CoachDetailModel>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<CoachDetailModel>> call, Response<BaseResponse<CoachDetailModel>> response) {
                        // The dialog is hidden before the activity check, so it is closed even
                        // when the result itself is thrown away.
                        hideProgressDialog();
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Only a successful response sets model. Otherwise model stays null, the
                        // container stays hidden and the buttons that need the model do nothing.
                        if (TextUtils.isResponseSuccess(response.body())) {
                            model = response.body().data;
                            setData();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<CoachDetailModel>> call, Throwable t) {
                        hideProgressDialog();
                        SWLog.d(TAG(), "");
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Every case except the back arrow needs model, because each one reads coach fields from
        // it.
        switch (v.getId()) {
            case R.id.iv_left_image:
                getActivity().finish();
                break;
            case R.id.iv_right_image:
                if (model == null) {
                    return;
                }
                // Follow uses coachUserId from the detail, while the status query in
                // loadFocusStatu sends the coachId argument.
                focus(model.coachUserId);
                break;
            case R.id.iv_right_image2://分享
                if (model == null) {
                    return;
                }
                ShareLogic shareLogic = new ShareLogic();
                String shareTitle = model.coachUserName;
                String shareDesc = model.coachDesc;
                String shareImage = model.coachHeadImg;
                String shareBaseUrl = InitParamManager.getInstance().getParamValueByKey("shareCoachDetail");
                // The coach id goes in as a query parameter; for example a base of B and an id of
                // 42 give B?coachid=42.
                String shareUrl = shareBaseUrl + "?coachid=" + model.coachUserId;
                shareLogic.startShareWithView(getActivity(), shareTitle, shareDesc, shareImage, shareUrl, false, false, curView);
                break;
            case R.id.ll_reservation://提交
                if (model == null) {
                    return;
                }
                // Opens the first of the two pickers; choosing a start time then opens the end
                // picker.
                pvStartTimeView.show(v);
                break;
            case R.id.tv_call_coach:
                if (model != null) {
                    // Asks for confirmation first. The left button does nothing; only the right
                    // button dials model.coachPhone.
                    TCDialogUtils.showTipDialogNoTitle(getActivity(), "是否拨打教练电话?", "取消", "确定",
                            new TipDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onLeftBtnClicked(TipDialog tipDialog) {

                                }

                                @Override
                                public void onRightBtnClicked(TipDialog tipDialog) {
                                    AppUtils.callPhone(mContext, model.coachPhone);
                                }
                            });

                }
                break;
            default:
                break;
        }
    }

    private void initTimePicker() {
        // The selectable range starts at the current moment, so times already past cannot be
        // picked.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), 12, 30);
        //时间选择器
        pvStartTimeView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat myFmt2 = new SimpleDateFormat("HH:mm");
                // Stored before the end picker is opened, because the end picker checks against
                // it.
                startTime = date.getTime();
                gotoChooseVenue1(myFmt2.format(date));
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate).setTitleText("选择开始时间")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setLayoutRes(R.layout.layout_spickerview_time, new CustomListener() {
                    @Override
                    public void customLayout(final View v) {
                        final TextView tvTitle = v.findViewById(R.id.tvTitle);
                        tvTitle.setText("选择开始时间");
                        final Button btnCancel = v.findViewById(R.id.btnCancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvStartTimeView.dismiss();
                            }
                        });
                        final Button btnSubmit = v.findViewById(R.id.btnSubmit);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvStartTimeView.returnData();
                                pvStartTimeView.dismiss();
                            }
                        });
                    }
                }).setContentTextSize(18)
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("年", "月", "日", "", "", "秒")
                .setLineSpacingMultiplier(2.2f)
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#F2F2F2"))
                .build();
    }

    /**
     * Built the same way as the start picker; the difference is that its selection is checked
     * before the flow goes on.
     */
    private void initEndTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), 12, 30);
        //时间选择器
        pvEndTimeView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat myFmt2 = new SimpleDateFormat("HH:mm");
                // endTime is written before the checks, so a rejected choice stays stored until
                // the next selection replaces it.
                endTime = date.getTime();
                // For example, a start of 14:00 and an end of 13:30 on the same day fails here.
                // The toast is shown and nothing further happens.
                if (startTime > endTime) {
                    DMG.showNomalShortToast("开始时间不能大于结束时间");
                    return;
                }
                // Only when TextUtils.isInOneDay accepts the pair is the reservation date taken
                // from the end time and the flow moved forward.
                if (TextUtils.isInOneDay(startTime, endTime)) {
                    reservationTime = new SimpleDateFormat("MM-dd").format(endTime);
                    gotoChooseVenue2(myFmt2.format(date));
                } else {
                    DMG.showNomalShortToast("开始时间和结束时间必须是同一天");
                }
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate).setTitleText("选择结束时间")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setLayoutRes(R.layout.layout_spickerview_time, new CustomListener() {
                    @Override
                    public void customLayout(final View v) {
                        final TextView tvTitle = v.findViewById(R.id.tvTitle);
                        tvTitle.setText("选择结束时间");
                        final Button btnCancel = v.findViewById(R.id.btnCancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvEndTimeView.dismiss();
                            }
                        });
                        final Button btnSubmit = v.findViewById(R.id.btnSubmit);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvEndTimeView.returnData();
                                pvEndTimeView.dismiss();
                            }
                        });
                    }
                }).setContentTextSize(18)
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("年", "月", "日", "", "", "秒")
                .setLineSpacingMultiplier(2.2f)
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#F2F2F2"))
                .build();
    }

    /**
     * Stores the chosen start as HH:mm on the model and opens the end picker anchored on the page
     * view. model is non-null here because onClick checked it before showing the start picker.
     */
    private void gotoChooseVenue1(String s) {
        model.startTime = s;
        pvEndTimeView.show(curView);
    }
    /**
     * Fills every reservation field on the model and then opens the venue-choice page with it.
     */
    private void gotoChooseVenue2(String s) {
        model.reservationTime = reservationTime;
        // The label shows only the date here; onResume later adds the time range through
        // dealWithTime.
        tv_time.setText(reservationTime);
        model.endTime = s;
        //计算服务的时间
        model.serverTime = TextUtils.parseHours1(endTime - startTime);
        //计算服务的费用
        model.coachServerPrice = CalculateUtils.mul(String.valueOf(model.serverTime), model.coachPrice, 2);
        model.startTimeMillisecond = startTime;
        model.endTimeMillisecond = endTime;
        // The whole model is passed on, so the next page gets the coach data together with every
        // reservation field set above.
        JumpMethod.jumpToPageChooseVenue(getActivity(), "推荐场馆", ActivityDetail.PAGE_COACH_CHOOSE_VENUE, model);
    }

    /**
     * Copies the loaded coach into the views and reveals the container. It returns early when
     * there is no model yet.
     */
    private void setData() {
        if (model == null) {
            return;
        }
        tv_price.setText("¥" + model.coachPrice);
        ll_container.setVisibility(View.VISIBLE);
        AppImageLoader.getInstance().displayImage(model.coachHeadImg, iv_header, R.drawable.ic_header_default);
        tv_username.setText(model.coachUserName + " " + model.coachAge + "岁");
        AppImageLoader.getInstance().displayImage(model.coachBg, iv_image_bg);
        // The rating falls back to 5 when coachScroe is null or not a number, since parseFloat
        // throws and the catch keeps the default. For example "4.5" gives 4.5 and the label 4.5分,
        // while an unparsable value gives 5.0分.
        float score = 5;
        try {
            score = Float.parseFloat(model.coachScroe);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rt_rating.setRating(score);
        tv_score.setText(String.valueOf(score) + "分");
        tv_area.setText("服务区域：" + model.coachSererAddress);
        //教练学生
        if (model.studentLists != null) {
            // The student and comment lists are only replaced when their wrapper object is
            // present; otherwise the adapters keep their earlier data.
            coachStudentAdapter.setNewData(model.studentLists.data);
        }
        tv_zs.setText(String.valueOf(model.coachCertTotal));
        tv_ljkc.setText(String.valueOf(model.totalHours));
        tv_pj.setText(String.valueOf(model.coachScroe));
        tv_shencai.setText(model.coachHeight + "cm/" + model.coachWeight + "kg");
        tv_ability.setText(model.coachType);
        tv_ability_type.setText(model.coachDesc);
        if (model.commentLists != null) {
            coachCommentAdapter.setNewData(model.commentLists.data);
        }
        // Up to three certificate images fill the first image views in order. A null or empty list
        // leaves all three unchanged, and entries past the third are not shown.
        if (model.coachCerts == null || model.coachCerts.size() <= 0) {

        } else if (model.coachCerts.size() == 1) {
            AppImageLoader.getInstance().displayImage(model.coachCerts.get(0), iv_image1);
        } else if (model.coachCerts.size() == 2) {
            AppImageLoader.getInstance().displayImage(model.coachCerts.get(0), iv_image1);
            AppImageLoader.getInstance().displayImage(model.coachCerts.get(1), iv_image2);
        } else if (model.coachCerts.size() >= 3) {
            AppImageLoader.getInstance().displayImage(model.coachCerts.get(0), iv_image1);
            AppImageLoader.getInstance().displayImage(model.coachCerts.get(1), iv_image2);
            AppImageLoader.getInstance().displayImage(model.coachCerts.get(2), iv_image3);
        }
    }

    /**
     * Shows today's MM-dd and resets reservationTime until both a start and an end time are on the
     * model. After that it shows the reservation date, a line break, then a range such as
     * 14:00-16:30.
     */
    private void dealWithTime() {
        if (model == null || android.text.TextUtils.isEmpty(model.startTime) || android.text.TextUtils.isEmpty(model.endTime)) {
            reservationTime = new SimpleDateFormat("MM-dd").format(new Date());
            tv_time.setText(reservationTime);
        } else {
            tv_time.setText(model.reservationTime + "\n" + model.startTime + "-" + model.endTime);
        }
    }

    /**
     * Sends the current user, the target user and type 1 as a JSON body. The same request is used
     * to follow and to unfollow; on success the local flag is flipped instead of being read back
     * from the server.
     */
    private void focus(String toUserId) {
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userid", UserManager.getInstance().getUserId());
        paramMap.put("touserid", toUserId);
        paramMap.put("typeid", "1");
        String paramJson = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramJson);
        Call<BaseResponse> call = apiService.requestFocus(body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Guards the toast and icon update after the page was left or the activity has
                // begun finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    // For example, a flag of false with a successful reply becomes true, and the
                    // follow-success toast and the followed icon are shown.
                    isFoucs = !isFoucs;
                    if (isFoucs) {
                        DMG.showNomalShortToast("关注成功");
                    } else {
                        DMG.showNomalShortToast("已取消关注");
                    }
                    setFocusStatu();
                } else {
                    // Shows the server's msg when there is a body, and the generic network-error
                    // string when there is none.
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
     * Asks whether the current user follows this coach, using type 1 as in focus. On a failed or
     * empty reply isFoucs keeps its previous value and the icon is left alone.
     */
    public void loadFocusStatu() {
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class).requestCoachVenueIsFocus(UserManager.getInstance().getUserId(), coachId, "1")
                .enqueue(new Callback<BaseResponse<FollowModel>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<FollowModel>> call, Response<BaseResponse<FollowModel>> response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (response == null || response.body() == null || response.body().data == null) {
                            return;
                        }
                        // The server's answer overrides whatever the local flag held, so later
                        // toggles in focus start from the real state.
                        isFoucs = response.body().data.isFocus();
                        setFocusStatu();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<FollowModel>> call, Throwable t) {

                    }
                });

    }

    /**
     * Picks the follow icon from isFoucs; it is called after the status query and after each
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
