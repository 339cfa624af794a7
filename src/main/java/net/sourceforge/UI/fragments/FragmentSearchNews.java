/*
 * Shows a news search page: a two-column grid of hot keywords is fetched on first inflation, and a
 * tapped keyword or the keyboard's search action runs preparedSearch. preparedSearch writes the
 * keyword into the input box and requests matching news with only the user id and keyword. On
 * success its callback hides the hot panel and fills a two-column staggered grid; when the payload
 * holds no items an empty view is set on the adapter. Tapping a result opens a detail page with a
 * web URL read from InitParamManager. As with the coach and venue search, the root view is cached
 * in curView and initRes must follow ButterKnife binding.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.NewsHotKeyAdapter;
import net.sourceforge.UI.adapter.StreetTypeOneAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.NewsHotKeyModel;
import net.sourceforge.jalvovia.model.StreetModel;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.TextUtils;
import net.sourceforge.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 *
 * 搜索资讯
 */

public class FragmentSearchNews extends FragmentBase {
    public static final String TAG = FragmentSearchNews.class.getSimpleName();
    private Unbinder unbinder;
    /**
     * Created in initRes; inside the item click listener this field is hidden by the callback's
     * own parameter named adapter.
     */
    private StreetTypeOneAdapter adapter;
    private NewsHotKeyAdapter hotKeyAdapter;


    public static FragmentSearchNews newInstance(){
        return new FragmentSearchNews();
    }

    @BindView(R.id.et_keyword)
    public EditText et_keyword;

    // 返回按钮
    @BindView(R.id.iv_left_image)
    public ImageView iv_left_image;

    // 热搜
    @BindView(R.id.ll_hot_view)
    public LinearLayout ll_hot_view;

    // 热搜 recyclerview
    @BindView(R.id.rl_hot_recycler)
    public RecyclerView rl_hot_recycler;

    // 资讯 recyclerview
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;

    /**
     * Keeps the inflated root so a recreated view can reuse it without inflating again.
     */
    private View curView=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view that still has a parent is detached, bound again and returned without
        // rerunning initRes. A cached view with no parent is inflated and bound again.
        if (curView!=null && curView.getParent()!=null){
            ViewGroup viewGroup=(ViewGroup)curView.getParent();
            viewGroup.removeView(curView);
            unbinder = ButterKnife.bind(FragmentSearchNews.this, curView);
            return curView;
        }
        // Inflated with a null root; the container attaches the view and applies layout parameters
        // later.
        curView=inflater.inflate(R.layout.layout_search_news,null);
        unbinder = ButterKnife.bind(FragmentSearchNews.this, curView);
        // Must follow binding because every view it configures is a ButterKnife field.
        initRes();
        return curView;
    }

    private void initRes() {
        iv_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the host activity rather than popping the fragment.
                getActivity().finish();
            }
        });

        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for others leaves default
                // editor handling in place.
                if(actionId== EditorInfo.IME_ACTION_SEARCH ){
                    AppUtils.hideSoftInput(getActivity());
                    String keyword=v.getText().toString();
                    preparedSearch(keyword);
                    return true;
                }
                return false;
            }
        });

        // 热搜 recyclerview
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        // Hot keywords fill a two-column vertical grid row by row.
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rl_hot_recycler.setLayoutManager(gridLayoutManager);
        hotKeyAdapter = new NewsHotKeyAdapter();
        rl_hot_recycler.setAdapter(hotKeyAdapter);
        hotKeyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped keyword is searched exactly as typed text would be, including filling
                // the input box.
                String keyword = hotKeyAdapter.getItem(position).keyword;
                preparedSearch(keyword);
            }
        });


        // 资讯 recyclerview
        rl_recycler.setHasFixedSize(true);
        // Two staggered columns let news cards of different heights pack without aligned rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(layoutManager);
        adapter = new StreetTypeOneAdapter();
        rl_recycler.setAdapter(adapter);
        AppUtils.dp2px(mContext, 13);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail URL is read on every click from InitParamManager under the
                // "newsDetail" key.
                String webUrl = InitParamManager.getInstance().getParamValueByKey("newsDetail");
                // FragmentSearchNews.this.adapter is needed because onItemClick's parameter named
                // adapter shadows the field; the item's id is passed along with the URL and a true
                // flag.
                JumpMethod.jumpToNewsDetail(mContext, "话题详情", ActivityDetail.PAGE_NEWS_DETAIL, FragmentSearchNews.this.adapter.getItem(position).id, webUrl, true);


            }
        });

        // Runs only on a fresh inflation, since the reused-view path skips initRes.
        loadNewsHotKeys();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound fields; onCreateView binds them again when the view returns.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logs only when the fragment becomes visible.
        if(!hidden){//可见
            SWLog.d(TAG,"call onHiddenChanged():"+hidden);
        }
    }

    /**
     * Builds a service from the shared RetrofitClient and fetches hot keywords asynchronously,
     * replacing the grid's items on success.
     */
    private void loadNewsHotKeys(){
        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        Retrofit retrofit = retrofitClient.createRetrofit();
        RetrofitClient.APIService service = retrofit.create(RetrofitClient.APIService.class);
        service.requestNewsHotKeys().enqueue(new Callback<BaseResponse<NewsHotKeyModel.NewsHotKeyModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<NewsHotKeyModel.NewsHotKeyModelResponse>> call, Response<BaseResponse<NewsHotKeyModel.NewsHotKeyModelResponse>> response) {
                if(TextUtils.isResponseSuccess(response.body())){
                    hotKeyAdapter.setNewData(response.body().data.keywordsVo);
                }
            }

            // On failure the hot-keyword grid keeps its current contents.
            @Override
            public void onFailure(Call<BaseResponse<NewsHotKeyModel.NewsHotKeyModelResponse>> call, Throwable t) {

            }
        });


    }

    private void preparedSearch(String keyword){
        et_keyword.setText(keyword);
        // Moves the caret to the end, e.g. a five-letter keyword puts it at index 5.
        et_keyword.setSelection(keyword.length());
        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        Retrofit retrofit = retrofitClient.createRetrofit();
        RetrofitClient.APIService service = retrofit.create(RetrofitClient.APIService.class);
        // Sends only the user id and keyword; there is no paging, location or filter here.
        service.requestSearchNews(UserManager.getInstance().getUserId(),keyword).enqueue(new Callback<BaseResponse<StreetModel.StreetModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<StreetModel.StreetModelResponse>> call, Response<BaseResponse<StreetModel.StreetModelResponse>> response) {
                // Stops once the host activity is gone or finishing, so no views are touched after
                // that.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if(TextUtils.isResponseSuccess(response.body())){
                    // The hot panel is hidden only on a success response, so a failed search keeps
                    // it visible.
                    ll_hot_view.setVisibility(View.GONE);
                    adapter.setNewData(response.body().data.newlist);
                }
                // Checked apart from the success test: whenever body and data exist but newlist is
                // null or empty, the empty view is set. For example, a success with zero items
                // hides the panel, clears the list and shows the empty view.
                if(response.body() != null && response.body().data != null
                        && (response.body().data.newlist == null || response.body().data.newlist.size() == 0)){
                    // A new empty view is built on each empty result and set on the adapter.
                    adapter.setEmptyView(ViewUtils.loadNewsEmptyView(getActivity()));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<StreetModel.StreetModelResponse>> call, Throwable t) {

            }
        });
    }
}
