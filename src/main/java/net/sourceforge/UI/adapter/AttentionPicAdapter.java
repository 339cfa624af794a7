/*
 * Binds each picture of a street news item into a list row by loading its pic_url as a rounded
 * image, with corner value 3.
 */
package net.sourceforge.UI.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.StreetModel;
import net.sourceforge.dramenia.AppImageLoader;

/**
 * Summary 关注中的图片列表Adapter
 */
public class AttentionPicAdapter extends BaseQuickAdapter<StreetModel.StreetNewsPicItem, BaseViewHolder> {


    public AttentionPicAdapter() {
        super(R.layout.item_attention_pic);
    }

    @Override
    protected void convert(BaseViewHolder holder, StreetModel.StreetNewsPicItem item) {
        ImageView imageView = holder.getView(R.id.iv_image);
        AppImageLoader.getInstance().displayRoundImage(item.pic_url, imageView, 3);
    }
}
