/*
 * Shows a paged, vertical list of one user's circle posts, fetched from the server by the user id
 * passed to newInstance. The first inflation wires pull-to-refresh and load-more to loadData and
 * starts a refresh. loadData asks for page pageIndex + 1 and hands the result to dealWithDataList,
 * which replaces or appends adapter rows, advances pageIndex and turns load-more on only after a
 * full page. Tapping a row opens the topic detail page. Tapping a row's child view prepares a
 * one-entry option dialog, whose entry posts a delete request and then reloads from the first
 * page. The inflated root is cached in curView and returned again when the view is recreated, so
 * the adapter and listeners survive.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.longsh.optionframelibrary.OptionBottomDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.CircleAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.StreetModel;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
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
 * 圈子
 */
public class FragmentUserCircle extends FragmentBase {

    /**
     * Log tag used by onHiddenChanged.
     */
    public static final String TAG = FragmentUserCircle.class.getSimpleName();
    /**
     * Set by ButterKnife.bind in onCreateView and set back to null by unbinder.unbind() in
     * onDestroyView.
     */
    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;
    /**
     * Reassigned on every onCreateView, including the reuse path, so onDestroyView always unbinds
     * the latest binding.
     */
    private Unbinder unbinder;


    /**
     * Root view kept after onDestroyView so the next onCreateView can return it with its adapter
     * and listeners.
     */
    private View curView = null;


    /**
     * Created once in initRes and shared by the click listeners and dealWithDataList.
     */
    private CircleAdapter adapter;
    /**
     * Number of pages loaded since the last refresh. For example, after a refresh succeeds it is
     * 1, so the next load-more requests page 2.
     */
    private int pageIndex;
    /**
     * Read from the arguments in onCreate and sent with every list request.
     */
    private String userId;

    /**
     * The id is kept in the arguments, so a fragment the system recreates requests with the same
     * userId.
     */
    public static FragmentUserCircle newInstance(String userId) {
        FragmentUserCircle fragmentUserCircle = new FragmentUserCircle();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragmentUserCircle.setArguments(args);
        return fragmentUserCircle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when the fragment was not built through newInstance, and
        // this line would then throw.
        userId = getArguments().getString("userId");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the cached view is still attached to its old parent, it is detached first, because a
        // View can have only one parent. Returning here binds the views again but skips
        // initRes(), so the listeners and adapter from the first inflation are kept.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            unbinder = ButterKnife.bind(this, curView);
            return curView;
        }
        // Inflated without a parent, so the view is not attached here; the fragment manager
        // attaches the returned view.
        curView = inflater.inflate(R.layout.layout_user_circle, null);
        unbinder = ButterKnife.bind(this, curView);

