/*
 * Pinch zoom and tap-to-close share one touch stream: every event goes to both a scale detector
 * and a tap detector. The scale detector keeps the running zoom in saveScale, clamps it to the
 * range 1 to MAX_SCALE and applies it to the view with the pinch focus as pivot. The tap detector
 * dismisses whatever dialog setPremium_dialog last stored. canScrollVertically exposes the zoom to
 * parents.
 */
package com.ralvelio.utilities;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image that zooms with a pinch (1x to 3x). A single tap closes the gallery dialog it sits in.
 */
public class TouchImageView extends AppCompatImageView {

    static final float MAX_SCALE = 3f;
    float saveScale = 1f;
    Dialog premium_dialog;
    ScaleGestureDetector scaleDetector;
    GestureDetector tapDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The running scale is multiplied by this step's factor and then clamped: at 2.5,
                // a factor of 1.5 gives 3.75, which is held at 3; shrinking below 1 stops at 1.
                saveScale = Math.max(1f, Math.min(MAX_SCALE, saveScale * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(saveScale);
                setScaleY(saveScale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The dialog may be unset or already closed, so only a showing dialog is
                // dismissed.
                if (premium_dialog != null && premium_dialog.isShowing())
                    premium_dialog.dismiss();
                return true;
            }
        });
    }

    public void setPremium_dialog(Dialog premium_dialog) {
        this.premium_dialog = premium_dialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the gesture, so later events reach this view; the tap detector
        // needs the up event to confirm a tap.
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    /**
     * A zoomed image keeps vertical drags for itself; at 1x they go to the pager.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return saveScale > 1f;
    }
}
