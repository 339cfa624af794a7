/*
 * Lets the signed-in user edit their profile and save it to the server. initRes copies the stored
 * UserInfo into the fields headimgurl, gender and birthday and into the views. The gender and
 * birthday pickers and the image chooser then overwrite those fields. onClickRightAction reads the
 * fields and the edit texts to build one JSON request. A chosen avatar is uploaded at once, so
 * headimgurl already holds the returned url when saving, while the view shows the local file. The
 * values are written back to UserManager and the activity closed only after the server reports
 * success.
 */
package net.sourceforge.UI.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.visual.sport.street.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.upload.UploadLogic;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.evberex.UploadListener;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.UserInfo;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人资料: avatar, nickname, gender, birthday, signature and address of the current user. The
 * title-bar "保存" sends them with requestModifyUserInfo and stores them locally on success.
 */
public class FragmentUserInfoSet extends FragmentBase {

    public static final String TAG = FragmentUserInfoSet.class.getSimpleName();

    /**
     * Request code handed to Matisse in choosePic and checked in onActivityResult, so results of
     * other requests reaching this fragment are ignored.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * Root view kept between onCreateView calls, so the fields and any unsaved edits survive when
     * the fragment's view is created again.
     */
    private View curView = null;
    private ImageView iv_header;
    private EditText et_nickname;
    private TextView tv_gender;
    private TextView tv_birthday;
    private EditText et_autograph;
    private EditText et_address;

    /**
     * Values to save. gender is 1 男 / 2 女 and 0 while never chosen.
     */
    private String headimgurl;
    private int gender;
    /**
     * Text as "yyyy-MM-dd" once chooseBirthday has run, otherwise whatever the stored UserInfo
     * held; null is sent as "".
     */
    private String birthday;

    public static FragmentUserInfoSet newInstance() {
        return new FragmentUserInfoSet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so a cached view still attached is detached and
        // returned without running initRes again; a cached view with no parent falls through and
        // is inflated anew.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }
        curView = inflater.inflate(R.layout.layout_user_info_set, null);
        initRes();
        return curView;
    }

