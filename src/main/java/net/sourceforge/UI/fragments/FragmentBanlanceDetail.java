/*
 * Shows the user's balance history in a refreshable list, fetched whole in one request per refresh
 * with no paging. initRes builds the list and ends with autoRefresh, so the first load starts as
 * soon as the view is created, and the refresh listener calls loadData. isWithDraw narrows the
 * request to type 0. A success reply replaces the items and adds an empty view when there are
 * none, while a failure only stops the indicator.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.visual.sport.street.R;

import java.util.List;

import net.sourceforge.UI.adapter.BalanceItemAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BalanceItemModel;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.TextUtils;
import net.sourceforge.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//余额明细
public class FragmentBanlanceDetail extends FragmentBase {
    public static final String TAG = "FragmentBanlanceDetail";

    private View curView = null;
    private Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;
    /**
     * Chooses the request type in loadData. newInstance keeps it in the arguments, which onCreate
     * reads, also for a fragment the system recreates; it stays false for a plain constructor.
     */
    public boolean isWithDraw;
    private BalanceItemAdapter adapter;

    public FragmentBanlanceDetail() {

    }


    public static FragmentBanlanceDetail newInstance(boolean isWithDraw) {
        FragmentBanlanceDetail f = new FragmentBanlanceDetail();
        Bundle args = new Bundle();
        args.putBoolean("isWithDraw", isWithDraw);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getBoolean gives false when the key is absent.
            isWithDraw = getArguments().getBoolean("isWithDraw");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A still-attached reused view is only detached and returned. initRes, and so its
        // autoRefresh, runs only when the layout is inflated.
        if (null != curView && null != curView.getParent()) {
            ((ViewGroup) curView.getParent()).removeView(curView);
        } else {
            curView = inflater.inflate(R.layout.item_smart_refresh_recycle_base, null);
            unbinder = ButterKnife.bind(this, curView);
            initRes();
        }
        return curView;
    }

    private void initRes() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Load-more is switched off below and this listener does nothing, so every load is a full
        // refresh.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setEnableLoadmore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(layoutManager);
        adapter = new BalanceItemAdapter();
        rl_recycler.setAdapter(adapter);
        // Fires the refresh listener, which calls loadData. onResume and onHiddenChanged do not
        // load, so this is the only automatic fetch.
        refreshLayout.autoRefresh();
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

    public void loadData() {
        // Any case other than withdrawals sends an empty type.
        String type = isWithDraw ? "0" : ""; //类型 0 提现
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        apiService.requestExpendHistoryList(UserManager.getInstance().getUserId(), type).enqueue(new Callback<BaseResponse<List<BalanceItemModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<BalanceItemModel>>> call, Response<BaseResponse<List<BalanceItemModel>>> response) {
                // Results arriving after the page has left or the activity began finishing are
                // dropped, including stopping the refresh indicator.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The indicator stops before the success check, so a non-success reply also
                    // ends it and leaves the current items.
                    refreshLayout.finishRefresh();
                    if (TextUtils.isResponseSuccess(response.body())) {
                        // The reply's list replaces the items, and the balance empty view is set
                        // when that list is null or empty. Example: a reply with zero entries
                        // clears the list and shows that view.
                        adapter.setNewData(response.body().data);
                        if (response.body().data == null || response.body().data.size() == 0) {
                            adapter.setEmptyView(ViewUtils.loadBalanceEmptyView(getActivity()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<BalanceItemModel>>> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A failed call only stops the indicator and keeps what was shown.
                refreshLayout.finishRefresh();
            }
        });
    }
}
