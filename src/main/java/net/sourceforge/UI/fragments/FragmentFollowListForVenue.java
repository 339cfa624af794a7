/*
 * Shows the items that the given uid follows, fetched with list type "2", in a pull-to-refresh
 * list where each row has a follow or unfollow button. On the first inflation, initRes wires
 * pull-to-refresh to loadData. loadData fetches the list through Retrofit and passes the result,
 * or null, to dealWithDataList, which fills the adapter and ends the refresh animation. onResume
 * and onHiddenChanged call loadListData, which starts a refresh only while the adapter is empty. A
 * tap on a row's tv_status button calls focus, after a confirmation when unfollowing, and a
 * successful change reloads the whole list.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.terry.tcdialoglibrary.TCDialogUtils;
import com.terry.tcdialoglibrary.TipDialog;
import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.adapter.FollowListForUserAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.FollowListForUserModel;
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

public class FragmentFollowListForVenue extends FragmentBase {
    public static final String TAG = FragmentFollowListForVenue.class.getSimpleName();

    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;

    private View curView = null;
    private Unbinder unbinder;
    private FollowListForUserAdapter adapter;
    /**
     * Incremented by dealWithDataList for every non-null list it handles, whether from a refresh
     * or a load-more.
     */
    private int pageIndex;
    /**
     * Read from the arguments in onCreate and sent with every list request.
     */
    private String uid;

    /**
     * Keeps uid in the arguments so onCreate can read it back, including when the system recreates
     * the fragment.
     */
    public static FragmentFollowListForVenue newInstance(String uid) {
        FragmentFollowListForVenue fragment = new FragmentFollowListForVenue();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment created without newInstance, so this line throws
        // in that case.
        uid = getArguments().getString("uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view inflated earlier, bound again. It is detached from its old parent first,
        // because a View can only be added to one parent at a time.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            unbinder = ButterKnife.bind(this, curView);
            return curView;
        } else {
            curView = inflater.inflate(R.layout.layout_follow_list_user, null);
            unbinder = ButterKnife.bind(this, curView);
            // initRes runs only on the first inflation, so the listeners and adapter are set once
            // and the adapter's data survives when the view is reused.
            initRes();
            return curView;
        }
    }

    /**
     * Wires pull-to-refresh to loadData, sets up a vertical list with dividers, and handles the
     * status button in each row.
     */
    private void initRes() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
            }
        });
        // Load-more is not started automatically on reaching the end of the list; dealWithDataList
        // decides whether it is enabled at all.
        refreshLayout.setEnableAutoLoadmore(false);
        rl_recycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rl_recycler.setLayoutManager(layoutManager);
        rl_recycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new FollowListForUserAdapter();
        rl_recycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_status child changes the follow state; clicks on other children do
                // nothing here.
                if (view.getId() == R.id.tv_status) {
                    final FollowListForUserModel model = FragmentFollowListForVenue.this.adapter.getItem(position);
                    // is_collect 1 marks an item that is already followed, so unfollowing asks for
                    // confirmation first; any other value follows straight away.
                    if (model.is_collect == 1) {
                        TCDialogUtils.showTipDialogNoTitle(getActivity(), "确定取消关注?", "取消", "确定", new TipDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onRightBtnClicked(TipDialog mDialog) {
                                // Only the right button sends the change; the left button leaves
                                // the follow state as it is.
                                focus(model);
                            }

                            @Override
                            public void onLeftBtnClicked(TipDialog mDialog) {

                            }
                        });
                    } else {
                        focus(model);
                    }

                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the list is empty, so coming back to the page does not refetch a list
        // that is already shown.
        loadListData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind() nulls refreshLayout and rl_recycler; onCreateView binds them again when the
        // view is reused.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible matters: like onResume, it reloads when the list is empty.
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
            loadListData();
        }
    }


    /**
     * Fetches the whole list for uid with type "2" and always treats the result as a refresh. A
     * failed or rejected response passes null, so the refresh animation still ends whenever the
     * activity is still present.
     */
    public void loadData() {
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Call<BaseResponse<List<FollowListForUserModel>>> call = apiService.requestUserFocusList(uid, "2");
        call.enqueue(new Callback<BaseResponse<List<FollowListForUserModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<FollowListForUserModel>>> call, Response<BaseResponse<List<FollowListForUserModel>>> response) {
                // Responses that arrive while the activity is finishing, or after the page has left,
                // are dropped.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (TextUtils.isResponseSuccess(response.body())) {
                        dealWithDataList(response.body().data, false);
                    } else {
                        // Null keeps the rows already shown, turns off load-more and finishes the
                        // refresh.
                        dealWithDataList(null, false);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<FollowListForUserModel>>> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dealWithDataList(null, false);
            }
        });
    }

    /**
     * A non-null list replaces the adapter data on refresh or is appended on load-more; an empty
     * list clears the rows on refresh. Load-more is enabled only for a full page of 20: 20 items
     * turn it on, 7 items or null turn it off.
     */
    public void dealWithDataList(List<FollowListForUserModel> list, boolean isLoadMore) {
        if (null != list && list.size() >= 0) {
            pageIndex++;
            if (isLoadMore) {
                adapter.addData(list);
            } else {
                adapter.setNewData(list);
            }
            adapter.notifyDataSetChanged();
            // a full page means more items may follow
            if (list.size() == 20) {
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.setEnableLoadmore(false);
            }
        } else {
            refreshLayout.setEnableLoadmore(false);
        }
        // The animation that matches the call ends even when no data arrived, so the spinner stops
        // on null too.
        if (isLoadMore) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * A null or empty adapter list means nothing is shown yet; autoRefresh fires the refresh
     * listener set in initRes, which calls loadData.
     */
    private void loadListData() {
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Sends one request for both follow and unfollow, made of the current user id, the row's
     * touser_id and type "2". On success it shows a toast and reloads the whole list, so the rows
     * show the new state.
     */
    private void focus(final FollowListForUserModel model) {
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("userid", UserManager.getInstance().getUserId());
        dataMap.put("touserid", model.touser_id);
        dataMap.put("typeid", "2");
        String s = GsonUtil.toJson(dataMap);

        // The map is sent as a JSON body with charset utf-8.
        Call<BaseResponse> call = apiService.requestFocus(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), s));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (TextUtils.isResponseSuccess(response.body())) {
                        // model is the row as read before the request, so is_collect still holds
                        // the old state: 0 means this call followed.
                        if (model.is_collect == 0) {
                            DMG.showNomalShortToast("关注成功");
                        } else {
                            DMG.showNomalShortToast("已取消关注");
                        }
                        loadData();
                    } else {
                        // Shows the server's message, or the network error text when the response
                        // has no body.
                        DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }
}
