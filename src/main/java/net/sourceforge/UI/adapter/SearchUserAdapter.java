/*
 * Binds user search results to item_search_user rows. Each row has a follow-status button, a
 * nickname, a signature and an avatar. The status button and the avatar are registered as
 * child-click targets for the adapter's item-child click listener.
 */
package net.sourceforge.UI.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.SearchUserModel;
import net.sourceforge.dramenia.AppImageLoader;

public class SearchUserAdapter extends BaseQuickAdapter<SearchUserModel, BaseViewHolder> {

    public SearchUserAdapter() {
        super(R.layout.item_search_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUserModel item) {
        // The model is stored as the status view's tag, so a click handler can read the item back
        // from the view.
        helper.setTag(R.id.tv_status,item);
        TextView status = helper.getView(R.id.tv_status);
        // iscollect 0 shows "关注" (Follow) in white on one green shape, and 1 shows "已关注"
        // (Following) in c_follow_color on another. Any other value leaves the text, color and
        // background untouched.
        if(item.iscollect == 0){
            status.setText("关注");
            status.setTextColor(mContext.getResources().getColor(com.just.agentweb.R.color.white));
            status.setBackgroundResource(R.drawable.shape_green_cornor2);
        }else if(item.iscollect == 1){
            status.setText("已关注");
            status.setTextColor(mContext.getResources().getColor(R.color.c_follow_color));
            status.setBackgroundResource(R.drawable.shape_green_cornor);
        }
        // Taps on the status button and on the avatar are reported through the base adapter's
        // child click callback, not the whole-row click.
        helper.addOnClickListener(R.id.tv_status);
        TextView textView = helper.getView(R.id.tv_username);
        textView.setText(item.usernickname);
        textView = helper.getView(R.id.tv_personalized_signature);
        textView.setText(item.userautograth);
        ImageView imageView = helper.getView(R.id.iv_user_head);
        AppImageLoader.getInstance().displayImage(item.userheadimgurl, imageView, R.drawable.ic_header_default);
        helper.addOnClickListener(R.id.iv_user_head);
    }
}
