/*
 * Shows the user's star balance, with earned and used totals, and a list of star-history sections
 * fetched from the server. onCreateView inflates the layout once and caches it, and later calls
 * return the cached view while it still has a parent, binding its fields again each time. initRes
 * runs only on a fresh inflate: it sets up the list, fills the totals from the current user's info
 * and starts loadData. The request runs asynchronously, and its callback fills the adapter that
 * initRes created. onDestroyView releases the view bindings.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import java.util.List;

import net.sourceforge.UI.adapter.StarDetailSectionAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.StarDetailSection;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.TextUtils;
import net.sourceforge.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentStarDetail extends FragmentBase {
    public static final String TAG= FragmentStarDetail.class.getSimpleName();

    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;
    @BindView(R.id.tv_stars_num)
    public TextView tv_stars_num;
    @BindView(R.id.tv_all_count)
    public TextView tv_all_count;
    @BindView(R.id.tv_used_count)
    public TextView tv_used_count;

    private Unbinder unbinder;
    /**
     * Cached root view, kept across onDestroyView so that a later onCreateView can return the same
     * views instead of inflating again.
     */
    private View curView = null;

    private StarDetailSectionAdapter adapter;

    public static FragmentStarDetail newInstance(){
        return new FragmentStarDetail();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuse the cached view only while it is still attached to a parent
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            // The view must be detached before it is returned, because a view handed back from
            // onCreateView may not already have a parent, or adding it throws
            // IllegalStateException. onDestroyView unbound it, so it is bound again.
            unbinder = ButterKnife.bind(this, curView);
            return curView;
        }
        // Reached on the first call and also whenever the cached view has no parent; the old view
        // is then dropped, and the layout, adapter and request are all created again. A null root
        // means no layout params from the container are applied at inflate time.
        curView = inflater.inflate(R.layout.layout_star_detail, null);

        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes(){
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // item changes need not trigger a relayout of the list itself.
        rl_recycler.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(manager);
        adapter = new StarDetailSectionAdapter();
        rl_recycler.setAdapter(adapter);

        // Concatenating with an empty string turns the numeric balance into text; the two totals
        // below get a label prefix in the same way.
        tv_stars_num.setText(""+UserManager.getInstance().getUserInfo().integral);
        tv_all_count.setText("总获取: "+UserManager.getInstance().getUserInfo().totalintegral);
        tv_used_count.setText("总使用: "+UserManager.getInstance().getUserInfo().useintegral);

        // Called after the adapter is set, because the response callback writes into that adapter.
        loadData();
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

    private void loadData(){
        RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class)
                .requestStarHistory(
                        UserManager.getInstance().getUserId())
                .enqueue(new Callback<BaseResponse<List<StarDetailSection>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<StarDetailSection>>> call, Response<BaseResponse<List<StarDetailSection>>> response) {
                        if(TextUtils.isResponseSuccess(response.body())){
                            // setNewData runs even for a null or empty result, so earlier items
                            // are replaced in every success case; the empty view is attached only
                            // in that case, so a list with items shows no placeholder.
                            adapter.setNewData(response.body().data);
                            if(null == response.body().data || response.body().data.size()==0){
                                adapter.setEmptyView(ViewUtils.loadBalanceEmptyView(mContext));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<StarDetailSection>>> call, Throwable t) {
                    }
                });
    }
}
