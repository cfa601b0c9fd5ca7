// Stand-in for io.apptik.widget.MultiSlider1, a variant of the range-slider library's MultiSlider that no registry serves: the served MultiSlider with its own listener type.
package io.apptik.widget;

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
