/*
 * Shows the signed-in user's fans as a vertical list with dividers, filled by one Retrofit
 * request. onCreateView inflates the layout once and caches it in curView, then binds the fields
 * with ButterKnife. initRes then sets up the refresh layout, the recycler and the adapter before
 * calling loadData. A successful response replaces the adapter's data; a failed call shows a
 * network-error toast. onDestroyView unbinds, so the bound fields are null until the next
 * onCreateView binds the cached view again.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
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

import net.sourceforge.UI.adapter.FollowListForUserAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.FollowListForUserModel;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentFansList extends FragmentBase {

    /**
     * Log tag used by onHiddenChanged.
     */
    public static final String TAG = "FragmentFansList";

    /**
     * Filled by ButterKnife.bind in onCreateView and nulled by unbind in onDestroyView; only valid
     * while the view exists.
     */
    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;

    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;

    /**
     * Created once in initRes and kept with curView, so rows loaded earlier survive a recreated
     * view.
     */
    private FollowListForUserAdapter adapter;

    /**
     * Replaced by each bind call; onDestroyView uses the latest one.
     */
    private Unbinder unbinder;
    /**
     * Kept across onCreateView calls, so a recreated view reuses the same inflated layout and
     * adapter.
     */
    private View     curView     = null;

    /**
     * Takes no arguments; the list is always for the user returned by UserManager at load time.
     */
    public static FragmentFansList newInstance() {
        return new FragmentFansList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view still attached to an old parent is detached, bound again and returned.
        // Loading is then skipped.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            // The cached view is bound again because onDestroyView's unbind nulled the fields,
            // while initRes and loadData are not repeated.
            unbinder = ButterKnife.bind(this, curView);
            return curView;
        }
        // Inflated with a null parent, so the view is not attached to container; the framework
        // attaches the returned view itself.
        curView = inflater.inflate(R.layout.layout_follow_list_user, null);
        // Binding must come before initRes, which reads refreshLayout and rl_recycler.
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
            }
        });

        // The recycler uses a vertical LinearLayoutManager and a vertical divider between rows.
        rl_recycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(layoutManager);
        rl_recycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new FollowListForUserAdapter();
        rl_recycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the tv_status child are handled; that view's tag is read as the
                // row's FollowListForUserModel.
                if (view.getId() == R.id.tv_status) {
                    FollowListForUserModel model = (FollowListForUserModel) view.getTag();
                }
            }
        });
        // Runs only on first inflation, so the request is sent once per fragment instance, not on
        // every view recreation.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Throws IllegalStateException if this binding was already cleared.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logs only when the fragment becomes visible again.
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }

    /**
     * Shows a progress dialog and then requests the fans of the current user id, with a fixed
     * second argument "0". The result arrives asynchronously on the Retrofit callback.
     */
    public void loadData() {
        showProgressDialog("");
        // The API service is built through RetrofitClient on every call.
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        service.requestUserFansList(UserManager.getInstance().getUserId(), "0").enqueue(new Callback<BaseResponse<List<FollowListForUserModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<FollowListForUserModel>>> call, Response<BaseResponse<List<FollowListForUserModel>>> response) {
                // UI updates, including hiding the dialog, happen only while the page is attached
                // and the host activity is not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    hideProgressDialog();
                    // When the body does not pass isResponseSuccess, the dialog is hidden and the
                    // list keeps its previous data.
                    if (TextUtils.isResponseSuccess(response.body())) {
                        // setNewData replaces the whole list, so a repeat load does not append
                        // duplicates.
                        adapter.setNewData(response.body().data);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<FollowListForUserModel>>> call, Throwable t) {
                // The dialog is hidden before the lifecycle check here, whereas onResponse hides
                // it only while the activity is alive; only the toast depends on the check.
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }

}
