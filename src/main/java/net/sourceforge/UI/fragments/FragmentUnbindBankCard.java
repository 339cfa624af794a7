/*
 * Builds a pull-to-refresh list once and reuses it across onCreateView calls. Each onResume starts
 * a refresh, whose listener calls loadBankcardList; the response replaces cardModel and becomes at
 * most one masked row in BankCardInfoAdapter, or an empty view when there is no card. The row's
 * button hands the stored cardModel to the change-card flow, so it acts only after a successful
 * load.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.BankCardInfoAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BankCardInfoModel;
import net.sourceforge.jalvovia.model.BankCardModel;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.TextUtils;
import net.sourceforge.utils.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists my bank card. The server has no unbind request, so the row's button opens the change-card
 * flow (withdrawal password, then the card form), as the account page's button does.
 */
public class FragmentUnbindBankCard extends FragmentBase {
    public static final String TAG = "FragmentUnbindBankCard";

    private View curView = null;
    private RefreshLayout refreshLayout;
    private BankCardInfoAdapter adapter;
    /**
     * The last card the server returned: null before the first load or when there is no card. The
     * button passes it on.
     */
    private BankCardModel cardModel;

    public static FragmentUnbindBankCard newInstance() {
        return new FragmentUnbindBankCard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing curView is returned whether or not it had a parent; only the first call
        // inflates the view and runs initRes.
        if (null != curView && null != curView.getParent()) {
            ((ViewGroup) curView.getParent()).removeView(curView);
        } else {
            curView = inflater.inflate(R.layout.item_smart_refresh_recycle_base, null);
            initRes();
        }
        return curView;
    }

    private void initRes() {
        refreshLayout = curView.findViewById(R.id.refreshLayout);
        RecyclerView rl_recycler = curView.findViewById(R.id.rl_recycler);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadBankcardList();
            }
        });
        // Only pull-down refresh is used, since a single card needs no paging.
        refreshLayout.setEnableLoadmore(false);
        rl_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BankCardInfoAdapter();
        rl_recycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks before a card has loaded, or on other child views, are ignored.
                if (view.getId() == R.id.tv_band_unbind && cardModel != null) {
                    JumpMethod.jumpToAddBankcard(getActivity(), "修改银行卡", ActivityDetail.PAGE_CHECK_WITHDRAW_PASSWORD, 1, cardModel);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, since the card may have been changed meanwhile.
        refreshLayout.autoRefresh();
    }

    private void loadBankcardList() {
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        apiService.requestBankCardList(UserManager.getInstance().getUserId()).enqueue(new Callback<BaseResponse<BankCardModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<BankCardModel>> call, Response<BaseResponse<BankCardModel>> response) {
                // The callback may arrive after the user has left, so the views of a finishing
                // activity are not touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The spinner stops on every response; a body that is not a success changes
                // nothing else.
                refreshLayout.finishRefresh();
                if (TextUtils.isResponseSuccess(response.body())) {
                    cardModel = response.body().data;
                    List<BankCardInfoModel> list = new ArrayList<>();
                    if (cardModel != null) {
                        BankCardInfoModel info = new BankCardInfoModel();
                        info.bankname = cardModel.bankname;
                        // Only the masked number from getHideBankCardNum reaches the row; the full
                        // account code stays in cardModel for the change flow.
                        info.bankcard = TextUtils.getHideBankCardNum(cardModel.accountcode);
                        list.add(info);
                    }
                    // setNewData replaces any earlier row, so a removed card disappears on
                    // refresh.
                    adapter.setNewData(list);
                    // Example: when data is null the list is empty, the empty view is set, and the
                    // button has no row to be clicked on.
                    if (list.isEmpty()) {
                        adapter.setEmptyView(ViewUtils.loadBalanceEmptyView(getActivity()));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BankCardModel>> call, Throwable t) {
                // On a network failure the old row and cardModel are kept; the spinner stops and a
                // toast is shown.
                refreshLayout.finishRefresh();
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }
}
