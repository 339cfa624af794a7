/*
 * Asks the user for their withdrawal password and checks it with the server before they may add or
 * edit a bank card. When the password field reports finished input, checkWithDrawPassword posts
 * the user id and the password as JSON. With checkType 1, a correct password opens the bank-card
 * edit page and finishes the current activity. That page is titled for editing when setBankCard
 * supplied a card and for adding otherwise. A rejected password clears the field and shows a
 * toast, and the soft keyboard is raised half a second after the view is built.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.view.PwdEditText;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BankCardModel;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCheckWithdrawPassword extends FragmentBase {
    public static final String TAG = FragmentCheckWithdrawPassword.class.getSimpleName();
    private View curView = null;
    private Unbinder unbinder;
    @BindView(R.id.et_pwd)
    public PwdEditText et_pwd;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    /**
     * Card to edit, or null when adding a new one; setBankCard must run before the view is created
     * for the title to match, and the same value is passed on to the edit page.
     */
    private BankCardModel bankCardModel;
    /**
     * Only the value 1 changes behaviour: it picks the bank-card title and, after a correct
     * password, the jump to the edit page. Any other value still checks the password but does
     * nothing further on success.
     */
    int checkType=1;
    public FragmentCheckWithdrawPassword() {

    }

    public static FragmentCheckWithdrawPassword newInstance(int checkType) {
        final FragmentCheckWithdrawPassword fragment = new FragmentCheckWithdrawPassword();
        fragment.checkType=checkType;
        return fragment;
    }

    public void setBankCard(BankCardModel bankCard) {
        this.bankCardModel = bankCard;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A cached view that is still attached is detached and returned without rebinding or
        // running initRes again.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }

        curView = inflater.inflate(R.layout.layout_add_bankcard, null);
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes() {
        // Once a layout pass has given the field a width, its height is set to one sixth of that
        // width, so 600 px wide gives 100 px. The cast requires the field's parent to be a
        // LinearLayout, and the listener removes itself so the resize happens only once.
        et_pwd.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) et_pwd.getLayoutParams();
                params.height = et_pwd.getWidth() / 6;
                et_pwd.setLayoutParams(params);
                et_pwd.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Each completed entry starts one server check.
        et_pwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String pwd) {
                checkWithDrawPassword(pwd);
            }
        });

        // For checkType 1 the title says edit bank card when a card is set and add bank card when
        // none is.
        if(checkType==1){
            if(bankCardModel!=null){
                tv_title.setText("修改银行卡");
            }else{
                tv_title.setText("添加银行卡");
            }
        }


        // Nothing is shown when the page has left or the activity is finishing by the end of the
        // 500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        AppUtils.showSoftInputFromWindow(getActivity(), et_pwd);//显示软键盘

                    }
                });

            }
        }, 500); //延迟500ms显示键盘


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


    private void checkWithDrawPassword(String pwd) {

        // The dialog is hidden at the start of both callbacks, even when the activity has already
        // gone.
        showProgressDialog("");

        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);

        Map<String, String> paramsMap = new HashMap<>();

        // Sent as a JSON object with the keys user_id and user_walletpwd.
        paramsMap.put("user_id", UserManager.getInstance().getUserId());
        paramsMap.put("user_walletpwd", pwd);

        String joParams = GsonUtil.toJson(paramsMap);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), joParams);

        apiService.requestCheckWithdrawPassword(jsonBody)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        hideProgressDialog();
                        // Returns early so nothing touches the activity or the views once the
                        // activity is gone or finishing.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        if (TextUtils.isResponseSuccess(response.body())) {

                            if (checkType == 1) {
                                String title = "";

                                if (bankCardModel != null) {

                                    title = "修改银行卡";

                                } else {

                                    title = "添加银行卡";
                                }

                                // The card model is passed through and is null when adding.
                                // overridePendingTransition, called right after finish, sets the
                                // slide animation used when leaving this page.
                                JumpMethod.jumpToPageEditBankcard(getActivity(), title, ActivityDetail.PAGE_SET_ADD_BANK_NEXT, bankCardModel);
                                getActivity().finish();
                                getActivity().overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
                            }
                        } else {
                            // Any response the success check rejects is treated as a wrong
                            // password: the field is cleared for another try and a toast says the
                            // password was wrong.
                            et_pwd.setText("");
                            DMG.showNomalShortToast("提现密码错误");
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
