/*
 * Lists street posts for the StreetTypeModel given to newInstance and lets the user follow
 * authors, open an author's page or open a post's detail. onResume and becoming visible call
 * autoRefresh only while the adapter is empty. The refresh listener then calls loadData(false),
 * and dealWithDataList puts the result into the adapter and stops the indicator. Every path here
 * turns load-more off, so the list is filled by refreshes alone. A follow toggle posts to the
 * focus request and, on success, reloads the whole list so each row shows the new state.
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
import com.terry.tcdialoglibrary.TCDialogUtils;
import com.terry.tcdialoglibrary.TipDialog;
import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.StreetAttentionAdapter;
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
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAttention extends FragmentBase {
    public static final String TAG = "FragmentAttention";

    private View curView = null;
    private Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;
    private int pageIndex = 0;
    private StreetAttentionAdapter adapter;
    private StreetTypeModel model;

    public FragmentAttention() {

    }


    public static FragmentAttention newInstance(StreetTypeModel model) {
        FragmentAttention f = new FragmentAttention();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments, which newInstance fills and which come back when the system
        // recreates the fragment.
        model = (StreetTypeModel) getArguments().getSerializable("model");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view is detached from its old parent and bound again, because onDestroyView
        // unbound the fields. The listeners and adapter that initRes set on it stay in place, so
        // initRes is not repeated.
        if (null != curView && null != curView.getParent()) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            unbinder = ButterKnife.bind(this, curView);
        } else {
            curView = inflater.inflate(R.layout.layout_attention, null);
            unbinder = ButterKnife.bind(this, curView);
            initRes();
        }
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
        refreshLayout.setEnableLoadmore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(layoutManager);
        // The adapter starts with no items, so the first onResume finds the list empty and
        // triggers autoRefresh.
        adapter = new StreetAttentionAdapter(null);
        rl_recycler.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cb_attention:
                        final StreetModel streetModel = FragmentAttention.this.adapter.getItem(position);
                        // Redraws the tapped row from its model, whose iscollect is not changed
                        // here; the list changes only after focus succeeds and reloads.
                        FragmentAttention.this.adapter.notifyItemChanged(position);
                        // An already-followed post (iscollect 1) asks for confirmation first, and
                        // only the right button sends the request; otherwise the request goes out
                        // at once. The same request serves both directions.
                        if (streetModel.iscollect == 1) {
                            TCDialogUtils.showTipDialogNoTitle(getActivity(), "是否取消关注?", "取消", "确认", new TipDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onRightBtnClicked(TipDialog dialog) {
                                    focus(streetModel);
                                }

                                @Override
                                public void onLeftBtnClicked(TipDialog dialog) {

                                }
                            });
                        } else {
                            focus(streetModel);
                        }
                        break;
                    case R.id.iv_image:
                        StreetModel streetModel2 = FragmentAttention.this.adapter.getItem(position);
                        // Opens the author's personal page with an empty title, keyed by authorid.
                        JumpMethod.jumpToPagePersonalInfo(getActivity(), "", ActivityDetail.PAGE_USER_PERSONAL_INFO, streetModel2.authorid);
                        break;
                    default:
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail URL is looked up on each click from the init parameters under
                // topicDetail.
                String url = InitParamManager.getInstance().getParamValueByKey("topicDetail");
                StreetModel streetModel = FragmentAttention.this.adapter.getItem(position);
                JumpMethod.jumpToNewsDetail(mContext, "动态详情", ActivityDetail.PAGE_NEWS_DETAIL, streetModel.id, url, false);
            }
        });
    }

    /**
     * A refresh resets pageIndex, and the request carries the type id, the current city code and
     * the user id. A failed call and a non-success reply both pass null on, so the indicator still
     * stops.
     */
    public void loadData(final boolean isLoadmore) {
        if (!isLoadmore) {
            pageIndex = 0;
        }

        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        // Without a model the type id is sent empty.
        String typeId = model == null ? "" : model.id;
        Call<BaseResponse<StreetModel.StreetModelResponse>> call = service.requestStreetModelList(typeId, LocationManager.getInstance().getCityCode(), UserManager.getInstance().getUserId());
        call.enqueue(new Callback<BaseResponse<StreetModel.StreetModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<StreetModel.StreetModelResponse>> call, Response<BaseResponse<StreetModel.StreetModelResponse>> response) {
                // Replies that arrive after the page has left are dropped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    List<StreetModel> list = response.body().data.newlist;
                    dealWithDataList(list, isLoadmore);
                } else {
                    dealWithDataList(null, isLoadmore);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<StreetModel.StreetModelResponse>> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dealWithDataList(null, isLoadmore);
            }
        });
    }


    /**
     * A non-empty list is appended on load-more or replaces the items on refresh, while a null or
     * empty list leaves the current items untouched. Example: a refresh that returns zero posts
     * keeps the old rows on screen and only stops the indicator.
     */
    public void dealWithDataList(List<StreetModel> list, boolean isLoadmore) {
        if (list != null && list.size() > 0) {
            pageIndex++;
            if (isLoadmore) {
                adapter.addData(list);
            } else {
                adapter.setNewData(list);
            }
            adapter.notifyDataSetChanged();
            if (list.size() == 20) {
                refreshLayout.setEnableLoadmore(false);
            } else {
                refreshLayout.setEnableLoadmore(false);
            }

        } else {
            refreshLayout.setEnableLoadmore(false);
        }

        // The finish call matches the action that started the load, so the indicator shown for
        // that gesture stops.
        if (isLoadmore) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Uses the no-argument loadData, so returning to a populated page does not fetch again.
        loadData();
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
            loadData();
        }
    }

    /**
     * autoRefresh shows the indicator and fires the refresh listener, which calls loadData(false);
     * nothing happens while the adapter holds items.
     */
    private void loadData() {
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            refreshLayout.autoRefresh();
        }
    }

    //动态关注
    private void focus(final StreetModel streetModel) {
        // Sends the user id, the author id as touserid and typeid 0. A success reply shows a toast
        // and reloads the list, a non-success reply shows nothing, and a failed call shows the
        // network-error text.
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserManager.getInstance().getUserId());
        map.put("touserid", streetModel.authorid);
        map.put("typeid", "0");
        String json = GsonUtil.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        Call<BaseResponse> call = service.requestFocus(requestBody);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Responses that arrive after the host activity started finishing, or after the page
                // has left, are ignored.
                if (FragmentAttention.this.getActivity() == null || FragmentAttention.this.getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    // iscollect is the value captured at tap time and only picks the toast: 0
                    // gives the follow message, any other value the unfollow one.
                    if (streetModel.iscollect == 0) {
                        DMG.showNomalShortToast("关注成功");
                    } else {
                        DMG.showNomalShortToast("已取消关注");
                    }
                    // A full refresh replaces the rows, so each one shows the server's new follow
                    // state.
                    loadData(false);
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
