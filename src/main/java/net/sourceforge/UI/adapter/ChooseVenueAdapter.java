/*
 * Lists venues for single selection. Each row shows the name, a round venue image, a rating, the
 * distance with "km" appended, the price and a checkbox set from isChecked. getSelectdVenue scans
 * the rows for a checked entry, and checkbox taps go to the item-child click listener.
 */
package net.sourceforge.UI.adapter;

import android.support.v7.widget.AppCompatRatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.VenueModelResponse;
import net.sourceforge.dramenia.AppImageLoader;

public class ChooseVenueAdapter extends BaseQuickAdapter<VenueModelResponse.VenueModel,BaseViewHolder>{
    public ChooseVenueAdapter() {
        super(R.layout.item_choose_venue);
    }

    @Override
    protected void convert(BaseViewHolder helper, VenueModelResponse.VenueModel item) {
        helper.setText(R.id.tv_name,item.venueName);
        AppImageLoader.getInstance().displayVueneRoundImage(item.venueHeadImg,helper.getView(R.id.iv_image),3);
        AppCompatRatingBar ratingBar = helper.getView(R.id.rt_rating);
        // Falls back to 5 when venueScroe is null or not a number, printing the exception. So
        // "3.8" gives 3.8 stars and "3.8分", while "abc" gives 5.0.
        float score = 5f;
        try {
            score = Float.parseFloat(item.venueScroe);
        }catch (Exception e){
            e.printStackTrace();
        }
        ratingBar.setRating(score);
        helper.setText(R.id.tv_score,String.valueOf(score)+"分");
        helper.setText(R.id.tv_dinstance,item.venueDistance+"km");
        helper.setText(R.id.tv_price,item.venuePrice);
        helper.setChecked(R.id.cb_checked,item.isChecked);
        helper.addOnClickListener(R.id.cb_checked);
    }

    /**
     * Scans every row and keeps the last checked venue, returning null when none is checked.
     */
    public VenueModelResponse.VenueModel getSelectdVenue(){
        VenueModelResponse.VenueModel model = null;
        for (int i = 0; i < getData().size();i++){
            if (getData().get(i).isChecked){
                model = getData().get(i);
            }
        }
        return model;
    }
}
