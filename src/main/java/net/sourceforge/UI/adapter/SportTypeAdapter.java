/*
 * Binds sport categories to item_sport_type cells sized to a fifth of the screen width. Each cell
 * shows a category image and name. checkItem keeps at most one item checked, and convert then
 * shows the checked image for it.
 */
package net.sourceforge.UI.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.SportTypeModel;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.utils.ScreenUtils;

public class SportTypeAdapter extends BaseQuickAdapter<SportTypeModel, BaseViewHolder> {

    public SportTypeAdapter() {
        super(R.layout.item_sport_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, SportTypeModel item) {
        LinearLayout linearLayout = helper.getView(R.id.ll_container);
        int width = ScreenUtils.getScreenWidth(linearLayout.getContext());
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // Width is integer division of the screen width by 5, so 1080px gives 216px per cell and
        // five cells fill one screen.
        layoutParams.width = width / 5;
        linearLayout.setLayoutParams(layoutParams);
        ImageView imageView = helper.getView(R.id.iv_image);
        AppImageLoader.getInstance().displayImage(item.typeimgurl, imageView, R.drawable.ic_appicon45);
        helper.setText(R.id.tv_text,item.typename);
        // This branch decides the image finally shown. Checked items load typecheckimgurl and the
        // rest load typeimgurl, both with the app icon drawable as placeholder.
        if (item.isChecked) {
            AppImageLoader.getInstance().displayImage(item.typecheckimgurl, imageView, R.drawable.ic_appicon45);
        } else {
            AppImageLoader.getInstance().displayImage(item.typeimgurl, imageView, R.drawable.ic_appicon45);
        }
    }

    /**
     * position is an index into getData(). It ends checked and every other item unchecked, and an
     * index outside the list clears them all. notifyDataSetChanged rebinds every row so convert
     * picks up the new images.
     */
    public void checkItem(int position) {
        for (int i = 0; i < getData().size(); i++) {
            if (position != i) {
                getData().get(i).isChecked = false;
            } else {
                getData().get(i).isChecked = true;
            }
        }
        notifyDataSetChanged();
    }
}
