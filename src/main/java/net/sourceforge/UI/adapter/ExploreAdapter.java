/*
 * Inflates item_explore rows for explore models without binding any item data; convert only passes
 * a string holding the holder's adapter position to SWLog.
 */
package net.sourceforge.UI.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.model.ExploreModel;

public class ExploreAdapter extends BaseQuickAdapter<ExploreModel, BaseViewHolder> {
    public ExploreAdapter() {
        super(R.layout.item_explore);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExploreModel item) {
        SWLog.d("adapter", "helper.getAdapterPosition():" + helper.getAdapterPosition());
    }
}
