/*
 * Binds coach comments to rows showing the commenter's avatar, nickname, short date, star rating
 * and comment text.
 */
package net.sourceforge.UI.adapter;

import android.support.v7.widget.AppCompatRatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sourceforge.jalvovia.model.CoachDetailModel;
import net.sourceforge.dramenia.AppImageLoader;

public class CoachCommentAdapter extends BaseQuickAdapter<CoachDetailModel.CoachCommentItem, BaseViewHolder> {
    public CoachCommentAdapter() {
        super(R.layout.item_coach_commont);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoachDetailModel.CoachCommentItem item) {
        AppImageLoader.getInstance().displayImage(item.commentHeadImg, helper.getView(R.id.iv_image), R.drawable.ic_header_default);
        helper.setText(R.id.tv_name, item.commentNickName);
        // Gives a two-digit year, month and day separated by slashes. commentAddTime is read as
        // epoch milliseconds by Date, and a new formatter is made on each bind.
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
        helper.setText(R.id.tv_time, sdf.format(new Date(item.commentAddTime)));
        AppCompatRatingBar rtRating = helper.getView(R.id.rt_rating);
        // Falls back to five stars when commentScroe is null or not a number, because parseFloat
        // throws in both cases and the exception is caught and printed. For example, "3.5" shows
        // 3.5 stars and "abc" shows 5.
        float scroe = 5f;
        try {
            scroe = Float.parseFloat(item.commentScroe);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rtRating.setRating(scroe);
        helper.setText(R.id.tv_content, item.commentContent);
    }
}
