/*
 * Loads the user's whole money history in one request and shows it as expandable month groups.
 * initRes builds the refresh layout and an empty adapter, then autoRefresh starts the first
 * loadData. Each pull to refresh repeats the request and replaces the adapter's data. groupByMonth
 * turns the flat record list into month headers with withdrawal rows as their sub-items, and the
 * first header is expanded after each non-empty load.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.visual.sport.street.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sourceforge.UI.adapter.BanlanceDetailAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BalanceItemModel;
import net.sourceforge.jalvovia.model.BanlanceItem;
import net.sourceforge.jalvovia.model.BanlanceTitle;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.utils.CalculateUtils;
import net.sourceforge.utils.TextUtils;
import net.sourceforge.utils.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提现记录: the money history grouped by month. Each month header sums that month's income and
 * withdrawals; its rows are the withdrawals, shown when the header is expanded (the newest month
 * starts expanded).
 */
public class FragmentWithDrawRecord extends FragmentBase {
    public static final String TAG = "FragmentWithDrawRecord";

    private View curView = null;
    private RefreshLayout refreshLayout;
    private BanlanceDetailAdapter adapter;

    public static FragmentWithDrawRecord newInstance() {
        return new FragmentWithDrawRecord();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view with a parent is detached and reused; in any other case, including a
        // cached view with no parent, a new view is inflated and initRes runs again.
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
                loadData();
            }
        });
        // The whole history comes in one request.
        refreshLayout.setEnableLoadmore(false);
        rl_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BanlanceDetailAdapter(new ArrayList<MultiItemEntity>());
        rl_recycler.setAdapter(adapter);
        // The first load goes through the onRefresh listener, so loadData is not called directly.
        refreshLayout.autoRefresh();
    }

    private void loadData() {
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        // "" asks for every record, so the month headers can sum income as well as withdrawals.
        apiService.requestExpendHistoryList(UserManager.getInstance().getUserId(), "").enqueue(new Callback<BaseResponse<List<BalanceItemModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<BalanceItemModel>>> call, Response<BaseResponse<List<BalanceItemModel>>> response) {
                // The reply may arrive after the host activity has gone; returning first keeps the
                // callback from touching views or getActivity() then, and the spinner is not
                // stopped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                refreshLayout.finishRefresh();
                // On an unsuccessful body the previous list stays on screen and only the spinner
                // stops.
                if (TextUtils.isResponseSuccess(response.body())) {
                    List<MultiItemEntity> titles = groupByMonth(response.body().data);
                    adapter.setNewData(titles);
                    if (titles.isEmpty()) {
                        adapter.setEmptyView(ViewUtils.loadBalanceEmptyView(getActivity()));
                    } else {
                        // Index 0 is the newest month. setNewData replaces the whole list, so
                        // expansion from an earlier load is not kept.
                        adapter.expand(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<BalanceItemModel>>> call, Throwable t) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The records come newest first, so the months do too. Type 0 is a withdrawal, any other type
     * income.
     */
    private List<MultiItemEntity> groupByMonth(List<BalanceItemModel> records) {
        List<MultiItemEntity> titles = new ArrayList<>();
        if (records == null) {
            return titles;
        }
        // createdat is read as milliseconds by Date, and the month text doubles as the grouping
        // key in the loop below.
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月");
        SimpleDateFormat timeFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        BanlanceTitle title = null;
        for (BalanceItemModel record : records) {
            String month = monthFormat.format(new Date(record.createdat));
            // A new header starts whenever the month changes from the previous record, so grouping
            // relies on records of one month arriving next to each other.
            if (title == null || !title.month.equals(month)) {
                // Both sums start at "0.00", the same two-decimal form the additions below keep.
                title = new BanlanceTitle(month, "0.00", "0.00");
                titles.add(title);
            }
            if (record.type == 0) {
                // A withdrawal adds to the header's withdrawal sum and becomes a visible row: its
                // day and time, its amount with a leading minus, and the bank name followed by the
                // card number passed through getHideBankCardNum.
                title.withdrawal = CalculateUtils.add(title.withdrawal, record.money, 2);
                title.addSubItem(new BanlanceItem(timeFormat.format(new Date(record.createdat)), "-" + record.money,
                        record.bankname + " " + TextUtils.getHideBankCardNum(record.accountcode)));
            } else {
                // Income changes only the header's sum and adds no row, so a month of income alone
                // shows a header with no children.
                title.income = CalculateUtils.add(title.income, record.money, 2);
            }
        }
        return titles;
    }
}
