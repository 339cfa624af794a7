/*
 * Binds recommended coaches on the pay result screen to item_pay_result_coach rows. Each row has a
 * rounded head image with the coach default drawable, a name, a distance and a price.
 */
package net.sourceforge.UI.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.CoachModelResponse;
import net.sourceforge.dramenia.AppImageLoader;

public class PayResultCoachAdapter extends BaseQuickAdapter<CoachModelResponse.CoachModel, BaseViewHolder> {

    public PayResultCoachAdapter() {
        super(R.layout.item_pay_result_coach);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoachModelResponse.CoachModel item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        AppImageLoader.getInstance().displayRoundImage(item.coachHeadImg,imageView,3, R.drawable.ic_coach_default);
        helper.setText(R.id.tv_name,item.coachUsername);
        // Distance gets a "km" suffix and price a "¥" prefix by string concatenation, so 1.2 and
        // 80 display as "1.2km" and "¥80".
        helper.setText(R.id.tv_distance,item.coachDistance+"km");
        helper.setText(R.id.tv_price,"¥"+item.coachPrice);
    }
}
