/*
 * Binds posts into cards with a cover image sized to each item's own height, the author's avatar
 * and name, the title, and the praise value in the number field.
 */
package net.sourceforge.UI.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.StreetModel;
import net.sourceforge.dramenia.AppImageLoader;

public class StreetTypeOneAdapter extends BaseQuickAdapter<StreetModel, BaseViewHolder> {

    public StreetTypeOneAdapter() {
        super(R.layout.item_street_type_one);
    }

    @Override
    protected void convert(BaseViewHolder helper, StreetModel item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        AppImageLoader.getInstance().displayImage(item.imageUrl, imageView);
        // Reuses the image's current layout params and changes only the height, so rows recycled
        // from a taller or shorter item are resized to match this item.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = item.getHeight();
        imageView.setLayoutParams(layoutParams);
        ImageView headView = helper.getView(R.id.iv_header);
        // The avatar uses the default header drawable as its placeholder.
        AppImageLoader.getInstance().displayImage(item.authorimgurl, headView, R.drawable.ic_header_default);
        helper.setText(R.id.tv_name, item.authorname);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_number, item.praise);
    }
}
