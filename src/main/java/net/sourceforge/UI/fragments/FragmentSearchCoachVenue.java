/*
 * Shows a search page for coaches and venues: a two-column grid of hot keywords is fetched when
 * the view is first inflated, and either tapping a keyword or pressing the keyboard's search
 * action runs preparedSearch with that text. preparedSearch writes the keyword back into the input
 * box and sends one request with the keyword, the device location, the user id and fixed paging,
 * price and sort values. Its callback passes the data to dealWithData, which hides the hot-keyword
 * panel and replaces the coach and venue lists. The inflated root is cached in curView, and
 * initRes must run after ButterKnife binding because it reads the bound views.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.NewsHotKeyAdapter;
import net.sourceforge.UI.adapter.RecommendCoachAdapter;
import net.sourceforge.UI.adapter.RecommendVenueAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.CoachModelResponse;
import net.sourceforge.jalvovia.model.CoachVueneSearchModel;
import net.sourceforge.jalvovia.model.NewsHotKeyModel;
import net.sourceforge.jalvovia.model.VenueModelResponse;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.LocationManager;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 搜索教练或体育馆
 */
public class FragmentSearchCoachVenue extends FragmentBase {
    /**
     * Used as the log tag in onHiddenChanged.
     */
    public static final String TAG = FragmentSearchCoachVenue.class.getSimpleName();
    private Unbinder unbinder;
    /**
     * The three adapters are created in initRes; the click listeners and dealWithData assume
     * initRes has already run on this instance.
     */
    private RecommendCoachAdapter coachAdapter;
    private RecommendVenueAdapter vueneAdapter;
    private NewsHotKeyAdapter hotKeyAdapter;


    /**
     * Takes no arguments and sets no Bundle, so the fragment needs no launch state.
     */
    public static FragmentSearchCoachVenue newInstance(){
        return new FragmentSearchCoachVenue();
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

    // 教练 recyclerview
    @BindView(R.id.rl_recycler_coach)
    public RecyclerView rl_recycler_coach;

    // 场馆 recyclerview
    @BindView(R.id.rl_recycler_venue)
    public RecyclerView rl_recycler_venue;

    /**
     * Holds the inflated root across view destruction, so a later onCreateView can hand back the
     * same tree instead of inflating again.
     */
    private View curView=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view that still has a parent is detached so the container can add it again.
        // This path binds it again, as onDestroyView unbound it, but skips initRes, so the
        // listeners and adapters set on first inflation stay in place. A cached view with no
        // parent is inflated and bound again.
        if (curView!=null && curView.getParent()!=null){
            ViewGroup viewGroup=(ViewGroup)curView.getParent();
            viewGroup.removeView(curView);
            unbinder = ButterKnife.bind(FragmentSearchCoachVenue.this, curView);
            return curView;
        }
        // Inflated with a null root, so the container attaches the view later and the root
        // element's layout attributes are not applied at inflate time.
        curView=inflater.inflate(R.layout.layout_search_coach_venue,null);
        unbinder = ButterKnife.bind(FragmentSearchCoachVenue.this, curView);
        // Must follow the bind call, since every view it touches is a ButterKnife field that is
        // null before binding.
        initRes();
        return curView;
    }

