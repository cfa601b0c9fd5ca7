// Stand-in for org.gartario.widget.MultiSlider1 (range-slider library, served by no registry): the MultiSlider stand-in with its own listener type.
package org.gartario.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MultiSlider1 extends MultiSlider {

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider1 multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public MultiSlider1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnThumbValueChangeListener(final OnThumbValueChangeListener listener) {
        super.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value) {
                listener.onValueChanged(MultiSlider1.this, thumb, thumbIndex, value);
            }
        });
    }
}
