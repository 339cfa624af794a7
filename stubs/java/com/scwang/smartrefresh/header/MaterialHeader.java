// Stand-in for SmartRefreshLayout's MaterialHeader (library not served): a refresh header showing
// a spinning circle, tinted with the layout's first primary colour.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends FrameLayout implements RefreshHeader {

    private final ProgressBar progress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density + 0.5f));
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        int size = (int) (36 * density + 0.5f);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        Drawable d = progress.getIndeterminateDrawable();
        if (d != null && colors != null && colors.length > 0) {
            d.mutate().setColorFilter(colors[0], PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The spinner is shown while pulling too; it turns fully opaque once the refresh runs.
        progress.setAlpha(refreshing ? 1f : 0.6f);
    }
}
