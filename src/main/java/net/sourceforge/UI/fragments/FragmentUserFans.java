/*
 * Shows the list of users who follow a given user, with a button on each row to follow or unfollow
 * that person. initRes wires pull-to-refresh to loadData, which requests the whole list and hands
 * it to dealWithDataList as a refresh. onResume and onHiddenChanged(false) call loadListData,
 * which starts a refresh only while the adapter holds no rows. A tap on a row's status view calls
 * focus, after a confirmation dialog when the row is already followed. A successful focus reloads
 * the list so the button states update. The inflated root is cached in curView and reused when the
 * view is recreated.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

/**
 * 粉丝
 */
public class FragmentUserFans extends FragmentBase {

    /**
     * Set by ButterKnife.bind in onCreateView and set to null by unbinder.unbind() in
     * onDestroyView.
     */
    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;
    private Unbinder unbinder;

    /**
     * Created in initRes. loadListData reads its rows, which works in onResume because
     * onCreateView has run by then.
     */
    private FollowListForUserAdapter adapter;

    private int pageIndex;
    /**
     * Read from the arguments in onCreate and sent as the first argument of the fans request.
     */
    private String uid;

    /**
     * Root view kept after onDestroyView and returned by later onCreateView calls.
     */
    private View curView = null;

    public static final String TAG = FragmentUserFans.class.getSimpleName();

    /**
     * The uid is kept in the arguments, so a fragment the system recreates requests with the same
     * uid.
     */
    public static FragmentUserFans newInstance(String uid) {
        FragmentUserFans fragmentUserFans = new FragmentUserFans();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragmentUserFans.setArguments(args);
        return fragmentUserFans;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when the fragment was not built through newInstance, and
        // this line would then throw.
        uid = getArguments().getString("uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view still attached to its old parent is detached, bound again and reused.
        // initRes() is skipped in that case.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            unbinder = ButterKnife.bind(this, curView);
            return curView;
        }
        // Inflated without a parent; the fragment manager attaches the returned view.
        curView = inflater.inflate(R.layout.layout_user_fans, null);
        unbinder = ButterKnife.bind(this, curView);

        // Runs once per cached view, because the reuse path returns early.
        initRes();
        return curView;
    }

    private void initRes() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each refresh reloads the whole list.
                FragmentUserFans.this.loadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
            }
        });
        // Stops the footer from loading on its own when the list is scrolled to the bottom.
        refreshLayout.setEnableAutoLoadmore(false);

        // Tells the RecyclerView that its own size does not change with adapter contents, so item
        // changes do not re-measure it.
        rl_recycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(layoutManager);
        // Draws a divider between rows.
        rl_recycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new FollowListForUserAdapter();
        rl_recycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only the status view is handled; clicks from other child views fall through
                    // the switch.
                    case R.id.tv_status:
                        final FollowListForUserModel model = (FollowListForUserModel) FragmentUserFans.this.adapter.getItem(position);
                        // A row with is_collect 1 asks for confirmation first: the right button
                        // calls focus and the left button does nothing. Any other value calls
                        // focus at once.
                        if (model.is_collect == 1) {
                            TCDialogUtils.showTipDialogNoTitle(FragmentUserFans.this.getActivity(), "确定取消关注?", "取消", "确定", new TipDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onRightBtnClicked(TipDialog tipDialog) {
                                    FragmentUserFans.this.focus(model);
                                }

                                @Override
                                public void onLeftBtnClicked(TipDialog tipDialog) {


                                }
                            });
                        } else {
                            FragmentUserFans.this.focus(model);
                        }
                        break;
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the adapter is empty, so coming back to the page keeps the rows already
        // shown.
        loadListData();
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
            // Becoming visible again follows the same empty-only rule as onResume.
            loadListData();

        }

    }

    /**
     * Fetches the fans of uid in one request. The result is always applied as a refresh.
     */
    public void loadData() {
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class);
        service.requestUserFansList(this.uid, "")
                .enqueue(new Callback<BaseResponse<List<FollowListForUserModel>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<FollowListForUserModel>>> call, Response<BaseResponse<List<FollowListForUserModel>>> response) {
                        // A response arriving after the host activity is gone or finishing is
                        // dropped, so no views are touched.
                        if (FragmentUserFans.this.getActivity() == null || FragmentUserFans.this.getActivity().isFinishing()) {
                            return;
                        }
                        if (TextUtils.isResponseSuccess(response.body())) {
                            FragmentUserFans.this.dealWithDataList(response.body().data, false);
                        } else {
                            FragmentUserFans.this.dealWithDataList(null, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<FollowListForUserModel>>> call, Throwable t) {
                        if (FragmentUserFans.this.getActivity() == null || FragmentUserFans.this.getActivity().isFinishing()) {
                            return;
                        }
                        FragmentUserFans.this.dealWithDataList(null, false);
                    }
                });

    }

    /**
     * Null and empty lists both leave the current rows in place and turn load-more off. For
     * example, an empty response after a list of 5 still shows those 5 rows. A non-empty list
     * replaces the rows, because loadData passes false.
     */
    public void dealWithDataList(List<FollowListForUserModel> list, boolean isLoadMore) {
        if ((list == null) || list.size() <= 0) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            pageIndex += 1;
            if (isLoadMore) {
                adapter.addData(list);
            } else {
                adapter.setNewData(list);
            }
            adapter.notifyDataSetChanged();

            // a full page of 20 means more data may follow
            if (list != null && list.size() == 20) {
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.setEnableLoadmore(false);
            }
        }
        // Every caller here passes false, so the refresh header is the one finished.
        if (isLoadMore) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Starts a refresh through the refresh layout only when the adapter has no rows, so refresh
     * and reload use the same path.
     */
    private void loadListData() {
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * The same request is sent to follow or to unfollow: the current user's id as userid, the
     * row's touser_id and typeid "0".
     */
    private void focus(final FollowListForUserModel user) {
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class);
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserManager.getInstance().getUserId());
        map.put("touserid", user.touser_id);
        map.put("typeid", "0");
        String data = GsonUtil.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data);

        service.requestFocus(body)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (FragmentUserFans.this.getActivity() == null || FragmentUserFans.this.getActivity().isFinishing()) {
                            return;
                        }
                        if (TextUtils.isResponseSuccess(response.body())) {
                            // The toast reads the row's is_collect from before the request: 0
                            // gives the follow message, any other value the unfollow message.
                            // loadData then replaces the rows with fresh state.
                            if (user.is_collect == 0) {
                                DMG.showNomalShortToast("关注成功");
                            } else {
                                DMG.showNomalShortToast("已取消关注");
                            }
                            loadData();
                        } else {
                            // The server's msg is shown when a body exists; a null body falls back
                            // to the network error string.
                            DMG.showNomalShortToast((response.body() != null) ? response.body().msg : FragmentUserFans.this.getString(R.string.st_net_error));
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        if (FragmentUserFans.this.getActivity() == null || FragmentUserFans.this.getActivity().isFinishing()) {
                            return;
                        }
                        // A network failure shows the network error string, but only while the
                        // activity is alive.
                        DMG.showNomalShortToast(FragmentUserFans.this.getString(R.string.st_net_error));
                    }
                });

    }
}
