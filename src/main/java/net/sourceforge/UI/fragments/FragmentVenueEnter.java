/*
 * A form fragment for applying to register a venue. The applicant types personal and venue
 * details, picks three images (ID front, ID back, and the one shown in iv_yyzz), chooses a
 * location in a separate activity, and ticks sport types that the server loads into a three-column
 * grid. choosePic records the pending image slot in uploadPosition before opening the Matisse
 * picker. onActivityResult passes the picked path to preparedUpload, whose success callback sends
 * the returned URL to that slot through dealWithUploadSucess. onClickConfirm checks each required
 * value in a fixed order, stops at the first gap, then posts everything as one JSON body and
 * closes the activity on success.
 */
package net.sourceforge.UI.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.visual.sport.street.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityChoosePosition;
import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.CoachTypeAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.commons.upload.UploadLogic;
import net.sourceforge.selsabex.glide.GifSizeFilter;
import net.sourceforge.selsabex.pickerview.bean.JsonBean;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.LocationModel;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 场馆入驻
 */
public class FragmentVenueEnter extends FragmentBase {

    /**
     * Log tag, also passed to SWLog when the visibility changes.
     */
    public static final String TAG = "FragmentVenueEnter";

    /**
     * Cached root view; onCreateView returns it again when the view is recreated, so the bound
     * widgets and the adapter state are kept.
     */
    private View curView = null;
    private Unbinder unbinder;
    private CoachTypeAdapter coachTypeAdapter;
    /**
     * Set only from the position picker's result. Its coordinates feed venueLngLat, so confirm
     * refuses to submit while it is null.
     */
    private LocationModel locationModel;

    private TimePickerView pvTime;

    /**
     * Remote URLs returned by the upload service, one per image slot. Each stays null until that
     * slot's upload succeeds, and each is required by onClickConfirm.
     */
    private String userIdFrontUrl;
    private String userIdBackUrl;
    private String yyzzUrl;

    @BindView(R.id.et_desc)
    public EditText et_desc;

    @BindView(R.id.et_username)
    public EditText et_username;

    @BindView(R.id.et_phone)
    public EditText et_phone;

    @BindView(R.id.et_venue_phone)
    public EditText et_venue_phone;

    @BindView(R.id.et_time)
    public EditText et_time;

    @BindView(R.id.et_venue_address)
    public EditText et_venue_address;

    @BindView(R.id.et_venue_name)
    public TextView et_venue_name;

    @BindView(R.id.et_user_card_id)
    public EditText et_user_card_id;

    @BindView(R.id.iv_user_id_front)
    public ImageView iv_user_id_front;

    @BindView(R.id.iv_user_id_back)
    public ImageView iv_user_id_back;

    @BindView(R.id.iv_yyzz)
    public ImageView iv_yyzz;

    /**
     * Grid of selectable sport types filled by loadCoachType; the adapter serializes the checked
     * entries into the venueType value.
     */
    @BindView(R.id.rl_types)
    public RecyclerView rl_types;

    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    public static FragmentVenueEnter newInstance() {
        return new FragmentVenueEnter();
    }

    /**
     * Identifies which image slot a pending upload belongs to.
     */
    public enum CFilePosition {
        IMG_CARD_ID_FRONT,
        IMG_CARD_ID_BACK,
        IMG_YYZZ
    }

