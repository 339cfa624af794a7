/*
 * Fills each item_coach_student row with only the student's avatar, loaded from userImg, with the
 * default header drawable shown as placeholder.
 */
package net.sourceforge.UI.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.CoachDetailModel;
import net.sourceforge.dramenia.AppImageLoader;

public class CoachStudentAdapter extends BaseQuickAdapter<CoachDetailModel.CoachStudentItem, BaseViewHolder> {
    public CoachStudentAdapter() {
        super(R.layout.item_coach_student);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoachDetailModel.CoachStudentItem item) {
        // No name, text or click listener is bound for a student row.
        AppImageLoader.getInstance().displayImage(item.userImg, helper.getView(R.id.iv_image), R.drawable.ic_header_default);
    }
}
