/*
 * Builds the profile screen as a list of three sections, each chosen by the menu item's type. The
 * header section shows the signed-in user's avatar, counts, wallet, stars and id. The other two
 * are an orders row and a management row. Only the header reads data, taken from the user manager
 * on each bind. All three sections register their entries as child-click targets for the host to
 * handle.
 */
package net.sourceforge.UI.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import java.util.List;

import net.sourceforge.jalvovia.model.UserInfo;
import net.sourceforge.jalvovia.model.UserMenuItem;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.UserManager;

public class UserMenuAdapter extends BaseMultiItemQuickAdapter<UserMenuItem, BaseViewHolder> {

    public UserMenuAdapter(List<UserMenuItem> data) {
        super(data);
        // Each section type gets its own layout; the list's item order decides where header,
        // orders and management appear.
        addItemType(UserMenuItem.USER_MENNU_TYPE_HEADER, R.layout.layout_me_header);
        addItemType(UserMenuItem.USER_MENNU_TYPE_USER_ORDER, R.layout.layout_me_order);
        addItemType(UserMenuItem.USER_MENNU_TYPE_MANAGER, R.layout.layout_me_manager);

    }

    @Override
    protected void convert(BaseViewHolder helper, UserMenuItem item) {
        // Fetched on every bind, even for the sections that do not use it, so a refreshed header
        // reflects whatever user info the manager holds at that moment.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        switch (item.getItemType()) {
            case UserMenuItem.USER_MENNU_TYPE_HEADER:
                AppImageLoader.getInstance().displayImage(userInfo.headimgurl, helper.getView(R.id.iv_image_header), R.drawable.ic_header_default);
                helper.setText(R.id.tv_username, userInfo.nickname);
                // The constellation is derived from birthday and hidden when birthday is null or
                // empty; visibility is set both ways because a recycled header may have hidden it
                // before.
                if (TextUtils.isEmpty(userInfo.birthday)) {
                    helper.getView(R.id.tv_constellation).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_constellation).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_constellation, net.sourceforge.utils.TextUtils.getConstellations(userInfo.birthday));
                }
                // Each count is joined to its label with a space, so a followNum of 12 shows as 12
                // followed by the label.
                helper.setText(R.id.tv_attention, userInfo.followNum + " 关注");
                helper.setText(R.id.tv_fans, userInfo.fansNum + " 粉丝");
                helper.setText(R.id.tv_dynamic, userInfo.dynamicNum + " 动态");
                helper.setText(R.id.tv_money, userInfo.wallet);
                // A null or empty starsNum is shown as 0 instead of a blank field.
                helper.setText(R.id.tv_stars, TextUtils.isEmpty(userInfo.starsNum) ? "0" : userInfo.starsNum);
                helper.setText(R.id.tv_user_id, "ID：" + userInfo.userId);
                //点击事件
                helper.addOnClickListener(R.id.tv_fans);
                helper.addOnClickListener(R.id.tv_attention);
                // Stars and wallet are registered on their enclosing layouts, not on text views,
                // so the host's child-click handler sees the ll_stars and ll_money ids.
                helper.addOnClickListener(R.id.ll_stars);
                helper.addOnClickListener(R.id.ll_money);
                helper.addOnClickListener(R.id.tv_dynamic);
                break;
            // The orders and management sections bind no data; each only exposes its entries as
            // child-click targets.
            case UserMenuItem.USER_MENNU_TYPE_USER_ORDER:
                helper.addOnClickListener(R.id.ll_all_order);
                helper.addOnClickListener(R.id.ll_need_pay);
                helper.addOnClickListener(R.id.ll_need_server);
                helper.addOnClickListener(R.id.ll_need_back);
                break;
            case UserMenuItem.USER_MENNU_TYPE_MANAGER:
                helper.addOnClickListener(R.id.ll_enter);
                helper.addOnClickListener(R.id.ll_security_center);
                helper.addOnClickListener(R.id.ll_body_record);
                helper.addOnClickListener(R.id.ll_share);
                break;
        }
    }
}
