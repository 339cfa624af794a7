/*
 * Shows one news item or topic. A header view loads the item's web page, a list under it shows the
 * comments, and a bottom bar holds the like toggle, the like and comment counts, and a comment
 * input. Once the view is created, initRes sets up the list and header and calls loadData, which
 * fetches the detail for newsId and the current user. setData stores the result in detailModel;
 * the header, like and share handlers read it, and the like callbacks update it in place. A sent
 * comment is posted first, then the detail is fetched again and only the comment list is replaced.
 * isNews chooses which share link and icon are used.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.NewsCommentAdapter;
import net.sourceforge.UI.view.NewsDetailHeader;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.umeng.ShareLogic;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.NewsDetailModel;
import net.sourceforge.evberex.KeyboardChangeListener;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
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
import retrofit2.Retrofit;

/**
 * 新闻详情
 */
public class FragmentNewsDetail extends FragmentBase {
    public static final String TAG = "FragmentNewsDetail";
    private Unbinder unbinder;
    /**
     * Root view kept after onDestroyView. onDestroyView never calls unbinder.unbind(), so the
     * bound fields still point at this view's children when it is reused.
     */
    private View curView = null;

    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.tv_commennt)
    public TextView tv_commennt;
    @BindView(R.id.ll_pre_send_msg)
    public LinearLayout ll_pre_send_msg;
    @BindView(R.id.ll_send_msg)
    public LinearLayout ll_send_msg;
    @BindView(R.id.et_msg)
    public EditText et_msg;
    @BindView(R.id.bt_send)
    public Button bt_send;
    @BindView(R.id.bt_focus)
    public ShineButton bt_focus;
    @BindView(R.id.tv_like)
    public TextView tv_like;

    /**
     * Read from the arguments. true shares with the news image and the news-detail link; false
     * shares with the author avatar and the topic-detail link.
     */
    private boolean isNews=false;
    private String contentUrl;
    private int pageIndex;
    private NewsDetailHeader header;
    private NewsCommentAdapter adapter;
    private String newsId;//新闻Id
    /**
     * Null until the first successful detail load. preparedZan and onRightActionClick return early
     * while it is null, and the header click checks it before use.
     */
    private NewsDetailModel detailModel;

    public FragmentNewsDetail() {

    }

    /**
     * The keys written here must match the ones read back in onCreate.
     */
    public static FragmentNewsDetail newInstance(String newsId, String contentUrl,boolean isNews) {
        FragmentNewsDetail fragmentNewsDetail = new FragmentNewsDetail();
        Bundle args = new Bundle();
        args.putString("contentUrl", contentUrl);
        args.putString("newsId", newsId);
        args.putBoolean("isNews", isNews);
        fragmentNewsDetail.setArguments(args);
        return fragmentNewsDetail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created through newInstance
        // or with the same keys. A missing key reads as null, or false for isNews.
        contentUrl = getArguments().getString("contentUrl");
        newsId = getArguments().getString("newsId");
        isNews = getArguments().getBoolean("isNews");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view that still has a parent is detached and returned without binding, initRes or
        // loading again. A kept view with no parent falls through and a fresh view is inflated.
        if (curView != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            if (parent != null) {
                parent.removeView(curView);
                return curView;
            }
        }
        // Inflating with a null root means the layout params declared on the top XML element are
        // not applied against the container.
        curView = inflater.inflate(R.layout.layout_news_detail, null);
        unbinder = ButterKnife.bind(this, curView);
        // Must follow bind, because initRes uses the bound fields and ends by starting the first
        // load.
        initRes();
        return curView;
    }


    private void initRes() {
        pageIndex = 0;

        // Both listeners do nothing, and refresh and load-more are disabled just below. The list
        // shows only what loadData and loadComments supply, with no paging.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
            }
        });

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // Auto-measure lets the vertical list size itself to its content.
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(manager);

        adapter = new NewsCommentAdapter();
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            }
        });
        // The header sits above the comment rows. setNewData swaps the comment data and leaves the
        // header in place.
        header = new NewsDetailHeader(mContext);
        header.setiOnHeaderWebItemClickListener(new NewsDetailHeader.IOnHeaderWebItemClickListener() {
            @Override
            public void clickHeader() {
                // The header can be tapped before the detail arrives. The author's id comes from
                // the loaded detail.
                if(detailModel!=null&&detailModel.newsinfo!=null) {
                    JumpMethod.jumpToPagePersonalInfo(getActivity(), "", ActivityDetail.PAGE_USER_PERSONAL_INFO, detailModel.newsinfo.authorid);
                }
            }
        });

        adapter.addHeaderView(header);

        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(getActivity());
        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
            }
        });
        // The tap goes through preparedZan, which chooses like or unlike from detailModel's
        // ispraise flag, not from the button's checked state.
        bt_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preparedZan();
            }
        });
        // Runs last, after the adapter and header exist, because setData writes to both.
        loadData();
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

    private void loadData() {
        Retrofit retrofit = RetrofitClient.getInstance().createRetrofit();
        RetrofitClient.APIService apiService = retrofit.create(RetrofitClient.APIService.class);
        // The request carries newsId and the current user id. Only a body that
        // TextUtils.isResponseSuccess accepts reaches setData. A failure or a rejected body is
        // ignored, so detailModel stays null and the like and share actions do nothing.
        Call<BaseResponse<NewsDetailModel>> call = apiService.requestNewsDetail(newsId, UserManager.getInstance().getUserId());
        call.enqueue(new Callback<BaseResponse<NewsDetailModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<NewsDetailModel>> call, Response<BaseResponse<NewsDetailModel>> response) {
                if (TextUtils.isResponseSuccess(response.body())) {
                    setData(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<NewsDetailModel>> call, Throwable t) {
            }
        });
    }

    /**
     * newsinfo must be non-null here. With contentUrl U, newsinfo.id 42 and user 7, the header
     * loads U + "?newid=42&userid=7&timestamps=" + millis. The timestamp makes each load's URL
     * distinct.
     */
    private void setData(NewsDetailModel newsDetailModel) {
        detailModel = newsDetailModel;
        header.renderView(contentUrl + "?newid=" + detailModel.newsinfo.id + "&userid=" + UserManager.getInstance().getUserId()+ "&timestamps=" + System.currentTimeMillis());
        // Replaces the comment rows under the header with the loaded list.
        adapter.setNewData(detailModel.comments);
        tv_like.setText(String.valueOf(detailModel.newsinfo.praise));
        tv_commennt.setText(detailModel.newsinfo.comments);
        // ispraise 1 shows the button as checked and any other value shows it unchecked.
        if(detailModel.newsinfo.ispraise==1){
            bt_focus.setChecked(true);
        }else{
            bt_focus.setChecked(false);
        }
    }

    @OnClick(R.id.ll_comment)
    public void onClickComment() {
        // Swaps the placeholder bar for the input bar and opens the soft keyboard on et_msg. A
        // successful send swaps them back.
        ll_pre_send_msg.setVisibility(View.GONE);
        ll_send_msg.setVisibility(View.VISIBLE);
        AppUtils.showSoftInputFromWindow(getActivity(), et_msg);
    }

    /**
     * Does nothing until the detail has loaded. The author name becomes the title and the summary
     * becomes the content. The link is a server-configured base plus "?newid=" + newsId, so a base
     * P and newsId 42 give P?newid=42. curView is passed as the view to share with.
     */
    public void onRightActionClick() {
        if (detailModel == null) return;
        if(isNews){
            ShareLogic shareLogic = new ShareLogic();
            String title = detailModel.newsinfo.authorname;
            String content =  detailModel.newsinfo.summary;
            String iconUrl = detailModel.newsinfo.imageUrl;
            String webUrl = InitParamManager.getInstance().getParamValueByKey("shareNewsDetail")+ "?newid=" +newsId;
            shareLogic.startShareWithView(getActivity(), title, content, iconUrl, webUrl, false,false,curView);
        }else{
            ShareLogic shareLogic = new ShareLogic();
            String title = detailModel.newsinfo.authorname;
            String content =  detailModel.newsinfo.summary;
            String iconUrl = detailModel.newsinfo.authorimgurl;
            String webUrl = InitParamManager.getInstance().getParamValueByKey("shareTopicDetail")+ "?newid=" +newsId;
            shareLogic.startShareWithView(getActivity(), title, content, iconUrl, webUrl, false,false,curView);
        }

    }

    @OnClick(R.id.ll_like)
    public void onClickLike() {

    }

    /**
     * ispraise 0 sends a like and any other value sends an unlike. The flag changes only when a
     * response arrives, so two taps made before that both send the same request.
     */
    private void preparedZan(){
        if(detailModel==null) return;
        if(detailModel.newsinfo.ispraise==0){
            zan();
        }else{
            cancelZan();
        }

    }

    /**
     * The local count and flag change only after the server reports success. On failure they stay
     * as they were and, while the page is still shown, a network-error toast shows.
     */
    private void zan() {
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        // The JSON body is {"userid": user id, "newsid": newsId, "type": "0"}. cancelZan sends the
        // same body to a different endpoint.
        Map map = new HashMap();
        map.put("userid",UserManager.getInstance().getUserId());
        map.put("newsid", newsId);
        map.put("type", "0");
        String str_data = GsonUtil.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str_data);

        Call<BaseResponse> call = apiService.requestZanNews(body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (TextUtils.isResponseSuccess(response.body())) {
                    // A count of 5 becomes 6 and the flag becomes 1, so the next tap sends an
                    // unlike.
                    ++detailModel.newsinfo.praise;
                    detailModel.newsinfo.ispraise=1;
                    tv_like.setText(String.valueOf(detailModel.newsinfo.praise));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                hideProgressDialog();
                // getString needs an attached fragment, so the toast is skipped once the activity
                // is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }

    /**
     * Mirror of zan that calls the cancel endpoint. On success the count drops, so 6 becomes 5,
     * and the flag returns to 0.
     */
    private void cancelZan() {
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map map = new HashMap();
        map.put("userid", UserManager.getInstance().getUserId());
        map.put("newsid", newsId);
        map.put("type", "0");
        String str_data = GsonUtil.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str_data);

        Call<BaseResponse> call = apiService.requestCancelZanNews(body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (TextUtils.isResponseSuccess(response.body())) {
                    // The count and flag change only after a successful response. The UI is left
                    // as it was on failure.
                    --detailModel.newsinfo.praise;
                    detailModel.newsinfo.ispraise=0;
                    tv_like.setText(String.valueOf(detailModel.newsinfo.praise));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }

    @OnClick(R.id.bt_send)
    public void sendCommont() {
        // Empty text shows a prompt and sends nothing. Whitespace-only text is not empty, so it is
        // still sent.
        String comment = et_msg.getText().toString();
        if (android.text.TextUtils.isEmpty(comment)) {
            DMG.showNomalShortToast("请输入评论内容");
            return;
        }
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map map = new HashMap();
        // This endpoint uses its own keys, userId, typeId, valueId, scroe and content. typeId and
        // scroe are both sent as "0".
        map.put("userId", UserManager.getInstance().getUserId());
        map.put("typeId", "0");
        map.put("valueId", newsId);
        map.put("scroe", "0");
        map.put("content", comment);
        String str_data = GsonUtil.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str_data);

        Call<BaseResponse> call = apiService.requestPublishComment(body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // On success the bars swap back, the input is cleared and the comments are fetched
                // again. On failure the text stays in et_msg so it can be sent again.
                if (TextUtils.isResponseSuccess(response.body())) {
                    DMG.showNomalShortToast("评论成功");
                    ll_pre_send_msg.setVisibility(View.VISIBLE);
                    ll_send_msg.setVisibility(View.GONE);
                    et_msg.setText("");
                    loadComments();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }

    /**
     * Requests the same full detail as loadData but uses only its comment list. The like count,
     * the flag and the header stay as they are, and a null data body changes nothing.
     */
    private void loadComments() {
        Retrofit retrofit = RetrofitClient.getInstance().createRetrofit();
        RetrofitClient.APIService apiService = retrofit.create(RetrofitClient.APIService.class);
        Call<BaseResponse<NewsDetailModel>> call = apiService.requestNewsDetail(newsId, UserManager.getInstance().getUserId());
        call.enqueue(new Callback<BaseResponse<NewsDetailModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<NewsDetailModel>> call, Response<BaseResponse<NewsDetailModel>> response) {
                if (TextUtils.isResponseSuccess(response.body())) {
                    if(response.body().data!=null) {
                        adapter.setNewData(response.body().data.comments);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<NewsDetailModel>> call, Throwable t) {
            }
        });
    }

}
