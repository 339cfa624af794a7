/*
 * Lists sport types as checkboxes whose checked state lives in each model's isChecked field.
 * Checked names can be read back as one joined string, and a set of names can be marked checked
 * before the list is refreshed.
 */
package net.sourceforge.UI.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.SportTypeModel;

public class CoachTypeAdapter extends BaseQuickAdapter<SportTypeModel, BaseViewHolder> {
    public CoachTypeAdapter() {
        super(R.layout.item_coach_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, SportTypeModel item) {
        helper.setText(R.id.cb_box, item.typename);
        helper.setChecked(R.id.cb_box, item.isChecked);
        // Taps are reported as child clicks; convert never changes isChecked, so the click handler
        // must update the model and refresh.
        helper.addOnClickListener(R.id.cb_box);
    }

    /**
     * Appends each checked name plus a comma in list order, so the result keeps a trailing comma:
     * checked "Run" and "Swim" give "Run,Swim,", and none checked gives an empty string.
     */
    public String getSelectdItems() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isChecked) {
                stringBuffer.append(getData().get(i).typename).append(",");
            }
        }
        return stringBuffer.toString();
    }

    //根据Coach的项目类型回显
    public void setSelectStrByName(String[] strs) {
        // Null or empty input changes nothing but still refreshes the list. Matching ignores case
        // and only ever sets isChecked to true, so earlier checks are kept, and a name that
        // matches no type is skipped.
        if (strs == null || strs.length <= 0) {
        } else {
            for (int i = 0; i < strs.length; i++) {
                for (SportTypeModel sportTypeModel : getData()) {
                    if (sportTypeModel.typename.equalsIgnoreCase(strs[i])) {
                        sportTypeModel.isChecked = true;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
}
