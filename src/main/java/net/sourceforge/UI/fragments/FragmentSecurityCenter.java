/*
 * Shows the security center: a safety score and three rows that open the security location page,
 * open the emergency contacts page, or dial the emergency contact after confirmation. Each resume
 * fetches the user info, stores it in UserManager and rewrites the score from it. Because
 * onDestroyView unbinds, a cached root view that is reattached is bound again before it is
 * returned.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.terry.tcdialoglibrary.TCDialogUtils;
import com.terry.tcdialoglibrary.TipDialog;
import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.UserInfo;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 安全中心
 */
public class FragmentSecurityCenter extends FragmentBase {

	public static final String TAG = FragmentSecurityCenter.class.getSimpleName();

	private View curView = null;
	/**
	 * Set on each onCreateView and released in onDestroyView, so every bind is matched by one
	 * unbind.
	 */
	private Unbinder unbinder;
	@BindView(R.id.tv_score) public TextView tv_score;

	public static FragmentSecurityCenter newInstance() {
		return new FragmentSecurityCenter();
	}
	
	@Override
	public View onCreateView(LayoutInflater lf, ViewGroup container, Bundle savedInstanceState) {

		// The root view is reused across view recreation: detach it from an old parent and bind it
		// again, as onDestroyView unbound it; set up only on first inflate.
		if (curView != null && curView.getParent() != null) {
			((ViewGroup) curView.getParent()).removeView(curView);
			unbinder = ButterKnife.bind(this, curView);
		} else {
			curView = lf.inflate(R.layout.layout_security_center, null);
			unbinder = ButterKnife.bind(this, curView);
			initRes();
		}
		
		return curView;
	}

	private void initRes(){
		// Reads safetyscore from the cached UserInfo: the stored value on first inflate, the
		// fetched one after each refresh.
		tv_score.setText(UserManager.getInstance().getUserInfo().safetyscore);

	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Runs after onCreateView has bound tv_score, which initRes in the callback writes to.
		updateUserInfo();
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
		}
	}

	@OnClick({R.id.ll_security_location})
	public void OnEnterSecurityLocation(){
		// Opens the detail page with a title and a page constant; the next row does the same with
		// its own pair.
		JumpMethod.jumpToDetail(getActivity(), "安全定位", ActivityDetail.PAGE_SECURITY_LOCATION);
	}

	@OnClick({R.id.ll_sos_contacts})
	public void OnEnterllSosContacts(){
		JumpMethod.jumpToDetail(getActivity(), "紧急联系人", ActivityDetail.PAGE_USER_SOS_CONTACT);
	}

	@OnClick({R.id.ll_call_police})
	public void onClickCall(){
		TCDialogUtils.showTipDialogNoTitle(getActivity(), "确定拨打紧急联系人电话?", "取消", "确定", new TipDialog.OnDialogBtnClickListener() {
			@Override
			public void onRightBtnClicked(TipDialog dialog) {
				// An empty or null phone does nothing and shows no message. This is
				// android.text.TextUtils; the project's class of the same name is written out in
				// full below.
				if(!TextUtils.isEmpty(UserManager.getInstance().getUserInfo().linkmenphone)){
					AppUtils.callPhone(getActivity(), UserManager.getInstance().getUserInfo().linkmenphone);
				}
			}

			@Override
			public void onLeftBtnClicked(TipDialog dialog) {

			}
		});
	}


	private void updateUserInfo(){
		RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
		Call<BaseResponse<UserInfo>> call = apiService.requestUserInfo(UserManager.getInstance().getUserId());
		call.enqueue(new Callback<BaseResponse<UserInfo>>() {
			@Override
			public void onResponse(Call<BaseResponse<UserInfo>> call, Response<BaseResponse<UserInfo>> response) {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				if(net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())){
					// A success with null data leaves the cached info and the score unchanged.
					if(response.body().data!=null){
						UserManager.getInstance().updateUserInfo(response.body().data);
						// initRes reads the info that UserManager has just stored.
						initRes();
					}
				}
			}

			// A failed call is ignored; the score keeps its cached value.
			@Override
			public void onFailure(Call<BaseResponse<UserInfo>> call, Throwable t) {

			}
		});
	}
}
