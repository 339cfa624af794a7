/*
 * Fills each item_attention_pic row with only the user's head image, loaded from headimgurl, with
 * the default header drawable as placeholder.
 */
package net.sourceforge.UI.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.StreetModel;
import net.sourceforge.dramenia.AppImageLoader;

public class CityHeaderAdapter extends BaseQuickAdapter<StreetModel.ADUserModel, BaseViewHolder> {
    public CityHeaderAdapter() {
        super(R.layout.item_attention_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, StreetModel.ADUserModel item) {
        // No text or click listener is bound, so the row shows the image alone.
        AppImageLoader.getInstance().displayImage(item.headimgurl, helper.getView(R.id.iv_image), R.drawable.ic_header_default);
    }
}
