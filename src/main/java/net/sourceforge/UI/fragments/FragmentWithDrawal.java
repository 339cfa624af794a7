/*
 * Drives the withdrawal page. On first creation it binds the layout, watches the amount field,
 * starts loading the user's bank card and shows the wallet balance. The amount watcher compares
 * each edit with the wallet string from UserManager and enables the submit button only when the
 * amount does not exceed the wallet. Submitting needs a card loaded by loadBankcardList; until
 * renderBankCard stores one, taps do nothing. A successful submit posts the card and amount as
 * JSON, then opens the result page with the amount and card details and finishes the host
 * activity.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BankCardModel;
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
 * 提现
 */
public class FragmentWithDrawal extends FragmentBase {

    public static final String TAG = FragmentWithDrawal.class.getSimpleName();

    private View curView = null;
    private Unbinder unbinder;
    /**
     * This stays null until a card response succeeds with data, so submit taps are ignored without
     * any message while no card is available.
     */
    private BankCardModel cardModel;

    @BindView(R.id.tv_all_withdrawal)
    public TextView tv_all_withdrawal;
    @BindView(R.id.tv_money_desc)
    public TextView tv_money_desc;
    @BindView(R.id.bt_tixian)
    public TextView bt_tixian;
    @BindView(R.id.tv_bankcard)
    public TextView tv_bankcard;
    @BindView(R.id.et_money)
    public EditText et_money;
    @BindView(R.id.tv_money)
    public TextView tv_money;

    public static FragmentWithDrawal newInstance() {
        return new FragmentWithDrawal();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the cached view only while it is still attached to a parent
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }
        curView = inflater.inflate(R.layout.layout_withdrawal, null);
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    /**
     * Order in setup: the watcher is attached first, then the card load starts asynchronously,
     * then the balance text is filled in, so the card label may arrive after the page is shown.
     */
    private void initRes() {
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The editable's current text is read again instead of using the callback
                // arguments, and it is trimmed, so "  12 " is handled as "12".
                String money = et_money.getText().toString().trim();
                if(money.equalsIgnoreCase("")) {
                    // Clearing the field disables submit, but tv_money_desc keeps whatever
                    // visibility it had.
                    bt_tixian.setEnabled(false);
                } else {
                    double dmoney;
                    try {
                        dmoney = Double.parseDouble(money);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Text that does not parse, e.g. "1.2.3", counts as 0 and falls into the
                        // early return below.
                        dmoney = 0;
                    }
                    if(dmoney == 0) {
                        // A zero amount leaves the button and hint unchanged, e.g. "5" (enabled)
                        // edited to "0" stays enabled; the submit handler's own check then rejects
                        // it.
                        return;
                    }
                    // The wallet string is parsed on every edit. With wallet "100.50", "100.6"
                    // disables submit and shows the hint, and "100.5" enables it, because equality
                    // passes the strict greater-than test.
                    if(dmoney > Double.parseDouble(UserManager.getInstance().getUserInfo().wallet)) {
                        bt_tixian.setEnabled(false);
                        tv_money_desc.setVisibility(View.VISIBLE);
                    } else {
                        bt_tixian.setEnabled(true);
                        tv_money_desc.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                
            }
        });
        loadBankcardList();
        // The balance line is a fixed label, "¥ " and the raw wallet string, e.g. wallet "88.00"
        // ends in "¥ 88.00"; it is set once and not refreshed.
        tv_money.setText(new StringBuilder().append("余额  ").append("¥ ").append(UserManager.getInstance().getUserInfo().wallet).toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind() nulls every bound field, so no callback may touch views after this point
        // without first passing the activity guard.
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

    @OnClick(R.id.tv_all_withdrawal)
    public void onClickAllWithdrawal() {
        // Setting the full wallet string runs the watcher, which enables submit because the amount
        // equals the wallet, unless the wallet is zero. The cursor is then moved to the end of the
        // inserted text.
        et_money.setText(UserManager.getInstance().getUserInfo().wallet);
        et_money.setSelection(UserManager.getInstance().getUserInfo().wallet.length());
    }

    @OnClick(R.id.bt_tixian)
    public void onClickEnterWithdrawalResult() {
        if (cardModel == null) return;
        final String money = et_money.getText().toString().trim();
        double dmoney;
        try {
            dmoney = Double.parseDouble(money);
        } catch (Exception e) {
            e.printStackTrace();
            dmoney = 0;
        }
        // This covers unparseable text as well, since a failed parse leaves dmoney at 0.
        if (dmoney <= 0) {
            DMG.showNomalShortToast("请输入提现金额");
            return;
        }
        showProgressDialog("");
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserManager.getInstance().getUserId());
        map.put("name", UserManager.getInstance().getUserInfo().username);
        map.put("bankname", cardModel.bankname);
        // orgtype is always sent as "0"; the org code and account code come from the loaded card.
        map.put("orgtype", "0");
        map.put("orgcode", cardModel.orgcode);
        map.put("accountcode", cardModel.accountcode);
        // The trimmed text is sent as typed, e.g. "12.50", not the parsed double.
        map.put("money", money);
        String requestStr = GsonUtil.toJson(map);
        Call<BaseResponse> call = apiService.requestWithDraw(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestStr));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    DMG.showNomalShortToast("申请提现成功");
                    // The amount and card details are passed forward so the result page can show
                    // them; the toast appears before navigation.
                    JumpMethod.jumpToPageWithDrawResult(getActivity(), "提现", ActivityDetail.PAGE_USER_WITHDRAWAL_RESULT, money, cardModel.accountcode, cardModel.bankname);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.fragment_slide_right_enter,
                            R.anim.fragment_slide_left_exit);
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
     * Fetches the user's card by user id. The response carries a single BankCardModel, not a list.
     */
    private void loadBankcardList() {
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Call<BaseResponse<BankCardModel>> call = apiService.requestBankCardList(UserManager.getInstance().getUserId());
        call.enqueue(new Callback<BaseResponse<BankCardModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<BankCardModel>> call, Response<BaseResponse<BankCardModel>> response) {
                // If the page has left, the activity is finishing, the server reports failure or
                // there is no card (data null), cardModel stays null and withdrawals stay blocked.
                if (getActivity() == null || getActivity().isFinishing() || !TextUtils.isResponseSuccess(response.body()) || response.body().data == null) {
                    return;
                }
                // Only a successful response with data gets here, so renderBankCard always
                // receives a non-null card.
                renderBankCard(response.body().data);
            }

            @Override
            public void onFailure(Call<BaseResponse<BankCardModel>> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // On a network failure the card stays null, so submit remains a silent no-op until
                // the page is opened again.
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }

    /**
     * Stores the card for submit and shows the bank name with the last four characters of the
     * account code, e.g. "6222000012345678" gives "(5678)". An account code shorter than four
     * characters makes substring throw.
     */
    private void renderBankCard(BankCardModel cardModel) {
        this.cardModel = cardModel;
        tv_bankcard.setText(this.cardModel.bankname + "(" + cardModel.accountcode.substring(cardModel.accountcode.length() - 4, cardModel.accountcode.length())+ ")");
    }

    /**
     * This method is not bound by ButterKnife here; it opens the amount detail page with
     * PAGE_USER_AMOUNT_DETAIL and a false flag.
     */
    public void onClickRightAction() {
        JumpMethod.jumpToPageMoneyRecord(getActivity(), "金额明细", ActivityDetail.PAGE_USER_AMOUNT_DETAIL, false);
    }

}
