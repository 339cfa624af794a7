/*
 * Binds each private conversation to an item_private_message row. The row shows a rounded avatar,
 * an unread-count badge, the user name, a formatted message time and the latest content.
 */
package net.sourceforge.UI.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.util.DateUtils;
import com.visual.sport.street.R;

import java.util.Date;

import net.sourceforge.jalvovia.model.UserMessageModel;
import net.sourceforge.dramenia.AppImageLoader;

public class PrivateMessageAdapter extends BaseQuickAdapter<UserMessageModel, BaseViewHolder> {

    public PrivateMessageAdapter() {
        super(R.layout.item_private_message);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserMessageModel conversation) {
        ImageView imageView = baseViewHolder.getView(R.id.avatar);
        AppImageLoader.getInstance().displayRoundImage(conversation.imgurl,imageView,3);
        // The badge appears only for a positive count, for example 3 shows "3". Zero or a negative
        // value hides it with GONE, which removes its space, and every bind sets visibility so
        // recycled rows never keep a stale badge.
        if (conversation.unReadMessage > 0) {
            // show unread message count
            baseViewHolder.getView(R.id.unread_msg_number).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.unread_msg_number,String.valueOf(conversation.unReadMessage));
        } else {
            // hide unread message count
            baseViewHolder.getView(R.id.unread_msg_number).setVisibility(View.GONE);
        }
        baseViewHolder.setText(R.id.name, conversation.username);
        // messageTime is treated as epoch milliseconds by java.util.Date. The Hyphenate DateUtils
        // then turns it into a display timestamp string.
        baseViewHolder.setText(R.id.time, DateUtils.getTimestampString(new Date(conversation.messageTime)));
        baseViewHolder.setText(R.id.message,conversation.content);
    }
}