    private void initRes() {
        iv_header = curView.findViewById(R.id.iv_header);
        et_nickname = curView.findViewById(R.id.et_nickname);
        tv_gender = curView.findViewById(R.id.tv_gender);
        tv_birthday = curView.findViewById(R.id.tv_birthday);
        et_autograph = curView.findViewById(R.id.et_autograph);
        et_address = curView.findViewById(R.id.et_address);

        // Expects UserManager to hold a UserInfo already. Since the working fields start from it,
        // saving without touching a picker resends the stored avatar, gender and birthday.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        headimgurl = userInfo.headimgurl;
        gender = userInfo.gender;
        birthday = userInfo.birthday;
        AppImageLoader.getInstance().displayImage(headimgurl, iv_header, R.drawable.ic_header_default);
        et_nickname.setText(userInfo.nickname);
        // Any gender other than 1 or 2, such as 0, shows an empty label.
        tv_gender.setText(gender == 1 ? "男" : gender == 2 ? "女" : "");
        tv_birthday.setText(birthday);
        et_autograph.setText(userInfo.autograph);
        et_address.setText(userInfo.address);

        curView.findViewById(R.id.ll_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePic();
            }
        });
        curView.findViewById(R.id.ll_gender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseGender();
            }
        });
        curView.findViewById(R.id.ll_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBirthday();
            }
        });
    }

    private void chooseGender() {
        final List<String> genders = new ArrayList<>();
        genders.add("男");
        genders.add("女");
        OptionsPickerView<String> picker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Picker index 0 (男) becomes gender 1 and index 1 (女) becomes 2, the same codes
                // initRes reads.
                gender = options1 + 1;
                tv_gender.setText(genders.get(options1));
            }
        }).setTitleText("性别").build();
        picker.setPicker(genders);
        picker.show();
    }

    private void chooseBirthday() {
        Calendar start = Calendar.getInstance();
        // Calendar months are zero-based, so this is 1 January of 1900; the range ends at the
        // current moment, so no future date can be picked.
        start.set(1900, 0, 1);
        new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // setType shows only year, month and day, and the result is stored as four-digit
                // year, two-digit month and two-digit day joined by dashes.
                birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
                tv_birthday.setText(birthday);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(start, Calendar.getInstance())
                .setTitleText("生日")
                .build()
                .show();
    }

    private void choosePic() {
        // Opens the gallery for at most one image; the chosen path comes back through
        // onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .maxSelectable(1)
                .theme(R.style.Matisse_Dracula)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes do nothing; only the first path is used, since
        // maxSelectable is 1.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && paths.size() > 0) {
                uploadHeader(paths.get(0));
            }
        }
    }

    private void uploadHeader(final String localPath) {
        // The dialog stays until one of the two callbacks below hides it; onProgress updates
        // nothing.
        showProgressDialog("");
        new UploadLogic(getActivity()).startUpload(localPath, UploadLogic.TFileType.IMAGE, new UploadListener() {
            @Override
            public void onUploadSuccess(final String url) {
                // View work and the headimgurl update go through runOnUiThread, so they run on the
                // UI thread whichever thread the uploader reports on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // The server url is kept for the save request, while the image shown is
                        // the local file, so nothing is downloaded back.
                        headimgurl = url;
                        AppImageLoader.getInstance().displayLocalSDCardImage(localPath, iv_header);
                    }
                });
            }

            @Override
            public void onUploadFailed(String msg) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // headimgurl keeps its earlier value, so a later save sends the old
                        // avatar.
                        DMG.showNomalShortToast("上传失败");
                    }
                });
            }

            @Override
            public void onProgress(long current, long total) {
            }
        });
    }

    /**
     * "保存" in the title bar.
     */
    public void onClickRightAction() {
        final String nickname = et_nickname.getText().toString().trim();
        final String autograph = et_autograph.getText().toString().trim();
        final String address = et_address.getText().toString().trim();
        // Nickname is the only required field; it is trimmed first, so input of only spaces counts
        // as empty. The other fields may be saved empty.
        if (android.text.TextUtils.isEmpty(nickname)) {
            DMG.showNomalShortToast("请输入昵称");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserManager.getInstance().getUserId());
        map.put("nickname", nickname);
        map.put("headimgurl", headimgurl == null ? "" : headimgurl);
        // Only codes 1 and 2 are sent as numbers; 0 (never chosen) or any other value is sent as
        // an empty string.
        map.put("gender", gender == 1 || gender == 2 ? String.valueOf(gender) : "");
        map.put("birthday", birthday == null ? "" : birthday);
        map.put("autograph", autograph);
        map.put("address", address);
        // Every value in the map is a string, so the JSON body holds only string fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), GsonUtil.toJson(map));

        showProgressDialog("");
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class)
                .requestModifyUserInfo(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                hideProgressDialog();
                // The local profile changes only on success; on any other outcome the edits stay
                // on screen and can be saved again.
                if (TextUtils.isResponseSuccess(response.body())) {
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    userInfo.nickname = nickname;
                    userInfo.headimgurl = headimgurl;
                    userInfo.gender = gender;
                    userInfo.birthday = birthday;
                    userInfo.autograph = autograph;
                    userInfo.address = address;
                    // Stores the same captured values that were sent, so the cached profile
                    // matches the request the server accepted. A never-chosen gender is stored as
                    // its int 0, not as "".
                    UserManager.getInstance().updateUserInfo(userInfo);
                    DMG.showNomalShortToast("保存成功");
                    // Closes the host activity, leaving the screen once saved.
                    getActivity().finish();
                } else {
                    // Shows the server's message when a body arrived, otherwise the generic
                    // network error, for example when an HTTP error left no parsed body.
                    DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                hideProgressDialog();
                // Transport failure: the dialog is hidden and nothing local changes.
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }
}
