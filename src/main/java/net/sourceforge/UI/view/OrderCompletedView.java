package net.sourceforge.UI.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Card for a completed order (status 4): the card of OrderUnServerView, titled "已完成".
 */
public class OrderCompletedView extends OrderUnServerView {

    public OrderCompletedView(Context context) {
        super(context);
    }

    public OrderCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
