/*
 * Collects an application to enrol a venue: the applicant's name, phone and ID number, two ID-card
 * photos, venue details, the types ticked in a grid and a licence image, and sends them as one
 * JSON body. Each image row records its slot in uploadPosition and opens the Matisse picker.
 * onActivityResult uploads the one chosen file through UploadLogic, and the success callback
 * stores the returned URL in that slot's field and shows it. onClickConfirm checks every value in
 * a fixed order and submits only when all are present, finishing the host activity on success. The
 * type grid is filled by loadCoachType when the view is first built, and its ticked state lives on
 * the adapter's items.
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
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.CoachTypeAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.commons.upload.UploadLogic;
import net.sourceforge.selsabex.glide.GifSizeFilter;
import net.sourceforge.selsabex.pickerview.bean.JsonBean;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentVenueEnterModify extends FragmentBase {
    public static final String TAG = FragmentVenueEnterModify.class.getSimpleName();

    /**
     * Root view inflated once and kept so that onCreateView can hand back the same view tree
     * instead of inflating again.
     */
    private View curView = null;
    private Unbinder unbinder;

    /**
     * Request code passed to Matisse's forResult; onActivityResult acts only on results that carry
     * this code.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    private TimePickerView pvTime;

    /**
     * Remote URLs of the uploaded images, written only by dealWithUploadSucess; each stays null
     * until an upload for its slot succeeds, and onClickConfirm will not submit while any of them
     * is empty.
     */
    private String userIdFrontUrl;
    private String userIdBackUrl;
    private String yyzzUrl;

    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Grid adapter whose items carry an isChecked flag toggled from the checkbox; getSelectdItems
     * turns the ticked items into the venueType value sent on confirm.
     */
    private CoachTypeAdapter coachTypeAdapter;

    @BindView(R.id.iv_user_id_front)
    public ImageView iv_user_id_front;

    @BindView(R.id.iv_user_id_back)
    public ImageView iv_user_id_back;

    @BindView(R.id.iv_yyzz)
    public ImageView iv_yyzz;

    @BindView(R.id.et_username)
    public EditText et_username;

    @BindView(R.id.et_phone)
    public EditText et_phone;

    @BindView(R.id.et_user_card_id)
    public EditText et_user_card_id;

    @BindView(R.id.rl_types)
    public RecyclerView rl_types;

    @BindView(R.id.et_desc)
    public EditText et_desc;

    @BindView(R.id.et_venue_name)
    public TextView et_venue_name;

    @BindView(R.id.et_venue_phone)
    public EditText et_venue_phone;

    @BindView(R.id.et_venue_address)
    public EditText et_venue_address;

    @BindView(R.id.et_time)
    public EditText et_time;

    /**
     * Picking only records the slot and opens the picker; the upload starts later, in
     * onActivityResult.
     */
    @OnClick(R.id.rl_user_id_card_front)
    public void onClickChooseUserIdFront() {
        choosePic(CFilePosition.IMG_CARD_ID_FRONT);
    }

    @OnClick(R.id.rl_user_id_card_back)
    public void onClickChooseUserIdBack() {
        choosePic(CFilePosition.IMG_CARD_ID_BACK);
    }

    @OnClick(R.id.rl_yyzz)
    public void onClickChooseCY() {
        choosePic(CFilePosition.IMG_YYZZ);
    }

    public void onClickRightAction() {

    }

    /**
     * Names the image slot that a pending pick and upload belong to.
     */
    public enum CFilePosition {
        IMG_CARD_ID_FRONT, IMG_CARD_ID_BACK, IMG_YYZZ
    }

    /**
     * Set by choosePic before the picker opens and read by dealWithUploadSucess when the upload
     * finishes; only one slot is held, so the URL goes to whichever slot was chosen last.
     */
    private CFilePosition uploadPosition;

    public FragmentVenueEnterModify() {
    }

    public static FragmentVenueEnterModify newInstance() {
        return new FragmentVenueEnterModify();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the cached view only while it is still attached to a parent
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            // This path returns without binding again or reloading types, so the existing bindings
            // and adapter data stay in use.
            return curView;
        }

        // Reached on the first call and also when a cached view has no parent; the Unbinder is
        // kept for onDestroyView.
        curView = inflater.inflate(R.layout.layout_venue_enter_modify, null);
        unbinder = ButterKnife.bind(this, curView);

        initRes();

        return curView;
    }

    private void initRes() {
        // Three-column vertical grid; nested scrolling is turned off so the list moves with its
        // enclosing scroll container rather than scrolling itself.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rl_types.setLayoutManager(manager);
        coachTypeAdapter = new CoachTypeAdapter();
        rl_types.setAdapter(coachTypeAdapter);
        rl_types.setNestedScrollingEnabled(false);

        coachTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the checkbox child flip the item's flag, and the whole list is then
                // redrawn; tapping the same item twice leaves it unchecked again.
                if (view.getId() == R.id.cb_box) {
                    coachTypeAdapter.getData().get(position).isChecked = !coachTypeAdapter.getData().get(position).isChecked;
                    coachTypeAdapter.notifyDataSetChanged();
                }
            }
        });

        // The grid stays empty until this request returns.
        loadCoachType();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields and click listeners set up by the binding class.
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
     * Shows a progress dialog and uploads the file as an image; the success callback does its view
     * work through runOnUiThread, and drops the result if the activity is gone or finishing.
     */
    private void preparedUpload(String path) {
        showProgressDialog("");
        UploadLogic logic = new UploadLogic(getActivity());
        UploadListener listener = new UploadListener() {
            @Override
            public void onUploadSuccess(final String url) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        DMG.showNomalShortToast("上传成功");
                        // Stores the URL in the slot chosen before the picker opened.
                        dealWithUploadSucess(url);
                    }
                });
            }

            @Override
            public void onUploadFailed(String errorString) {
                // A failed upload changes no slot, so any URL already stored for it is kept.
                hideProgressDialog();
                DMG.showNomalShortToast("上传失败");
            }

            @Override
            public void onProgress(long maxSize, long progressSize) {

            }
        };
        logic.startUpload(path, UploadLogic.TFileType.IMAGE, listener);
    }

    /**
     * Chooses the field and ImageView by uploadPosition; for example, after choosePic(IMG_YYZZ) a
     * successful upload sets yyzzUrl and loads the image into iv_yyzz.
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

            case IMG_YYZZ:
                yyzzUrl = url;
                AppImageLoader.getInstance().displayImage(url, iv_yyzz);
                break;

            default:
                break;
        }
    }

    /**
     * Configures Matisse for images only, with camera capture, portrait orientation and at most
     * one pick, and launches it from this fragment so that the result comes back to
     * onActivityResult.
     */
    public void choosePic(CFilePosition uploadPosition) {
        this.uploadPosition = uploadPosition;

        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.visual.sport.street.fileprovider",
                                "pic"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored; because at most one image can be
        // chosen, only the first path is uploaded.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            preparedUpload(pathList.get(0));
        }
    }

    @OnClick(R.id.bt_confirm)
    public void onClickConfirm() {
        // All values are read before any check; venueType comes from the adapter's ticked items,
        // not from a text field.
        String username = et_username.getText().toString();
        String phone = et_phone.getText().toString();
        String userCard = et_user_card_id.getText().toString();
        String venueName = et_venue_name.getText().toString();
        String venuePhone = et_venue_phone.getText().toString();
        String venueAddress = et_venue_address.getText().toString();
        String venueType = coachTypeAdapter.getSelectdItems();
        String venueDesc = et_desc.getText().toString();
        String venueTime = et_time.getText().toString();

        // Checks run in this order and stop at the first empty value, so each tap shows one toast:
        // name, phone, ID number, front photo, back photo, venue name, venue phone, opening hours,
        // address, type, description, licence. A photo counts only once its upload has stored a
        // URL.
        if (TextUtils.isEmpty(username)) {
            DMG.showNomalShortToast("请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            DMG.showNomalShortToast("请输入电话号码");
            return;
        }

        if (TextUtils.isEmpty(userCard)) {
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

        if (TextUtils.isEmpty(venueAddress)) {
            DMG.showNomalShortToast("请输入场馆地址");
            return;
        }

        if (TextUtils.isEmpty(venueType)) {
            DMG.showNomalShortToast("请选择教练类型");
            return;
        }

        if (TextUtils.isEmpty(venueDesc)) {
            DMG.showNomalShortToast("请输入场馆描述信息");
            return;
        }

        if (TextUtils.isEmpty(yyzzUrl)) {
            DMG.showNomalShortToast("请上传营业执照");
            return;
        }

        // Every path after this point hides the dialog, except a response that arrives once the
        // page has been left or the activity is finishing.
        showProgressDialog("");

        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);

        // Keys are the request's field names; userPhone carries the applicant's phone, while
        // venueLngLat, stime and etime are sent as fixed values.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("userName", username);
        params.put("cardNo", userCard);
        params.put("cardImgJust", userIdFrontUrl);
        params.put("cardImgBack", userIdBackUrl);
        params.put("venueName", venueName);
        params.put("venuePhone", venuePhone);
        params.put("venueType", venueType);
        params.put("venueDesc", venueDesc);
        params.put("venueCerts", yyzzUrl);
        params.put("venueLngLat", "0,0");
        params.put("venueAddress", venueAddress);
        params.put("stime", "");
        params.put("etime", "");
        params.put("venueTime", venueTime);
        params.put("userPhone", phone);

        // The map is serialized with Gson and sent with a JSON UTF-8 content type.
        String json = GsonUtil.toJson(params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        Call<BaseResponse> call = apiService.requestApplyVenueEnter(body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // No dialog or toast work is done once the page has been left or the host activity
                // is finishing.
                if (getActivity() == null || getActivity().isFinishing()) return;
                hideProgressDialog();
                // On success the server's msg is shown if it has one, otherwise a default text,
                // and the host activity is finished, which closes the page; on failure a null body
                // or empty msg also falls back to a default text.
                if (net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())) {
                    DMG.showNomalShortToast(TextUtils.isEmpty(response.body().msg) ? "场馆入驻申请提交成功" : response.body().msg);
                    getActivity().finish();
                } else {
                    DMG.showNomalShortToast(response.body() == null || TextUtils.isEmpty(response.body().msg) ? "申请失败" : response.body().msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Unlike onResponse, the dialog is hidden before the activity check; only the
                // toast is skipped when the page is gone.
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }

    /**
     * Requests the type list for a fixed id and replaces the adapter's data on a successful
     * response; a failure is only logged, so the grid stays empty.
     */
    private void loadCoachType() {
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Call<BaseResponse<List<SportTypeModel>>> call = apiService.requestSpprtTypeListById("3");
        call.enqueue(new Callback<BaseResponse<List<SportTypeModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<SportTypeModel>>> call, Response<BaseResponse<List<SportTypeModel>>> response) {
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
     * Opens the agreement in the in-app web page, using a URL read from InitParamManager by key.
     */
    @OnClick(R.id.tv_venue_option)
    public void onClickOption() {
        JumpMethod.jumpToWebDetail(getActivity(), "场馆入驻协议", ActivityDetail.PAGE_WEB, InitParamManager.getInstance().getParamValueByKey("stadiumAccommodation"));
    }
}
