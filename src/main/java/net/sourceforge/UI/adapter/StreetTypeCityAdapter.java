/*
 * Binds posts into cards with a cover image sized to each item's own height, the author's avatar
 * and name, the title and a distance text.
 */
package net.sourceforge.UI.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.StreetModel;
import net.sourceforge.dramenia.AppImageLoader;

public class StreetTypeCityAdapter extends BaseQuickAdapter<StreetModel, BaseViewHolder> {

    public StreetTypeCityAdapter() {
        super(R.layout.item_street_type_city);
    }

    @Override
    protected void convert(BaseViewHolder helper, StreetModel item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        AppImageLoader.getInstance().displayImage(item.imageUrl, imageView);
        // The height from item.getHeight is written into the image's existing layout params and
        // applied back, so each card takes its own height even before the image loads; the width
        // stays as the layout defines it.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = item.getHeight();
        imageView.setLayoutParams(layoutParams);
        ImageView headView = helper.getView(R.id.iv_header);
        // The avatar falls back to the default header drawable as its placeholder.
        AppImageLoader.getInstance().displayImage(item.authorimgurl, headView, R.drawable.ic_header_default);
        helper.setText(R.id.tv_name, item.authorname);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_number, "800m");
    }
}
