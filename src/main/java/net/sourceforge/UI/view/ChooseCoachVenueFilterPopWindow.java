/*
 * Full-screen bottom popup that collects coach or venue filters: a minimum and maximum value and a
 * gender choice. show clears every input before display, and reset does the same while the popup
 * is open. Confirm fills in defaults for empty fields, turns the radio state into a gender code
 * and passes everything to IOnFilterChooseListener before closing. Touching the v_empty area
 * dismisses the popup.
 */
package net.sourceforge.UI.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.visual.sport.street.R;

/**
 * 教练/场馆筛选弹窗
 */
public class ChooseCoachVenueFilterPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 菜单View
     */
    private View mPopView;
    private EditText et_min;
    private EditText et_max;
    private RadioGroup rg_gender;
    private RadioButton rb_man;
    private RadioButton rb_woman;
    private TextView tv_area;
    private TextView tv_location;
    private Button bt_reset;
    private Button bt_confirm;
    private int height;
    private String gender = "";
    private IOnFilterChooseListener iOnFilterChooseListener;

    public ChooseCoachVenueFilterPopWindow(Context context) {
        this(context, null);
    }

    public ChooseCoachVenueFilterPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseCoachVenueFilterPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mPopView = inflater.inflate(R.layout.pop_choose_coach_venue_filter, null);
        initViews();

        height = mContext.getResources().getDisplayMetrics().heightPixels;
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style1);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Returning true consumes every touch that reaches the root and is not taken by a child.
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Any touch on the empty area closes the popup. Returning false leaves the event
        // unconsumed by this listener.
        mPopView.findViewById(R.id.v_empty).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
    }

    public void initViews() {
        et_min = mPopView.findViewById(R.id.et_min);
        et_max = mPopView.findViewById(R.id.et_max);
        rg_gender = mPopView.findViewById(R.id.rg_gender);
        rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        rb_man = mPopView.findViewById(R.id.rb_man);
        rb_woman = mPopView.findViewById(R.id.rb_woman);
        bt_reset = mPopView.findViewById(R.id.bt_reset);
        bt_reset.setOnClickListener(this);
        bt_confirm = mPopView.findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);

    }

    public void show(View targetView) {
        // Cleared on every show, so values from an earlier use never reappear.
        resetData();
        showAtLocation(targetView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha, Context context) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reset:
                resetData();
                break;
            case R.id.bt_confirm:
                // With no listener set, confirm does nothing and the popup stays open.
                if (iOnFilterChooseListener == null) return;
                String min = et_min.getText().toString();
                String max = et_max.getText().toString();
                // Empty bounds fall back to 0 and 10000, so the listener always receives two
                // non-empty strings.
                if (TextUtils.isEmpty(min)) min = "0";
                if (TextUtils.isEmpty(max)) max = "10000";
                String checkedGender;
                // Gender code: "1" when the man button is checked, "2" when the woman button is
                // checked, and "0" when neither is. The woman check runs last, so it wins if both
                // are somehow checked.
                if (rb_man.isChecked()) {
                    checkedGender = "1";
                } else {
                    checkedGender = "0";
                }
                if (rb_woman.isChecked()) {
                    checkedGender = "2";
                }
                // The area argument is always this fixed string; the tv_area and tv_location views
                // are not read here.
                iOnFilterChooseListener.onConfirm(min, max, "北京", checkedGender);
                dismiss();
                break;
        }
    }

    public void setiOnFilterChooseListener(IOnFilterChooseListener iOnFilterChooseListener) {
        this.iOnFilterChooseListener = iOnFilterChooseListener;
    }

    /**
     * Clears both bounds and unchecks both radio buttons, which maps to gender code "0" on the
     * next confirm.
     */
    private void resetData() {
        et_min.setText("");
        et_max.setText("");
        rb_man.setChecked(false);
        rb_woman.setChecked(false);
    }

    public interface IOnFilterChooseListener {
        void onConfirm(String min, String max, String area, String gender);
    }
}
