/*
 * Builds the views that lists show when they are empty. One private helper inflates the shared
 * empty layout and sets the text of its text view, and each public loader passes it a fixed
 * message of its own.
 */
package net.sourceforge.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.visual.sport.street.R;

/**
 * The views that lists show when they are empty.
 */
public class ViewUtils {

    private static View emptyView(Context context, String text) {
        // The null root leaves the view unattached, so each call returns a fresh view that the
        // caller places.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        ((TextView) view.findViewById(R.id.tv_empty)).setText(text);
        return view;
    }

    public static View loadBalanceEmptyView(Context context) {
        return emptyView(context, "暂无记录");
    }

    public static View loadOrderEmptyView(Context context) {
        return emptyView(context, "暂无订单");
    }

    public static View loadNewsEmptyView(Context context) {
        return emptyView(context, "暂无相关内容");
    }
}
