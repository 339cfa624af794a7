package net.sourceforge.UI.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.WeekModel;

/**
 * Weekday multi-select list. The selection lives in each WeekModel's isSelected flag, which the
 * row click toggles; every bind redraws the box from it.
 */
public class ChooseWeekAdapter extends BaseQuickAdapter<WeekModel, BaseViewHolder> {
    public ChooseWeekAdapter() {
        super(R.layout.item_choose_week);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekModel item) {
        helper.setText(R.id.tv_week_name, item.weekEn);
        helper.setChecked(R.id.cb_checked, item.isSelected);
    }

    /**
     * The selected days' numbers joined by commas, e.g. "1,3,5", as the server takes them; "" when
     * none is selected.
     */
    public String getSelectdWeek() {
        StringBuffer stringBuffer = new StringBuffer();
        for (WeekModel model : getData()) {
            if (model.isSelected) {
                if (stringBuffer.length() > 0) stringBuffer.append(",");
                stringBuffer.append(model.weekNu);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * The selected days' names joined by commas, e.g. "周一,周三", for display.
     */
    public String getSelectdWeekName() {
        StringBuffer stringBuffer = new StringBuffer();
        for (WeekModel model : getData()) {
            if (model.isSelected) {
                if (stringBuffer.length() > 0) stringBuffer.append(",");
                stringBuffer.append(model.weekEn);
            }
        }
        return stringBuffer.toString();
    }
}
