/*
 * Lists the entries that requestUserFocusList returns for the uid argument with type "1", and lets
 * the user follow or unfollow each one. A pull-to-refresh layout calls loadData. Its callback
 * passes the rows to dealWithDataList, which fills the adapter and ends the refresh animation.
 * initRes starts the first load. onResume and onHiddenChanged start an auto refresh only while the
 * adapter holds no rows. Tapping an entry's status view sends a follow toggle through focus, which
 * reloads the list on success.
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

public class FragmentFollowListForCoach extends FragmentBase {
    private String uid;
    public final static String TAG = FragmentFollowListForCoach.class.getSimpleName();
    private View curView = null;
    private Unbinder unbinder;
    /**
     * Counts the lists handled: it goes up by one for each non-null list that reaches
     * dealWithDataList.
     */
    private int pageIndex;
    /**
     * Created in initRes. loadListData reads it, so initRes must run before onResume reaches
     * loadListData.
     */
    private FollowListForUserAdapter adapter;
    public static FragmentFollowListForCoach newInstance(String uid) {
        FragmentFollowListForCoach fragment = new FragmentFollowListForCoach();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getArguments().getString("uid");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same view caching as the container: reuse the view after detaching it and binding it
        // again, otherwise inflate, bind and init.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            // onDestroyView cleared refreshLayout and rl_recycler through the old binding, so they
            // must be bound again before any callback uses them.
            unbinder = ButterKnife.bind(this, curView);
        } else {
            curView = inflater.inflate(R.layout.layout_follow_list_user, null);
            unbinder=ButterKnife.bind(this,curView);
            initRes();
        }
        return curView;
    }

    private void initRes( ) {
        // A pull-down, or autoRefresh from loadListData, ends up here and reloads the whole list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }
        });
        //禁用自动加载
        refreshLayout.setEnableAutoLoadmore(false);
        // Marks the list's own size as independent of its contents, so adapter changes do not
        // trigger a full relayout of the parent.
        rl_recycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(OrientationHelper.VERTICAL);
        rl_recycler.setLayoutManager(layoutManager1);
        rl_recycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new FollowListForUserAdapter();
        rl_recycler.setAdapter(adapter);
        // Only taps on the tv_status child of a row do anything. The row is looked up through the
        // outer adapter field at the tapped position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.tv_status) {
                    final FollowListForUserModel model = FragmentFollowListForCoach.this.adapter.getItem(position);
                    // is_collect 1 marks an entry that is already followed. Unfollowing it needs
                    // confirmation, while following an unfollowed entry is sent straight away.
                    if (model.is_collect==1){
                        // The right button confirms and sends the toggle. The left button closes
                        // the dialog and does nothing else.
                        TCDialogUtils.showTipDialogNoTitle(getActivity(), "确定取消关注?", "取消", "确定", new TipDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onRightBtnClicked(TipDialog dialog) {
                                focus(model);
                            }

                            @Override
                            public void onLeftBtnClicked(TipDialog dialog) {
                            }
                        });
                    }else{
                        focus(model);
                    }
                }
            }
        });
        // Starts the first load as soon as the list is set up, without waiting for onResume.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only if the list is still empty, so returning to the page keeps rows that are
        // already shown.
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
        if (!hidden)
        {
            SWLog.d(TAG,"call onHiddenChanged():"+hidden);
            // Gives the same empty-list reload when the fragment is shown again after being
            // hidden.
            loadListData();
        }
    }


    /**
     * Fetches the list in a single request with type "1". Every handled outcome calls
     * dealWithDataList with isLoadMore false, so the rows are replaced and the refresh animation
     * is ended.
     */
    public void loadData() {
            RetrofitClient.getInstance().createRetrofit()
                    .create(RetrofitClient.APIService.class)
                    .requestUserFocusList(uid, "1")
                    .enqueue(new Callback<BaseResponse<List<FollowListForUserModel>>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<List<FollowListForUserModel>>> call, Response<BaseResponse<List<FollowListForUserModel>>> response) {
                            // Responses arriving while the host activity is finishing, or after the
                            // page has left, are dropped, so no views are touched.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // A successful body passes its data on. An unsuccessful body passes
                            // null, which keeps the rows already shown and turns off load-more.
                            if (TextUtils.isResponseSuccess(response.body())) {
                                dealWithDataList(response.body().data, false);
                            } else {
                                dealWithDataList(null, false);
                            }
                        }
                        @Override
                        public void onFailure(Call<BaseResponse<List<FollowListForUserModel>>> call, Throwable t) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // A network failure is handled the same way as an unsuccessful body.
                            dealWithDataList(null, false);
                        }
                    });
    }
    /**
     * Puts a fetched list on screen. A null list leaves the adapter untouched and disables
     * load-more. Any other list, including an empty one, increments pageIndex and either replaces
     * or appends the rows. Load-more is then enabled only if exactly 20 rows came back. The
     * animation that matches isLoadMore is finished in every case.
     */
    public void dealWithDataList( List<FollowListForUserModel> list, boolean isLoadMore) {
        if (list == null ||  list.size() < 0) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            pageIndex++;
            if (isLoadMore) {
                adapter.addData(list);
            } else {
                adapter.setNewData(list);
            }
            adapter.notifyDataSetChanged();
            // A full page of 20 suggests more rows may follow, so load-more is enabled. For
            // example, 20 rows enable it, while 7 rows or 0 rows disable it.
            if (list.size() == 20) {
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.setEnableLoadmore(false);
            }
        }
        // The animation that is finished must match the request kind, otherwise the spinner that
        // was started keeps running.
        if (isLoadMore) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
    }


    /**
     * Set by FragmentFollowListForCoach_ViewBinding. The field is null from onDestroyView until
     * the next bind.
     */
    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;
    private void loadListData() {
        // A list that has never been filled, or was filled with no rows, starts autoRefresh. This
        // shows the spinner and calls the refresh listener.
        if (adapter.getData()==null||adapter.getData().size()==0){
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Posts a follow toggle for one entry as a JSON body of userid (the signed-in user), touserid
     * (the entry) and typeid. The same request is used to follow and to unfollow.
     */
    private  void  focus(final FollowListForUserModel model){
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class);
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserManager.getInstance().getUserId());
        map.put("touserid", model.touser_id);
        map.put("typeid", "1");//类型（0用户1教练2场馆）
        String content = GsonUtil.toJson(map);
        // The map is sent as raw JSON with a UTF-8 content type rather than as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), content);
        Call<BaseResponse> call = service.requestFocus(body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    // is_collect still holds the value from before the request. So 0 means this
                    // call followed the entry, and any other value means it unfollowed it.
                    if (model.is_collect == 0) {
                        DMG.showNomalShortToast("关注成功");
                    } else {
                        DMG.showNomalShortToast("已取消关注");
                    }
                    // The list is reloaded instead of patching the row, so the new is_collect
                    // comes from the server.
                    loadData();
                } else {
                    // Shows the server's msg if a body arrived, otherwise the generic network
                    // error string.
                    DMG.showNomalShortToast(response.body()!=null?response.body().msg:getString(R.string.st_net_error));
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
