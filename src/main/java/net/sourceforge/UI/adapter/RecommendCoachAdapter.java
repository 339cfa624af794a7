/*
 * Binds recommended coaches to item_recommend_coach rows. Each row has a rounded image, name,
 * type, venue, price, region, a rating bar and a score label. The score string is parsed into a
 * float for the bar.
 */
package net.sourceforge.UI.adapter;

import android.support.v7.widget.AppCompatRatingBar;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.model.CoachModelResponse;
import net.sourceforge.dramenia.AppImageLoader;

public class RecommendCoachAdapter extends BaseQuickAdapter<CoachModelResponse.CoachModel, BaseViewHolder> {

    public RecommendCoachAdapter() {
        super(R.layout.item_recommend_coach);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoachModelResponse.CoachModel item) {
        SWLog.d("adapter","helper.getAdapterPosition():"+helper.getAdapterPosition());
        ImageView imageView = helper.getView(R.id.iv_image);
        AppImageLoader.getInstance().displayVueneRoundImage(item.coachHeadImg,imageView,3);
        helper.setText(R.id.tv_name,item.coachUsername);
        helper.setText(R.id.tv_desc,item.coachType);
        helper.setText(R.id.tv_coach_name,item.coachVenueName);
        helper.setText(R.id.tv_price,item.coachPrice);
        helper.setText(R.id.tv_area,item.coachRegion);
        AppCompatRatingBar ratingBar = helper.getView(R.id.rt_rating);
        // The rating starts at 5 and stays there when parsing fails. Float.parseFloat throws for
        // null or non-numeric text and the catch swallows it, so "4.5" gives 4.5 while "abc" gives
        // 5.
        float rate = 5;
        try {
            rate = Float.parseFloat(item.coachScroe);
        }catch (Exception e){
            e.printStackTrace();
        }
        ratingBar.setRating(rate);
        // The label uses the raw coachScroe string, not the parsed rate. When parsing fails, the
        // bar shows 5 while the text shows the original value followed by "分".
        helper.setText(R.id.tv_score,item.coachScroe + "分");
    }
}
