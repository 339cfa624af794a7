/*
 * Runs a form for a coach's entry application and for changing an existing coach record. When the
 * view is built, it loads the current user's coach record, then the sport-type list, and then
 * fills the form from that record (loadCoachDetail → loadCoachType → setDetailData). Separately, a
 * worker thread parses a bundled province/city/area file into three index-aligned lists for the
 * area picker. Each image slot is picked with Matisse and uploaded on its own; the returned URL is
 * stored in the field named by uploadPosition, which must be set before the picker opens.
 * onClickConfirm posts a new application and onClickRightAction posts a modification; both check
 * the form fields and the stored URLs and then send a JSON body.
 */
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.activity.ActiviityChooseServerTime;
import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.CoachTypeAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.commons.upload.UploadLogic;
import net.sourceforge.selsabex.glide.GifSizeFilter;
import net.sourceforge.selsabex.pickerview.bean.JsonBean;
import net.sourceforge.selsabex.pickerview.util.GetJsonDataUtil;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.CoachModifyModel;
import net.sourceforge.jalvovia.model.SportTypeModel;
import net.sourceforge.evberex.UploadListener;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCoachEnterModify extends FragmentBase {

    public static final String TAG = FragmentCoachEnterModify.class.getSimpleName();

    /**
     * Request codes only need to differ from each other so that onActivityResult can tell the
     * image-picker result from the service-time result.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    private static final int REQUEST_CODE_CHOOSE_TIME = 24;

    /**
     * Takes no arguments; all form state is loaded from the server once the view is created in
     * initRes.
     */
    public static FragmentCoachEnterModify newInstance() {
        return new FragmentCoachEnterModify();
    }

    /**
     * Holds the inflated layout so that onCreateView can hand back the same view tree instead of
     * inflating and binding it again.
     */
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
    @BindView(R.id.rl_wdxx)
    public RelativeLayout rl_wdxx;

    @BindView(R.id.iv_wdxx)
    public ImageView iv_wdxx;
    @BindView(R.id.iv_user_id_front)
    public ImageView iv_user_id_front;
    @BindView(R.id.iv_user_id_back)
    public ImageView iv_user_id_back;
    @BindView(R.id.iv_cy)
    public ImageView iv_cy;
    @BindView(R.id.iv_zzzs)
    public ImageView iv_zzzs;
    // 教练形象图片
    private String wdxxUrl;
    // 身份证正面
    private String userIdFrontUrl;
    // 身份证背面
    private String userIdBackUrl;
    // 资历证书
    private String cyUrl;
    // 资质证书
    private String zzzsUrl;
    private List<Uri> mSelected;
    /**
     * Holds the sport types together with their checked flags; getSelectdItems turns the checked
     * entries into the type string that both submit methods send.
     */
    private CoachTypeAdapter coachTypeAdapter;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView so the bound view fields no
     * longer hold the old views.
     */
    private Unbinder unbinder;

    /**
     * Marks which image slot the next finished upload belongs to; dealWithUploadSucess maps each
     * constant to one URL field and one ImageView.
     */
    public enum CFilePosition {
        IMG_CARD_ID_FRONT, // 身份证-正面
        IMG_CARD_ID_BACK,  // 身份证-反面
        IMG_CY,  // 资历证书
        IMG_ZZ,// 资质证书
        IMG_WDXX; // 形象图片
    }

    /**
     * Set by choosePic before the picker opens and read only when an upload finishes; there is one
     * shared value, so the slot that counts is whichever was picked last at the moment the upload
     * returns.
     */
    private CFilePosition uploadPosition;
    /**
     * Stays null until loadCoachDetail gets a successful response; setDetailData returns early
     * while it is null.
     */
    private CoachModifyModel modifyModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view only when it is still attached to a parent: it detaches the view
        // and returns it without binding again. A cached view with no parent falls through and a
        // new view is inflated and bound.
        if (curView != null) {
            if (curView.getParent() != null) {
                ((ViewGroup) curView.getParent()).removeView(curView);
                return curView;
            }
        }
        // Inflated with a null root so the view is not attached here; binding must come before
        // initRes because initRes uses the bound RecyclerView.
        curView = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    protected int getLayoutId() {
        return R.layout.layout_coach_enter_modify;
    }

    private void initRes() {
        // Lays out the coach types in three columns that fill row by row.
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
                    // Flips the checked flag on the tapped item's model and redraws the list;
                    // submit later reads these flags through getSelectdItems.
                    coachTypeAdapter.getData().get(position).isChecked = !coachTypeAdapter.getData().get(position).isChecked;
                    coachTypeAdapter.notifyDataSetChanged();
                }
            }
        });
        // Starts the chained load; the sport types are requested only after the coach record
        // arrives, so the saved selection can be applied to them.
        loadCoachDetail();
        // 解析json数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The area data is built off the main thread; showPickerView shows a "please wait"
                // toast until options1Items holds entries.
                initJsonData();
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Logs only when the fragment becomes visible again.
        if (!hidden)
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
    }

    /**
     * 上传准备
     **/
    private void preparedUpload(String path) {
        // The progress dialog stays up until one of the listener callbacks below hides it.
        showProgressDialog("");
        UploadLogic uploadLogic = new UploadLogic(getActivity());
        // Uploads the file at the local path as an image; the listener receives the remote URL, or
        // an error text on failure.
        uploadLogic.startUpload(path, UploadLogic.TFileType.IMAGE, new UploadListener() {
            @Override
            public void onUploadSuccess(final String url) {
                // If the host activity is gone or finishing, the URL is dropped, so no slot field
                // changes.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Moves to the UI thread because dealWithUploadSucess writes to views and the
                // dialog is hidden here.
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
                // A failed upload leaves the slot's previous URL and image as they were.
                hideProgressDialog();
                DMG.showNomalShortToast("上传失败");
            }

            @Override
            public void onProgress(final long currentSize, final long totalSize) {

            }
        });
    }

    /**
     * 上传成功后的处理
     *
     * @param url
     */
    private void dealWithUploadSucess(String url) {
        // Stores the URL in the field that the submit checks read and shows it in the matching
        // image view. Example: choosePic(IMG_CY) then a successful upload sets cyUrl and fills
        // iv_cy, so the certificate check in onClickConfirm passes.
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
            case IMG_WDXX:
                wdxxUrl = url;
                AppImageLoader.getInstance().displayImage(url, iv_wdxx);
                break;
        }
    }

    /**
     * 选择身份证正面
     */
    @OnClick(R.id.iv_user_id_front)
    public void onClickChooseUserIdFront() {
        // Each image click handler only passes its slot to choosePic; the slot decides where the
        // uploaded URL ends up.
        choosePic(CFilePosition.IMG_CARD_ID_FRONT);
    }

    /**
     * 选择身份证反面
     */
    @OnClick(R.id.iv_user_id_back)
    public void onClickChooseUserIdBack() {
        choosePic(CFilePosition.IMG_CARD_ID_BACK);
    }

    /**
     * 选择资历证书
     */
    @OnClick(R.id.iv_cy)
    public void onClickChooseCY() {
        choosePic(CFilePosition.IMG_CY);
    }

    /**
     * 点击资质证书
     */
    @OnClick(R.id.iv_zzzs)
    public void onClickzzzs() {
        choosePic(CFilePosition.IMG_ZZ);
    }

    /**
     * 点击形象图片
     */
    @OnClick(R.id.iv_wdxx)
    public void onClickwdxx() {
        choosePic(CFilePosition.IMG_WDXX);
    }

    /**
     * 选择图片
     * uploadPosition 上传的位置，存储对应的图片地址
     */
    public void choosePic(CFilePosition uploadPosition) {
        // Recorded before the picker starts, because the result comes back later through
        // onActivityResult and the upload callback.
        this.uploadPosition = uploadPosition;
        // Allows images only, with camera capture through the named file provider, one selection
        // at most, a GifSizeFilter of 320 by 320 with a size limit of 5 * Filter.K * Filter.K, and
        // portrait orientation; the result returns under REQUEST_CODE_CHOOSE.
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
        // With maxSelectable(1), the result list holds a single path, so the first entry is the
        // chosen image and is uploaded straight away.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            /**上传到自己服务器**/
            String path = Matisse.obtainPathResult(data).get(0);
            preparedUpload(path);
        } else if (requestCode == REQUEST_CODE_CHOOSE_TIME && resultCode == Activity.RESULT_OK) {
            // ActiviityChooseServerTime returns the chosen time text under the "data" extra, and
            // it is shown as-is.
            String time = data.getStringExtra("data");
            tv_server_time.setText(time);
        }
    }

    /**
     * 选择性别
     */
    @OnClick(R.id.tv_gender)
    public void onClickChooseGender() {
        // The list order matters because the picker reports an index into it; submit maps "男" to
        // "1" and anything else to "2", and setDetailData maps 2 back to "女".
        List<String> genders = new ArrayList<>();
        genders.add("男");
        genders.add("女");
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the selected row index into genders; the other two levels are unused
                // for a single-level picker.
                String gender = genders.get(options1);
                tv_gender.setText(gender);
            }
        })
                .build();
        pvCustomOptions.setPicker(genders);
        pvCustomOptions.show();
    }

    /**
     * 选择生日
     */
    @OnClick(R.id.tv_birthday)
    public void onClickChooseBirthday() {

    }

    /**
     * 提交数据
     */
    @OnClick(R.id.iv_confirm)
    public void onClickConfirm() {
        // Checks run in a fixed order and stop at the first empty value with a toast, so the user
        // sees one message at a time. Text fields, both ID-card uploads, the type selection, and
        // both certificate uploads are all required before anything is sent.
        String username = et_username.getText().toString();
        String phone = et_phone.getText().toString();
        String cardId = et_user_card_id.getText().toString();
        String gender = tv_gender.getText().toString();
        String birthday = tv_birthday.getText().toString();
        String height = et_height.getText().toString();
        String weight = et_weight.getText().toString();
        String serverArea = tv_area.getText().toString();
        // Built from the adapter's checked flags; it is empty when no type is checked, which the
        // check below rejects.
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

        // The qualification URL goes into a one-element list, so it serializes as a JSON array
        // under "skills".
        List<String> skills = new ArrayList<>();
        skills.add(zzzsUrl);
        // Shown before the request; the response or failure callback hides it.
        showProgressDialog("");
        // A service proxy is created for each submit through the shared RetrofitClient.
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("username", username);
        params.put("phone", phone);
        params.put("cardno", cardId);
        params.put("cardimgjust", userIdFrontUrl);
        params.put("cardimgback", userIdBackUrl);
        params.put("birthday", birthday);
        // Example: the picker sets "女", which does not equal "男", so "2" is sent.
        params.put("gender", "男".equals(gender) ? "1" : "2");
        params.put("desc", desc);
        params.put("cert", cyUrl);
        params.put("skills", skills);
        params.put("type", types);
        params.put("workinglife", nianxian);
        params.put("weight", weight);
        params.put("height", height);
        // The venue name is always sent as an empty string from this form.
        params.put("venueName", "");
        params.put("serviceArea", serverArea);
        // The whole map is serialized into one JSON body and sent as application/json in UTF-8.
        String json = GsonUtil.toJson(params);
        service.requestApplyCoachEnter(
                RequestBody.create(
                        okhttp3.MediaType.
                                parse("application/json;charset=utf-8"), json)).
                enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // When the page has been left or the activity is finishing, the response is
                        // dropped without touching the dialog or the views.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        hideProgressDialog();
                        // On success it shows the server message, or a default text when that is
                        // empty, and closes the host activity; any other result keeps the form
                        // open.
                        if (net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())) {
                            DMG.showNomalShortToast(TextUtils.isEmpty(response.body().msg) ? "教练入驻申请提交成功" : response.body().msg);
                            getActivity().finish();
                        } else {
                            // A null body falls back to the default failure text, so
                            // response.body().msg is never read on null here.
                            DMG.showNomalShortToast(response.body() == null || TextUtils.isEmpty(response.body().msg) ? "申请失败" : response.body().msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // The dialog is hidden before the activity check here, whereas onResponse
                        // checks first.
                        hideProgressDialog();
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        DMG.showNomalShortToast(getString(R.string.st_net_error));
                    }
                });
    }

    /**
     * 加载教练专长，先加载类型，然后再选中已经保存的类型
     */
    protected void loadCoachType() {
        // Runs only from loadCoachDetail's success path, so modifyModel is already set when
        // setDetailData is called below.
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class).
                requestSpprtTypeListById("2").enqueue(new Callback<BaseResponse<List<SportTypeModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<SportTypeModel>>> call, Response<BaseResponse<List<SportTypeModel>>> response) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())) {
                    // setNewData replaces the adapter's items, so setDetailData has to run
                    // afterwards for the saved selection to land on these new items.
                    coachTypeAdapter.setNewData(response.body().data);
                    setDetailData();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<SportTypeModel>>> call, Throwable t) {
                // On failure only an empty log line is written; the type grid stays empty, and so
                // do the prefilled fields, because setDetailData is not reached.
                SWLog.d(TAG(), "");
            }
        });
    }

    /**
     * 选择从业年限
     */
    @OnClick(R.id.rl_work_year)
    public void onClickChooseWorkYear() {
        // The picked label text is shown and later sent verbatim as "workinglife", so these
        // strings are the submitted values.
        List<String> year = new ArrayList<>();
        year.add("0 ~ 1");
        year.add("1 ~ 3");
        year.add("3 ~ 5");
        year.add("5 ~ 8");
        year.add("10年以上");
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String workYear = year.get(options1);
                tv_work_year.setText(workYear);
            }
        }).setTitleText("从业年限")
                .build();
        pvCustomOptions.setPicker(year);
        pvCustomOptions.show();
    }

    private TimePickerView pvTime;

    /**
     * 选择服务区域，城市选择器
     */
    @OnClick(R.id.rl_area)
    public void onClickArea() {
        showPickerView();
    }

    private void showPickerView() {// 弹出选择器
        // Blocks the picker until initJsonData has filled the lists; if parsing fails, the list
        // stays empty and this toast appears on every tap.
        if (options1Items == null || options1Items.size() == 0) {
            DMG.showNomalShortToast("请稍后");
            return;
        }
        // The result is shown as the province, city and area names joined by single spaces, and
        // that text is submitted as the service area. Example: indices 0, 1, 2 give province 0,
        // then city 1 of province 0, then area 2 of that city.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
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

        // The three lists must be index-aligned: options2Items.get(i) holds the cities of province
        // i, and options3Items.get(i).get(c) holds the areas of city c in that province.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Filled on the worker thread by initJsonData and read on the UI thread by showPickerView.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void initJsonData() {//解析数据

        // Reads the province.json asset into one string, which parseData turns into JsonBean
        // entries.
        String JsonData = new GetJsonDataUtil().getJson(mContext, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // Each province adds exactly one entry to options2Items and one to options3Items, which
        // keeps all three lists aligned by province index.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //无地区数据时添加空字符串，保持三级选项长度一致
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                // Added once per city, so the area lists line up with the city names in CityList
                // by index.
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * Parses a top-level JSON array and converts each element to a JsonBean with Gson. Any
     * exception ends the loop, and the entries parsed so far are returned, so the result may be
     * empty but is never null.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject returns null for an element that is not an object; calling
                // toString on it then throws, which ends parsing at that element.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

    /**
     * 查看入驻教练协议
     */
    @OnClick(R.id.tv_option)
    public void onClickOption() {
        // Opens the entry agreement in the web detail page, using the URL stored under the
        // "coachEntry" init parameter.
        JumpMethod.jumpToWebDetail(getActivity(), "教练入驻协议", ActivityDetail.PAGE_WEB, InitParamManager.getInstance().
                getParamValueByKey("coachEntry"));
    }

    /**
     * 选择服务时间段
     */
    @OnClick(R.id.rl_server_time)
    public void onClickChooseServerTime() {
        Intent intent = new Intent(mContext, ActiviityChooseServerTime.class);
        // Started from the fragment so the result comes back to this fragment's onActivityResult
        // under REQUEST_CODE_CHOOSE_TIME.
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_TIME);
        getActivity().overridePendingTransition(R.anim.fragment_slide_right_enter,
                R.anim.fragment_slide_left_exit);
    }


    /**
     * Sends a modification of the coach record. ButterKnife does not bind it here. Compared with
     * onClickConfirm, it drops the checks for the ID number, the ID-card images, the work years
     * and the certificates, and instead requires a profile image in wdxxUrl. The keys use the
     * coach-prefixed names that setDetailData reads back.
     */
    public void onClickRightAction() {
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

        if (TextUtils.isEmpty(desc)) {
            DMG.showNomalShortToast("请输入描述，简单介绍一下自己");
            return;
        }

        if (TextUtils.isEmpty(wdxxUrl)) {
            DMG.showNomalShortToast("请上传一张形象图片");
            return;
        }

        // The profile image URL goes into a one-element list, so "coachImage" serializes as a JSON
        // array.
        List<String> imgs = new ArrayList<>();
        imgs.add(wdxxUrl);
        showProgressDialog("");
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("coachUserId", UserManager.getInstance().getUserId());
        params.put("coachUserName", username);
        params.put("coachPhone", phone);
        // Uses the same mapping as the application: "男" becomes "1" and any other text becomes
        // "2".
        params.put("coachGender", "男".equals(gender) ? "1" : "2");
        params.put("coachBirthday", birthday);
        // The ID-card URLs are sent as they stand, even though this path does not require them to
        // be uploaded.
        params.put("cardimgjust", userIdFrontUrl);
        params.put("cardimgback", userIdBackUrl);
        params.put("coachServerArea", serverArea);
        params.put("coachType", types);
        params.put("coachDesc", desc);
        params.put("coachImage", imgs);
        params.put("coachWeight", weight);
        params.put("coachHeight", height);
        String json = GsonUtil.toJson(params);
        // Posted to the modify endpoint; the callbacks mirror onClickConfirm's apart from the
        // default messages.
        service.requestApplyCoachEnterModify(
                RequestBody.create(
                        okhttp3.MediaType.
                                parse("application/json;charset=utf-8"), json)).
                enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // When the page has been left or the activity is finishing, the response is
                        // dropped without touching the dialog or the views.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        hideProgressDialog();
                        if (net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())) {
                            DMG.showNomalShortToast(TextUtils.isEmpty(response.body().msg) ? "教练修改申请提交成功" : response.body().msg);
                            getActivity().finish();
                        } else {
                            DMG.showNomalShortToast(response.body() == null || TextUtils.isEmpty(response.body().msg) ? "修改失败" : response.body().msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // Hides the dialog first, then skips the toast if the host activity is
                        // gone.
                        hideProgressDialog();
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        DMG.showNomalShortToast(getString(R.string.st_net_error));
                    }
                });
    }

    /**
     * 加载教练详情
     */
    protected void loadCoachDetail() {
        // Requests the coach record for the current user id. Success stores the model and chains
        // into loadCoachType. An unsuccessful result or a network failure stops the chain, leaving
        // the form and the type grid empty.
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class).
                requestCoachInfo(UserManager.getInstance().getUserId()).
                enqueue(new Callback<BaseResponse<CoachModifyModel>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<CoachModifyModel>> call, Response<BaseResponse<CoachModifyModel>> response) {
                        if (net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())) {
                            // Stored before loadCoachType runs, because setDetailData reads it
                            // once the types arrive.
                            modifyModel = response.body().data;
                            loadCoachType();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<CoachModifyModel>> call, Throwable t) {

                    }
                });
    }

    /**
     * 设置教练详情
     */
    private void setDetailData() {
        // Nothing is filled in without a loaded record.
        if (modifyModel == null) {
            return;
        }
        et_username.setText(modifyModel.coachUserName);
        et_phone.setText(modifyModel.coachPhone);
        // Only 2 shows "女"; any other stored value shows "男".
        tv_gender.setText(modifyModel.coachGender == 2 ? "女" : "男");
        tv_birthday.setText(modifyModel.coachBirthday);
        et_desc.setText(modifyModel.coachDesc);
        // The saved types come as one comma-separated string; each name is passed to the adapter,
        // which marks the matching items as checked.
        String[] types = modifyModel.coachType.split(",");
        coachTypeAdapter.setSelectStrByName(types);
    }
}
