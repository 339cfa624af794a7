/*
 * Binds street posts to list rows using one of two layouts, chosen by each item's type: a text
 * post or a post with a picture grid. Both kinds set the same follow checkbox, delete icon, author
 * avatar, name, time and summary. The picture kind also builds a nine-image grid from the post's
 * picture list. The showFocus flag applies to every row but is read only while binding, so a
 * change shows once rows are rebound. Taps on the delete icon, follow checkbox and avatar are
 * passed on as child clicks for the owning screen to handle.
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

public class CircleAdapter extends BaseMultiItemQuickAdapter<StreetModel, BaseViewHolder> {
    /**
     * While false, its default, the follow checkbox is hidden on every row.
     */
    private boolean showFocus = false;

    public CircleAdapter(List<StreetModel> data) {
        super(data);
        // Each item's getItemType() value selects both the row layout registered here and the case
        // that runs in convert.
        addItemType(StreetModel.STREET_TYPE_NONE, R.layout.item_circle_one);
        addItemType(StreetModel.STREET_TYPE_MULTIAL, R.layout.item_circle_three);
    }

    public void showFocus(boolean flag) {
        showFocus = flag;
    }

    @Override
    protected void convert(BaseViewHolder helper, StreetModel item) {
        if (showFocus) {
            helper.getView(R.id.cb_attention).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.cb_attention).setVisibility(View.GONE);
        }

        // The delete icon shows only when the signed-in user id equals the post's author id,
        // ignoring case. The call is made on the user id, so that id must not be null.
        if (UserManager.getInstance().getUserId().equalsIgnoreCase(item.authorid)) {
            helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_delete);

        switch (item.getItemType()) {
            case StreetModel.STREET_TYPE_NONE:
                AppImageLoader.getInstance().displayImage(item.authorimgurl, helper.getView(R.id.iv_image), R.drawable.ic_header_default);
                helper.setText(R.id.tv_name, item.authorname);
                helper.setText(R.id.tv_time, TextUtils.getTimeFormatText1(new Date(item.createdat)));
                helper.setText(R.id.tv_content, item.summary);
                // iscollect 0 means not followed; any other value, such as 1, checks the box and
                // shows the followed label.
                helper.setChecked(R.id.cb_attention, item.iscollect == 0 ? false : true);
                helper.addOnClickListener(R.id.cb_attention);
                helper.setText(R.id.cb_attention, item.iscollect == 0 ? "关注" : "已关注");
                helper.addOnClickListener(R.id.iv_image);
                break;

            case StreetModel.STREET_TYPE_MULTIAL:
                NineGridView nineGridView = helper.getView(R.id.nineGrid);
                ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
                List<StreetModel.StreetNewsPicItem> tempPicList = item.newsPiclist;
                // A null picture list leaves the grid with an empty image list instead of failing.
                if (tempPicList != null) {
                    for (StreetModel.StreetNewsPicItem tempPic : tempPicList) {
                        ImageInfo imageInfo = new ImageInfo();
                        // One url serves as both the thumbnail and the large image.
                        imageInfo.setThumbnailUrl(tempPic.pic_url);
                        imageInfo.setBigImageUrl(tempPic.pic_url);
                        imageInfoList.add(imageInfo);
                    }
                }

                //设置图片九宫格宽高比,单图生效
                if (tempPicList != null && tempPicList.size() == 1) {
                    // This runs only when there is exactly one picture; a list of 3 skips it.
                    nineGridView.setSingleImageRatio(1.25f);
                }

                // A new click adapter is built from this row's images on every bind, replacing
                // whatever the recycled grid held.
                NineGridViewClickAdapter nineAdapter = new NineGridViewClickAdapter(mContext, imageInfoList);
                nineGridView.setAdapter(nineAdapter);
                helper.setChecked(R.id.cb_attention, item.iscollect == 0 ? false : true);
                helper.addOnClickListener(R.id.cb_attention);
                helper.setText(R.id.cb_attention, item.iscollect == 0 ? "关注" : "已关注");
                AppImageLoader.getInstance().displayImage(item.authorimgurl, helper.getView(R.id.iv_image), R.drawable.ic_header_default);
                helper.setText(R.id.tv_name, item.authorname);
                helper.setText(R.id.tv_time, TextUtils.getTimeFormatText1(new Date(item.createdat)));
                helper.setText(R.id.tv_content, item.summary);
                helper.addOnClickListener(R.id.iv_image);
                break;
        }
    }
}
