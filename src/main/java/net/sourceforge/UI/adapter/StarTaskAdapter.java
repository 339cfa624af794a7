/*
 * Binds each star task rule to an item_star_task row. The row shows the title with an optional
 * progress count, the credit reward and a check button. The button's checked state, label and
 * enabled state all follow isFinisned().
 */
package net.sourceforge.UI.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.SportStarModel;

public class StarTaskAdapter extends BaseQuickAdapter<SportStarModel.StarRule, BaseViewHolder> {
    public StarTaskAdapter(){
        super(R.layout.item_star_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, SportStarModel.StarRule item) {
        // The progress suffix appears only when limitnum is non-empty and not "0". For example,
        // name "Run", finishnum "2" and limitnum "5" give "Run(2/5)", and an empty finishnum shows
        // as 0.
        if(!TextUtils.isEmpty(item.limitnum) && !"0".equalsIgnoreCase(item.limitnum)){
            helper.setText(R.id.tv_title,item.name+ "(" + (TextUtils.isEmpty(item.finishnum)?"0":item.finishnum) + "/" + (TextUtils.isEmpty(item.limitnum)?"0":item.limitnum) + ")");
        }else{
            helper.setText(R.id.tv_title,item.name);
        }
        helper.setText(R.id.tv_count,"x"+item.creditcount);
        // A finished task is checked and labelled "已完成" (Done), and an unfinished one reads "去完成"
        // (Go finish).
        helper.setChecked(R.id.cb_checked,item.isFinisned());
        helper.setText(R.id.cb_checked,item.isFinisned()?"已完成":"去完成");
        helper.addOnClickListener(R.id.cb_checked);
        // Disabling the button for finished tasks stops it from receiving clicks, so the child
        // click listener registered above fires only for unfinished tasks. Re-enabling is needed
        // because holders are recycled.
        if(item.isFinisned()) {
            helper.getView(R.id.cb_checked).setEnabled(false);
        } else {
            helper.getView(R.id.cb_checked).setEnabled(true);
        }
    }
}
