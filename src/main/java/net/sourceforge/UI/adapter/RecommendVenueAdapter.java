/*
 * Binds recommended venues to item_recommend_venue rows. Each row has a rounded image, a name, the
 * venue types joined as a description, a rating bar with a score label, an address, a distance and
 * a price.
 */
package net.sourceforge.UI.adapter;

import android.support.v7.widget.AppCompatRatingBar;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.model.VenueModelResponse;
import net.sourceforge.dramenia.AppImageLoader;

public class RecommendVenueAdapter extends BaseQuickAdapter<VenueModelResponse.VenueModel, BaseViewHolder> {

    public RecommendVenueAdapter() {
        super(R.layout.item_recommend_venue);
    }

    @Override
    protected void convert(BaseViewHolder helper, VenueModelResponse.VenueModel item) {
        SWLog.d("adapter","helper.getAdapterPosition():"+helper.getAdapterPosition());
        ImageView imageView = helper.getView(R.id.iv_image);
        AppImageLoader.getInstance().displayVueneRoundImage(item.venueHeadImg,imageView,3);
        helper.setText(R.id.tv_name,item.venueName);
        // Each type is followed by three spaces, including the last, so ["Football","Tennis"]
        // gives "Football   Tennis   ". A null or empty list leaves tv_desc as it was.
        if(item.venueType != null && item.venueType.size() > 0){
            StringBuffer sb = new StringBuffer();
            for(String str:item.venueType){
                sb.append(str).append("   ");
            }
            helper.setText(R.id.tv_desc,sb.toString());
        }
        AppCompatRatingBar ratingBar = helper.getView(R.id.rt_rating);
        // The rating defaults to 5, and any parse failure of venueScroe, null or non-numeric,
        // keeps that default.
        float rate = 5;
        try {
            rate = Float.parseFloat(item.venueScroe);
        }catch (Exception e){
            e.printStackTrace();
        }
        ratingBar.setRating(rate);
        // Unlike the coach adapter, the label uses the parsed float. "4" shows "4.0分", and
        // unparseable text shows "5.0分".
        helper.setText(R.id.tv_score,String.valueOf(rate) + "分");
        helper.setText(R.id.tv_address,item.venueAddress);
        helper.setText(R.id.tv_distance,item.venueDistance+"km");
        helper.setText(R.id.tv_price,item.venuePrice);
    }
}
