/*
 * Shows one tab of the user's order list, filtered by an order type passed to newInstance, and
 * lets the user pay, cancel, refund, confirm service on, view or rebook each order. The order type
 * becomes a status code in initRes, and loadData sends that code to requestOrderList. The refresh
 * layout's pull-down and load-more callbacks both call loadData, and dealWithDataList fills the
 * adapter and advances pageIndex. Cancel, refund and confirm post a KEY_NEED_REFRESH_ORDER_LIST
 * EventBus event on success, which onEvent turns back into a page-one reload. Payment goes from
 * preparePay to PayLogic, and a later pay_wx_success event triggers the same reload.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.terry.tcdialoglibrary.TCDialogUtils;
import com.terry.tcdialoglibrary.TipDialog;
import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.UserOrderAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.eventbus.events.EventAction;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.UserOrderItem;
import net.sourceforge.jalvovia.model.WXPackage;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.PayLogic;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;
import net.sourceforge.utils.ViewUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentOrderItem extends FragmentBase {

    public static final String TAG = "FragmentOrderItem";

    /**
     * Injected by ButterKnife.bind in onCreateView, so it is null before the first onCreateView.
     */
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;

    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;

    /**
     * Root view kept across onCreateView calls so the same inflated layout can be handed back
     * instead of being rebuilt.
     */
    private View curView = null;
    private UserOrderAdapter adapter;
    /**
     * Next page number to request. A refresh resets it to 1 and each non-null page result adds
     * one.
     */
    private int pageIndex = 1;
    private Unbinder unbinder;
    /**
     * Prepay package from the last successful preparePay; onEvent passes it to paySuccess when the
     * payment-success event arrives.
     */
    private WXPackage payResult;

    private FragmentOrder.FOrderType orderType;
    /**
     * Status code sent as the type parameter of requestOrderList, chosen from orderType in
     * initRes.
     */
    private String type;

    /**
     * Use this factory to create the fragment. initRes switches on orderType, and a switch on a
     * null enum throws NullPointerException, so orderType is kept in the arguments for a fragment
     * the system recreates.
     */
    public static FragmentOrderItem newInstance(FragmentOrder.FOrderType orderType){
        FragmentOrderItem frag = new FragmentOrderItem();
        Bundle args = new Bundle();
        args.putSerializable("orderType", orderType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the order type saved by newInstance; a fragment built without those arguments
        // would fail here on getArguments().
        orderType = (FragmentOrder.FOrderType) getArguments().getSerializable("orderType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view that is still attached to an old parent is detached and returned so it can be
        // re-added without an "already has a parent" error. In this case binding, EventBus
        // registration and initRes are skipped.
        if(curView != null && curView.getParent() != null){
            ((ViewGroup)curView.getParent()).removeView(curView);
            return curView;
        }

        curView = inflater.inflate(R.layout.layout_order_item, null);
        unbinder = ButterKnife.bind(this, curView);
        // Registration pairs with the unregister in onDestroyView; onEvent only receives events
        // while registered.
        EventBus.getDefault().register(this);
        initRes();
        return curView;
    }

    private void initRes(){

        // A value not listed here leaves type null, and the list request is then sent with no
        // type.
        switch (orderType) {
            case ALL:
                type = "0";
                break;
            case NEED_PAY:
                type = "20";
                break;
            case NEED_SERVICE:
                type = "2";
                break;
            case REFOUND:
                type = "5";
                break;

        }

        // Pull-to-refresh reloads from page 1; load-more fetches the page after the last one
        // received.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadData(true);
            }
        });
        // Load-more stays off until dealWithDataList sees a full page of 20.
        refreshLayout.setEnableLoadmore(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(linearLayoutManager);
        adapter = new UserOrderAdapter();
        rl_recycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserOrderItem item = FragmentOrderItem.this.adapter.getItem(position);
                // An order with oStatus 10 shows a toast instead of opening the detail page;
                // onClickShowDetail applies the same check.
                if(item.oStatus == 10){
                    DMG.showNomalShortToast("此订单已取消");
                    return;
                }

                JumpMethod.jumpToOrderDeatil(getActivity(), "", ActivityDetail.PAGE_ORDER_DETAIL, item.oId);
            }
        });

        adapter.setOnOrderClickListener(new UserOrderAdapter.OnOrderClickListener() {

            @Override
            public void onClickReservationAgain(final UserOrderItem item) {
                // Rebooking goes to a coach or venue page, chosen from the item's orderType in
                // reversionAgain.
                reversionAgain(item.cId,item.vId,item.orderType);
            }

            @Override
            public void onClickConfirmServer(final UserOrderItem item) {
                // Confirm, refund and cancel all ask first in a two-button dialog. Only the right
                // button sends the request, and the left button just closes.
                TCDialogUtils.showTipDialogNoTitle(getActivity(), "确定服务已完成?", "再看看", "确定", new TipDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(TipDialog dialog) {

                    }

                    @Override
                    public void onRightBtnClicked(TipDialog dialog) {
                        confirmServerOrder(item.oId);
                    }
                });

            }

            @Override
            public void onClickRefound(final UserOrderItem item) {
                TCDialogUtils.showTipDialogNoTitle(getActivity(), "确定申请退款?", "再看看", "确定", new TipDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(TipDialog dialog) {

                    }

                    @Override
                    public void onRightBtnClicked(TipDialog dialog) {
                        refoundOrder(item.oId);
                    }
                });
            }

            @Override
            public void onClickPay(final UserOrderItem item) {
                preparePay(item.oId);
            }

            @Override
            public void onClickShowDetail(final UserOrderItem item) {
                if(item.oStatus == 10){
                    DMG.showNomalShortToast("此订单已取消");
                    return;
                }
                JumpMethod.jumpToOrderDeatil(getActivity(), "", ActivityDetail.PAGE_ORDER_DETAIL, item.oId);
            }

            @Override
            public void onClickCancelOrder(final UserOrderItem item) {

                TCDialogUtils.showTipDialogNoTitle(getActivity(), "确定取消订单?", "再看看", "确定", new TipDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(TipDialog dialog) {
                    }

                    @Override
                    public void onRightBtnClicked(TipDialog dialog) {
                        cancelOrder(item.oId);
                    }
                });

            }
        });

        // Starts the first load through the refresh listener, which calls loadData(false).
        refreshLayout.autoRefresh();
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
        if(!hidden){

            // Only logs when the tab becomes visible; the list is not reloaded here.
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }

    /**
     * Fetches one page of 20 orders for the current user and type. The answer goes to
     * dealWithDataList, with null standing for a failed or unsuccessful response.
     */
    public void loadData(final boolean isLoadMore){
        if(!isLoadMore){
            // Resetting to 1 makes a refresh always start from the first page, whatever page
            // load-more had reached.
            pageIndex = 1;
        }
        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        Retrofit retrofit = retrofitClient.createRetrofit();
        RetrofitClient.APIService service = retrofit.create(RetrofitClient.APIService.class);

        service.requestOrderList(UserManager.getInstance().getUserId(), type, String.valueOf(pageIndex), String.valueOf(20)).enqueue(new Callback<BaseResponse<UserOrderItem.UserOrderResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserOrderItem.UserOrderResponse>> call, Response<BaseResponse<UserOrderItem.UserOrderResponse>> response) {
                // Drops the result if the hosting activity is gone or finishing, so the adapter
                // and refresh layout are not touched after the screen closes.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (TextUtils.isResponseSuccess(response.body())){
                    // Takes the inner data list from the response wrapper. Its null check is done
                    // by dealWithDataList, not here.
                    dealWithDataList(response.body().data.data, isLoadMore);
                } else {
                    dealWithDataList(null, isLoadMore);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserOrderItem.UserOrderResponse>> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dealWithDataList(null, isLoadMore);
            }
        });

    }

    /**
     * Applies a page result to the adapter and the refresh layout. A null list means failure:
     * load-more is turned off and pageIndex is left as it is.
     */
    public void dealWithDataList(List<UserOrderItem> list, boolean isLoadMore){
        // The size test always holds for a non-null list, so this branch is taken for any non-null
        // list, including an empty one.
        if(list != null && list.size() >= 0){
            // Example: a refresh asks for page 1 and success moves pageIndex to 2. The next
            // load-more asks for page 2 and then moves it to 3.
            pageIndex ++;

            if(isLoadMore){
                // Load-more appends to the rows already shown, while a refresh replaces them.
                adapter.addData(list);
            } else {
                adapter.setNewData(list);
            }
            adapter.notifyDataSetChanged();

            // A full page of 20 suggests more may exist. For example, 20 rows enable load-more,
            // and 7 or 0 rows disable it.
            if (list.size() == 20) {
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.setEnableLoadmore(false);
            }

        } else {
            refreshLayout.setEnableLoadmore(false);
        }

        if(isLoadMore){
            refreshLayout.finishLoadmore();
        } else {
            // The empty view is set only after a refresh with no rows or a failure. A load-more
            // that returns nothing keeps the existing rows.
            if(list == null || list.size() == 0){
                adapter.setEmptyView(ViewUtils.loadOrderEmptyView(mContext));
            }
            // Each branch ends the matching spinner, refresh or load-more, so the layout does not
            // stay stuck in its loading state.
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Runs on the main thread, so the adapter and refresh layout can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAction messageEvent) {
        if ("pay_wx_success".equalsIgnoreCase(messageEvent.getMessageTag())) {
            DMG.showNomalShortToast("微信支付成功");
            // The payment-success event carries no order data here; the stored payResult is used,
            // and paySuccess simply reloads page 1.
            paySuccess(payResult);
        } else if (messageEvent.getMessageTag().equalsIgnoreCase("KEY_NEED_REFRESH_ORDER_LIST")) {
            // Posted after a successful cancel, refund or confirm. Every registered instance of
            // this fragment reloads, including the one that sent the request.
            loadData(false);
        }else if (messageEvent.getMessageTag().equalsIgnoreCase("KEY_NEED_GOTO_ORDER")) {
            getActivity().finish();
        }
    }

    /**
     * Posts a JSON body with userid and orderid to get a prepay package, then hands it to
     * PayLogic.callWXPay. The payment outcome comes back later as the pay_wx_success event.
     */
    private void preparePay(String orderId) {

        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        Retrofit retrofit = retrofitClient.createRetrofit();
        RetrofitClient.APIService service = retrofit.create(RetrofitClient.APIService.class);

        Map<String, String> params = new HashMap<>();
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("orderid", orderId);

        String json = GsonUtil.toJson(params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);

        service.requestPrepayParam(body).enqueue(new Callback<BaseResponse<WXPackage>>() {
            @Override
            public void onResponse(Call<BaseResponse<WXPackage>> call, Response<BaseResponse<WXPackage>> response) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    // Kept before callWXPay so that onEvent still has the package when the success
                    // event comes back.
                    payResult = response.body().data;
                    new PayLogic().callWXPay(response.body().data);
                } else {
                    // Shows the server's msg when a body came back, else the generic network-error
                    // string.
                    DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<WXPackage>> call, Throwable t) {
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }

    /**
     * The package argument is not read; success only triggers a page-one refresh.
     */
    private void paySuccess(WXPackage wxPackage){
        loadData(false);
    }

    /**
     * Sends userid and orderid as JSON to the cancel endpoint. On success the list is refreshed
     * through the EventBus event instead of by calling loadData directly.
     */
    private void cancelOrder(String orderId) {

        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        Retrofit retrofit = retrofitClient.createRetrofit();
        RetrofitClient.APIService service = retrofit.create(RetrofitClient.APIService.class);

        Map<String, String> params = new HashMap<>();
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("orderid", orderId);
        String json = GsonUtil.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);

        service.requestCancelOrder(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    // The null sender is allowed because onEvent only reads the tag.
                    EventBus.getDefault().post(new EventAction(null, "KEY_NEED_REFRESH_ORDER_LIST"));
                } else {
                    DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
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
     * Same request shape and result handling as cancelOrder, sent to the refund endpoint.
     */
    private void refoundOrder(String orderId) {

        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        Retrofit retrofit = retrofitClient.createRetrofit();
        RetrofitClient.APIService service = retrofit.create(RetrofitClient.APIService.class);

        Map<String, String> params = new HashMap<>();
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("orderid", orderId);
        String json = GsonUtil.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);

        service.requestRefoundOrder(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    EventBus.getDefault().post(new EventAction(null, "KEY_NEED_REFRESH_ORDER_LIST"));
                } else {
                    DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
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
     * Same request shape and result handling as cancelOrder, sent to the endpoint that marks the
     * service as done.
     */
    private void confirmServerOrder(String orderId) {

        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        Retrofit retrofit = retrofitClient.createRetrofit();
        RetrofitClient.APIService service = retrofit.create(RetrofitClient.APIService.class);

        Map<String, String> params = new HashMap<>();
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("orderid", orderId);
        String json = GsonUtil.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);

        service.requestConfirmServerOrder(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isResponseSuccess(response.body())) {
                    EventBus.getDefault().post(new EventAction(null, "KEY_NEED_REFRESH_ORDER_LIST"));
                } else {
                    DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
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
     * Order types 1 and 2 both open the coach detail page for coachId, and 3 opens the venue
     * detail page for venueId. Any other value does nothing.
     */
    private void reversionAgain(String coachId,String venueId,int ordertype ) {
        if(ordertype == 1){
            JumpMethod.jumpToPageCoachDetail(getActivity(), "教练详情", ActivityDetail.PAGE_COACH_DETAIL,  coachId);
        } else if(ordertype == 2){
            JumpMethod.jumpToPageCoachDetail(getActivity(), "教练详情", ActivityDetail.PAGE_COACH_DETAIL,  coachId);
        } else if(ordertype == 3){
            JumpMethod.jumpToPageCoachDetail(getActivity(), "场馆详情", ActivityDetail.PAGE_VENUE_DETAIL,  venueId);
        }

    }
}
