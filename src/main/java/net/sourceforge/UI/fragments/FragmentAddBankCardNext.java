/*
 * Collects a cardholder's name, ID number, card number and bank name, prefilled from a
 * BankCardModel when newInstance received one, and submits them as a JSON body to the
 * add-bank-card request. onCreateView builds and binds the view on first use, and initRes copies
 * the model into the inputs. The Next click checks three required fields in order, shows a
 * progress dialog and posts asynchronously. On success it finishes the host activity; otherwise it
 * shows the server's message or a network-error text.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.text.TextUtils;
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

import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BankCardModel;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * 添加银行卡下一步
 */
public class FragmentAddBankCardNext extends FragmentBase {
    public static final String TAG = "FragmentAddBankCardNext";

    private View curView = null;
    private Unbinder unbinder;
    @BindView(R.id.et_usernname)
    public EditText et_usernname;
    @BindView(R.id.et_bank_card)
    public EditText et_bank_card;
    @BindView(R.id.et_user_card_id)
    public EditText et_user_card_id;
    @BindView(R.id.et_bank_name)
    public EditText et_bank_name;

    /**
     * Set only by newInstance and not stored in the arguments; when it is null, initRes leaves
     * every input empty.
     */
    private BankCardModel bankCardModel;

    public FragmentAddBankCardNext() {

    }


    public static FragmentAddBankCardNext newInstance(BankCardModel bankCardModel) {
        FragmentAddBankCardNext f = new FragmentAddBankCardNext();
        f.bankCardModel = bankCardModel;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier pass that is still attached is detached and returned without
        // rebinding or reinitialising. In every other case the layout is inflated, bound and
        // filled again, including a kept view that has no parent.
        if (null != curView && null != curView.getParent()) {
            ((ViewGroup) curView.getParent()).removeView(curView);
        } else {
            curView = inflater.inflate(R.layout.layout_addbankcard_next, null);
            // Binding must come first, because initRes writes into the bound EditTexts.
            unbinder = ButterKnife.bind(this, curView);
            initRes();
        }
        return curView;
    }

    private void initRes() {
        // A null model leaves every field for the user to type.
        if (bankCardModel != null) {
            // Each model field lands in the input whose value onClickNext later sends under the
            // same key: name, orgcode, accountcode, bankname.
            et_usernname.setText(bankCardModel.name);
            et_user_card_id.setText(bankCardModel.orgcode);
            et_bank_card.setText(bankCardModel.accountcode);
            et_bank_name.setText(bankCardModel.bankname);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the four EditTexts and removes the Next listener.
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
     * Checks run name, then ID number, then card number, and the first empty one shows its prompt
     * and returns before any request. Example: with the name filled and the ID and card empty,
     * only the ID prompt appears. The bank name is not checked and may be sent empty.
     */
    @OnClick(R.id.ll_next)
    public void onClickNext() {
        String name = et_usernname.getText().toString();
        String bankCard = et_bank_card.getText().toString();
        String idCard = et_user_card_id.getText().toString();
        String bankName = et_bank_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            DMG.showNomalShortToast("请输入持卡人姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            DMG.showNomalShortToast("请输入持卡人身份证号码");
            return;
        }
        if (TextUtils.isEmpty(bankCard)) {
            DMG.showNomalShortToast("请输入银行卡号");
            return;
        }

        // Both callbacks hide this dialog before checking the activity, so it is dismissed even
        // when the result is dropped.
        showProgressDialog("");
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserManager.getInstance().getUserId());
        map.put("name", name);
        map.put("bankname", bankName);
        map.put("orgtype", "0");
        map.put("orgcode", idCard);
        map.put("accountcode", bankCard);
        // Gson turns the map into a flat JSON object, which is sent as a UTF-8 JSON request body.
        String json = GsonUtil.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        Call<BaseResponse> call = apiService.requestAddBankCard(requestBody);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Finishing the host activity closes the whole add-card screen, not just this
                // fragment.
                if (net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())) {
                    DMG.showNomalShortToast("添加成功");
                    getActivity().finish();
                } else {
                    // Retrofit gives a null body for a non-2xx reply, and then the generic
                    // network-error string is shown instead of a server message.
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
