/*
 * Binds the picture grid of the publish-news screen. Items flagged isAdd show a drawable resource,
 * and the rest show a picture loaded from a local storage path.
 */
package net.sourceforge.UI.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.PublishNewPicModel;
import net.sourceforge.dramenia.AppImageLoader;

public class PublishNewsAdapter extends BaseQuickAdapter<PublishNewPicModel,BaseViewHolder> {

    public PublishNewsAdapter() {
        super(R.layout.item_publish_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishNewPicModel item) {
        // isAdd items use their resourceId through setImageResource. All other items go to
        // displayLocalSDCardImage with localUrl, so their resourceId is ignored.
        if (item.isAdd) {
            helper.setImageResource(R.id.iv_image,item.resourceId);
        } else {
            AppImageLoader.getInstance().displayLocalSDCardImage(item.localUrl, helper.getView(R.id.iv_image));
        }
    }
}
