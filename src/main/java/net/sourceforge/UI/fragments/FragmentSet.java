/*
 * Shows the settings screen: the current user's header image, plus rows that open detail pages or
 * log out. onCreateView inflates and binds the layout once and caches it in curView. initRes then
 * paints the avatar from the user info stored in UserManager. Each onResume fetches the user info
 * again through Retrofit; a successful reply is written back into UserManager and initRes repaints
 * the avatar. onDestroyView releases the ButterKnife binding and unregisters from the default
 * EventBus.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentSet extends FragmentBase {

    public static final String TAG = FragmentSet.class.getSimpleName();

    @BindView(R.id.iv_header)
    public ImageView iv_header;

    public static FragmentSet newInstance() {
        return new FragmentSet();
    }

    /**
     * Binding returned by ButterKnife.bind. onDestroyView calls unbind on it, so it must have been
     * set by onCreateView first.
     */
    private Unbinder unbinder;

    /**
     * Root view kept across calls to onCreateView, so the same inflated layout can be handed back
     * instead of inflating it again.
     */
    private View curView = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A cached view still attached to an old parent is detached first, since a view can have
        // only one parent. It is then returned as is, without inflating or binding again.
        if (curView != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            if (parent != null) {
                parent.removeView(curView);
                return curView;
            }
        }
        // Reached on the first call, or when the cached view has no parent; the layout is then
        // inflated and bound afresh.
        curView = inflater.inflate(R.layout.layout_set, null);
        unbinder = ButterKnife.bind(this, curView);

        initRes();

        return curView;
    }

    private void initRes() {
        // The third argument is the default header drawable. headimgurl is read on every call, so
        // calling this again after UserManager's info changes redraws the avatar.
        AppImageLoader.getInstance().displayImage(UserManager.getInstance().getUserInfo().headimgurl, iv_header, R.drawable.ic_header_default);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the user info on every resume, so changes made on detail pages opened from
        // here show once the user comes back.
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
        // Logs only when the fragment becomes visible again.
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }


    @OnClick(R.id.ll_feedback)
    public void onClickFeedBack() {
        JumpMethod.jumpToDetail(getActivity(), "反馈&投诉", ActivityDetail.PAGE_SET_FEEDBACK);
    }

    @OnClick(R.id.ll_user_info)
    public void onClickUserInfoUpdate() {
        JumpMethod.jumpToDetail(getActivity(), "个人资料", ActivityDetail.PAGE_SET_USER_INFO);
    }

    @OnClick(R.id.ll_bind_manage)
    public void onClickEnterBindManage() {
        JumpMethod.jumpToDetail(getActivity(), "账号管理和绑定", ActivityDetail.PAGE_SET_USER_BIND_MANAGE);
    }

    @OnClick(R.id.ll_withdrawal_pwd_manage)
    public void onClickEnterWithdrawaPWDManage() {
        JumpMethod.jumpToDetail(getActivity(), "设置密码", ActivityDetail.PAGE_VERIFY_AUTH);
    }


    @OnClick(R.id.ll_logout)
    public void onClickLogout() {
        // Only the right-hand button, labelled with the fifth argument, logs the user out through
        // UserManager. The left one does nothing here.
        TCDialogUtils.showTipDialog(getActivity(), "提示", "确定退出登录？", "取消", "确定", new TipDialog.OnDialogBtnClickListener() {
            @Override
            public void onRightBtnClicked(TipDialog dialog) {
                UserManager.getInstance().logoutUser(getActivity());
            }

            @Override
            public void onLeftBtnClicked(TipDialog dialog) {

            }
        });
    }

    private void updateUserInfo() {

        Retrofit retrofit = RetrofitClient.getInstance().createRetrofit();
        RetrofitClient.APIService retrofitService = retrofit.create(RetrofitClient.APIService.class);
        retrofitService.requestUserInfo(UserManager.getInstance().getUserId()).enqueue(new Callback<BaseResponse<UserInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserInfo>> call, Response<BaseResponse<UserInfo>> response) {
                // Needs both a success result and non-null data. Otherwise, and on failure, the
                // stored info and the shown avatar stay as they were.
                if (TextUtils.isResponseSuccess(response.body()) && response.body().data != null) {
                    // UserManager must be updated before initRes runs, because initRes reads the
                    // picture URL from there.
                    UserManager.getInstance().updateUserInfo(response.body().data);
                    initRes();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserInfo>> call, Throwable t) {

            }
        });
    }
}
