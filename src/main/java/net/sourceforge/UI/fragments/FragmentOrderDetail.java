/*
 * Shows the details of one order. onCreateView inflates the view once, registers with EventBus and
 * starts loadData, which fetches the order by orderId and hands it to setData. setData picks a
 * status view from order.orderStatus, sets the toolbar title and adds that view to ll_root. The
 * unpaid-order view gets iOnOrderOprateListener: its cancel path confirms in a dialog and calls
 * cancelOrder, and its pay path calls preparePay to get WeChat payment data and start the payment.
 * A successful cancel or payment posts a refresh event for the order list and finishes the
 * activity, and the payment result comes back as an EventBus event handled by onEvent.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.terry.tcdialoglibrary.TCDialogUtils;
import com.terry.tcdialoglibrary.TipDialog;
import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.UI.view.OrderCompletedView;
import net.sourceforge.UI.view.OrderNeedPayView;
import net.sourceforge.UI.view.OrderRefundView;
import net.sourceforge.UI.view.OrderUnServerView;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.eventbus.events.EventAction;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.OrderDetailModel;
import net.sourceforge.jalvovia.model.WXPackage;
import net.sourceforge.dramenia.PayLogic;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentOrderDetail extends FragmentBase {
    public static final String TAG = FragmentOrderDetail.class.getSimpleName();

    private View curView = null;
    @BindView(R.id.toolbar_title)
    public TextView toolbar_title;
    @BindView(R.id.iv_left_image)
    public ImageView iv_left_image;
    @BindView(R.id.ll_root)
    public LinearLayout ll_root;
    private Unbinder unbinder;

    private String orderId;
    /**
     * Payment data from the last successful preparePay, kept so onEvent can pass it to paySuccess
     * when the WeChat success event arrives.
     */
    private WXPackage payResult;

    private OrderUnServerView orderUnServerView;
    private OrderNeedPayView orderNeedPayView;
    private OrderCompletedView orderCompletedView;
    private OrderRefundView orderRefundView;

    private OrderDetailModel detailModel;

    /**
     * Passed only to OrderNeedPayView in setData. It links that view's cancel and pay actions back
     * to this fragment's requests.
     */
    private IOnOrderOprateListener iOnOrderOprateListener = new IOnOrderOprateListener() {
        @Override
        public void onClickCancelOrder() {
            // Only the right button cancels the order. The left button just closes the dialog and
            // leaves the order as it is.
            TCDialogUtils.showTipDialogNoTitle(getActivity(), "确定取消订单?", "再看看", "确定", new TipDialog.OnDialogBtnClickListener() {
                @Override
                public void onLeftBtnClicked(TipDialog dialog) {

                }

                @Override
                public void onRightBtnClicked(TipDialog dialog) {
                    cancelOrder();
                }
            });
        }

        @Override
        public void onClickPayOrder() {
            // Uses this fragment's orderId, the same one the details were loaded with.
            preparePay(orderId);
        }
    };

    public static FragmentOrderDetail newInstance(String orderId) {
        FragmentOrderDetail fragmentOrder = new FragmentOrderDetail();
        fragmentOrder.orderId = orderId;
        return fragmentOrder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As in FragmentOrder, reattaching a kept view skips EventBus registration and loadData.
        // These happen only when the view is first inflated.
        if (curView != null && curView.getParent() != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            parent.removeView(curView);
        } else {
            curView = inflater.inflate(R.layout.layout_order_detail, null);
            unbinder = ButterKnife.bind(this, curView);
            // Registered before loading so that the payment result can be received while this view
            // exists. onDestroyView unregisters it.
            EventBus.getDefault().register(this);
            initRes();
        }

        return curView;
    }

    private void initRes() {
        iv_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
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
        // The status views belong to the container that goes with this view; a new view makes
        // its own.
        orderUnServerView = null;
        orderNeedPayView = null;
        orderCompletedView = null;
        orderRefundView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }

    private void loadData() {
        // Both callbacks hide the dialog first, before any activity check, so it is dismissed
        // whether the request succeeds or fails.
        showProgressDialog("");
        RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class)
                .requestOrderDetail(orderId, "0,0").enqueue(new Callback<BaseResponse<OrderDetailModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<OrderDetailModel>> call, Response<BaseResponse<OrderDetailModel>> response) {
                hideProgressDialog();
                // The reply can arrive after the page has closed. getActivity is null once the
                // fragment is detached, and the status views need the activity as their context.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // If TextUtils.isResponseSuccess rejects the body, nothing is shown and ll_root
                // stays empty.
                if (TextUtils.isResponseSuccess(response.body())) {
                    setData(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<OrderDetailModel>> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    private void setData(OrderDetailModel model) {
        detailModel = model;
        // Clears earlier content on each call. A status not listed below leaves the page empty and
        // keeps the title from the layout.
        ll_root.removeAllViews();
        switch (detailModel.order.orderStatus) {
            // Statuses 2 and 10 fall through to the same view and the same title.
            case 2:
                //待服务
            case 10:
                toolbar_title.setText("订单详情");
                // Each status view is created once per view and kept. setData is called on it only
                // at creation.
                if (orderUnServerView == null) {
                    orderUnServerView = new OrderUnServerView(getActivity());
                    orderUnServerView.setData(detailModel);
                    ll_root.addView(orderUnServerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                break;
            case 4:
                toolbar_title.setText("已完成");
                if (orderCompletedView == null) {
                    orderCompletedView = new OrderCompletedView(getActivity());
                    orderCompletedView.setData(detailModel);
                    ll_root.addView(orderCompletedView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                break;
            case 20:
                toolbar_title.setText("待付款");
                if (orderNeedPayView == null) {
                    orderNeedPayView = new OrderNeedPayView(getActivity());
                    // The listener is set before setData, so it is already in place when the view
                    // fills itself from the model.
                    orderNeedPayView.setiOnOrderOprateListener(iOnOrderOprateListener);
                    orderNeedPayView.setData(detailModel);
                    ll_root.addView(orderNeedPayView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                break;
            case 5:
            case 50:
            case 51:
                // This inner switch only chooses the title: 50 and 51 share one title and 5 has
                // another. All three statuses use the same refund view.
                switch (detailModel.order.orderStatus){
                    case 50:
                    case 51:
                        toolbar_title.setText("退款中");
                        break;
                    case 5:
                        toolbar_title.setText("已退款");
                        break;
                }
                if (orderRefundView == null) {
                    orderRefundView = new OrderRefundView(getActivity());
                    orderRefundView.setData(detailModel);
                    ll_root.addView(orderRefundView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                break;
        }
    }

    private void cancelOrder(){
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class);
        // The body is a JSON object with keys userid and orderid. preparePay sends the same shape.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userid", UserManager.getInstance().getUserId());
        paramMap.put("orderid", orderId);

        String params = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), params);
        service.requestCancelOrder(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A reply with a body that fails the success check closes nothing and shows no
                // message.
                if (TextUtils.isResponseSuccess(response.body())) {
                    DMG.showNomalShortToast("操作成功");
                    // The page closes only when the server reports success; the order list
                    // reloads to show the cancelled order.
                    EventBus.getDefault().post(new EventAction(null, "KEY_NEED_REFRESH_ORDER_LIST"));
                    getActivity().finish();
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
     * MAIN thread mode makes it safe to show a toast and finish the activity here. It receives
     * every EventAction posted while registered, including the refresh event this fragment posts
     * itself, and acts only on the WeChat success tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAction eventAction) {
        if ("pay_wx_success".equalsIgnoreCase(eventAction.getMessageTag())) {
            DMG.showNomalShortToast("微信支付成功");
            // Hands over whatever the last preparePay stored in payResult.
            paySuccess(payResult);
        }
    }

    private void preparePay(String orderId){
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userid", UserManager.getInstance().getUserId());
        paramMap.put("orderid", orderId);

        String params = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), params);
        service.requestPrepayParam(body).enqueue(new Callback<BaseResponse<WXPackage>>() {
            @Override
            public void onResponse(Call<BaseResponse<WXPackage>> call, Response<BaseResponse<WXPackage>> response) {
                hideProgressDialog();
                if (TextUtils.isResponseSuccess(response.body())) {
                    //调起微信支付
                    payResult = response.body().data;
                    new PayLogic().callWXPay(response.body().data);
                } else if (response.body() != null) {
                    DMG.showNomalShortToast(response.body().msg);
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
     * Ends the same way as a successful cancel: it tells the order list to reload, then closes the
     * page.
     */
    private void paySuccess(WXPackage wxPackage){
        EventBus.getDefault().post(new EventAction(null, "KEY_NEED_REFRESH_ORDER_LIST"));
        getActivity().finish();
    }

    /**
     * Callbacks from a status view back to this fragment. Only cancel and pay are offered.
     */
    public interface IOnOrderOprateListener {
        void onClickCancelOrder();

        void onClickPayOrder();
    }
}
