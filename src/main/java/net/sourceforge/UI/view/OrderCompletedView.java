package net.sourceforge.UI.view;

import android.content.Context;

/**
 * Card for a completed order (status 4): the card of OrderUnServerView, titled "已完成".
 */
public class OrderCompletedView extends OrderUnServerView {

    public OrderCompletedView(Context context) {
        super(context);
    }
}
