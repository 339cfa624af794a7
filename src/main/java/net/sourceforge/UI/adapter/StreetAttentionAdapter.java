/*
 * Binds followed-feed posts into list rows using two row layouts, chosen by each item's type: one
 * binds no image grid and the other adds a nine-image grid. Both branches fill the same avatar,
 * name, time, title and follow-toggle views. Both register clicks on the toggle and the avatar,
 * which the host receives through the library's child-click callback. The follow toggle is hidden
 * when the post's author id matches the signed-in user's id, compared ignoring case.
 */
package net.sourceforge.UI.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sourceforge.jalvovia.model.StreetModel;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.TextUtils;

public class StreetAttentionAdapter extends BaseMultiItemQuickAdapter<StreetModel, BaseViewHolder> {

    private boolean showFocus = true;

    /**
     * Registers one row layout for each of the two item types; the value an item returns from
     * getItemType picks the layout that is inflated and the switch branch in convert that fills
     * it.
     */
    public StreetAttentionAdapter(List<StreetModel> data) {
        super(data);
        addItemType(StreetModel.STREET_TYPE_NONE, R.layout.item_street_attention_one);
        addItemType(StreetModel.STREET_TYPE_MULTIAL, R.layout.item_street_attention_three);
    }

    public void showFocus(boolean showFocus){
        this.showFocus = showFocus;
    }

    @Override
    protected void convert(BaseViewHolder helper, StreetModel item) {
        switch (item.getItemType()) {
            case StreetModel.STREET_TYPE_NONE:
                AppImageLoader.getInstance().displayImage(item.authorimgurl, helper.getView(R.id.iv_image), R.drawable.ic_header_default);
                helper.setText(R.id.tv_name, item.authorname);
                // createdat is read as epoch milliseconds, and the shared formatter turns that
                // instant into the shown time text.
                helper.setText(R.id.tv_time, TextUtils.getTimeFormatText1(new Date(item.createdat)));
                helper.setText(R.id.tv_content, item.title);
                // Any non-zero iscollect counts as followed; the label two lines below uses the
                // same test, so the checked state and the text always agree.
                helper.setChecked(R.id.cb_attention, item.iscollect == 0 ? false : true);
                helper.addOnClickListener(R.id.cb_attention);
                helper.setText(R.id.cb_attention, item.iscollect == 0 ? "关注" : "已关注");
                helper.addOnClickListener(R.id.iv_image);
                // Visibility is set in both branches because rows are recycled; setting only GONE
                // would leave the toggle hidden when the row is reused for another author's post.
                if (UserManager.getInstance().getUserId().equalsIgnoreCase(item.authorid)) {
                    helper.getView(R.id.cb_attention).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.cb_attention).setVisibility(View.VISIBLE);
                }
                break;
            case StreetModel.STREET_TYPE_MULTIAL:
                NineGridView nineGrid = helper.getView(R.id.nineGrid);
                // Each picture becomes one ImageInfo whose thumbnail and full-size URL are both
                // pic_url; a null picture list yields an empty grid rather than an exception.
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                List<StreetModel.StreetNewsPicItem> newsPiclist = item.newsPiclist;
                if (newsPiclist != null) {
                    for (StreetModel.StreetNewsPicItem streetNewsPicItem : newsPiclist) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(streetNewsPicItem.pic_url);
                        info.setBigImageUrl(streetNewsPicItem.pic_url);
                        imageInfo.add(info);
                    }
                }
                // With exactly one picture the grid's single-image ratio is set to 5/4 = 1.25.
                if (newsPiclist != null && newsPiclist.size() == 1) {
                    nineGrid.setSingleImageRatio(5.0f / 4.0f);
                }
                // A fresh click adapter is built on every bind, so tapping an image previews this
                // post's pictures and not those of the post the row showed before.
                nineGrid.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
                helper.setChecked(R.id.cb_attention, item.iscollect == 0 ? false : true);
                helper.addOnClickListener(R.id.cb_attention);
                helper.setText(R.id.cb_attention, item.iscollect == 0 ? "关注" : "已关注");
                AppImageLoader.getInstance().displayImage(item.authorimgurl, helper.getView(R.id.iv_image), R.drawable.ic_header_default);
                helper.setText(R.id.tv_name, item.authorname);
                helper.setText(R.id.tv_time, TextUtils.getTimeFormatText1(new Date(item.createdat)));
                helper.setText(R.id.tv_content, item.title);
                helper.addOnClickListener(R.id.iv_image);
                if (UserManager.getInstance().getUserId().equalsIgnoreCase(item.authorid)) {
                    helper.getView(R.id.cb_attention).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.cb_attention).setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
