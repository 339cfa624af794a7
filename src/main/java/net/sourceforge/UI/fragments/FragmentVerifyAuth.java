/*
 * Runs phone verification by SMS code. After the layout is inflated and bound, tapping the code
 * button checks the phone number and posts it with the user id to request a code. On success it
 * disables the button through setBtnEnable(false). Tapping confirm checks the phone and code, then
 * posts phone, code and user id to the verification endpoint. When the server accepts, it opens
 * the detail page PAGE_SET_WITHDRAWA_PWD and finishes the host activity. Every network callback
 * first checks that the activity is still present and not finishing before it touches the UI.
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

/**
 * 验证码验证
 */
public class FragmentVerifyAuth extends FragmentBase {

    /**
     * The tag is used for the log lines this fragment writes.
     */
    public static final String TAG = FragmentVerifyAuth.class.getSimpleName();

    /**
     * The inflated root view is cached so that a later onCreateView can hand the same view back
     * instead of inflating a new one.
     */
    private View curView = null;
    private Unbinder unbinder;

    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.et_verify)
    public EditText et_verify;
    @BindView(R.id.tv_get_verify)
    public TimeButton tv_get_verify;

    public static FragmentVerifyAuth newInstance() {
        return new FragmentVerifyAuth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the cached view only while it is still attached to a parent
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            // On the reuse path, binding and initRes() are not repeated, so the fields keep the
            // views from the first inflation.
            return curView;
        }
        // The view is inflated with a null parent, so the root's layout_ attributes from the XML
        // are not resolved against the container.
        curView = inflater.inflate(R.layout.layout_verify_auth, null);
        // The unbinder is kept so that onDestroyView can clear the bound fields and listeners.
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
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
        // The TimeButton is shut down before unbind(), because unbind() sets tv_get_verify to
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
        // The phone number is checked on the client first, so a malformed number shows a toast and
        // no request is sent.
        final String phone = et_phone.getText().toString();
        if (!TextUtils.isMobile(phone)) {
            DMG.showNomalShortToast("手机号格式不正确");
            return;
        }

        // A Retrofit instance and service proxy are built on every tap, not cached in the
        // fragment.
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("userid", UserManager.getInstance().getUserId());
        // The map becomes a flat JSON object, e.g. {"phone":"13800000000","userid":"42"}; key
        // order follows HashMap iteration, not insertion.
        String requestStr = GsonUtil.toJson(map);
        Call<BaseResponse> call = apiService.requestVerifySMS(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestStr));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Retrofit delivers this callback on the main thread, possibly after the user has
                // left; the guard skips UI work once the fragment has no activity or the activity
                // is finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    // The button is disabled only after the server confirms, so a failed send
                    // leaves it usable for a retry.
                    tv_get_verify.setBtnEnable(false);
                    DMG.showNomalShortToast("发送成功");
                } else {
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

    @OnClick(R.id.bt_confirm)
    public void onClickConfirm() {
        String phone = et_phone.getText().toString();
        String verify = et_verify.getText().toString();
        if(!TextUtils.isMobile(phone)) {
            DMG.showNomalShortToast("手机号格式不正确");
            return;
        }

        if(android.text.TextUtils.isEmpty(verify)) {
            DMG.showNomalShortToast("请输入验证码");
            return;
        }
        // The progress dialog is shown only after validation passes; both callbacks hide it before
        // the activity guard, so it is dismissed even when the page is leaving.
        showProgressDialog("");
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", verify);
        map.put("userid", UserManager.getInstance().getUserId());
        String requestStr = GsonUtil.toJson(map);
        Call<BaseResponse> call = apiService.requestVerifyAuth(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestStr));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if(TextUtils.isResponseSuccess(response.body())) {
                    // Navigation starts before this activity finishes, and
                    // overridePendingTransition right after finish() sets the slide animation used
                    // for this exit.
                    JumpMethod.jumpToDetail(getActivity(), "设置密码", ActivityDetail.PAGE_SET_WITHDRAWA_PWD);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.fragment_slide_right_enter,
                            R.anim.fragment_slide_left_exit);
                } else {
                    // The server's msg is shown when a body exists; a null body, e.g. from a
                    // non-2xx HTTP reply, falls back to the generic network error string.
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

}
