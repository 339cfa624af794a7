/*
 * A bottom tab for the main screen, built in code as a 24dp icon above an 11sp title. The owner
 * sets its index, title and both icons, then calls setSelectedButton to swap the icon and title
 * color for the chosen state. A tap finds the hosting ActivityMain through the context chain and
 * passes it this tab's index.
 */
package net.sourceforge.UI.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sourceforge.UI.activity.ActivityMain;

/**
 * A bottom tab of the main screen: an icon over a title. A tap shows the tab of its index.
 */
public class NaviTabButton extends LinearLayout {

    /**
     * Title colors for the selected and unselected states.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FF7A2E");
    private static final int COLOR_UNSELECTED = Color.parseColor("#999999");

    private ImageView ivIcon;
    private TextView tvTitle;
    private Drawable selectedImage;
    private Drawable unselectedImage;
    private int index;

    public NaviTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 24dp converted to pixels for the current screen density; the icon is square.
        int icon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        ivIcon = new ImageView(context);
        addView(ivIcon, new LayoutParams(icon, icon));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tvTitle.setTextColor(COLOR_UNSELECTED);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                // The view's context may wrap the activity, so base contexts are followed until an
                // ActivityMain turns up or the chain ends at a context that is not a wrapper.
                while (!(context instanceof ActivityMain) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                // Outside an ActivityMain the tap does nothing.
                if (context instanceof ActivityMain) {
                    ((ActivityMain) context).setFragmentIndicator(index);
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelectedImage(Drawable drawable) {
        selectedImage = drawable;
    }

    public void setUnselectedImage(Drawable drawable) {
        unselectedImage = drawable;
        // The unselected icon appears at once only while the tab is not selected. setSelectedImage
        // shows nothing by itself, so setSelectedButton must run after both icons are set.
        if (!isSelected()) {
            ivIcon.setImageDrawable(drawable);
        }
    }

    public void setSelectedButton(boolean selected) {
        setSelected(selected);
        // If the matching image setter was never called, the drawable is null and the icon is
        // cleared.
        ivIcon.setImageDrawable(selected ? selectedImage : unselectedImage);
        tvTitle.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
    }
}
