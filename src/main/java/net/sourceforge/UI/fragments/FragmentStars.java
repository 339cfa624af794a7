/*
 * Shows the user's star count and two server-loaded task lists, invite tasks and daily tasks, with
 * buttons for the rules page, the star history page and closing the screen. onCreateView inflates
 * and binds the layout once. initRes then formats the star count from the user's info and gives
 * each list its own adapter and item-child click handler, after which loadData requests the task
 * rules. The response fills both adapters and the active star counter through setData. Tapping a
 * task's checkbox finishes the hosting activity and, for some daily task types, posts an EventBus
 * action to subscribers elsewhere.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.StarTaskAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.eventbus.events.EventAction;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.SportStarModel;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentStars extends FragmentBase {

    public static final String TAG= FragmentStars.class.getSimpleName();

    @BindView(R.id.iv_left_image)
    public ImageView iv_left_image;
    @BindView(R.id.tv_star_number)
    public TextView tv_star_number;
    @BindView(R.id.rl_invite_task)
    public RecyclerView rl_invite_task;
    @BindView(R.id.rl_daily_task)
    public RecyclerView rl_daily_task;
    @BindView(R.id.tv_active_stars_num)
    public TextView tv_active_stars_num;

    private Unbinder unbinder;
    /**
     * Cached root view; when it is reused, initRes and loadData are skipped, so the lists and
     * counts keep their earlier contents until a fresh inflate.
     */
    private View curView = null;

    private StarTaskAdapter inviteTaskAdapter;
    private StarTaskAdapter dailyTaskAdapter;

    public static FragmentStars newInstance(){
        return new FragmentStars();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuse the cached view only while it is still attached to a parent
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            // Same reuse rule as FragmentStarDetail: the cached view is detached from its old
            // parent and bound again before it is returned.
            unbinder = ButterKnife.bind(this, curView);
            return curView;
        }
        curView = inflater.inflate(R.layout.layout_stars, null);

        unbinder = ButterKnife.bind(this, curView);
        initRes();
        loadData();
        return curView;
    }

    private void initRes(){
        String starCount = "0";
        if(TextUtils.isEmpty(UserManager.getInstance().getUserInfo().starsNum)){
            starCount = "0";
        } else {
            // Non-empty counts become the number followed by a two-character suffix; an empty
            // value gives just "0" with no suffix.
            starCount = UserManager.getInstance().getUserInfo().starsNum+"星星";
        }
        // The index passed is the length minus 2, which falls at the start of that suffix. For
        // example, starsNum "12" gives "12星星" of length 4, so the index is 2, between the number
        // and the suffix.
        SpannableString ss = net.sourceforge.utils.TextUtils.genalSpanableString(
                starCount, "#ffffff", 2.0f, starCount.length()-2,
                "#ffffff", 1.0f);
        tv_star_number.setText(ss);

        //inviteTaskManage
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rl_invite_task.setLayoutManager(manager1);
        // Nested scrolling is off on both lists, so they do not dispatch nested scroll events to
        // an enclosing scrolling parent.
        rl_invite_task.setNestedScrollingEnabled(false);
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rl_daily_task.setLayoutManager(manager2);
        rl_daily_task.setNestedScrollingEnabled(false);
        // Each list has its own adapter, so each click handler below reads its item from the list
        // that was tapped.
        inviteTaskAdapter = new StarTaskAdapter();
        dailyTaskAdapter = new StarTaskAdapter();
        rl_invite_task.setAdapter(inviteTaskAdapter);
        rl_daily_task.setAdapter(dailyTaskAdapter);
        //add adapter listener
        inviteTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the row's checkbox view act; position indexes this adapter's items
                // and selects the rule whose type decides what happens next.
                if(view.getId() == R.id.cb_checked){
                    SportStarModel.StarRule starRule = inviteTaskAdapter.getItem(position);
                    gotoInvitSport(starRule.type);
                }
            }
        });
        dailyTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.cb_checked){
                    SportStarModel.StarRule starRule = dailyTaskAdapter.getItem(position);
                    gotoDailySport(starRule.type);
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
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            SWLog.d(TAG, "call onHiddenChanged():"+hidden);
        }
    }

    @OnClick(R.id.iv_left_image)
    public void onClickFinish(){
        // Closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.iv_help)
    public void onClickEnterStarHelp(){
        // The page address is not fixed here; it is read from InitParamManager under the key
        // "starRule" when the user clicks.
        JumpMethod.jumpToWebDetail(getActivity(), "星星规则",
                ActivityDetail.PAGE_WEB, InitParamManager.getInstance().getParamValueByKey("starRule"));
    }

    @OnClick(R.id.tv_stars_detail)
    public void onClickEnterStarDetail(){
        JumpMethod.jumpToDetail(getActivity(), "星星明细", ActivityDetail.PAGE_STAR_DETAIL);
    }

    private void loadData(){
        // The dialog shown here is hidden in both callbacks, so it is dismissed whether the
        // request succeeds, fails, or returns an unsuccessful body.
        showProgressDialog("");
        RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class)
                .requestStarRule(UserManager.getInstance().getUserId())
                .enqueue(new Callback<BaseResponse<SportStarModel.SportStarModelGroup>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<SportStarModel.SportStarModelGroup>> call, Response<BaseResponse<SportStarModel.SportStarModelGroup>> response) {
                        // Hidden before the activity check, so the dialog is dismissed even when
                        // the screen is closing; the check then keeps setData from touching the
                        // views of a finishing activity.
                        hideProgressDialog();
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if(net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())){
                            // setData reads todayintegralcount from the inner model, so the count
                            // sent on the outer group is copied down before the call.
                            response.body().data.sportsCreditgroupbys.todayintegralcount = response.body().data.todayintegralcount;
                            setData(response.body().data.sportsCreditgroupbys);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<SportStarModel.SportStarModelGroup>> call, Throwable t) {
                        hideProgressDialog();
                    }
                });
    }

    private void setData(SportStarModel model){
        inviteTaskAdapter.setNewData(model.inviteTask);
        dailyTaskAdapter.setNewData(model.dailyTask);
        // Shown with an "X" prefix, so a count of 5 reads "X5".
        tv_active_stars_num.setText("X"+model.todayintegralcount);
    }

    private void gotoInvitSport(int type){
        // Finishes the hosting activity for any type.
        getActivity().finish();
        switch (type){
            default:
                break;
        }
    }

    private void gotoDailySport(int type){
        // The activity is finished before any event is posted. Type 0 posts KEY_TASK_SPORT, type 2
        // posts KEY_TASK_COMMENT_PUBLISH, and any other type, such as 1, only closes the screen.
        getActivity().finish();
        switch (type){
            case 0://sport
                EventBus.getDefault().post(new EventAction(null, "KEY_TASK_SPORT"));
                break;
            case 2://comment
                EventBus.getDefault().post(new EventAction(null, "KEY_TASK_COMMENT_PUBLISH"));
                break;
            default:
                break;
        }
    }
}
