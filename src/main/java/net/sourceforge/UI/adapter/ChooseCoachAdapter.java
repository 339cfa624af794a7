package net.sourceforge.UI.adapter;

import android.support.v7.widget.AppCompatRatingBar;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.CoachModelResponse;
import net.sourceforge.dramenia.AppImageLoader;

/**
 * Coach picker in which the selection lives in each item's isChecked flag.
 */
public class ChooseCoachAdapter extends BaseQuickAdapter<CoachModelResponse.CoachModel,BaseViewHolder>{
    public ChooseCoachAdapter() {
        super(R.layout.item_choose_coach);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoachModelResponse.CoachModel item) {
        helper.setText(R.id.tv_name,item.coachUsername);
        AppImageLoader.getInstance().displayRoundImage(item.coachHeadImg,(ImageView) helper.getView(R.id.iv_image),3, R.drawable.ic_coach_default);
        AppCompatRatingBar ratingBar = helper.getView(R.id.rt_rating);
        // Stays at 5 when coachScroe is null or not a number, because the parse exception is
        // caught and only logged.
        float score = 5f;
        try {
            score = Float.parseFloat(item.coachScroe);
        }catch (Exception e){
            e.printStackTrace();
        }
        ratingBar.setRating(score);
        helper.setText(R.id.tv_score,String.valueOf(score)+"分");
        helper.setText(R.id.tv_desc,item.coachDesc);
        helper.setText(R.id.tv_price,item.coachPrice);
        helper.setChecked(R.id.cb_checked,item.isChecked);
        // Checkbox clicks go to the child-click listener, which must update isChecked and refresh.
        // The box is redrawn from isChecked on every bind.
        helper.addOnClickListener(R.id.cb_checked);
    }

    /**
     * Returns the last checked coach if several are checked, or null when none is.
     */
    public CoachModelResponse.CoachModel getSelectdCoach(){
        CoachModelResponse.CoachModel model = null;
        for (int i = 0; i < getData().size();i++){
            if (getData().get(i).isChecked){
                model = getData().get(i);
            }
        }
        return model;
    }
}
