/*
 * Account binding settings page: it shows the user's masked phone number and, for super users, a
 * bank card section filled from the server. onCreateView inflates, binds and caches the view once;
 * onResume refreshes the phone and visibility through initRes, then requests the card list, and
 * the reply is passed to renderBankCard. renderBankCard stores the card in cardModel, which the
 * add-card click checks to allow only one card and which the modify click passes on.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import net.sourceforge.jalvovia.model.BankCardModel;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定管理Fragment
 * 银行卡管理
 */
public class FragmentUserBindManageSet extends FragmentBase {
    public static final String TAG = "FragmentUserBindManageSet";
    @BindView(R.id.rl_band_card)
    public RelativeLayout rl_band_card;
    @BindView(R.id.ll_add_bank)
    public LinearLayout ll_add_bank;
    @BindView(R.id.tv_phone)
    public TextView tv_phone;
    @BindView(R.id.tv_bank_name)
    public TextView tv_bank_name;
    @BindView(R.id.tv_card_type)
    public TextView tv_card_type;
    @BindView(R.id.tv_bankcard)
    public TextView tv_bankcard;
    @BindView(R.id.ll_banc_card)
    public LinearLayout ll_banc_card;
    @BindView(R.id.tv_bind_notice)
    public TextView tv_bind_notice;
    private Unbinder unbinder;
    private View curView = null;
    /**
     * Card from the last successful reply, or null when there is none; it stays null until the
     * first reply arrives, so an add click before then passes the one-card check.
     */
    private BankCardModel cardModel;

    public static FragmentUserBindManageSet newInstance() {
        return new FragmentUserBindManageSet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The reused view is returned without binding again; the bindings from the first inflation
        // still hold because onDestroyView here does not unbind.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }
        curView = inflater.inflate(R.layout.layout_user_bind_manage_set, null);
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes() {
        String phone = UserManager.getInstance().getUserInfo().phone;
        // Keeps the first three characters and everything from index 7 on, and masks the four
        // between. Example: "12345678901" becomes "123****8901". A shorter number leaves tv_phone
        // as the layout set it.
        if (phone.length() >= 11) {
            tv_phone.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
        }

        // Only super users see the bank card block and its notice; everyone else has both hidden.
        if (UserManager.getInstance().isSuperUser()) {// 超级用户
            ll_banc_card.setVisibility(View.VISIBLE);
            tv_bind_notice.setVisibility(View.VISIBLE);
        } else {
            ll_banc_card.setVisibility(View.GONE);
            tv_bind_notice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume so that a phone number or super-user state changed elsewhere
        // shows when the user comes back.
        initRes();
        loadBankcardList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }

    @OnClick(R.id.ll_add_bank)
    public void onClickEnterBindManage() {
        // The one-card limit is checked before the withdrawal password, so the add page opens only
        // with no card and a password set, and then receives a null cardModel.
        if (cardModel != null) {
            DMG.showNomalShortToast("只能添加一张银行卡");
            return;
        }

        if (!UserManager.getInstance().isSetWithDrawPassword()) {
            DMG.showNomalShortToast("请先设置提现密码");
            return;
        }
        JumpMethod.jumpToAddBankcard(getActivity(), "添加银行卡", ActivityDetail.PAGE_CHECK_WITHDRAW_PASSWORD, 1, cardModel);
    }

    @OnClick(R.id.ll_phone)
    public void onClickEnterPhoneBindAndUnbind() {
        JumpMethod.jumpToDetail(getActivity(), "", ActivityDetail.PAGE_SET_BIND_PHONE_STEP1);
    }

    @OnClick(R.id.tv_band_unbind)
    public void onClickUnbindBankcard() {
        // Opens the same page as adding, but with the current card, which is still null if no
        // reply has arrived yet.
        JumpMethod.jumpToAddBankcard(getActivity(), "修改银行卡", ActivityDetail.PAGE_CHECK_WITHDRAW_PASSWORD, 1, cardModel);
    }

    private void loadBankcardList() {
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);

        apiService.requestBankCardList(UserManager.getInstance().getUserId()).enqueue(new Callback<BaseResponse<BankCardModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<BankCardModel>> call, Response<BaseResponse<BankCardModel>> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // An unsuccessful body leaves the card display unchanged; only a network failure
                // shows a toast.
                if (TextUtils.isResponseSuccess(response.body())) {
                    renderBankCard(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BankCardModel>> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }

    private void renderBankCard(BankCardModel model) {
        this.cardModel = model;
        // A card shows its row with the bank name and the account number masked by
        // getHideBankCardNum, and hides the add row; null does the reverse. tv_card_type is not
        // filled here.
        if (this.cardModel != null) {
            rl_band_card.setVisibility(View.VISIBLE);
            ll_add_bank.setVisibility(View.GONE);
            tv_bank_name.setText(model.bankname);
            tv_bankcard.setText(TextUtils.getHideBankCardNum(model.accountcode));
        } else {
            rl_band_card.setVisibility(View.GONE);
            ll_add_bank.setVisibility(View.VISIBLE);
        }
    }
}
