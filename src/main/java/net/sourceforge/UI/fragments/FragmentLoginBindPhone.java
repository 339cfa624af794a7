/*
 * Lets a user who signed in through a third-party account bind a phone number and finish logging
 * in. clickGetVerify checks the number, disables the countdown button and asks the server to send
 * an SMS code. onClickConfirm checks the phone and code, then sends them with the third-party
 * profile from the arguments. A successful reply carries the user info: it is stored, HXLogin
 * runs, a login event is posted and the main activity replaces the current one. onClickOption
 * opens the user agreement page.
 */
package net.sourceforge.UI.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.activity.ActivityMain;
import net.sourceforge.UI.view.TimeButton;
import net.sourceforge.cyvolor.AppApplication;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.eventbus.events.EventAction;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.ThirdAuthModel;
import net.sourceforge.jalvovia.model.UserInfo;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentLoginBindPhone extends FragmentBase {
    public static final String TAG = FragmentLoginBindPhone.class.getSimpleName();

    private View curView = null;
    private Unbinder unbinder;
    /**
     * Third-party profile read from the arguments; onClickConfirm sends its gender, image URL,
     * nickname, openId and type.
     */
    private ThirdAuthModel model;


    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.tv_get_verify)
    public TimeButton tv_get_verify;
    @BindView(R.id.et_verify)
    public EditText et_verify;

    /**
     * model must be set: onClickConfirm() reads its fields without a null check. It is kept in the
     * arguments, so a fragment the system recreates has it too.
     */
    public static FragmentLoginBindPhone newInstance(ThirdAuthModel model) {
        FragmentLoginBindPhone fragment = new FragmentLoginBindPhone();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without newInstance, because there are then no
        // arguments to read.
        model = (ThirdAuthModel) getArguments().getSerializable("model");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that still has a parent is detached and returned as it is; binding and initRes
        // run only on the first inflation.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        } else {
            curView = inflater.inflate(R.layout.layout_login_bind_phone, null);
            unbinder = ButterKnife.bind(this, curView);
            initRes();
            return curView;
        }
    }

    private void initRes() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown button is stopped before unbind(), because unbinding sets tv_get_verify to
        // null.
        tv_get_verify.onDestroy();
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


    @OnClick(R.id.tv_get_verify)
    public void clickGetVerify() {
        final String phone = et_phone.getText().toString();

        // The number is checked locally first, so a malformed number sends no request.
        if (!TextUtils.isMobile(phone)) {
            String errorMsg = "手机号格式不正确";
            DMG.showNomalShortToast(errorMsg);
            return;
        }
        // Disabled before the request so repeated taps cannot ask for more codes; it is reset only
        // when the server reports failure.
        tv_get_verify.setBtnEnable(false);
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("phone", phone);
        String s = GsonUtil.toJson(dataMap);

        Call<BaseResponse> call = apiService.requestLoginBindPhoneSMS(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), s));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    DMG.showNomalShortToast("发送成功");
                } else {
                    // Re-enables the button so the user can ask for a code again after the server
                    // rejects the request.
                    tv_get_verify.resetBtn();
                    DMG.showNomalShortToast("验证码发送失败");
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

    @OnClick(R.id.btn_next)
    public void onClickConfirm() {
        String phone = et_phone.getText().toString();
        String verifyCode = et_verify.getText().toString();
        if (!TextUtils.isMobile(phone)) {
            String errorMsg = "手机号格式不正确";
            DMG.showNomalShortToast(errorMsg);
            return;
        }
        // Only an empty code is rejected here; whether the code is right is left to the server.
        if (android.text.TextUtils.isEmpty(verifyCode)) {
            String errorMsg = "请输入验证码";
            DMG.showNomalShortToast(errorMsg);
            return;
        }
        // Both callbacks hide the dialog before the activity check, so it closes even when the
        // result is then dropped.
        showProgressDialog("");
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("phone", phone);
        dataMap.put("code", verifyCode);
        // These model fields tie the phone to the third-party account the user signed in with.
        dataMap.put("gender", model.gender);
        dataMap.put("imgurl", model.imgurl);
        dataMap.put("nickname", model.nickname);
        dataMap.put("valueid", model.openId);
        dataMap.put("type", model.type);
        String s = GsonUtil.toJson(dataMap);

        Call<BaseResponse<UserInfo>> call = apiService.requestModifyPhone(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), s));
        call.enqueue(new Callback<BaseResponse<UserInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserInfo>> call, Response<BaseResponse<UserInfo>> response) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    DMG.showNomalShortToast("登录成功");
                    // The user info is stored first, then HXLogin runs, the login event is posted
                    // and the main screen opens.
                    UserManager.getInstance().updateUserInfo(response.body().data);
                    AppApplication.getInstance().HXLogin();
                    EventBus.getDefault().post(new EventAction(null, "KEY_USER_LOGIN_SUCCESS"));
                    enterMain();
                } else {
                    // Shows the server's message, or the network error text when the response has
                    // no body.
                    DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserInfo>> call, Throwable t) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });

    }

    /**
     * Finishing the host activity keeps the back button from returning to this page; the fade
     * replaces the default transition.
     */
    public void enterMain() {
        startActivity(new Intent(mContext, ActivityMain.class));
        getActivity().finish();
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.tv_user_option)
    public void onClickOption() {
        // Opens the user agreement in the web detail page, at the URL from the "userAgreement"
        // init parameter.
        JumpMethod.jumpToWebDetail(getActivity(), "用户协议", ActivityDetail.PAGE_WEB, InitParamManager.getInstance().getParamValueByKey("userAgreement"));
    }

}
