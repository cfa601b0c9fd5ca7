// Stand-in for org.gartario.widget.MultiSlider (range-slider library, served by no registry): a small two-thumb slider with only the members the app calls.
package org.gartario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MultiSlider extends View {

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public class Thumb {
        int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            setThumbValue(this, value);
        }
    }

    private int min = 0, max = 100, stepsThumbsApart = 0;
    private final Thumb[] thumbs = {new Thumb(), new Thumb()};
    private OnThumbValueChangeListener listener;
    private Thumb dragged;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbs[1].value = max;
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setMin(int min) {
        this.min = min;
        clampThumbs();
    }

    public void setMax(int max) {
        this.max = max;
        clampThumbs();
    }

    public void setStepsThumbsApart(int steps) {
        stepsThumbsApart = steps;
    }

    public Thumb getThumb(int index) {
        return thumbs[index];
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.listener = listener;
    }

    private void clampThumbs() {
        for (Thumb t : thumbs) {
            t.value = Math.max(min, Math.min(max, t.value));
        }
        invalidate();
    }

    // Keeps the thumb inside the scale and at least stepsThumbsApart from the other thumb; tells the listener of a change.
    void setThumbValue(Thumb thumb, int value) {
        int index = thumb == thumbs[0] ? 0 : 1;
        int low = index == 0 ? min : thumbs[0].value + stepsThumbsApart;
        int high = index == 0 ? thumbs[1].value - stepsThumbsApart : max;
        value = Math.max(low, Math.min(high, value));
        if (value != thumb.value) {
            thumb.value = value;
            invalidate();
            if (listener != null) {
                listener.onValueChanged(this, thumb, index, value);
            }
        }
    }

    private float xOf(int value) {
        float width = getWidth() - 2 * radius;
        return radius + (max == min ? 0 : width * (value - min) / (max - min));
    }

    private int valueAt(float x) {
        float width = getWidth() - 2 * radius;
        return min + (width <= 0 ? 0 : Math.round((x - radius) / width * (max - min)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(isEnabled() ? Color.rgb(233, 30, 99) : Color.GRAY);
        canvas.drawLine(xOf(thumbs[0].value), y, xOf(thumbs[1].value), y, paint);
        for (Thumb t : thumbs) {
            canvas.drawCircle(xOf(t.value), y, t == dragged ? radius : radius * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = value < (thumbs[0].value + thumbs[1].value) / 2f ? thumbs[0] : thumbs[1];
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setThumbValue(dragged, value);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    setThumbValue(dragged, value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                invalidate();
                return true;
        }
        return false;
    }
}
