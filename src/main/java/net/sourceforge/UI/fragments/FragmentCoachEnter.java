package net.sourceforge.UI.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.visual.sport.street.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.activity.ActiviityChooseServerTime;
import net.sourceforge.UI.adapter.CoachTypeAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.commons.upload.UploadLogic;
import net.sourceforge.selsabex.glide.GifSizeFilter;
import net.sourceforge.selsabex.pickerview.bean.JsonBean;
import net.sourceforge.selsabex.pickerview.util.GetJsonDataUtil;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.SportTypeModel;
import net.sourceforge.evberex.UploadListener;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 教练入驻: the coach application form. Each photo is uploaded as soon as it is picked; the form
 * sends the uploaded URLs to joinCoach.
 */
public class FragmentCoachEnter extends FragmentBase {

    public static final String TAG = FragmentCoachEnter.class.getSimpleName();

    private static final int REQUEST_CODE_CHOOSE = 23;

    private static final int REQUEST_CODE_CHOOSE_TIME = 24;

    public static FragmentCoachEnter newInstance() {
        return new FragmentCoachEnter();
    }

    private View curView = null;

    @BindView(R.id.et_username)
    public EditText et_username;
    @BindView(R.id.et_user_card_id)
    public EditText et_user_card_id;
    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.tv_gender)
    public TextView tv_gender;
    @BindView(R.id.tv_birthday)
    public TextView tv_birthday;
    @BindView(R.id.et_height)
    public EditText et_height;
    @BindView(R.id.et_weight)
    public EditText et_weight;
    @BindView(R.id.tv_area)
    public TextView tv_area;
    @BindView(R.id.tv_work_year)
    public TextView tv_work_year;
    @BindView(R.id.rl_types)
    public RecyclerView rl_types;
    @BindView(R.id.et_desc)
    public EditText et_desc;
    @BindView(R.id.tv_server_time)
    public TextView tv_server_time;
    @BindView(R.id.iv_user_id_front)
    public ImageView iv_user_id_front;
    @BindView(R.id.iv_user_id_back)
    public ImageView iv_user_id_back;
    @BindView(R.id.iv_cy)
    public ImageView iv_cy;
    @BindView(R.id.iv_zzzs)
    public ImageView iv_zzzs;
    // 身份证正面
    private String userIdFrontUrl;
    // 身份证背面
    private String userIdBackUrl;
    // 资历证书
    private String cyUrl;
    // 资质证书
    private String zzzsUrl;
    private CoachTypeAdapter coachTypeAdapter;
    private Unbinder unbinder;
    private TimePickerView pvTime;

    /**
     * The image slot that the next completed upload fills.
     */
    public enum CFilePosition {
        IMG_CARD_ID_FRONT, // 身份证-正面
        IMG_CARD_ID_BACK,  // 身份证-反面
        IMG_CY,  // 资历证书
        IMG_ZZ // 资质证书
    }

    private CFilePosition uploadPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }
        curView = inflater.inflate(R.layout.layout_coach_enter, null);
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes() {
        // Three columns of coach types.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rl_types.setLayoutManager(gridLayoutManager);
        coachTypeAdapter = new CoachTypeAdapter();
        rl_types.setAdapter(coachTypeAdapter);
        rl_types.setNestedScrollingEnabled(false);
        coachTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.cb_box) {
                    coachTypeAdapter.getData().get(position).isChecked = !coachTypeAdapter.getData().get(position).isChecked;
                    coachTypeAdapter.notifyDataSetChanged();
                }
            }
        });
        loadCoachType();
        // 解析json数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        }).start();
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
        if (!hidden)
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
    }

    /**
     * 上传准备
     **/
    private void preparedUpload(String path) {
        showProgressDialog("");
        UploadLogic uploadLogic = new UploadLogic(getActivity());
        uploadLogic.startUpload(path, UploadLogic.TFileType.IMAGE, new UploadListener() {
            @Override
            public void onUploadSuccess(final String url) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        DMG.showNomalShortToast("上传成功");
                        dealWithUploadSucess(url);
                    }
                });
            }

            @Override
            public void onUploadFailed(String error) {
                hideProgressDialog();
                DMG.showNomalShortToast("上传失败");
            }

            @Override
            public void onProgress(final long currentSize, final long totalSize) {

            }
        });
    }

    /**
     * 上传成功后的处理: stores the URL of the slot chosen last and shows the picture there.
     */
    private void dealWithUploadSucess(String url) {
        switch (uploadPosition) {
            case IMG_CARD_ID_FRONT:
                userIdFrontUrl = url;
                AppImageLoader.getInstance().displayImage(url, iv_user_id_front);
                break;
            case IMG_CARD_ID_BACK:
                userIdBackUrl = url;
                AppImageLoader.getInstance().displayImage(url, iv_user_id_back);
                break;
            case IMG_CY:
                cyUrl = url;
                AppImageLoader.getInstance().displayImage(url, iv_cy);
                break;
            case IMG_ZZ:
                zzzsUrl = url;
                AppImageLoader.getInstance().displayImage(url, iv_zzzs);
                break;
        }
    }

    @OnClick(R.id.rl_user_id_card_front)
    public void onClickChooseUserIdFront() {
        choosePic(CFilePosition.IMG_CARD_ID_FRONT);
    }

    @OnClick(R.id.rl_user_id_card_back)
    public void onClickChooseUserIdBack() {
        choosePic(CFilePosition.IMG_CARD_ID_BACK);
    }

    @OnClick(R.id.rl_cy)
    public void onClickChooseCY() {
        choosePic(CFilePosition.IMG_CY);
    }

    @OnClick(R.id.rl_zzzs)
    public void onClickzzzs() {
        choosePic(CFilePosition.IMG_ZZ);
    }

    /**
     * 选择图片: one image, camera allowed; uploadPosition names the slot its URL goes to.
     */
    public void choosePic(CFilePosition uploadPosition) {
        this.uploadPosition = uploadPosition;
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.visual.sport.street.fileprovider", "pic"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(
                            @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                    }
                })
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                    }
                })
                .theme(R.style.Matisse_Dracula)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            /**上传到自己服务器**/
            String path = Matisse.obtainPathResult(data).get(0);
            preparedUpload(path);
        } else if (requestCode == REQUEST_CODE_CHOOSE_TIME && resultCode == Activity.RESULT_OK) {
            // The chosen service hours, as text for display.
            tv_server_time.setText(data.getStringExtra("data"));
        }
    }

    /**
     * 选择性别
     */
    @OnClick(R.id.ll_gender)
    public void onClickChooseGender() {
        final List<String> genders = new ArrayList<>();
        genders.add("男");
        genders.add("女");
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_gender.setText(genders.get(options1));
            }
        })
                .build();
        pvCustomOptions.setPicker(genders);
        pvCustomOptions.show();
    }

    /**
     * 选择生日: a year-month-day picker up to today; the birthday is sent as "yyyy-MM-dd".
     */
    @OnClick(R.id.ll_birthday)
    public void onClickChooseBirthday() {
        if (pvTime == null) {
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.set(1990, 0, 1);
            Calendar startDate = Calendar.getInstance();
            startDate.set(1940, 0, 1);
            Calendar endDate = Calendar.getInstance();
            pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    tv_birthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                }
            }).setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setTitleText("选择生日")
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "", "", "")
                    .setDividerColor(Color.parseColor("#F2F2F2"))
                    .build();
        }
        pvTime.show(tv_birthday);
    }

    /**
     * 提交数据: the fields are checked in order and the first missing one is named.
     */
    @OnClick(R.id.bt_confirm)
    public void onClickConfirm() {
        String username = et_username.getText().toString();
        String phone = et_phone.getText().toString();
        String cardId = et_user_card_id.getText().toString();
        String gender = tv_gender.getText().toString();
        String birthday = tv_birthday.getText().toString();
        String height = et_height.getText().toString();
        String weight = et_weight.getText().toString();
        String serverArea = tv_area.getText().toString();
        String types = coachTypeAdapter.getSelectdItems();
        String desc = et_desc.getText().toString();
        String nianxian = tv_work_year.getText().toString();

        if (TextUtils.isEmpty(username)) {
            DMG.showNomalShortToast("请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            DMG.showNomalShortToast("请输入电话号码");
            return;
        }

        if (TextUtils.isEmpty(cardId)) {
            DMG.showNomalShortToast("请输入身份证号");
            return;
        }

        if (TextUtils.isEmpty(userIdFrontUrl)) {
            DMG.showNomalShortToast("请拍摄身份证正面");
            return;
        }

        if (TextUtils.isEmpty(userIdBackUrl)) {
            DMG.showNomalShortToast("请拍摄身份证背面");
            return;
        }

        if (TextUtils.isEmpty(gender)) {
            DMG.showNomalShortToast("请选择性别");
            return;
        }

        if (TextUtils.isEmpty(birthday)) {
            DMG.showNomalShortToast("请选择生日");
            return;
        }

        if (TextUtils.isEmpty(height)) {
            DMG.showNomalShortToast("请输入身高");
            return;
        }

        if (TextUtils.isEmpty(weight)) {
            DMG.showNomalShortToast("请输入体重");
            return;
        }

        if (TextUtils.isEmpty(serverArea)) {
            DMG.showNomalShortToast("请选择服务区域");
            return;
        }

        if (TextUtils.isEmpty(types)) {
            DMG.showNomalShortToast("请选择教练类型");
            return;
        }

        if (TextUtils.isEmpty(nianxian)) {
            DMG.showNomalShortToast("请选择从业年限");
            return;
        }

        if (TextUtils.isEmpty(desc)) {
            DMG.showNomalShortToast("请输入描述，简单介绍一下自己");
            return;
        }

        if (TextUtils.isEmpty(cyUrl)) {
            DMG.showNomalShortToast("请选择一张资历证书");
            return;
        }

        if (TextUtils.isEmpty(zzzsUrl)) {
            DMG.showNomalShortToast("请上传最少一张资质证书");
            return;
        }

        List<String> skills = new ArrayList<>();
        skills.add(zzzsUrl);
        showProgressDialog("");
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("username", username);
        params.put("cardno", cardId);
        params.put("cardimgjust", userIdFrontUrl);
        params.put("cardimgback", userIdBackUrl);
        params.put("birthday", birthday);
        params.put("gender", "男".equals(gender) ? "1" : "2");
        params.put("desc", desc);
        params.put("cert", cyUrl);
        params.put("skills", skills);
        params.put("type", types);
        params.put("workinglife", nianxian);
        params.put("weight", weight);
        params.put("height", height);
        params.put("venueName", "");
        params.put("serviceArea", serverArea);
        String json = GsonUtil.toJson(params);
        service.requestApplyCoachEnter(
                RequestBody.create(okhttp3.MediaType.parse("application/json;charset=utf-8"), json))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        hideProgressDialog();
                        if (net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())) {
                            DMG.showNomalShortToast(TextUtils.isEmpty(response.body().msg) ? "教练入驻申请提交成功" : response.body().msg);
                            getActivity().finish();
                        } else {
                            DMG.showNomalShortToast(response.body() == null || TextUtils.isEmpty(response.body().msg) ? "申请失败" : response.body().msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        hideProgressDialog();
                        DMG.showNomalShortToast(getString(R.string.st_net_error));
                    }
                });
    }

    /**
     * 加载教练专长
     */
    private void loadCoachType() {
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class).
                requestSpprtTypeListById("2").enqueue(new Callback<BaseResponse<List<SportTypeModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<SportTypeModel>>> call, Response<BaseResponse<List<SportTypeModel>>> response) {
                if (net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())) {
                    coachTypeAdapter.setNewData(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<SportTypeModel>>> call, Throwable t) {
                SWLog.d(TAG(), "");
            }
        });
    }

    /**
     * 选择从业年限
     */
    @OnClick(R.id.ll_choose_work_year)
    public void onClickChooseWorkYear() {
        final List<String> year = new ArrayList<>();
        year.add("0 ~ 1");
        year.add("1 ~ 3");
        year.add("3 ~ 5");
        year.add("5 ~ 8");
        year.add("10年以上");
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_work_year.setText(year.get(options1));
            }
        }).setTitleText("从业年限")
                .build();
        pvCustomOptions.setPicker(year);
        pvCustomOptions.show();
    }

    /**
     * 选择服务区域，城市选择器
     */
    @OnClick(R.id.ll_choose_area)
    public void onClickArea() {
        // The province list is parsed in the background; until it is there the picker waits.
        if (options1Items == null || options1Items.size() == 0) {
            DMG.showNomalShortToast("请稍后");
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(option2)
                        + " " + options3Items.get(options1).get(option2).get(options3);
                tv_area.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.parseColor("#F2F2F2"))
                .setTextColorCenter(getResources().getColor(R.color.c_text2))
                .setContentTextSize(16)
                .setLineSpacingMultiplier(2.2f)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Builds the three picker levels from assets/province.json: provinces, the cities of each
     * province, the areas of each city ("" for a city without areas).
     */
    private void initJsonData() {
        String jsonData = new GetJsonDataUtil().getJson(mContext, "province.json");
        ArrayList<JsonBean> jsonBean = parseData(jsonData);
        ArrayList<ArrayList<String>> cities = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();
            for (JsonBean.CityBean city : jsonBean.get(i).getCityList()) {
                cityList.add(city.getName());
                ArrayList<String> cityAreaList = new ArrayList<>();
                if (city.getArea() == null || city.getArea().size() == 0) {
                    cityAreaList.add("");
                } else {
                    cityAreaList.addAll(city.getArea());
                }
                provinceAreaList.add(cityAreaList);
            }
            cities.add(cityList);
            areas.add(provinceAreaList);
        }
        options2Items = cities;
        options3Items = areas;
        options1Items = jsonBean;
    }

    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                detail.add(gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

    /**
     * 查看入驻教练协议
     */
    @OnClick(R.id.tv_venue_option)
    public void onClickOption() {
        JumpMethod.jumpToWebDetail(getActivity(), "教练入驻协议", 29, InitParamManager.getInstance().
                getParamValueByKey("coachEntry"));
    }

    /**
     * 选择服务时间段: the weekly hours are sent by ActiviityChooseServerTime itself; only the text
     * comes back.
     */
    @OnClick(R.id.ll_choose_time)
    public void onClickChooseServerTime() {
        Intent intent = new Intent(mContext, ActiviityChooseServerTime.class);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_TIME);
        getActivity().overridePendingTransition(R.anim.fragment_slide_right_enter,
                R.anim.fragment_slide_left_exit);
    }
}
