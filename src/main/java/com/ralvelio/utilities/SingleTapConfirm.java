package com.ralvelio.utilities;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Makes GestureDetector.onTouchEvent return true for a single tap.
 */
public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }
}
