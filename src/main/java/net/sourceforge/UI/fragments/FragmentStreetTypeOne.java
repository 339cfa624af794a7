/*
 * Shows one street type as a two-column staggered grid of posts, with pull-to-refresh and
 * load-more, and no header. The type model comes from the fragment arguments. loadData(boolean)
 * asks the API for posts by type id, city code and user id, then dealWithDataList replaces or
 * appends the adapter data and ends the matching spinner. onResume and showing the fragment call
 * loadData(), which starts an automatic refresh only while the adapter is empty. Tapping a post
 * opens its detail page.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import net.sourceforge.UI.adapter.StreetTypeOneAdapter;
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
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentStreetTypeOne extends FragmentBase {

	public final static String TAG = "FragmentStreetTypeOne";
	private Unbinder unbinder;//视图绑定关系，可以建立id和对应控件的关系
	private View curView = null; //缓存Fragment view
	/**
	 * Created once in initRes; its data outlives view reuse because the cached view keeps the same
	 * RecyclerView.
	 */
	private StreetTypeOneAdapter adapter;
	@BindView(R.id.refreshLayout)
	public RefreshLayout refreshLayout;//刷新控件
	@BindView(R.id.rl_recycler)
	public RecyclerView rl_recycler;
	private StreetTypeModel model;
	/**
	 * Set to 0 on refresh and raised by one for each non-empty reply.
	 */
	private int pageIndex;

	/**
	 * The model is kept in the arguments, so a fragment recreated by the system loads the same
	 * type.
	 */
	public static FragmentStreetTypeOne newInstance(StreetTypeModel model) {
		FragmentStreetTypeOne typeOne = new FragmentStreetTypeOne();
		Bundle args = new Bundle();
		args.putSerializable("model", model);
		typeOne.setArguments(args);
		return typeOne;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the fragment was built through newInstance; without arguments, getArguments()
		// returns null and this throws.
		model = (StreetTypeModel) getArguments().getSerializable("model");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Reuses the cached view, bound again. It is detached from its old parent first, because a
		// view can have only one parent.
		if (curView != null && curView.getParent() != null) {
			((ViewGroup) curView.getParent()).removeView(curView);
			unbinder = ButterKnife.bind(this, curView);
			return curView;
		}
		curView = inflater.inflate(R.layout.layout_street_type_list, null);
		unbinder = ButterKnife.bind(this, curView);
		// initRes runs only on first inflation, so listeners and the adapter are set up once per
		// cached view.
		initRes();
		return curView;
	}

	private void initRes() {
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// A pull-to-refresh is a fresh load (more is false); a pull at the bottom appends
				// (more is true).
				loadData(false);
			}
		});
		refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				loadData(true);
			}
		});
		rl_recycler.setHasFixedSize(true);
		// Two vertical columns, each item keeping its own height.
		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		rl_recycler.setLayoutManager(manager);
		rl_recycler.setAdapter(adapter = new StreetTypeOneAdapter());
		AppUtils.dp2px(mContext, 13);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The detail page gets the post id from the tapped item and the "topicDetail" URL
				// from the init params.
				String topicUrl = InitParamManager.getInstance().getParamValueByKey("topicDetail");
				JumpMethod.jumpToNewsDetail(mContext,"动态详情", ActivityDetail.PAGE_NEWS_DETAIL,FragmentStreetTypeOne.this.adapter.getItem(position).id,topicUrl,false);
			}
		});
	}


	public void loadData(boolean more) {

		// Only a refresh resets the page counter; load-more keeps counting.
		if (!more) {
			pageIndex = 0;
		}

		// A missing model falls back to an empty type id.
		RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class)
				.requestStreetModelList(model == null ? "" : model.id, LocationManager.getInstance().getCityCode(),UserManager.getInstance().getUserId())
				.enqueue(new Callback<BaseResponse<StreetModel.StreetModelResponse>>() {
					@Override
					public void onResponse(@NonNull Call<BaseResponse<StreetModel.StreetModelResponse>> call,@NonNull Response<BaseResponse<StreetModel.StreetModelResponse>> response) {
						// Replies that arrive after the page has left are dropped.
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						// checkHeader does nothing in this class, so only the list part of a
						// successful reply is used; other replies pass null so the spinner still
						// stops.
						if(TextUtils.isResponseSuccess(response.body())){
							checkHeader(response.body().data);
							dealWithDataList(response.body().data.newlist,more);
						}else{
							dealWithDataList(null,more);
						}
					}

					@Override
					public void onFailure(@NonNull Call<BaseResponse<StreetModel.StreetModelResponse>> call, Throwable e) {
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						dealWithDataList(null,more);
					}
				});
	}
	public void dealWithDataList(List<StreetModel> dataList, boolean more) {
				// A null or empty list leaves the adapter as it is, so a failed refresh keeps the
				// posts already shown. For example, a load-more that returns 8 posts appends them
				// after the earlier ones. Every branch here turns load-more off.
				if(dataList!=null&&dataList.size()>0){
					pageIndex++;
					if (more) {
						adapter.addData(dataList);
					} else {
						adapter.setNewData(dataList);
					}
					adapter.notifyDataSetChanged();
					if (dataList.size() == 20) {
						refreshLayout.setEnableLoadmore(false);
					} else {
						refreshLayout.setEnableLoadmore(false);

					}
				}else{
					refreshLayout.setEnableLoadmore(false);
				}
		// The animation that matches the request is closed whatever the outcome; otherwise the
		// spinner would stay up.
		if (more) {
			refreshLayout.finishLoadmore();
		} else {
			refreshLayout.finishRefresh();
		}
	}
	private void checkHeader(StreetModel.StreetModelResponse modelResponse) {
		// 此类型列表不显示头部
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the list is empty; see loadData() below.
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
			//当Fragment显示的时候调用
			SWLog.d(TAG, "call " + "onHiddenChanged():" + hidden);
			loadData();
		}
	}

	private void loadData() {

		// autoRefresh shows the refresh animation and fires the refresh listener, which calls
		// loadData(false).
		if (adapter.getData() == null || adapter.getData().size() == 0) {
			refreshLayout.autoRefresh();
		}
	}
}
