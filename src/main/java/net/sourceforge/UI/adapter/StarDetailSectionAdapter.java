/*
 * Binds each star-point history record to an item_user_star row. The row shows the record name,
 * its creation date as year-month-day, and the points earned with a plus sign.
 */
package net.sourceforge.UI.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sourceforge.jalvovia.model.StarDetailSection;

public class StarDetailSectionAdapter extends BaseQuickAdapter<StarDetailSection,BaseViewHolder>{


    public StarDetailSectionAdapter() {
        super(R.layout.item_user_star);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarDetailSection item) {
        helper.setText(R.id.tv_title,item.name);
        // createdat is treated as epoch milliseconds and formatted in the device's default time
        // zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = simpleDateFormat.format(new Date(item.createdat));
        helper.setText(R.id.tv_time,time);
        // The integral value gets a "+" prefix, so 10 displays as "+10".
        helper.setText(R.id.tv_count,"+"+item.integral);
    }
}
