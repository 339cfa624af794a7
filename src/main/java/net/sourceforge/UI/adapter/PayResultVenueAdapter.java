/*
 * Binds recommended venues on the pay result screen to item_pay_result_venue rows. Each row has a
 * rounded head image, a name, a distance with "km" appended and a price prefixed with "¥".
 */
package net.sourceforge.UI.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.VenueModelResponse;
import net.sourceforge.dramenia.AppImageLoader;

public class PayResultVenueAdapter extends BaseQuickAdapter<VenueModelResponse.VenueModel, BaseViewHolder> {

    public PayResultVenueAdapter() {
        super(R.layout.item_pay_result_venue);
    }

    @Override
    protected void convert(BaseViewHolder helper, VenueModelResponse.VenueModel item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        // Unlike the coach variant, this call passes no placeholder drawable, only the URL, the
        // view and the corner value 3.
        AppImageLoader.getInstance().displayRoundImage(item.venueHeadImg,imageView,3);
        helper.setText(R.id.tv_name,item.venueName);
        helper.setText(R.id.tv_distance,item.venueDistance+"km");
        helper.setText(R.id.tv_price,"¥"+item.venuePrice);
    }
}