    private void initRes() {
        iv_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });


        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (true); any other action returns false so the
                // EditText's default handling still runs.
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
        // Two columns laid out top to bottom, so keywords fill rows left to right.
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rl_hot_recycler.setLayoutManager(gridLayoutManager);
        hotKeyAdapter = new NewsHotKeyAdapter();
        rl_hot_recycler.setAdapter(hotKeyAdapter);
        hotKeyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped keyword follows the same path as typed text, so it is also written into
                // the input box.
                String keyword = hotKeyAdapter.getItem(position).keyword;
                preparedSearch(keyword);
            }
        });


        // 教练 recyclerview
        rl_recycler_coach.setHasFixedSize(true);
        LinearLayoutManager caoachLayoutManager = new LinearLayoutManager(getActivity());
        rl_recycler_coach.setLayoutManager(caoachLayoutManager);
        coachAdapter = new RecommendCoachAdapter();
        rl_recycler_coach.setAdapter(coachAdapter);
        coachAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The coach's user id opens the shared detail activity in its coach-detail mode.
                String userId = coachAdapter.getItem(position).coachUserId;
                JumpMethod.jumpToPageCoachDetail(getActivity(), "教练详情",ActivityDetail.PAGE_COACH_DETAIL,userId);
            }
        });

        // 场馆 recyclerview
        rl_recycler_venue.setHasFixedSize(true);
        LinearLayoutManager venueLayoutManager = new LinearLayoutManager(getActivity());
        rl_recycler_venue.setLayoutManager(venueLayoutManager);
        vueneAdapter = new RecommendVenueAdapter();
        rl_recycler_venue.setAdapter(vueneAdapter);
        vueneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String venueId = vueneAdapter.getItem(position).venueId;
                // Venues reuse the coach jump method and differ only in title, page constant and
                // the id passed.
                JumpMethod.jumpToPageCoachDetail(getActivity(), "场馆详情",ActivityDetail.PAGE_VENUE_DETAIL,venueId);
            }
        });

        // Runs once per inflation; the reused-view path in onCreateView skips initRes and so does
        // not reload keywords.
        loadNewsHotKeys();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the view is torn down; onCreateView binds them again.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible is logged; hiding does nothing here.
        if(!hidden){//可见
            SWLog.d(TAG,"call onHiddenChanged():"+hidden);
        }
    }

    /**
     * Builds a fresh service from the shared RetrofitClient on each call and fetches
     * asynchronously; the response replaces the grid's items.
     */
    private void loadNewsHotKeys(){
        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        Retrofit retrofit = retrofitClient.createRetrofit();
        RetrofitClient.APIService service = retrofit.create(RetrofitClient.APIService.class);
        service.requestNewsHotKeys().enqueue(new Callback<BaseResponse<NewsHotKeyModel.NewsHotKeyModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<NewsHotKeyModel.NewsHotKeyModelResponse>> call, Response<BaseResponse<NewsHotKeyModel.NewsHotKeyModelResponse>> response) {
                // Drops the response once the host activity is gone or finishing, before any
                // adapter is touched.
                if (getActivity() == null || getActivity().isFinishing()) return;
                if(TextUtils.isResponseSuccess(response.body())){
                    hotKeyAdapter.setNewData(response.body().data.keywordsVo);
                }
            }

            // A failed request leaves the hot-keyword grid with whatever it already shows.
            @Override
            public void onFailure(Call<BaseResponse<NewsHotKeyModel.NewsHotKeyModelResponse>> call, Throwable t) {

            }
        });


    }

    private void preparedSearch(String keyword){
        et_keyword.setText(keyword);
        // Placing the cursor at the text length keeps it after the keyword, e.g. "yoga" puts the
        // caret at index 4.
        et_keyword.setSelection(keyword.length());

        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        Retrofit retrofit = retrofitClient.createRetrofit();
        RetrofitClient.APIService service = retrofit.create(RetrofitClient.APIService.class);
        Map<String,String> map = new HashMap<>();
        // Always requests the first page of 20 results; no later pages are fetched here.
        map.put("page","1");
        map.put("size",String.valueOf(20));
        map.put("lng",LocationManager.getInstance().getLont());
        map.put("lat",LocationManager.getInstance().getLat());
        // These filters are sent as fixed strings on every search, regardless of user input.
        map.put("sex","0");
        map.put("areaId","0");
        map.put("lowPrice","0");
        map.put("highPrice","10000");
        map.put("sidx", "1");
        map.put("order", "1");
        map.put("userid",UserManager.getInstance().getUserId());
        // The server key is "keyWord" with a capital W, unlike the lower-case keys around it.
        map.put("keyWord",keyword);
        service.requestSearchCoachVuene(map).enqueue(new Callback<BaseResponse<CoachVueneSearchModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<CoachVueneSearchModel>> call, Response<BaseResponse<CoachVueneSearchModel>> response) {
                // Same guard as the hot-keyword callback, so no views are changed after the
                // activity is leaving.
                if (getActivity() == null || getActivity().isFinishing()) return;
                if(TextUtils.isResponseSuccess(response.body())){
                    CoachVueneSearchModel model = response.body().data;
                    dealWithData(model);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<CoachVueneSearchModel>> call, Throwable t) {

            }
        });
    }

    private void dealWithData( CoachVueneSearchModel model){
        // A null payload keeps the hot panel visible and both lists unchanged.
        if(model == null) return;
        ll_hot_view.setVisibility(View.GONE);
        // A missing coachList still calls setNewData with null instead of skipping, so earlier
        // coach results are always replaced.
        List<CoachModelResponse.CoachModel> coachModels = model.coachList == null ? null : model.coachList.data;
        coachAdapter.setNewData(coachModels);

        List<VenueModelResponse.VenueModel> venueModels = model.venueList == null ? null : model.venueList.data;
        // Handled the same way as coaches; either list can be absent while the other is shown.
        vueneAdapter.setNewData(venueModels);
    }
}
