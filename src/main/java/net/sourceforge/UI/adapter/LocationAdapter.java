/*
 * Fills each item_choose_position row with a location's city as the title plus its address,
 * binding no click listeners itself.
 */
package net.sourceforge.UI.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.LocationModel;

public class LocationAdapter extends BaseQuickAdapter<LocationModel, BaseViewHolder> {
    public LocationAdapter() {
        super(R.layout.item_choose_position);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationModel item) {
        helper.setText(R.id.tv_title, item.city);
        helper.setText(R.id.tv_address, item.address);
    }
}
