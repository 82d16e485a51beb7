/*
 * Draws its letters in equal-height rows and maps a touch's y position to a row. The listener
 * hears a letter only when the touch reaches a row other than the last one reported. Lifting or
 * cancelling clears that memory, so a fresh tap on the same letter reports it again.
 */
package com.mpaas.nebula.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index at the side of the city list: touching or sliding over a letter reports it once.
 */
public class BladeView extends View {

    public interface OnItemClickListener {
        void onItemClick(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = new String[0];
    private OnItemClickListener listener;
    private int chosen = -1;

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1677FF"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.length == 0) {
            return;
        }
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            // The baseline sits at the row centre plus a third of the text size, which roughly
            // centres the glyphs vertically.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            return true;
        }
        if (letters.length > 0 && getHeight() > 0) {
            // For example, a height of 520 with 26 letters and y at 210 gives 210/520*26 = 10.5,
            // which is truncated to row 10.
            int index = (int) (event.getY() / getHeight() * letters.length);
            // Clamped because a sliding finger can leave the view and give a negative or too-large
            // index.
            index = Math.max(0, Math.min(letters.length - 1, index));
            if (index != chosen) {
                chosen = index;
                listener.onItemClick(letters[index]);
            }
        }
        // Returning true for DOWN is what keeps MOVE events coming to this view.
        return true;
    }
}
