/*
 * Shows the outcome of a withdrawal: the amount, the bank name with the last four card characters,
 * and an expected arrival time. The first two come from the arguments given to newInstance. While
 * setting up the view it also re-fetches the user's info in the background so that UserManager
 * holds fresh data. The complete button closes the activity, and onClickRightAction opens the
 * money record page.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.UserInfo;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentWithDrawalResult extends FragmentBase {

    public static final String TAG = FragmentWithDrawalResult.class.getSimpleName();
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.tv_money)
    public TextView tv_money;
    @BindView(R.id.tv_card)
    public TextView tv_card;
    private Unbinder unbinder;
    private View curView = null;

    private String money;
    private String cardNumber;
    private String cardName;

    /**
     * @param money      提现金额
     * @param cardNumber 银行卡号
     * @param cardName   银行名称
     */
    public static FragmentWithDrawalResult newInstance(String money, String cardNumber, String cardName) {
        // These values are kept in the arguments, which onCreate reads, also for a fragment the
        // system recreates. They are read once by initRes during the first inflation.
        FragmentWithDrawalResult fragmentWithDrawalResult = new FragmentWithDrawalResult();
        Bundle args = new Bundle();
        args.putString("money", money);
        args.putString("cardNumber", cardNumber);
        args.putString("cardName", cardName);
        fragmentWithDrawalResult.setArguments(args);
        return fragmentWithDrawalResult;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are used only by initRes, which runs later from onCreateView, so they are
        // always set by the time the text is built.
        money = getArguments().getString("money");
        cardNumber = getArguments().getString("cardNumber");
        cardName = getArguments().getString("cardName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse path: an attached cached view is detached and returned without rerunning initRes;
        // otherwise the view is inflated, bound and filled.
        if (curView != null && curView.getParent() != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            parent.removeView(curView);
        } else {
            curView = inflater.inflate(R.layout.layout_withdrwal_result, null);
            unbinder = ButterKnife.bind(this, curView);
            initRes();
        }
        return curView;
    }

    private void initRes() {
        // The arrival label wraps the value returned by TextUtils.getTimeFormat2(2) in fixed words
        // before and after it.
        tv_time.setText("预计" + TextUtils.getTimeFormat2(2) + "前到账");
        tv_money.setText("¥ " + money);
        // Only the last four characters of cardNumber are shown, so it must be non-null and at
        // least four long. For a 16-character number, substring(12, 16) takes indexes 12 through
        // 15.
        tv_card.setText(cardName + " 末四位" + cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));
        // The refresh starts on each fresh inflation, not on the reuse path.
        updateUserInfo();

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

    /**
     * The user-info request is fire and forget. Its onResponse writes only to UserManager and
     * touches no views, so unlike the password request it does not check whether the activity is
     * still alive.
     */
    private void updateUserInfo() {
        RetrofitClient.getInstance()
                .createRetrofit()
                .create(RetrofitClient.APIService.class)
                .requestUserInfo(UserManager.getInstance().getUserId())
                .enqueue(new Callback<BaseResponse<UserInfo>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<UserInfo>> call, Response<BaseResponse<UserInfo>> response) {
                        // UserManager is updated only when the reply passes the success check and
                        // carries a non-null UserInfo. Otherwise the stored user info stays
                        // unchanged.
                        if (TextUtils.isResponseSuccess(response.body())) {
                            UserInfo userInfo = response.body().data;
                            if (userInfo != null) {
                                UserManager.getInstance().updateUserInfo(userInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<UserInfo>> call, Throwable t) {
                        // 靜默失败
                    }
                });
    }

    /**
     * The binding class wires this to the complete button through a debouncing click listener.
     */
    @OnClick(R.id.bt_complete)
    public void onClickConfirm() {
        getActivity().finish();
    }

    public void onClickRightAction() {
        // Opens the money record page with a title and the PAGE_USER_AMOUNT_DETAIL page id.
        JumpMethod.jumpToPageMoneyRecord(getActivity(), "金额明细", ActivityDetail.PAGE_USER_AMOUNT_DETAIL, false);
    }
}
