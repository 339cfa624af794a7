/*
 * Binds followed users to rows with a follow-status button, username, signature and avatar. The
 * model is stored as the status view's tag so a click handler can get it back. The status button
 * and avatar report taps as child clicks.
 */
package net.sourceforge.UI.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.FollowListForUserModel;
import net.sourceforge.dramenia.AppImageLoader;

public class FollowListForUserAdapter extends BaseQuickAdapter<FollowListForUserModel, BaseViewHolder> {
    public FollowListForUserAdapter() {
        super(R.layout.item_followlist_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowListForUserModel item) {
        // A click handler can read this tag to get the row's model.
        helper.setTag(R.id.tv_status, item);
        TextView tvStatus = helper.getView(R.id.tv_status);
        // is_collect 0 shows the follow label in white on one green shape, and 1 shows the
        // followed label in the follow color on another. Any other value changes none of the
        // three, so the view keeps what it showed before.
        if (item.is_collect == 0) {
            tvStatus.setText("关注");
            tvStatus.setTextColor(mContext.getResources().getColor(com.just.agentweb.R.color.white));
            tvStatus.setBackgroundResource(R.drawable.shape_green_cornor2);
        } else if (item.is_collect == 1) {
            tvStatus.setText("已关注");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.c_follow_color));
            tvStatus.setBackgroundResource(R.drawable.shape_green_cornor);
        }
        helper.addOnClickListener(R.id.tv_status);
        TextView tvUserName = helper.getView(R.id.tv_username);
        tvUserName.setText(item.tousername);
        TextView tvSignature = helper.getView(R.id.tv_personalized_signature);
        tvSignature.setText(item.touserautograph);
        ImageView imageView = helper.getView(R.id.iv_user_head);
        AppImageLoader.getInstance().displayImage(item.touserimageUrl, imageView, R.drawable.ic_header_default);
        helper.addOnClickListener(R.id.iv_user_head);
    }
}
