/*
 * Shows each personal news item as a single rounded image in an item_personal_info_pic cell. The
 * default header drawable is the placeholder.
 */
package net.sourceforge.UI.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.PersonalInfoModel;
import net.sourceforge.dramenia.AppImageLoader;

public class PersonalDynamicAdapter extends BaseQuickAdapter<PersonalInfoModel.NewsItem, BaseViewHolder>{

    public PersonalDynamicAdapter() {
        super(R.layout.item_personal_info_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalInfoModel.NewsItem item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        // The image URL is the only field bound; nothing else in the row changes per item.
        AppImageLoader.getInstance().displayRoundImage(item.imageUrl,imageView,3, R.drawable.ic_header_default);
    }
}
