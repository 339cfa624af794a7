/*
 * Popup that drops down under a target view and offers three record types: walk, run and bicycle.
 * Each choice closes the popup first and then reports a code from 1 to 3 to
 * onChooseChangeListener. A click on the empty area only closes it.
 */
package net.sourceforge.UI.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.visual.sport.street.R;

/**
 * 选择记录类型的 弹窗
 */
public class ChooseRecordTypePopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 菜单View
     */
    private View mPopView;
    private int height;
    /**
     * Declared but never assigned or read in this class.
     */
    private int inputType;
    private onChooseChangeListener listener;

    public ChooseRecordTypePopWindow(Context context) {
        this(context, null);
    }

    public ChooseRecordTypePopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseRecordTypePopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mPopView = inflater.inflate(R.layout.pop_choose_record_type, null);
        initViews();

        height = mContext.getResources().getDisplayMetrics().heightPixels;
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style1);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The later setSoftInputMode call replaces the hidden state set just above with
        // adjust-resize.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Returning true consumes every touch that reaches the root and is not taken by a child.
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void initViews() {
        TextView tv_walk = mPopView.findViewById(R.id.tv_walk);
        tv_walk.setOnClickListener(this);
        TextView tv_run = mPopView.findViewById(R.id.tv_run);
        tv_run.setOnClickListener(this);
        TextView tv_bicycle = mPopView.findViewById(R.id.tv_bicycle);
        tv_bicycle.setOnClickListener(this);
        LinearLayout ll_empty = mPopView.findViewById(R.id.ll_empty);
        // Clicking the blank area dismisses without notifying the listener.
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 在目标View下方显示
     */
    public void show(View targetView) {
        // Placed under targetView with no offset and aligned to its start edge.
        showAsDropDown(targetView, 0, 0, Gravity.START);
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
        // The context must be an Activity or the cast throws; alpha runs from 0.0 to 1.0.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    public void setOnChooseChange(onChooseChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses before notifying, so the popup is already closing when the
        // listener runs. The codes are walk 1, run 2 and bicycle 3.
        switch (v.getId()) {
            case R.id.tv_walk: {
                dismiss();
                if (listener != null) {
                    listener.onChooseChange(1);
                }
                break;
            }
            case R.id.tv_run: {
                dismiss();
                if (listener != null) {
                    listener.onChooseChange(2);
                }
                break;
            }
            case R.id.tv_bicycle: {
                dismiss();
                if (listener != null) {
                    listener.onChooseChange(3);
                }
                break;
            }
        }
    }

    public interface onChooseChangeListener {
        void onChooseChange(int code);
    }
}
