/*
 * Runs a feedback form. The user toggles feedback types in a five-column grid, types text with a
 * live length counter and can attach one image. The image is picked with Matisse, uploaded through
 * UploadLogic, and its returned URL is stored in imageUrl. onClickConfirm then collects the user's
 * id, nickname and phone, the text, the checked types and that URL into a map. It posts the map as
 * JSON; on success it closes the host activity, otherwise it shows the server message or a
 * network-error toast.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import net.sourceforge.UI.adapter.FeedBackTypeAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.commons.upload.UploadLogic;
import net.sourceforge.selsabex.glide.GifSizeFilter;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.FeedbackTypeModel;
import net.sourceforge.evberex.UploadListener;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentFeedback extends FragmentBase {

    public static final String TAG = "FragmentFeedback";

    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;

    @BindView(R.id.et_content)
    public EditText et_content;

    @BindView(R.id.iv_image)
    public ImageView iv_image;

    @BindView(R.id.tv_content_number)
    public TextView tv_content_number;

    private FeedBackTypeAdapter adapter;

    private Unbinder unbinder;
    /**
     * Cached layout, so a recreated view reuses the same form content, adapter state and
     * listeners.
     */
    private View     curView     = null;

    /**
     * Used both in the counter text and as the length limit in afterTextChanged.
     */
    private int contentMax = 1000;
    /**
     * Passed to forResult and matched again in onActivityResult to recognise the picker's result.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Null until an upload succeeds; a later successful upload overwrites it, so at most one image
     * URL is sent.
     */
    private String imageUrl;

    public static FragmentFeedback newInstance() {
        return new FragmentFeedback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view is detached from its old parent and returned as is, without binding again
        // or running initRes.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }
        // Inflated with a null parent, so the view is not attached to container; the framework
        // attaches the returned view.
        curView = inflater.inflate(R.layout.layout_feedback, null);
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes() {
        // Five columns lay the seven types from getFeeds out as one full row of five and a second
        // row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        rl_recycler.setLayoutManager(layoutManager);
        adapter = new FeedBackTypeAdapter();
        rl_recycler.setAdapter(adapter);
        adapter.setNewData(getFeeds());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap flips only that item's flag, so any number of types can be checked,
                // including none; notifyDataSetChanged then redraws every cell.
                FeedbackTypeModel model = FragmentFeedback.this.adapter.getItem(position);
                model.isChecked = !model.isChecked;
                FragmentFeedback.this.adapter.notifyDataSetChanged();
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current length over contentMax, e.g. "12/1000" after
                // twelve characters.
                tv_content_number.setText(editable.length() + "/" + contentMax);
                editStart = et_content.getSelectionStart();
                editEnd = et_content.getSelectionEnd();
                // Over the limit, the range from one before the selection start to the selection
                // end is deleted. For example, a cursor at 1001 with no selection removes index
                // 1000, one character.
                if (temp.length() > contentMax) {
                    editable.delete(editStart - 1, editEnd);
                    int tempSelection = editEnd;
                    et_content.setText(editable);
                    et_content.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Seven fixed types, only the first checked, so a default type is selected when the form
     * opens.
     */
    private List<FeedbackTypeModel> getFeeds() {
        List<FeedbackTypeModel> list = new ArrayList<>();
        list.add(new FeedbackTypeModel("APP", true));
        list.add(new FeedbackTypeModel("教练", false));
        list.add(new FeedbackTypeModel("场馆", false));
        list.add(new FeedbackTypeModel("话题", false));
        list.add(new FeedbackTypeModel("街区", false));
        list.add(new FeedbackTypeModel("邀请", false));
        list.add(new FeedbackTypeModel("其它", false));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Throws IllegalStateException if the binding was already cleared.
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
     * Bound through FragmentFeedback_ViewBinding, so rapid repeated taps are debounced.
     */
    @OnClick(R.id.bt_confirm)
    public void onClickConfirm() {
        final String content = et_content.getText().toString();
        // Empty text stops the submit with a toast before any dialog or request.
        if (TextUtils.isEmpty(content)) {
            DMG.showNomalShortToast("请输入内容");
            return;
        }
        showProgressDialog("");

        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("userid", UserManager.getInstance().getUserId());
        // getUserInfo is dereferenced twice, so a user profile must already be loaded in
        // UserManager.
        map.put("username", UserManager.getInstance().getUserInfo().nickname);
        map.put("mobile", UserManager.getInstance().getUserInfo().phone);
        map.put("content", content);
        // The selected types come from the adapter's checked flags via getFeedBackString.
        map.put("feedtype", adapter.getFeedBackString());
        // With an uploaded image, imagesList is serialised as a one-element array; without one, it
        // is an empty string.
        if (!TextUtils.isEmpty(imageUrl)){
            map.put("imagesList", new String[]{imageUrl});
        } else {
            map.put("imagesList", "");
        }
        String json = GsonUtil.toJson(map);
        // The map is sent as a raw UTF-8 JSON body, not as form fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        service.requestFeedback(requestBody).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is hidden before the lifecycle check, so it is dismissed even if the
                // activity is finishing.
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Fully qualified because android.text.TextUtils is the imported TextUtils here.
                if (net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())) {
                    DMG.showNomalShortToast("提交成功");
                    // Success closes the host activity, which ends the form.
                    getActivity().finish();
                } else {
                    // Uses the server's msg when a body exists and the network-error string when
                    // the body is null.
                    DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }

    /**
     * Opens Matisse for a single image, with camera capture through the app's file provider and
     * the listed GIF size limits. The picker is locked to portrait, and its result returns to
     * onActivityResult under REQUEST_CODE_CHOOSE.
     */
    public void choosePic() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes or a cancelled picker are ignored, and imageUrl keeps
        // its previous value.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> mSelect = Matisse.obtainPathResult(data);
            // Only the first path is used, matching maxSelectable(1).
            preparedUpload(mSelect.get(0));
        }
    }

    /**
     * Shows a progress dialog and uploads the local file as an image. Success stores the remote
     * URL for submission and previews the local file in iv_image.
     */
    private void preparedUpload(final String locaUrl) {
        showProgressDialog("");
        UploadLogic uploadLogic = new UploadLogic(getActivity());
        uploadLogic.startUpload(locaUrl, UploadLogic.TFileType.IMAGE, new UploadListener() {

            @Override
            public void onUploadSuccess(final String url) {
                // A success that arrives after the activity is gone is dropped, so imageUrl is not
                // set.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // View and field updates are posted to the UI thread through the host activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        DMG.showNomalShortToast("上传成功");
                        // The only place imageUrl is assigned, so a submission carries an image
                        // only after a successful upload.
                        imageUrl = url;
                        AppImageLoader.getInstance().displayLocalSDCardImage(locaUrl, iv_image);
                    }
                });

            }

            @Override
            public void onUploadFailed(String error) {
                // On failure the dialog is hidden and a toast shown, leaving any earlier imageUrl
                // and preview in place.
                hideProgressDialog();
                DMG.showNomalShortToast("上传失败");
            }

            @Override
            public void onProgress(long currentIndex, long totalCount) {
            }

        });
    }

    /**
     * Each tap reopens the picker; a new successful upload replaces both the preview and imageUrl.
     */
    @OnClick(R.id.iv_image)
    public void onClickChooseImage() {
        choosePic();
    }

}
