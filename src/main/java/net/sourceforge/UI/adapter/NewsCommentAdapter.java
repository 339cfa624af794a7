/*
 * Binds each news comment to one item_news_comment row. The row shows the commenter's avatar (with
 * a default header drawable as placeholder), name, time and text. It also marks the second row
 * with a tv_last_commnet label.
 */
package net.sourceforge.UI.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.model.NewsDetailModel;
import net.sourceforge.dramenia.AppImageLoader;

public class NewsCommentAdapter extends BaseQuickAdapter<NewsDetailModel.Comment,BaseViewHolder>{


    public NewsCommentAdapter() {
        super(R.layout.item_news_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsDetailModel.Comment item) {
        SWLog.d("adapter", "convert:"+helper.getLayoutPosition());
        // Only layout position 1 shows tv_last_commnet, and every other row hides it explicitly.
        // RecyclerView reuses holders, so a row bound after position 1 would otherwise keep the
        // label visible.
        if(helper.getLayoutPosition() == 1){
            helper.getView(R.id.tv_last_commnet).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.tv_last_commnet).setVisibility(View.GONE);
        }
        ImageView imageView = helper.getView(R.id.iv_header);
        AppImageLoader.getInstance().displayImage(item.userpic,imageView,R.drawable.ic_header_default);
        helper.setText(R.id.tv_name,item.username);
        helper.setText(R.id.tv_time,item.add_time);
        helper.setText(R.id.tv_content,item.content);
    }
}
