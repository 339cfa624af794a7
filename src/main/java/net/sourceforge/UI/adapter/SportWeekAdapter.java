/*
 * Binds a seven-column week strip to item_sport_week cells. Each cell is sized to a seventh of the
 * screen width minus a 30dp margin. It shows the weekday label and day number, and marks the
 * selected day with a visible divider and full-opacity text color. Unselected days get a hidden
 * divider and semi-transparent text of the same hue. Selection state lives in each WeekModel's
 * isSelected, so callers must update the models and notify the adapter for the strip to change.
 */
package net.sourceforge.UI.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.cyvolor.AppApplication;
import net.sourceforge.jalvovia.model.WeekModel;
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.ScreenUtils;

public class SportWeekAdapter extends BaseQuickAdapter<WeekModel,BaseViewHolder> {


    public SportWeekAdapter() {
        super(R.layout.item_sport_week);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekModel item) {
        // Cell width is (screen width − 30dp) / 7 with integer division. At a density where 30dp
        // is 90px, a 1080px screen gives 990 / 7 = 141px, the remainder being dropped. Screen
        // width comes from the application context, not the view.
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.ll_container).getLayoutParams();
        layoutParams.width = (ScreenUtils.getScreenWidth(AppApplication.getInstance())- AppUtils.dp2px(AppApplication.getInstance(), 30))/7;
        helper.getView(R.id.ll_container).setLayoutParams(layoutParams);
        // Both text views are fetched once because the color branches below recolor them together.
        TextView textView = helper.getView(R.id.tv_week_en);
        TextView textView1 = helper.getView(R.id.tv_week_number);
        helper.setText(R.id.tv_week_en,item.weekEn);
        helper.setText(R.id.tv_week_number,item.weekNu);
        // Every weekday case, SUN through SAT, runs identical logic. isSelected alone decides the
        // look, so changing the style means editing all seven branches alike.
        switch (item.weekType){
            // Selected uses #534362 at full opacity. Unselected uses #96534362, the same RGB with
            // alpha 0x96, which is 150/255 and about 59% opacity.
            case SUN:
                if(item.isSelected){
                    helper.getView(R.id.v_divier).setVisibility(View.VISIBLE);
                    textView.setTextColor(Color.parseColor("#534362"));
                    textView1.setTextColor(Color.parseColor("#534362"));
                }else{
                    // INVISIBLE rather than GONE keeps the divider's space, so selecting a day
                    // does not change the cell's height.
                    helper.getView(R.id.v_divier).setVisibility(View.INVISIBLE);
                    textView.setTextColor(Color.parseColor("#96534362"));
                    textView1.setTextColor(Color.parseColor("#96534362"));
                }
                break;
            case MON:
                if(item.isSelected){
                    helper.getView(R.id.v_divier).setVisibility(View.VISIBLE);
                    textView.setTextColor(Color.parseColor("#534362"));
                    textView1.setTextColor(Color.parseColor("#534362"));
                }else{
                    helper.getView(R.id.v_divier).setVisibility(View.INVISIBLE);
                    textView.setTextColor(Color.parseColor("#96534362"));
                    textView1.setTextColor(Color.parseColor("#96534362"));
                }
                break;
            case TUE:
                if(item.isSelected){
                    helper.getView(R.id.v_divier).setVisibility(View.VISIBLE);
                    textView.setTextColor(Color.parseColor("#534362"));
                    textView1.setTextColor(Color.parseColor("#534362"));
                }else{
                    helper.getView(R.id.v_divier).setVisibility(View.INVISIBLE);
                    textView.setTextColor(Color.parseColor("#96534362"));
                    textView1.setTextColor(Color.parseColor("#96534362"));
                }
                break;
            case WED:
                if(item.isSelected){
                    helper.getView(R.id.v_divier).setVisibility(View.VISIBLE);
                    textView.setTextColor(Color.parseColor("#534362"));
                    textView1.setTextColor(Color.parseColor("#534362"));
                }else{
                    helper.getView(R.id.v_divier).setVisibility(View.INVISIBLE);
                    textView.setTextColor(Color.parseColor("#96534362"));
                    textView1.setTextColor(Color.parseColor("#96534362"));
                }
                break;
            case THU:
                if(item.isSelected){
                    helper.getView(R.id.v_divier).setVisibility(View.VISIBLE);
                    textView.setTextColor(Color.parseColor("#534362"));
                    textView1.setTextColor(Color.parseColor("#534362"));
                }else{
                    helper.getView(R.id.v_divier).setVisibility(View.INVISIBLE);
                    textView.setTextColor(Color.parseColor("#96534362"));
                    textView1.setTextColor(Color.parseColor("#96534362"));
                }
                break;
            case FRI:
                if(item.isSelected){
                    helper.getView(R.id.v_divier).setVisibility(View.VISIBLE);
                    textView.setTextColor(Color.parseColor("#534362"));
                    textView1.setTextColor(Color.parseColor("#534362"));
                }else{
                    helper.getView(R.id.v_divier).setVisibility(View.INVISIBLE);
                    textView.setTextColor(Color.parseColor("#96534362"));
                    textView1.setTextColor(Color.parseColor("#96534362"));
                }
                break;
            case SAT:
                if(item.isSelected){
                    helper.getView(R.id.v_divier).setVisibility(View.VISIBLE);
                    textView.setTextColor(Color.parseColor("#534362"));
                    textView1.setTextColor(Color.parseColor("#534362"));
                }else{
                    helper.getView(R.id.v_divier).setVisibility(View.INVISIBLE);
                    textView.setTextColor(Color.parseColor("#96534362"));
                    textView1.setTextColor(Color.parseColor("#96534362"));
                }
                break;
            // A weekType outside the seven cases leaves the divider and colors untouched, so a
            // recycled cell keeps its previous look.
            default:break;
        }
    }
}
