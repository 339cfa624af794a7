/*
 * Lists feedback types as checkboxes backed by each model's isChecked flag and reports checkbox
 * taps as child clicks. The text of every checked type can then be joined into one string.
 */
package net.sourceforge.UI.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.model.FeedbackTypeModel;

public class FeedBackTypeAdapter extends BaseQuickAdapter<FeedbackTypeModel, BaseViewHolder> {
    public FeedBackTypeAdapter() {
        super(R.layout.item_set_feedback);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackTypeModel item) {
        SWLog.d("adapter", "helper.getAdapterPosition():" + helper.getAdapterPosition());
        helper.setText(R.id.cb_box, item.text);
        helper.setChecked(R.id.cb_box, item.isChecked);
        helper.addOnClickListener(R.id.cb_box);
    }

    /**
     * Joins checked texts in list order with no separator: checked "A" and "B" give "AB", and none
     * checked gives an empty string.
     */
    public String getFeedBackString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isChecked) {
                stringBuffer.append(getData().get(i).text);
            }
        }
        return stringBuffer.toString();
    }
}
