/*
 * Shows a full-screen bottom popup where the user types one body measurement, such as height or
 * weight. The caller picks the measurement with setInputType, which sets the prompt and unit, and
 * then calls show. On confirm, the listener receives the stored type and the raw text. Cancel only
 * closes the popup.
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
import android.widget.TextView;

import com.visual.sport.street.R;

import net.sourceforge.evberex.OnAddBodyRecordListener;

/**
 * 录入体检数据 弹窗
 */
public class AddBodyRecordPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 菜单View
     */
    private View mPopView;
    private TextView tv_notice;
    private EditText et_number;
    private TextView tv_unit;
    private Button bt_confirm;
    /**
     * Filled with the screen height in pixels when the popup is built.
     */
    private int height;
    private Button btn_cancel;
    private OnAddBodyRecordListener listener;
    /**
     * Measurement code last passed to setInputType, handed back unchanged to the listener on
     * confirm.
     */
    private int inputType;

    public AddBodyRecordPopWindow(Context context) {
        this(context, null);
    }

    public AddBodyRecordPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddBodyRecordPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the popup window, not a view hierarchy, becomes its
        // container.
        mPopView = inflater.inflate(R.layout.pop_add_body_record, null);
        initViews();

        height = mContext.getResources().getDisplayMetrics().heightPixels;
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the EditText can receive keyboard input inside the popup.
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style1);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This call comes after the one above and replaces its value, so the mode in effect is
        // adjust-resize.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Returning true consumes every touch that reaches the root view and is not taken by a
        // child.
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void initViews() {
        tv_notice = mPopView.findViewById(R.id.tv_notice);
        et_number = mPopView.findViewById(R.id.et_number);
        tv_unit = mPopView.findViewById(R.id.tv_unit);
        bt_confirm = mPopView.findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);
        btn_cancel = mPopView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
    }

    /**
     * 根据录入类型设置提示文字和单位
     */
    public void setInputType(int type) {
        // The field is cleared on every type change so a value typed for one measurement is not
        // carried over to the next.
        inputType = type;
        et_number.setText("");
        // Codes 1 to 6 map to height, weight, body-fat rate, chest, waist and hip. Any other code
        // still clears the field and is stored, but leaves the previous prompt and unit as they
        // were.
        switch (type) {
            case 1:
                tv_notice.setText("请输入身高");
                tv_unit.setText("cm");
                break;
            case 2:
                tv_notice.setText("请输入体重");
                tv_unit.setText("kg");
                break;
            case 3:
                tv_notice.setText("请输入体脂率");
                tv_unit.setText("%");
                break;
            case 4:
                tv_notice.setText("请输入胸围");
                tv_unit.setText("cm");
                break;
            case 5:
                tv_notice.setText("请输入腰围");
                tv_unit.setText("cm");
                break;
            case 6:
                tv_notice.setText("请输入臀围");
                tv_unit.setText("cm");
                break;
        }
    }

    /**
     * Anchored to the bottom of the window that holds targetView, with no offset.
     */
    public void show(View targetView) {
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
        // The context must be an Activity or the cast throws. Alpha runs from 0.0 (fully
        // transparent) to 1.0 (opaque).
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    public void setOnAddBodyRecordListener(OnAddBodyRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // The text is passed through as typed and not parsed. For example, an entry of
                // 72.5 with type 2 reaches the listener as (2, "72.5").
                String str = et_number.getText().toString();
                // An empty field returns early, so the popup stays open and the listener is not
                // called.
                if (TextUtils.isEmpty(str))  return;
                if (listener != null)  listener.onConfirm(inputType, str);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

}
