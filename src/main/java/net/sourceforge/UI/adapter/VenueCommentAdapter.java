/*
 * Binds venue reviews into rows that show the reviewer's avatar, name and date, a star rating and
 * the review text.
 */
package net.sourceforge.UI.adapter;

import android.support.v7.widget.AppCompatRatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sourceforge.jalvovia.model.VenueDetailModel;
import net.sourceforge.dramenia.AppImageLoader;

public class VenueCommentAdapter extends BaseQuickAdapter<VenueDetailModel.VenueCommentItem, BaseViewHolder> {

    public VenueCommentAdapter() {
        super(R.layout.item_coach_commont);
    }

    @Override
    protected void convert(BaseViewHolder helper, VenueDetailModel.VenueCommentItem item) {
        AppImageLoader.getInstance().displayImage(item.commentHeadImg, helper.getView(R.id.iv_image), R.drawable.ic_header_default);
        helper.setText(R.id.tv_name, item.commentNickName);
        // commentAddTime is read as epoch milliseconds and shown in the two-digit yy/MM/dd
        // pattern.
        helper.setText(R.id.tv_time, new SimpleDateFormat("yy/MM/dd").format(new Date(item.commentAddTime)));
        AppCompatRatingBar rtRating = helper.getView(R.id.rt_rating);
        // The rating starts at 5, so a commentScroe that is null or not a number still shows full
        // stars: parseFloat throws on either, and the catch keeps the default.
        float rate = 5.0f;
        try {
            rate = Float.parseFloat(item.commentScroe);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rtRating.setRating(rate);
        helper.setText(R.id.tv_content, item.commentContent);
    }
}
