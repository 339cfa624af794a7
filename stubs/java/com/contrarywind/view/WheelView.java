// Stand-in for Android-PickerView's WheelView (library not served): a plain vertical wheel drawn in
// code. It shows a few rows around the selected item; dragging moves the selection by whole rows and a
// tap on a row selects that row. The OnItemSelectedListener fires when such a gesture ends, not on
// setCurrentItem (as the callers expect).
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Rows are drawn flat and evenly spaced in just two colours. The library's WheelView draws a
 * curved 3D wheel whose rows shrink toward the top and bottom edges.
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    private boolean cyclic = true;
    private int gravity = Gravity.CENTER;
    private float textSizePx;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private int textXOffset;
    private String label;
    private boolean centerLabelOnly;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downY;
    private float dragOffset;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSizePx = dp(16);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            currentItem = 0;
        } else {
            currentItem = Math.max(0, Math.min(count - 1, index));
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    /** Text size in dp (scaled by the screen density). */
    public void setTextSize(float size) {
        if (size > 0) {
            textSizePx = dp(size);
            requestLayout();
            invalidate();
        }
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
            invalidate();
        }
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setTextXOffset(int offset) {
        textXOffset = offset;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerOnly) {
        centerLabelOnly = centerOnly;
        invalidate();
    }

    /** The text shown for an item: IPickerViewData text, two-digit integers, or toString(). */
    public String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        if (item instanceof Integer) {
            return String.format(java.util.Locale.US, "%02d", (Integer) item);
        }
        return item.toString();
    }

    private float itemHeight() {
        return textSizePx * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSizePx);
        float maxWidth = 0;
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            maxWidth = Math.max(maxWidth, paint.measureText(textAt(i, false)));
        }
        int wantedWidth = (int) (maxWidth + dp(16)) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (itemHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    private String textAt(int index, boolean center) {
        String text = getContentText(adapter.getItem(index));
        if (label != null && (center || !centerLabelOnly)) {
            text = text + label;
        }
        return text;
    }

    /** Maps a position relative to the selected one to an item index, or -1 when there is none. */
    private int indexAt(int relative) {
        int count = getItemsCount();
        if (count == 0) {
            return -1;
        }
        int index = currentItem + relative;
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return -1;
        }
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setStrokeWidth(Math.max(1f, dp(1)));
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        if (getItemsCount() == 0) {
            return;
        }
        paint.setTextSize(textSizePx);
        int extra = (int) Math.ceil(Math.abs(dragOffset) / h);
        int half = VISIBLE_ROWS / 2 + extra;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        for (int rel = -half; rel <= half; rel++) {
            int index = indexAt(rel);
            if (index < 0) {
                continue;
            }
            float y = centerY + rel * h + dragOffset;
            boolean center = Math.abs(y - centerY) < h / 2;
            String text = textAt(index, center);
            paint.setColor(center ? textColorCenter : textColorOut);
            float w = paint.measureText(text);
            float x;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = getWidth() - getPaddingRight() - w;
            } else {
                x = (getWidth() - w) / 2f;
            }
            canvas.drawText(text, x + textXOffset, y + baselineShift, paint);
        }
    }

    /**
     * There is no fling and no smooth settling. On release the selection jumps by the drag
     * distance rounded to whole rows: for example, a drag of 2.6 row heights upward gives
     * Math.round(2.6) = 3 items further on. The library keeps scrolling with inertia after a fling
     * and then snaps to a row.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                if (Math.abs(dragOffset) > touchSlop) {
                    dragging = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP: {
                float h = itemHeight();
                int steps;
                if (dragging) {
                    steps = Math.round(-(event.getY() - downY) / h);
                } else {
                    steps = Math.round((event.getY() - getHeight() / 2f) / h);
                }
                dragOffset = 0;
                dragging = false;
                moveBy(steps);
                if (listener != null) {
                    // The listener is called synchronously on every release, including one that
                    // leaves the item unchanged. The library reports the selection through a
                    // posted message once its scroll animation has stopped.
                    listener.onItemSelected(currentItem);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                dragging = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void moveBy(int steps) {
        int count = getItemsCount();
        int index = currentItem + steps;
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        currentItem = index;
        invalidate();
    }
}
