/*
 * Fills a list of places. setDataFromPOI turns map search POIs into NearbyAddressModel rows,
 * copying each title to name and each snippet to address, and convert shows those two fields in
 * each row.
 */
package net.sourceforge.UI.adapter;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.jalvovia.model.NearbyAddressModel;

public class ChooseAddressAdapter extends BaseQuickAdapter<NearbyAddressModel, BaseViewHolder> {
    public ChooseAddressAdapter() {
        super(R.layout.item_public_choose_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyAddressModel item) {
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_address, item.address);
    }

    /**
     * A null or empty POI list returns without touching the adapter, so the previous rows stay.
     * Otherwise setNewData replaces all rows, keeping POI order.
     */
    public void setDataFromPOI(List<PoiItem> pois) {
        if (pois != null && pois.size() > 0) {
            List<NearbyAddressModel> list = new ArrayList<>();
            for (int i = 0; i < pois.size(); i++) {
                NearbyAddressModel responseModel = new NearbyAddressModel();
                PoiItem poiItem = pois.get(i);
                responseModel.name = poiItem.getTitle();
                responseModel.address = poiItem.getSnippet();
                list.add(responseModel);
            }
            setNewData(list);
        }
    }
}
