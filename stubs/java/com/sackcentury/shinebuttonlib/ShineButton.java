// Stand-in for ShineButton's ShineButton (library not served): a like button. A tap toggles its
// checked state first and then calls the click listener set by the app; setChecked sets the state
// without calling it. With no drawable it draws a heart (grey when unchecked, red when checked);
// with a drawable (android:src) the drawable is tinted the same way.
package com.sackcentury.shinebuttonlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

public class ShineButton extends ImageView implements Checkable {

    private static final int COLOR_NORMAL = Color.parseColor("#BDBDBD");
    private static final int COLOR_CHECKED = Color.parseColor("#FF4D6A");

    private boolean checked;
    private OnClickListener userListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                if (userListener != null) {
                    userListener.onClick(v);
                }
            }
        });
        applyColor();
    }

    /** The listener runs after the tap has toggled the checked state. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        userListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            applyColor();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void applyColor() {
        int color = checked ? COLOR_CHECKED : COLOR_NORMAL;
        paint.setColor(color);
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            super.onDraw(canvas);
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (w - size) / 2f;
        float top = getPaddingTop() + (h - size) / 2f;
        heart.reset();
        heart.moveTo(left + size / 2f, top + size * 0.9f);
        heart.cubicTo(left - size * 0.1f, top + size * 0.45f, left + size * 0.15f, top - size * 0.05f,
                left + size / 2f, top + size * 0.25f);
        heart.cubicTo(left + size * 0.85f, top - size * 0.05f, left + size * 1.1f, top + size * 0.45f,
                left + size / 2f, top + size * 0.9f);
        heart.close();
        canvas.drawPath(heart, paint);
    }
}
