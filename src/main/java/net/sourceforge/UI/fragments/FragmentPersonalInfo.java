/*
 * Shows one user's profile, with header data, follow counts, a follow button and a vertical list
 * of that user's posts. newInstance stores the user id in the arguments and onCreate reads it
 * back. The first onCreateView inflates and binds the layout, and initRes starts the post and
 * profile requests. Callbacks touch views only while the activity exists and is not finishing. A
 * follow tap posts a request and, on success, reloads the profile, whose iscollect value resets
 * isFocus and the button label.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.CircleAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.PersonalInfoModel;
import net.sourceforge.jalvovia.model.StreetModel;
import net.sourceforge.jalvovia.model.UserInfo;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.JumpMethod;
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

public class FragmentPersonalInfo extends FragmentBase {


    public static final String TAG = "FragmentPersonalInfo";

    private View curView = null;
    /**
     * Id of the viewed user. It is sent as touserid when following and is used by the post and
     * profile requests.
     */
    private String tid;
    @BindView(R.id.iv_bg)
    public ImageView iv_bg;
    @BindView(R.id.iv_header)
    public ImageView iv_header;
    @BindView(R.id.iv_gender)
    public ImageView iv_gender;
    @BindView(R.id.tv_username)
    public TextView tv_username;
    @BindView(R.id.tv_desc)
    public TextView tv_desc;
    @BindView(R.id.tv_focus_count)
    public TextView tv_focus_count;
    @BindView(R.id.tv_fans_count)
    public TextView tv_fans_count;
    @BindView(R.id.tv_address)
    public TextView tv_address;
    @BindView(R.id.bt_focus)
    public Button bt_focus;


    @BindView(R.id.ll_op)
    public LinearLayout ll_op;
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;


    private PersonalInfoModel personalInfoModel;
    private Unbinder unbinder;
    /**
     * Reset to 0 by a fresh load and raised by one for each non-empty batch handled in
     * dealWithDataList.
     */
    private int pageIndex;
    private CircleAdapter adapter;


    /**
     * The id goes into the arguments Bundle, which Android keeps when it re-creates the fragment,
     * so onCreate can read it back.
     */
    public static FragmentPersonalInfo newInstance(String tid) {
        FragmentPersonalInfo fragment = new FragmentPersonalInfo();
        Bundle args = new Bundle();
        args.putString("tid", tid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; a fragment built any other way has no arguments
        // to read.
        tid = getArguments().getString("tid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built earlier is detached, bound again and reused. The list and profile requests
        // then do not run again.
        if (curView != null && curView.getParent() != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            parent.removeView(curView);
            unbinder = ButterKnife.bind(this, curView);
            return curView;
        } else {
            curView = inflater.inflate(R.layout.layout_personal_info, null);
            unbinder = ButterKnife.bind(this, curView);
            initRes();
            return curView;
        }

    }

    private void initRes() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(layoutManager);
        rl_recycler.setNestedScrollingEnabled(false);
        // Created with null data, so the list starts empty until loadData returns.
        rl_recycler.setAdapter(adapter = new CircleAdapter(null));
        adapter.showFocus(false);
        loadData(false);
        loadPersonalData();
        // Ids are compared ignoring case. On the user's own profile the operation row is hidden;
        // otherwise it is shown.
        if(UserManager.getInstance().getUserId().equalsIgnoreCase(tid)){
            ll_op.setVisibility(View.GONE);
        }else{
            ll_op.setVisibility(View.VISIBLE);
        }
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

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }


    @OnClick(R.id.iv_back)
    public void onClickBack() {
        // Back closes the whole hosting activity, not just this page.
        getActivity().finish();
    }

    @OnClick(R.id.ll_user_focus)
    public void onClickUserFocus() {
        if (personalInfoModel != null) {
            UserInfo userInfo = personalInfoModel.userinfo;
        }
    }

    @OnClick(R.id.ll_user_fans)
    public void onClickUserFans() {
        if (personalInfoModel != null) {
            UserInfo userInfo = personalInfoModel.userinfo;
        }
    }

    @OnClick(R.id.ll_chat)
    public void onClickSendMsg() {
        // Does nothing until the profile has loaded. Afterwards it opens a chat with the loaded
        // user's phone and nickname.
        if (personalInfoModel != null) {
            UserInfo userInfo = personalInfoModel.userinfo;
            JumpMethod.jumpToPageSendMessage(mContext, "", ActivityDetail.PAGE_USER_ESSE_CHAT, userInfo.phone, userInfo.nickname);
        }
    }

    @OnClick(R.id.ll_focus)
    public void onClickFocus() {
        focus();
    }

    /**
     * Follows the last rendered iscollect value (1 gives true) and picks which toast focus shows;
     * only renderData sets it.
     */
    boolean isFocus = false;

    /**
     * Follow and unfollow use the same request, sending the current user id, the viewed id and
     * typeid "0". The toast is chosen from isFocus as it stood before the request. On success the
     * profile is reloaded so the label and counts show the server's state.
     */
    private void focus() {
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("touserid", tid);
        params.put("typeid", "0");
        // The map is sent as a JSON body with a UTF-8 content type.
        String jsonString = GsonUtil.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonString);
        service.requestFocus(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The response can arrive after the activity has started finishing or after the page
                // has left. Views are then left alone.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    if (isFocus) {
                        DMG.showNomalShortToast("已取消关注");
                    } else {
                        DMG.showNomalShortToast("关注成功");
                    }
                    loadPersonalData();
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

    /**
     * A fresh load resets pageIndex before asking for the viewed user's posts. Unsuccessful
     * responses and failures pass null on, which dealWithDataList ignores, so the list keeps what
     * it showed.
     */
    public void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            pageIndex = 0;
        }
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class)
                .requestNewsListByUserId(tid, null, null).enqueue(new Callback<BaseResponse<StreetModel.StreetModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<StreetModel.StreetModelResponse>> call, Response<BaseResponse<StreetModel.StreetModelResponse>> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    dealWithDataList(response.body().data.newlist, isLoadMore);
                } else {
                    dealWithDataList(null, isLoadMore);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<StreetModel.StreetModelResponse>> call, Throwable t) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dealWithDataList(null, isLoadMore);
                }
            }
        });
    }


    /**
     * Null or empty data changes nothing, not even pageIndex. Otherwise pageIndex rises by one,
     * and a load-more appends while a fresh load replaces the list. For example, a fresh load
     * returning 5 posts moves pageIndex from 0 to 1 and shows exactly those 5.
     */
    public void dealWithDataList(List<StreetModel> data, boolean isLoadMore) {
        if (data != null && data.size() > 0) {
            pageIndex = pageIndex + 1;
            if (isLoadMore) {
                adapter.addData(data);

            } else {
                adapter.setNewData(data);
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Sends the logged-in user's id together with the viewed id; a successful response goes to
     * renderData.
     */
    private void loadPersonalData() {
        // The dialog is hidden on both success and failure. The only exception is a response that
        // arrives when the activity is already finishing or the page has left.
        showProgressDialog("");
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class)
                .requestPersonalInfo(UserManager.getInstance().getUserId(), tid).enqueue(new Callback<BaseResponse<PersonalInfoModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<PersonalInfoModel>> call, Response<BaseResponse<PersonalInfoModel>> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                hideProgressDialog();
                if (TextUtils.isResponseSuccess(response.body())) {
                    renderData(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<PersonalInfoModel>> call, Throwable t) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }


    /**
     * The model is stored first, so the chat handler can use it. When userinfo is null, the views
     * keep what they showed before.
     */
    private void renderData(PersonalInfoModel personalInfoModel) {
        this.personalInfoModel = personalInfoModel;

        if (personalInfoModel.userinfo != null) {
            AppImageLoader.getInstance().displayImage(personalInfoModel.userinfo.headimgurl, iv_header, R.drawable.ic_header_default);
            tv_username.setText(personalInfoModel.userinfo.nickname);
            tv_address.setText(personalInfoModel.userinfo.address);
            tv_desc.setText(personalInfoModel.userinfo.autograph);
            // Only iscollect 1 counts as followed; any other value gives the not-followed label
            // and state.
            if (personalInfoModel.userinfo.iscollect == 1) {
                isFocus = true;
                bt_focus.setText("已关注");
            } else {
                isFocus = false;
                bt_focus.setText("关注");
            }
            tv_fans_count.setText(personalInfoModel.userinfo.becollectnum);
            tv_focus_count.setText(personalInfoModel.userinfo.iscollectnum);
            // The background is a blurred copy of the same header image.
            AppImageLoader.getInstance().displayBlurImage(personalInfoModel.userinfo.headimgurl, iv_bg);
            // Only gender 2 gets the second icon; 1 and every other value share the first.
            if (personalInfoModel.userinfo.gender == 1) {
                iv_gender.setImageResource(R.drawable.ic_appicon86);
            } else if (personalInfoModel.userinfo.gender == 2) {
                iv_gender.setImageResource(R.drawable.ic_appicon87);
            } else {
                iv_gender.setImageResource(R.drawable.ic_appicon86);
            }
        }
    }


}
