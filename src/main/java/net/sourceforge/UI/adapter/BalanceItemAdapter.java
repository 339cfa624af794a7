/*
 * Fills a balance history row with the record's description, a formatted creation time and a
 * signed amount.
 */
package net.sourceforge.UI.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sourceforge.jalvovia.model.BalanceItemModel;

public class BalanceItemAdapter extends BaseQuickAdapter<BalanceItemModel, BaseViewHolder> {

    public BalanceItemAdapter() {
        super(R.layout.item_balance_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceItemModel item) {
        helper.setText(R.id.tv_title, item.desc);

        // createdat is read as epoch milliseconds and shown as month, day and 24-hour time with no
        // year, for example "03月05日 14:07".
        String time = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(item.createdat));
        helper.setText(R.id.tv_time, time);

        // Type 0 counts as money going out and gets a minus sign; every other type gets a plus, so
        // money 5 with type 0 shows "-5".
        String money = item.type == 0 ? ("-" + item.money) : ("+" + item.money);
        helper.setText(R.id.tv_money, money);
    }
}
