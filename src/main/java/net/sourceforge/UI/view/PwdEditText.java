/*
 * Draws six empty cells and fills one with a dot for each digit typed; the digits themselves are
 * never shown. The constructor caps input at six digits and blocks the cursor and long-press, and
 * onSelectionChanged keeps the caret at the end. As a result, digits can only be added or removed
 * in order. Each text change redraws the view and, when the length reaches six, hands the digits
 * to the listener.
 */
package net.sourceforge.UI.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Six-digit password input drawn as six cells with a dot for each digit typed. The listener is
 * told once all six digits are in.
 */
public class PwdEditText extends AppCompatEditText {

    /**
     * Sets both the number of cells drawn and the maximum length of the input.
     */
    private static final int PWD_LENGTH = 6;

    private Paint borderPaint;
    private Paint dotPaint;
    private OnInputFinishListener onInputFinishListener;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A 2-pixel stroke centred on an inset of 1 keeps the whole border inside the view's
        // bounds.
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#333333"));

        // The length filter keeps typed text to at most six digits, so onDraw never has to draw
        // more than six dots.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        // With no cursor and no long-press menu, nothing can be pasted or selected partway through
        // the digits.
        setLongClickable(false);
        setBackgroundColor(Color.WHITE);
    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The typed text itself is never drawn: only the cells and one dot per digit.
        float cellWidth = (float) getWidth() / PWD_LENGTH;
        float height = getHeight();
        // The rectangle is inset by half the stroke width, so its outer edge is not clipped.
        canvas.drawRect(1, 1, getWidth() - 1, height - 1, borderPaint);
        // Draws five inner dividers for six cells; for example, a width of 600 gives cells 100
        // wide and lines at 100, 200, 300, 400 and 500.
        for (int i = 1; i < PWD_LENGTH; i++) {
            canvas.drawLine(cellWidth * i, 0, cellWidth * i, height, borderPaint);
        }
        int count = getText() == null ? 0 : getText().length();
        // The dot fits the smaller side of a cell; for example, cells 100 wide and 80 high give a
        // radius of 10.
        float radius = Math.min(cellWidth, height) / 8;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(cellWidth * i + cellWidth / 2, height / 2, radius, dotPaint);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Digits are always added or removed at the end.
        CharSequence text = getText();
        // Any caret or selection that is not at the end is moved to the end. The resulting
        // callback, with both values at the end, then reaches super.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // The listener fires every time the length becomes six, so deleting one digit and typing
        // another fires it again.
        if (text != null && text.length() == PWD_LENGTH && onInputFinishListener != null) {
            onInputFinishListener.onInputFinish(text.toString());
        }
    }

    public interface OnInputFinishListener {
        void onInputFinish(String pwd);
    }
}
