/*
 * Runs a user search screen. Pressing the keyboard's search action sends the typed keyword with
 * the current user's id to a search call, and a successful answer replaces the adapter's list.
 * Tapping a row's status view posts a follow request for that row's user, asking for confirmation
 * first when the row's iscollect is 1. A successful request repeats the last search, so the list
 * shows the server's new state. The inflated root view is kept in curView and handed back when the
 * view is created again.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.terry.tcdialoglibrary.TCDialogUtils;
import com.terry.tcdialoglibrary.TipDialog;
import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.UI.adapter.SearchUserAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.SearchUserModel;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.AppUtils;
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
 * 搜索用户
 */
public class FragmentSearchUser extends FragmentBase {

	public static final String TAG = FragmentSearchUser.class.getSimpleName();

	private View curView = null;
	private Unbinder unbinder;
	@BindView(R.id.et_keyword) public EditText et_keyword;
	@BindView(R.id.rl_recycler) public RecyclerView rl_recycler;
	private SearchUserAdapter adapter;

	public static FragmentSearchUser newInstance() {
		return new FragmentSearchUser();
	}
	
	@Override
	public View onCreateView(LayoutInflater lf, ViewGroup container, Bundle savedInstanceState) {

		// A cached view that still has a parent is detached and returned as is, without binding or
		// initRes, so the listeners and adapter from the first inflate stay in place. A null
		// curView, or one with no parent, takes the else branch, and a new view is inflated and
		// bound.
		if (curView != null && curView.getParent() != null) {
			((ViewGroup) curView.getParent()).removeView(curView);
		} else {
			// A null root gives the view no layout params from container, so it can later be
			// detached and added to another parent.
			curView = lf.inflate(R.layout.layout_search_user, null);
			unbinder = ButterKnife.bind(this, curView);
			initRes();
		}
		
		return curView;
	}

	private void initRes(){

		et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//按下搜索按钮触发
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					AppUtils.hideSoftInput(getActivity());
					String keyword = v.getText().toString();
					// preparedSearch also writes the text back into et_keyword, which focus reads
					// later to repeat the search.
					preparedSearch(keyword);

					return true;
				}
				return false;
			}
		});

		rl_recycler.setHasFixedSize(true);
		LinearLayoutManager showLayout = new LinearLayoutManager(getActivity());
		showLayout.setOrientation(LinearLayoutManager.VERTICAL);
		rl_recycler.setLayoutManager(showLayout);
		adapter = new SearchUserAdapter();
		rl_recycler.setAdapter(adapter);

		// Only taps on tv_status inside a row are handled; other child ids fall through the
		// switch.
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()){
					case R.id.tv_status:
						// The outer field is named because the parameter of the same name hides
						// it, and the field's SearchUserAdapter type yields a SearchUserModel.
						SearchUserModel model = FragmentSearchUser.this.adapter.getItem(position);
						// With iscollect 1 the unfollow must be confirmed: the left button does
						// nothing and the right one sends the request. Any other value sends it at
						// once, with the same request body.
						if(model.iscollect == 1){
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
						break;
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {

			SWLog.d(TAG, "call onHiddenChanged():" + hidden);
		}
	}

	/**
	 * 搜索
	 * @param keyword
	 */
	private void preparedSearch(final String keyword){
		et_keyword.setText(keyword);
		et_keyword.setSelection(keyword.length());
		RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
		Call<BaseResponse<SearchUserModel.SearchUserModelData>> call = apiService.requestSearchUser(UserManager.getInstance().getUserId(), keyword);
		call.enqueue(new Callback<BaseResponse<SearchUserModel.SearchUserModelData>>() {
			@Override
			public void onResponse(Call<BaseResponse<SearchUserModel.SearchUserModelData>> call, Response<BaseResponse<SearchUserModel.SearchUserModelData>> response) {
				// Only a successful body replaces the list with data.data; an unsuccessful answer
				// or a failed call leaves the current rows shown.
				if(TextUtils.isResponseSuccess(response.body())){
					adapter.setNewData(response.body().data.data);
				}
			}

			@Override
			public void onFailure(Call<BaseResponse<SearchUserModel.SearchUserModelData>> call, Throwable t) {

			}
		});
	}

	/**
	 * 关注操作
	 * @param model
	 */
	private void focus(final SearchUserModel model){

		RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);

		// The body holds the current user as userid, the row's user as touserid and typeid "0",
		// serialized to JSON by Gson and sent as UTF-8 JSON.
		Map<String,String> map = new HashMap<>();
		map.put("userid", UserManager.getInstance().getUserId());
		map.put("touserid", model.userid);
		map.put("typeid", "0");

		String requestBodyString = GsonUtil.toJson(map);
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestBodyString);

		Call<BaseResponse> call = apiService.requestFocus(body);
		call.enqueue(new Callback<BaseResponse>() {

			@Override
			public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
				// Once the activity is finishing or the page has left, no toast or refresh is shown.
				if(getActivity() == null || getActivity().isFinishing()){
					return;
				}

				// The toast follows the model's iscollect as it was before the request: 0 shows
				// the followed message, anything else the unfollowed one. For example, a row with
				// iscollect 1, confirmed in the dialog, shows "已取消关注".
				if(TextUtils.isResponseSuccess(response.body())){
					if(model.iscollect == 0){
						DMG.showNomalShortToast("关注成功");
					}else{
						DMG.showNomalShortToast("已取消关注");
					}

					// Repeating the search with the field's current text reloads the rows, so each
					// iscollect comes from the server.
					preparedSearch(et_keyword.getText().toString());
				}else{
					// A null body falls back to the network error string; otherwise the server's
					// msg is shown.
					DMG.showNomalShortToast((response.body()!=null?response.body().msg:getString(R.string.st_net_error)));
				}
			}

			@Override
			public void onFailure(Call<BaseResponse> call, Throwable t) {
				if(getActivity() == null || getActivity().isFinishing()){
					return;
				}
				DMG.showNomalShortToast(getString(R.string.st_net_error));
			}
		});
	}
}
