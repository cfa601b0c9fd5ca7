/*
 * Shrinks each carousel child as it moves off centre and shifts it along the scroll axis by part
 * of the size it lost.
 */
package com.ralvelio.carousel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CarouselZoomPostLayoutListener implements
        CarouselLayoutManager.PostLayoutListener {
    @Override
    public ItemTransformation transformChild( @NonNull View child,
                                              float itemPositionToCenterDiff, int orientation ) {

        double position = Math.abs( itemPositionToCenterDiff );
        // Gives 1 at the centre, since atan(1) is π/4, and falls toward 0 with distance: offset 1
        // gives about 0.59.
        float scale = (float) ( 2 * (
                -( 2 * StrictMath.atan( position + 1 ) / Math.PI ) + 1 ) );

        float dy = 0;
        float dx = 0;
        if (  RecyclerView.VERTICAL == orientation  ) {
            // Half the size lost to scaling, signed like the offset: height 100 at offset 1 gives
            // about 20.5. Any orientation other than VERTICAL takes the horizontal branch.
            dy = child.getMeasuredHeight() * ( 1 - scale ) / 2 * Math.signum( itemPositionToCenterDiff );
        } else {
            dx = child.getMeasuredWidth() * ( 1 - scale ) / 2 * Math.signum( itemPositionToCenterDiff );
        }

        return new ItemTransformation( scale, scale, dx, dy );
    }
}
