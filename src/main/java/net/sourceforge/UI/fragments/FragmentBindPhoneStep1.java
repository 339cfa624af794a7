/*
 * First step of changing the bound phone number. The user types a phone number and asks for an SMS
 * code, which is sent with the current user id. The user then submits the number and code for a
 * server check. If the check passes, the step-2 detail page opens and the hosting activity closes.
 * Both requests run asynchronously through Retrofit. Their callbacks check that the activity is
 * still alive before touching the UI.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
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
import net.sourceforge.UI.view.TimeButton;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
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

public class FragmentBindPhoneStep1 extends FragmentBase {

    public static final String TAG = "FragmentBindPhoneStep1";

    /**
     * Caches the inflated view so that a later onCreateView call can hand back the same instance
     * instead of inflating again.
     */
    private View curView = null;
    /**
     * Returned by ButterKnife.bind. It is released in onDestroyView, and a second release would
     * throw.
     */
    private Unbinder unbinder;

    public static FragmentBindPhoneStep1 newInstance() {
        return new FragmentBindPhoneStep1();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // When the cached view is still attached to an old parent, it is detached and returned
        // as-is. This path skips ButterKnife.bind and initRes. A cached view with no parent falls
        // through and is inflated and bound again.
        if (curView != null &&
                curView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) curView.getParent();
            viewGroup.removeView(curView);
            return curView;
        }

        // A null root means the view is neither attached nor given parent layout params here; the
        // fragment manager attaches whatever this method returns.
        curView = inflater.inflate(R.layout.layout_bind_phone_step1, null);

        unbinder = ButterKnife.bind(this, curView);

        initRes();

        return curView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Must come before unbind, because unbind sets tv_get_verify to null and this call would
        // then throw.
        tv_get_verify.onDestroy();

        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Logs only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }

    }

    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.et_verify)
    public EditText et_verify;
    @BindView(R.id.tv_get_verify)
    public TimeButton tv_get_verify;

    /**
     * Checks the number with TextUtils.isMobile. If it passes, posts a JSON body holding only
     * "phone" and "userid" to requestSendCheckModifyPhoneSMS.
     */
    @OnClick(R.id.tv_get_verify)
    public void clickGetVerify() {

        String phone = et_phone.getText().toString();
        if (!TextUtils.isMobile(phone)) {
            DMG.showNomalShortToast("手机号格式不正确");
            return;
        }

        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);

        // The capacity of 2 matches the two keys put below.
        Map<String, Object> json = new HashMap<String, Object>(2);
        json.put("phone", phone);
        json.put("userid", UserManager.getInstance().getUserId());
        String requestStr = GsonUtil.toJson(json);
        // OkHttp encodes the string in the charset named by the media type, here UTF-8.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"),
                requestStr
        );

        Call<BaseResponse> call = apiService.requestSendCheckModifyPhoneSMS(
                body
        );
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The response can arrive after the user has left the screen, so nothing is shown
                // once the activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // response.body() is null for a non-2xx reply. In that case the else branch falls
                // back to the generic network error text, because there is no server message to
                // show.
                if (TextUtils.isResponseSuccess(response.body())) {

                    // Reached only when the server accepts the send. A rejected or failed request
                    // leaves the button's state untouched, so the user can retry.
                    tv_get_verify.setBtnEnable(false);
                    DMG.showNomalShortToast("发送成功");

                } else {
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
     * Checks the phone first and then the code, so if both are bad only the phone message appears.
     * Then posts "phone", "code" and "userid" to requestCheckModifyPhoneSMS.
     */
    @OnClick(R.id.ll_confirm)
    public void onClickConfirm() {

        String phone = et_phone.getText().toString();
        String verify = et_verify.getText().toString();

        if (!TextUtils.isMobile(phone)) {
            DMG.showNomalShortToast("手机号格式不正确");
            return;
        }

        if (android.text.TextUtils.isEmpty(verify)) {
            DMG.showNomalShortToast("请输入验证码");
            return;
        }

        // The dialog appears only after validation passes. Both callbacks hide it before the
        // activity check, so it is dismissed even when the activity is finishing.
        showProgressDialog("");

        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);

        Map<String, Object> json = new HashMap<String, Object>(3);
        json.put("phone", phone);
        json.put("code", verify);
        json.put("userid", UserManager.getInstance().getUserId());
        String requestStr = GsonUtil.toJson(json);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"),
                requestStr
        );

        Call<BaseResponse> call = apiService.requestCheckModifyPhoneSMS(
                body
        );
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (TextUtils.isResponseSuccess(response.body())) {

                    // Opens the step-2 page in a new detail activity, then finishes this one so
                    // Back does not return to step 1. The transition override follows finish so
                    // that the slide animation applies to this switch.
                    JumpMethod.jumpToDetail(getActivity(), "绑定手机号码", ActivityDetail.PAGE_SET_BIND_PHONE_STEP2);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
                } else {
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
     * Runs only on a fresh inflation, not when onCreateView returns the cached view.
     */
    private void initRes() {

    }

}