    /**
     * Written by choosePic before the picker opens and read when the upload finishes. Only one
     * pending slot is held, so starting another pick before an upload completes redirects that
     * upload's URL to the newer slot.
     */
    private CFilePosition uploadPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view that still has a parent is detached and returned as is, which skips
        // inflation, binding and the type request.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }
        curView = inflater.inflate(R.layout.layout_venue_enter, null);
        // Binding must happen before initRes, because initRes uses rl_types.
        unbinder = ButterKnife.bind(FragmentVenueEnter.this, curView);
        initRes();
        return curView;
    }

    private void initRes() {
        // Three columns laid out vertically. Nested scrolling is turned off so the grid scrolls
        // with the enclosing page instead of on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rl_types.setLayoutManager(layoutManager);
        coachTypeAdapter = new CoachTypeAdapter();
        rl_types.setAdapter(coachTypeAdapter);
        rl_types.setNestedScrollingEnabled(false);
        coachTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the checkbox toggle a type. The model's flag is flipped in place
                // and the whole list is redrawn; getSelectdItems later reads these flags on
                // confirm.
                if (view.getId() == R.id.cb_box) {
                    SportTypeModel model = coachTypeAdapter.getData().get(position);
                    model.isChecked = !model.isChecked;
                    coachTypeAdapter.notifyDataSetChanged();
                }
            }
        });
        loadCoachType();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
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
     * Shows a progress dialog and uploads one local image. The resulting URL is stored in
     * whichever slot uploadPosition names when the upload succeeds.
     */
    private void preparedUpload(String filePath) {
        showProgressDialog("");
        UploadLogic uploadLogic = new UploadLogic(getActivity());
        uploadLogic.startUpload(filePath, UploadLogic.TFileType.IMAGE, new UploadListener() {
            @Override
            public void onUploadSuccess(final String fileUrl) {
                // The callback can arrive after the user has left the screen, so it returns early
                // rather than touching a detached fragment. The success work is posted to the UI
                // thread because it updates views.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        DMG.showNomalShortToast("上传成功");
                        dealWithUploadSucess(fileUrl);
                    }
                });
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {

            }

            @Override
            public void onUploadFailed(String message) {
                hideProgressDialog();
                DMG.showNomalShortToast("上传失败");
            }
        });
    }

    /**
     * Stores the URL in the field for the pending slot and previews it in that slot's ImageView.
     * For example, after a tap on iv_user_id_back, uploadPosition is IMG_CARD_ID_BACK, so only
     * userIdBackUrl and iv_user_id_back change.
     */
    private void dealWithUploadSucess(String picUrl) {
        switch (uploadPosition) {
            case IMG_CARD_ID_BACK:
                userIdBackUrl = picUrl;
                AppImageLoader.getInstance().displayImage(picUrl, iv_user_id_back);
                break;
            case IMG_CARD_ID_FRONT:
                userIdFrontUrl = picUrl;
                AppImageLoader.getInstance().displayImage(picUrl, iv_user_id_front);
                break;
            case IMG_YYZZ:
                yyzzUrl = picUrl;
                AppImageLoader.getInstance().displayImage(picUrl, iv_yyzz);
                break;
            default:
                break;
        }
    }

    /**
     * Each of the three image views starts a pick for its own slot.
     */
    @OnClick(R.id.iv_user_id_front)
    public void onClickChooseUserIdFront() {
        choosePic(CFilePosition.IMG_CARD_ID_FRONT);
    }

    @OnClick(R.id.iv_user_id_back)
    public void onClickChooseUserIdBack() {
        choosePic(CFilePosition.IMG_CARD_ID_BACK);
    }

    @OnClick(R.id.iv_yyzz)
    public void onClickChooseCY() {
        choosePic(CFilePosition.IMG_YYZZ);
    }

    /**
     * Opens the Matisse picker for a single image, with camera capture through a FileProvider,
     * portrait only, in the dark theme. The pick comes back through onActivityResult under
     * REQUEST_CODE_CHOOSE.
     */
    public void choosePic(CFilePosition cFilePosition) {
        this.uploadPosition = cFilePosition;
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.visual.sport.street.fileprovider", "pic"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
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
                .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private List<Uri> mSelected;
    /**
     * The two request codes differ so onActivityResult can tell the image picker's result from the
     * position picker's.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    private static final int REQUEST_CODE_CHOOSE_POSITION = 25;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // maxSelectable(1) means the first path is the only one; it goes straight to upload.
            List<String> imgsPath = Matisse.obtainPathResult(data);
            preparedUpload(imgsPath.get(0));
        } else if (requestCode == REQUEST_CODE_CHOOSE_POSITION && resultCode == Activity.RESULT_OK) {
            // The position activity returns a serialized LocationModel under "model". Its address
            // text fills the visible address field, and the model is kept for the coordinates.
            locationModel = (LocationModel) data.getSerializableExtra("model");
            et_venue_address.setText(locationModel.address);
        }
    }

    /**
     * Reads every input first, then checks them one at a time in this order. The first empty value
     * shows a toast and returns, so the request is sent only when all checks pass.
     */
    @OnClick(R.id.bt_confirm)
    public void onClickConfirm() {
        String userName = et_username.getText().toString();
        String phone = et_phone.getText().toString();
        String cardId = et_user_card_id.getText().toString();
        String venueName = et_venue_name.getText().toString();
        String venuePhone = et_venue_phone.getText().toString();
        String venueAddress = et_venue_address.getText().toString();
        String selectedItems = coachTypeAdapter.getSelectdItems();
        String desc = et_desc.getText().toString();
        String venueTime = et_time.getText().toString();

        if (TextUtils.isEmpty(userName)) {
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

        if (TextUtils.isEmpty(venueName)) {
            DMG.showNomalShortToast("请输入场馆名称");
            return;
        }

        if (TextUtils.isEmpty(venuePhone)) {
            DMG.showNomalShortToast("请输入场馆联系电话");
            return;
        }

        if (TextUtils.isEmpty(venueTime)) {
            DMG.showNomalShortToast("请输入场馆营业时间");
            return;
        }

        // The address must be non-empty and also backed by a picked LocationModel, so typed text
        // alone is not enough.
        if (TextUtils.isEmpty(venueAddress) || locationModel == null) {
            DMG.showNomalShortToast("请选择场馆地址");
            return;
        }

        if (TextUtils.isEmpty(selectedItems)) {
            DMG.showNomalShortToast("请选择教练类型");
            return;
        }

        if (TextUtils.isEmpty(desc)) {
            DMG.showNomalShortToast("请输入场馆描述信息");
            return;
        }

        if (TextUtils.isEmpty(yyzzUrl)) {
            DMG.showNomalShortToast("请上传营业执照");
            return;
        }

        showProgressDialog("");
        // Builds a keyed map that GsonUtil turns into the JSON request body; the user id comes
        // from UserManager rather than the form.
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        final Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("userName", userName);
        params.put("cardNo", cardId);
        params.put("cardImgJust", userIdFrontUrl);
        params.put("cardImgBack", userIdBackUrl);
        params.put("venueName", venueName);
        params.put("venuePhone", venuePhone);
        params.put("venueType", selectedItems);
        params.put("venueDesc", desc);
        params.put("venueCerts", yyzzUrl);
        // Coordinates are sent as longitude first, then latitude. For example, longitude 116.4 and
        // latitude 39.9 give "116.4,39.9".
        params.put("venueLngLat", String.valueOf(locationModel.longitude) + "," + String.valueOf(locationModel.latitude));
        params.put("venueAddress", venueAddress);
        params.put("stime", "");
        params.put("etime", "");
        params.put("venueTime", venueTime);
        params.put("userPhone", phone);
        String content = GsonUtil.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), content);
        apiService.requestApplyVenueEnter(requestBody).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The response is handled only while the page is attached and the activity is not
                // finishing. On success the whole activity closes.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    hideProgressDialog();
                    // isResponseSuccess decides the branch. On success the server message is shown
                    // if present, otherwise a default text. The failure branch checks for a null
                    // body before reading msg and falls back to its own default text.
                    if (net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())) {
                        DMG.showNomalShortToast(TextUtils.isEmpty(response.body().msg) ? "场馆入驻申请提交成功" : response.body().msg);
                        getActivity().finish();
                    } else {
                        DMG.showNomalShortToast(response.body() == null || TextUtils.isEmpty(response.body().msg) ? "申请失败" : response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The dialog is hidden before the attachment check, so it is dismissed even when
                // the page has gone.
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }

    /**
     * Fetches the sport type list with a fixed argument and replaces the adapter's data on
     * success. On failure only a log line is written and the grid stays empty. initRes calls it
     * once for each fresh inflation.
     */
    private void loadCoachType() {
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class)
                .requestSpprtTypeListById("3")
                .enqueue(new Callback<BaseResponse<List<SportTypeModel>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<SportTypeModel>>> call, Response<BaseResponse<List<SportTypeModel>>> response) {
                        // Dismisses any progress dialog that is currently showing, because this
                        // fetch can finish while an upload dialog is open.
                        hideProgressDialog();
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
     * Opens a web detail page for the agreement, using the URL stored in the init parameters under
     * "stadiumAccommodation".
     */
    @OnClick(R.id.tv_option)
    public void onClickOption() {
        JumpMethod.jumpToWebDetail(getActivity(),
                "场馆入驻协议",
                ActivityDetail.PAGE_WEB,
                InitParamManager.getInstance().getParamValueByKey("stadiumAccommodation")
        );
    }

    /**
     * Tapping the address field opens the position picker instead of editing the text. The result
     * comes back under REQUEST_CODE_CHOOSE_POSITION, and the slide animation is applied after the
     * activity starts.
     */
    @OnClick(R.id.et_venue_address)
    public void onClickChooseAddress() {
        Intent intent = new Intent(mContext, ActivityChoosePosition.class);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_POSITION);
        getActivity().overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }
}
