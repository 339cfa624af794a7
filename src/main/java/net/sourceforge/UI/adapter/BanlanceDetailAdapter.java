/*
 * Shows income and withdrawal history as a two-level list in which month header rows expand and
 * collapse their detail rows. Row types come from each entity's getItemType and are mapped to
 * layouts in the constructor. convert casts items by type, so every type-0 entity must be a
 * BanlanceTitle and every type-1 entity must be a BanlanceItem.
 */
package net.sourceforge.UI.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.visual.sport.street.R;

import java.util.List;

import net.sourceforge.jalvovia.model.BanlanceItem;
import net.sourceforge.jalvovia.model.BanlanceTitle;
import net.sourceforge.dramenia.UserManager;

/**
 * Summary 收益明细列表
 */
public class BanlanceDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Header rows with monthly totals use type 0, and detail rows use type 1.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public BanlanceDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_banlance_item_title);
        addItemType(TYPE_LEVEL_1, R.layout.item_banlance_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        UserManager.getInstance().getUserInfo();
        switch (item.getItemType()) {
            case TYPE_LEVEL_0:
                final BanlanceTitle banlanceTitle = (BanlanceTitle) item;
                helper.setText(R.id.tv_title_time, banlanceTitle.month);
                // Amounts are shown as stored, after a label and currency sign: income 12.5 shows
                // "收益 ¥12.5".
                helper.setText(R.id.tv_income, "收益 ¥" + banlanceTitle.income);
                helper.setText(R.id.tv_withdrawal, "提现 ¥" + banlanceTitle.withdrawal);
                // The listener is set again on every bind and captures the title bound this time,
                // so a recycled row toggles its current month.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time because expanding or collapsing
                        // shifts the rows below, which makes a bind-time position stale.
                        int pos = helper.getAdapterPosition();
                        // expand and collapse add or remove this header's sub items in the list,
                        // and isExpanded tells which of the two to call.
                        if (banlanceTitle.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                BanlanceItem banlanceItem = (BanlanceItem) item;
                // Detail rows show the values as stored strings, with no formatting or sign added.
                helper.setText(R.id.tv_time, banlanceItem.time);
                helper.setText(R.id.tv_money, banlanceItem.banlance);
                helper.setText(R.id.tv_bankcard, banlanceItem.bankcard);
                break;
        }
    }
}
