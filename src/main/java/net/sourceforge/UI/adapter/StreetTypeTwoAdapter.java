/*
 * Binds each post as a simple row with a rounded cover image and its title.
 */
package net.sourceforge.UI.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.StreetModel;
import net.sourceforge.dramenia.AppImageLoader;

public class StreetTypeTwoAdapter extends BaseQuickAdapter<StreetModel, BaseViewHolder> {

    public StreetTypeTwoAdapter() {
        super(R.layout.item_street_type_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, StreetModel item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        // Only imageUrl and title are read here; no author or count data is bound in this layout.
        AppImageLoader.getInstance().displayRoundImage(item.imageUrl, imageView,3);

        helper.setText(R.id.tv_title, item.title);

    }
}
