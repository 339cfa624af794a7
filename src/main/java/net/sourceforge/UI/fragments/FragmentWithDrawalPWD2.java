/*
 * Confirms the withdrawal password. The first entry arrives through the newInstance arguments and
 * the user types it again in a PwdEditText. A mismatch clears the field and shows a toast so the
 * user can retry. A match is posted to the server as JSON while a progress dialog is shown, and a
 * successful reply closes the activity. View caching and field sizing work the same way as on the
 * first entry screen.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.UI.view.PwdEditText;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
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

public class FragmentWithDrawalPWD2 extends FragmentBase {

    public static final String TAG = FragmentWithDrawalPWD2.class.getSimpleName();
    @BindView(R.id.et_pwd)
    public PwdEditText et_pwd;
    private Unbinder unbinder;
    private View curView = null;
    private String password;

    /**
     * Keeping the password in the arguments bundle lets it survive the system recreating the
     * fragment; onCreate reads it back from there.
     */
    public static FragmentWithDrawalPWD2 newInstance(String password) {
        FragmentWithDrawalPWD2 pwd2 = new FragmentWithDrawalPWD2();
        Bundle args = new Bundle();
        args.putString("password", password);
        pwd2.setArguments(args);
        return pwd2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView and so before initRes, which gives the finish listener its
        // value to compare against. newInstance must receive a non-null password because
        // onInputFinish calls equals on it.
        password = getArguments().getString("password");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view that still has a parent is detached and returned as is; otherwise a fresh
        // view is inflated, bound and set up.
        if (curView != null && curView.getParent() != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            parent.removeView(curView);
        } else {
            curView = inflater.inflate(R.layout.layout_set_withdrawal_pwd_confrim, null);
            unbinder = ButterKnife.bind(this, curView);
            initRes();
        }
        return curView;
    }

    private void initRes() {
        et_pwd.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        et_pwd.getLayoutParams();
                // Same sizing as the first screen: a 600 px wide field gets a 100 px height, and
                // the listener then removes itself.
                layoutParams.height = et_pwd.getWidth() / 6;
                et_pwd.setLayoutParams(layoutParams);
                //我们使用完了,赶紧释放
                et_pwd.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
        et_pwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String result) {
                // On mismatch, setText("") makes the user type the whole value again, and the
                // return keeps the request from being sent.
                if (!password.equals(result)) {
                    et_pwd.setText("");
                    DMG.showNomalShortToast("两次输入的密码不一致");
                    return;
                }
                preparedModifyPassword(result);
            }
        });
    }

    /**
     * Sends the confirmed password together with the current user id. The progress dialog shown
     * here is hidden again by both callbacks.
     */
    private void preparedModifyPassword(String withDrawPassword) {
        RetrofitClient.APIService apiService = RetrofitClient.getInstance()
                .createRetrofit()
                .create(RetrofitClient.APIService.class);
        // The map becomes the JSON body through GsonUtil, holding the keys user_id and
        // user_walletpwd.
        Map<String, Object> param = new HashMap<>();
        param.put("user_id", UserManager.getInstance().getUserId());
        param.put("user_walletpwd", withDrawPassword);
        showProgressDialog("");
        String json = GsonUtil.toJson(param);
        // The body is sent as application/json in UTF-8 rather than as form fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        Call<BaseResponse> call = apiService.requestModifyWithDrawPassword(requestBody);
        // enqueue runs the call in the background and reports back through onResponse or onFailure
        // after it completes.
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Callbacks arrive after the request completes. If the page has left or the
                // activity is already finishing, the dialog, toast and finish are all skipped.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    hideProgressDialog();
                    // On success a toast is shown and the activity closes. Otherwise the toast
                    // shows the server's msg when a body exists, and the network error string when
                    // the body is null.
                    if (TextUtils.isResponseSuccess(response.body())) {
                        DMG.showNomalShortToast("操作成功");
                        getActivity().finish();
                    } else {
                        DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The dialog is hidden before the activity check, so it is dismissed even when the
                // page is gone and no toast follows.
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });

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
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }

}
