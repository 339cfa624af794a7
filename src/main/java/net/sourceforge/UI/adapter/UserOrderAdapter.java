/*
 * Binds a user's orders into list rows. Each row shows the start and end times, address, count and
 * a styled total, then a name and rounded image chosen by order type. Up to two action buttons and
 * a status icon are then chosen by the status code. Button clicks go straight to the registered
 * OnOrderClickListener with the row's item, not through the list's child-click routing, and do
 * nothing while no listener is set. All buttons and the icon are first made visible, and each
 * status branch then sets the text and handler of what it shows and hides the rest, so a recycled
 * row keeps no other order's actions.
 */
package net.sourceforge.UI.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.UserOrderItem;
import net.sourceforge.dramenia.AppImageLoader;

public class UserOrderAdapter extends BaseQuickAdapter<UserOrderItem, BaseViewHolder> {

    /**
     * One listener is shared by all rows and read at click time, so a listener set after the rows
     * are bound still receives their clicks.
     */
    private OnOrderClickListener onOrderClickListener;

    public UserOrderAdapter() {
        super(R.layout.item_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserOrderItem item) {

        helper.setText(R.id.tv_start_time, item.oSTime);
        helper.setText(R.id.tv_end_time, item.oETime);
        // vAddress is shown when non-empty; otherwise sAddress is used, so an order without a
        // venue address still shows an address.
        helper.setText(R.id.tv_address, TextUtils.isEmpty(item.vAddress) ? item.sAddress : item.vAddress);
        helper.setText(R.id.tv_count, "数量：x" + item.gCount);
        // The text is the total label plus oTPrice; the colours and size factors that style it are
        // applied by the shared span helper.
        helper.setText(R.id.tv_price, net.sourceforge.utils.TextUtils.genalSpanableString("合计：¥" + item.oTPrice, "#666666", 1.0F, 3, "#EE741B", 1.3f));

        // Order types 1 and 2 bind identically from cUName and cBg, while type 3 binds the venue
        // name and vBg instead.
        if (item.orderType == 1) {
            helper.setText(R.id.tv_name, item.cUName);
            AppImageLoader.getInstance().displayRoundImage(item.cBg, helper.getView(R.id.iv_image), 3);
        } else if (item.orderType == 2) {
            helper.setText(R.id.tv_name, item.cUName);
            AppImageLoader.getInstance().displayRoundImage(item.cBg, helper.getView(R.id.iv_image), 3);
        } else if (item.orderType == 3) {
            AppImageLoader.getInstance().displayRoundImage(item.vBg, helper.getView(R.id.iv_image), 3);
            helper.setText(R.id.tv_name, item.vName);
        }

        // All three views are reset to visible before the switch, so each status branch only needs
        // to hide what it does not use.
        helper.getView(R.id.bt_order1).setVisibility(View.VISIBLE);
        helper.getView(R.id.bt_order2).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_statu).setVisibility(View.VISIBLE);

        switch (item.oStatus) {
            case 20: //待付款
                helper.setImageResource(R.id.iv_statu, R.drawable.ic_appicon82);
                helper.getView(R.id.bt_order1).setVisibility(View.VISIBLE);
                helper.setText(R.id.bt_order1, "取消订单");
                // Every bind replaces the button's listener, and the captured final item ties the
                // click to the order this row shows now.
                helper.getView(R.id.bt_order1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderClickListener != null)
                            onOrderClickListener.onClickCancelOrder(item);
                    }
                });
                helper.getView(R.id.bt_order2).setVisibility(View.VISIBLE);
                helper.setText(R.id.bt_order2, "付款");
                helper.getView(R.id.bt_order2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderClickListener != null)
                            onOrderClickListener.onClickPay(item);
                    }
                });
                break;
            case 2://退款
                helper.setImageResource(R.id.iv_statu, R.drawable.ic_appicon83);
                helper.getView(R.id.bt_order1).setVisibility(View.VISIBLE);
                helper.setText(R.id.bt_order1, "退款");
                helper.getView(R.id.bt_order1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderClickListener != null)
                            onOrderClickListener.onClickRefound(item);
                    }
                });
                helper.getView(R.id.bt_order2).setVisibility(View.VISIBLE);
                helper.setText(R.id.bt_order2, "确认服务");
                helper.getView(R.id.bt_order2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderClickListener != null)
                            onOrderClickListener.onClickConfirmServer(item);
                    }
                });
                // For type 3 orders in status 2 the second button is hidden, so only the
                // onClickRefound action remains.
                if (item.orderType == 3) {
                    helper.getView(R.id.bt_order2).setVisibility(View.GONE);
                }
                break;
            // Only the second button is used here, wired to onClickReservationAgain; the first is
            // hidden.
            case 4://再次预约
                helper.setImageResource(R.id.iv_statu, R.drawable.ic_appicon80);
                helper.getView(R.id.bt_order2).setVisibility(View.VISIBLE);
                helper.setText(R.id.bt_order2, "再次预约");
                helper.getView(R.id.bt_order2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderClickListener != null)
                            onOrderClickListener.onClickReservationAgain(item);
                    }
                });
                helper.getView(R.id.bt_order1).setVisibility(View.GONE);
                break;
            // Same actions as status 4; only the status icon differs.
            case 5://再次预约
                helper.setImageResource(R.id.iv_statu, R.drawable.ic_appicon81);
                helper.getView(R.id.bt_order2).setVisibility(View.VISIBLE);
                helper.setText(R.id.bt_order2, "再次预约");
                helper.getView(R.id.bt_order2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderClickListener != null)
                            onOrderClickListener.onClickReservationAgain(item);
                    }
                });
                helper.getView(R.id.bt_order1).setVisibility(View.GONE);
                break;
            // Status 10 shows no buttons and no status icon, the same result as the default
            // branch.
            case 10:
                helper.getView(R.id.bt_order1).setVisibility(View.GONE);
                helper.getView(R.id.bt_order2).setVisibility(View.GONE);
                helper.getView(R.id.iv_statu).setVisibility(View.GONE);
                break;
            // Statuses 50 and 51 share one branch: the second button opens the details through
            // onClickShowDetail and the first is hidden.
            case 50:
            case 51:
                helper.setImageResource(R.id.iv_statu, R.drawable.ic_appicon84);
                helper.getView(R.id.bt_order2).setVisibility(View.VISIBLE);
                helper.setText(R.id.bt_order2, "查看详情");
                helper.getView(R.id.bt_order2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderClickListener != null)
                            onOrderClickListener.onClickShowDetail(item);
                    }
                });
                helper.getView(R.id.bt_order1).setVisibility(View.GONE);
                break;
            // Any other status shows no buttons and no status icon, so a recycled row keeps none of
            // another order's.
            default:
                helper.getView(R.id.bt_order1).setVisibility(View.GONE);
                helper.getView(R.id.bt_order2).setVisibility(View.GONE);
                helper.getView(R.id.iv_statu).setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Replaces any earlier listener; passing null leaves every button inert because each click
     * checks for null first.
     */
    public void setOnOrderClickListener(OnOrderClickListener onOrderClickListener) {
        this.onOrderClickListener = onOrderClickListener;
    }

    /**
     * Each callback receives the bound order item; which one fires depends on the row's status and
     * the button pressed, as wired in convert.
     */
    public interface OnOrderClickListener {
        void onClickCancelOrder(UserOrderItem item);

        void onClickPay(UserOrderItem item);

        void onClickRefound(UserOrderItem item);

        void onClickConfirmServer(UserOrderItem item);

        void onClickReservationAgain(UserOrderItem item);

        void onClickShowDetail(UserOrderItem item);
    }
}
