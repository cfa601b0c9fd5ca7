/*
 * Snaps the nearest carousel item to the centre after a drag or fling stops, by smooth-scrolling
 * the RecyclerView by the offset that CarouselLayoutManager.getOffsetCenterView() reports. One
 * flag holds the state: a DRAGGING or SETTLING event arms it, and the first IDLE event while armed
 * triggers the snap and disarms it.
 */
package com.ralvelio.carousel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    /*
     * 当该变量为false的时候才去处理RecyclerView item居中，
     * 该变量在onScrollStateChanged()中改变
     * */
    private boolean mAutoSet = true;

    @Override
    public void onScrollStateChanged( RecyclerView recyclerView, int newState ) {
        super.onScrollStateChanged( recyclerView, newState );

        RecyclerView.LayoutManager layoutManager
                = recyclerView.getLayoutManager();
        // With any other layout manager there is no centre offset to ask for, so the flag is reset
        // and nothing scrolls.
        if (  !( layoutManager instanceof CarouselLayoutManager )  ) {
            mAutoSet = true;
            return;
        }

        CarouselLayoutManager clm
                = (CarouselLayoutManager) layoutManager;
        if (  !mAutoSet  ) {
            if (  RecyclerView.SCROLL_STATE_IDLE == newState  ) {
                int offsetCenterView = clm.getOffsetCenterView();
                // The offset goes on the axis the layout manager scrolls along; the other axis
                // stays 0.
                if (  LinearLayoutManager.HORIZONTAL
                        == clm.getOrientation()  ) {
                    recyclerView.smoothScrollBy( offsetCenterView, 0 );
                } else {
                    recyclerView.smoothScrollBy( 0, offsetCenterView );
                }
                mAutoSet = true;
            }
        }
        // 拖动或惯性滚动时做标记，待静止后再将item移动到中间位置
        if (  RecyclerView.SCROLL_STATE_DRAGGING == newState
                || RecyclerView.SCROLL_STATE_SETTLING == newState  ) {
            mAutoSet = false;
        }
    }
}
