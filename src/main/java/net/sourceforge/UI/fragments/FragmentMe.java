/*
 * Builds the tab's view once and reuses it across onCreateView calls. initRes wires the bar's
 * three buttons and a three-row list (header, orders, management) whose child clicks all go
 * through onClickMenu, which maps the clicked view id to an ActivityDetail page. updateUserInfo
 * refreshes UserManager's cached user from the server on each resume and whenever the tab is shown
 * again, then redraws the list.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.UserMenuAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.UserInfo;
import net.sourceforge.jalvovia.model.UserMenuItem;
import net.sourceforge.utils.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "me" tab (index 3): the current user's summary, orders and management rows
 * (UserMenuAdapter), and a bar with sport records, messages and settings. Each entry opens its
 * ActivityDetail page.
 */
public class FragmentMe extends FragmentBase {

    public static final String TAG = FragmentMe.class.getSimpleName();

    private View curView = null;
    private UserMenuAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a kept view still attached to its old container is
        // removed from it before being returned. If curView exists but has no parent, a new view
        // is inflated and initRes runs again.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }
        // Inflated with a null parent, so the layout root's own layout params are dropped and the
        // container supplies its own.
        curView = inflater.inflate(R.layout.layout_me, null);
        initRes();
        return curView;
    }

    private void initRes() {
        curView.findViewById(R.id.tv_sport_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpToDetail(getActivity(), "运动记录", ActivityDetail.PAGE_SPORT_RECORD);
            }
        });
        curView.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpToDetail(getActivity(), "消息", ActivityDetail.PAGE_USER_MESSAGE);
            }
        });
        curView.findViewById(R.id.tv_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpToDetail(getActivity(), "设置", ActivityDetail.PAGE_SET);
            }
        });

        // The rows are fixed and in this order: header, then orders, then management.
        RecyclerView rl_recycler = curView.findViewById(R.id.rl_recycler);
        rl_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        List<UserMenuItem> items = new ArrayList<>();
        items.add(new UserMenuItem(UserMenuItem.USER_MENNU_TYPE_HEADER));
        items.add(new UserMenuItem(UserMenuItem.USER_MENNU_TYPE_USER_ORDER));
        items.add(new UserMenuItem(UserMenuItem.USER_MENNU_TYPE_MANAGER));
        adapter = new UserMenuAdapter(items);
        rl_recycler.setAdapter(adapter);
        // Only child clicks are handled, and the view id alone decides the target page; the
        // position is ignored.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onClickMenu(view.getId());
            }
        });
    }

    /**
     * Each listed id leads to one page, and any other id does nothing. The four order entries open
     * the same order page and differ only in the last argument: 0 for all orders, then 1, 2 and 3
     * for ll_need_pay, ll_need_server and ll_need_back.
     */
    private void onClickMenu(int id) {
        // The user id and nickname are read from the cache at click time, so pages opened after a
        // refresh get the latest values.
        String uid = UserManager.getInstance().getUserId();
        String name = UserManager.getInstance().getUserInfo().nickname;
        switch (id) {
            case R.id.tv_attention:
                JumpMethod.jumpToPageAttention(getActivity(), "我的关注", ActivityDetail.PAGE_USER_FOLLOW_LIST, uid, name);
                break;
            case R.id.tv_fans:
                JumpMethod.jumpToPageAttention(getActivity(), "我的粉丝", ActivityDetail.PAGE_USER_FANS_LIST, uid, name);
                break;
            case R.id.tv_dynamic:
                JumpMethod.jumpToPageUserCircle(getActivity(), "我的动态", ActivityDetail.PAGE_USER_CIRCLE, uid, name);
                break;
            case R.id.ll_money:
                JumpMethod.jumpToDetail(getActivity(), "我的钱包", ActivityDetail.PAGE_USER_MONEY);
                break;
            case R.id.ll_stars:
                JumpMethod.jumpToDetail(getActivity(), "我的星星", ActivityDetail.PAGE_USER_STARS);
                break;
            case R.id.ll_all_order:
                JumpMethod.jumpToPageOrderWithType(getActivity(), "我的订单", ActivityDetail.PAGE_ORDER_ALL, 0);
                break;
            case R.id.ll_need_pay:
                JumpMethod.jumpToPageOrderWithType(getActivity(), "我的订单", ActivityDetail.PAGE_ORDER_ALL, 1);
                break;
            case R.id.ll_need_server:
                JumpMethod.jumpToPageOrderWithType(getActivity(), "我的订单", ActivityDetail.PAGE_ORDER_ALL, 2);
                break;
            case R.id.ll_need_back:
                JumpMethod.jumpToPageOrderWithType(getActivity(), "我的订单", ActivityDetail.PAGE_ORDER_ALL, 3);
                break;
            case R.id.ll_enter:
                JumpMethod.jumpToDetail(getActivity(), "我要入驻", ActivityDetail.PAGE_USER_PRE_ENTERING);
                break;
            case R.id.ll_security_center:
                JumpMethod.jumpToDetail(getActivity(), "安全中心", ActivityDetail.PAGE_SECURITY_CENTER);
                break;
            case R.id.ll_body_record:
                JumpMethod.jumpToDetail(getActivity(), "身体记录", ActivityDetail.PAGE_USER_BODY_RECOED);
                break;
            case R.id.ll_share:
                JumpMethod.jumpToDetail(getActivity(), "邀请好友", ActivityDetail.PAGE_USER_INVITE_FRIEND);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each resume, such as on returning from a detail page.
        updateUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
            // Tabs are shown and hidden without a resume, so coming back to this tab refreshes too.
            updateUserInfo();
        }
    }

    /**
     * Fetches the current user (counts, wallet, stars) and rebinds the rows; on failure the cached
     * user stays shown.
     */
    private void updateUserInfo() {
        // Without a logged-in user there is no id to ask for, so the rows stay as they are.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class)
                .requestUserInfo(UserManager.getInstance().getUserId()).enqueue(new Callback<BaseResponse<UserInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserInfo>> call, Response<BaseResponse<UserInfo>> response) {
                // A response that is not a success, or that carries no data, leaves the cache
                // untouched.
                if (TextUtils.isResponseSuccess(response.body()) && response.body().data != null) {
                    UserManager.getInstance().updateUserInfo(response.body().data);
                    // adapter is null until initRes has run.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserInfo>> call, Throwable t) {
            }
        });
    }
}
