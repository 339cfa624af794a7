/*
 * Shows a pull-to-refresh list of street items for the type passed in the arguments, fetched from
 * the server through Retrofit. Pull-to-refresh and load-more both call loadData(boolean), and its
 * asynchronous callback hands the rows to dealWithDataList, which replaces or appends adapter data
 * and closes the running indicator. onResume and onHiddenChanged call the no-argument loadData,
 * which starts an automatic refresh only while the adapter is empty, so coming back to a filled
 * page keeps its rows. The inflated view is cached in curView and reused whenever the view is
 * created again.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.visual.sport.street.R;

import java.util.List;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.StreetTypeTwoAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.StreetModel;
import net.sourceforge.jalvovia.model.StreetTypeModel;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.LocationManager;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentStreetTypeTwo extends FragmentBase {
    public static final String TAG = "FragmentStreetTypeTwo";

    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;
    private Unbinder unbinder;
    private View curView = null;
    private StreetTypeTwoAdapter adapter;
    /**
     * Type read from the arguments in onCreate; its id is sent as the type in every list request.
     */
    private StreetTypeModel model;

    /**
     * model is kept in the arguments and may be null; the request then sends an empty string as
     * the type id.
     */
    public static FragmentStreetTypeTwo newInstance(StreetTypeModel model) {
        FragmentStreetTypeTwo f = new FragmentStreetTypeTwo();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on arguments being present, which newInstance always ensures; fragment
        // arguments are kept when the fragment is recreated, so the model is restored with them.
        model = (StreetTypeModel) getArguments().getSerializable("model");
    }

    /**
     * Counts non-empty replies since the last refresh: a refresh resets it to 0 and each non-empty
     * reply adds one.
     */
    private int pageIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view still attached to an old parent is detached, bound again and returned, so
        // the list, adapter and listeners are not rebuilt. A view must have no parent before it can
        // be added again.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            unbinder = ButterKnife.bind(this, curView);
            return curView;
        }
        // Inflated with no parent, so the container's layout params are not applied here; the
        // fragment system attaches the returned view itself.
        curView = inflater.inflate(R.layout.layout_street_type_two, null);
        unbinder = ButterKnife.bind(this, curView);
        // initRes runs only on a fresh inflation; the cached path skips it because the reused
        // views already carry the listeners and adapter.
        initRes();
        return curView;
    }

    private void initRes() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        // Item changes never resize the RecyclerView itself, so it can skip re-measuring on data
        // updates.
        rl_recycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(linearLayoutManager);
        adapter = new StreetTypeTwoAdapter();
        rl_recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail page address comes from the init parameter "newsDetail" and is opened
                // together with the id of the clicked row.
                String webViewUrl = InitParamManager.getInstance().getParamValueByKey("newsDetail");
                JumpMethod.jumpToNewsDetail(mContext, "话题详情", ActivityDetail.PAGE_NEWS_DETAIL, FragmentStreetTypeTwo.this.adapter.getItem(position).id, webViewUrl, false);
            }
        });
    }

    /**
     * A refresh resets pageIndex to 0 before the request. Success, an unsuccessful body and a
     * network failure all end in dealWithDataList, so the running indicator is always finished;
     * replies that arrive after the page has left are dropped.
     */
    public void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            pageIndex = 0;
        }
        // A new Retrofit instance and service are built on every call.
        Retrofit retrofit = RetrofitClient.getInstance().createRetrofit();
        RetrofitClient.APIService retrofitService = retrofit.create(RetrofitClient.APIService.class);

        retrofitService.requestStreetModelList(model == null ? "" : model.id, LocationManager.getInstance().getCityCode(), UserManager.getInstance().getUserId()).enqueue(new Callback<BaseResponse<StreetModel.StreetModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<StreetModel.StreetModelResponse>> call, Response<BaseResponse<StreetModel.StreetModelResponse>> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    dealWithDataList(response.body().data.newlist, isLoadMore);
                } else {
                    dealWithDataList(null, isLoadMore);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<StreetModel.StreetModelResponse>> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dealWithDataList(null, isLoadMore);
            }
        });
    }

    /**
     * A non-empty list replaces the rows on refresh or is appended on load-more, while a null or
     * empty list leaves the rows as they are, so a failed refresh keeps what was shown. Example: a
     * refresh with 5 items sets the adapter to those 5 and pageIndex to 1; a following load-more
     * with 3 items gives 8 rows and pageIndex 2.
     */
    public void dealWithDataList(List<StreetModel> list, boolean isLoadMore) {
        if (list != null && list.size() > 0) {
            pageIndex++;
            if (isLoadMore) {
                adapter.addData(list);
            } else {
                adapter.setNewData(list);
            }
            // Redraws every row after the adapter data changed.
            adapter.notifyDataSetChanged();
            if (list.size() == 20) {
                refreshLayout.setEnableLoadmore(false);
            } else {
                refreshLayout.setEnableLoadmore(false);
            }
        } else {
            refreshLayout.setEnableLoadmore(false);
        }

        // The finish call matches the gesture that started the load; finishing the other one would
        // leave the running indicator spinning.
        if (isLoadMore) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when the list is empty; see loadData().
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; onCreateView binds them again when the cached view is
        // reused.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a load, and only if the list is still empty.
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
            loadData();
        }
    }

    private void loadData() {
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            // autoRefresh shows the header animation and fires the refresh listener, which calls
            // loadData(false).
            refreshLayout.autoRefresh();
        }
    }
}
