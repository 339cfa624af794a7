/*
 * Fills each pop_item_explore_sort row with the sort option's title as its only bound content,
 * adding no click listeners of its own.
 */
package net.sourceforge.UI.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.ExploreSortModel;

public class ExporeSortAdapter extends BaseQuickAdapter<ExploreSortModel, BaseViewHolder> {
    public ExporeSortAdapter() {
        super(R.layout.pop_item_explore_sort);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExploreSortModel item) {
        helper.setText(R.id.tv_text, item.title);
    }
}
