package net.sourceforge.UI.fragments;

import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.visual.sport.street.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 教练入驻 (page 6): the coach application, FragmentCoachEnterModify's form on its own layout
 * (bound by FragmentCoachEnter_ViewBinding), starting empty and with a birthday picker.
 */
public class FragmentCoachEnter extends FragmentCoachEnterModify {

    private TimePickerView pvBirthday;

    public static FragmentCoachEnter newInstance() {
        return new FragmentCoachEnter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_coach_enter;
    }

    /**
     * A new application has no saved details: only the coach types are loaded.
     */
    @Override
    protected void loadCoachDetail() {
        loadCoachType();
    }

    /**
     * A year-month-day picker up to today; the birthday is sent as "yyyy-MM-dd".
     */
    @Override
    public void onClickChooseBirthday() {
        if (pvBirthday == null) {
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.set(1990, Calendar.JANUARY, 1);
            Calendar startDate = Calendar.getInstance();
            startDate.set(1940, Calendar.JANUARY, 1);
            pvBirthday = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    tv_birthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                }
            }).setDate(selectedDate)
                    .setRangDate(startDate, Calendar.getInstance())
                    .setTitleText("选择生日")
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "", "", "")
                    .setDividerColor(Color.parseColor("#F2F2F2"))
                    .build();
        }
        pvBirthday.show(tv_birthday);
    }
}
