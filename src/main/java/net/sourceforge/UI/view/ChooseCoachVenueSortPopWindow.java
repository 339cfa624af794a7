/*
 * Full-screen bottom popup that lists four sort options in a RecyclerView. Tapping a row reports
 * its position and title through IOnFilterChooseListener and then closes the popup. Touching the
 * v_empty area also closes it.
 */
package net.sourceforge.UI.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.UI.adapter.ExporeSortAdapter;
import net.sourceforge.jalvovia.model.ExploreSortModel;

/**
 * 教练/场馆排序弹窗
 */
public class ChooseCoachVenueSortPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 菜单View
     */
    private View mPopView;
    private RecyclerView rl_recycler;
    private ExporeSortAdapter adapter;
    private IOnFilterChooseListener iOnFilterChooseListener;
    private int height;

    public ChooseCoachVenueSortPopWindow(Context context) {
        this(context, null);
    }

    public ChooseCoachVenueSortPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseCoachVenueSortPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mPopView = inflater.inflate(R.layout.pop_choose_coach_venue_sort, null);
        initViews();

        height = mContext.getResources().getDisplayMetrics().heightPixels;
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style1);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Any touch on the empty area dismisses the popup; returning false leaves the event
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
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler = mPopView.findViewById(R.id.rl_recycler);
        rl_recycler.setLayoutManager(manager);
        // The adapter is stored in a field so the item click handler can read the tapped row's
        // title.
        rl_recycler.setAdapter(adapter = new ExporeSortAdapter());

        // The list order sets the positions reported to the listener: 0 overall, 1 price, 2
        // rating, 3 distance. All four start unselected.
        List<ExploreSortModel> lists = new ArrayList<>();
        lists.add(new ExploreSortModel("综合排序", false));
        lists.add(new ExploreSortModel("价格排序", false));
        lists.add(new ExploreSortModel("评分排序", false));
        lists.add(new ExploreSortModel("距离排序", false));
        adapter.setNewData(lists);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (iOnFilterChooseListener != null) {
                    // Reads the title from the field adapter, not from the callback's raw
                    // BaseQuickAdapter parameter. A tap on row 2 reports (2, "评分排序").
                    iOnFilterChooseListener.onConfirm(position, ChooseCoachVenueSortPopWindow.this.adapter.getItem(position).title);
                }
                // The popup closes on any row tap, whether or not a listener is set.
                dismiss();
            }
        });
    }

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
        // The context must be an Activity or the cast throws; alpha runs from 0.0 to 1.0.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setiOnFilterChooseListener(IOnFilterChooseListener iOnFilterChooseListener) {
        this.iOnFilterChooseListener = iOnFilterChooseListener;
    }

    public interface IOnFilterChooseListener {
        public void onConfirm(int type, String text);
    }
}