        // Reached only on the first inflation, so listeners and the adapter are set up once per
        // cached view.
        initRes();
        return curView;
    }

    private void initRes() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // false marks a refresh, so loadData resets pageIndex and the rows are replaced.
                loadData(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // true keeps pageIndex, so the next page is requested and its rows are appended.
                loadData(true);
            }
        });
        // Load-more stays off until dealWithDataList receives a full page.
        refreshLayout.setEnableLoadmore(false);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(linearLayoutManager);
        // Starts with no data; the first successful response fills it through setNewData.
        adapter = new CircleAdapter(null);
        rl_recycler.setAdapter(adapter);
        adapter.showFocus(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail URL comes from the init parameters under "topicDetail" and is passed
                // together with the tapped post's id. The cast assumes every row is a StreetModel.
                String url = InitParamManager.getInstance().getParamValueByKey("topicDetail");
                JumpMethod.jumpToNewsDetail(mContext, "话题详情", ActivityDetail.PAGE_NEWS_DETAIL, ((StreetModel) FragmentUserCircle.this.adapter.getItem(position)).id, url, false);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every child click the adapter reports is handled the same way: it leads to the
                // delete prompt for that row's post.
                final StreetModel model = (StreetModel) FragmentUserCircle.this.adapter.getItem(position);
                preparedDelete(model);
            }
        });
        // Runs the refresh listener, so the first page loads as soon as the views are set up.
        refreshLayout.autoRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. A second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs; the page does not reload when it becomes visible again.
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }

    /**
     * A refresh resets pageIndex to 0. Each non-null result then increments it, in both refresh
     * and load-more, and the request asks for page pageIndex + 1 of 20 items.
     */
    public void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            pageIndex = 0;
        }
        // A new service proxy is built from the RetrofitClient singleton for each request.
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class);
        // Example: after one refresh and one load-more, pageIndex is 2, so this sends page "3"
        // with size "20".
        service.requestNewsListByUserId(userId, String.valueOf(pageIndex + 1), String.valueOf(20))
                .enqueue(new Callback<BaseResponse<StreetModel.StreetModelResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<StreetModel.StreetModelResponse>> call, Response<BaseResponse<StreetModel.StreetModelResponse>> response) {
                        // Responses can arrive while the host activity is finishing or after the
                        // page has left. Returning here leaves the views untouched.
                        if (FragmentUserCircle.this.getActivity() == null || FragmentUserCircle.this.getActivity().isFinishing()) {
                            return;
                        }
                        // A successful body hands over its newlist. Any other response is passed
                        // on as null, which turns load-more off and only ends the spinner.
                        if (TextUtils.isResponseSuccess(response.body())) {
                            FragmentUserCircle.this.dealWithDataList(response.body().data.newlist, isLoadMore);
                        } else {
                            FragmentUserCircle.this.dealWithDataList(null, isLoadMore);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<StreetModel.StreetModelResponse>> call, Throwable t) {
                        if (FragmentUserCircle.this.getActivity() == null || FragmentUserCircle.this.getActivity().isFinishing()) {
                            return;
                        }
                        // A network failure is handled like an unsuccessful response.
                        FragmentUserCircle.this.dealWithDataList(null, isLoadMore);
                    }
                });
    }

    /**
     * Applies one page result. A null list leaves the rows and pageIndex unchanged. Otherwise the
     * list replaces the rows on refresh or is appended on load-more. Either way, the spinner that
     * matches the request kind is finished.
     */
    public void dealWithDataList(List<StreetModel> list, boolean isLoadMore) {
        if ((list == null) || list.size() < 0) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            // Counted only for pages that arrived, so a failed load-more asks for the same page
            // again.
            pageIndex += 1;
            if (isLoadMore) {
                adapter.addData(list);
            } else {
                adapter.setNewData(list);
            }
            adapter.notifyDataSetChanged();

            // a full page of 20 means more data may follow
            if (list.size() == 20) {
                // Example: a page of 20 rows turns load-more on; a page of 7 turns it off, so
                // scrolling past the last row requests nothing.
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.setEnableLoadmore(false);
            }
        }
        // Runs on every outcome, success or not, so the refresh header or load-more footer never
        // stays spinning.
        if (isLoadMore) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Builds an option dialog whose single entry, at position 0, is the delete action for the
     * given post.
     */
    private void preparedDelete(final StreetModel model) {
        List<String> mList = new ArrayList<>();
        mList.add("删除");
        final OptionBottomDialog optionBottomDialog = new OptionBottomDialog(mContext, mList);
        optionBottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the choice is acted on.
                optionBottomDialog.dismiss();
                if (position == 0) {
                    FragmentUserCircle.this.deleteCircle(model);
                }
            }
        });
    }

    /*delete circle from server*/
    private void deleteCircle(StreetModel model) {
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class);

        // The request body is a JSON object with the post's id under "newid".
        Map<String, String> map = new HashMap<>();
        map.put("newid", model.id);
        String data = GsonUtil.toJson(map);

        // The JSON string is sent with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data);
        Call<BaseResponse> call = service.requestDeleteCircle(body);
        call.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Called on both outcomes.
                hideProgressDialog();
                if (TextUtils.isResponseSuccess(response.body())) {
                    DMG.showNomalShortToast("删除成功");
                    // Reloads from the first page, resetting pageIndex, so the deleted post leaves
                    // the list.
                    loadData(false);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A network failure shows no message.
                hideProgressDialog();
            }
        });
    }
}
