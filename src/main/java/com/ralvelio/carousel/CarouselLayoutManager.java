/*
 * Lays out a carousel from a single scroll offset in pixels, where offset divided by item size is
 * the fractional index of the centred item. onLayoutChildren measures item 0 once to fix the item
 * size, clamps the offset, and calls fill. scrollBy clamps each scroll to the item range and
 * refills. fill places each visible child on the centre line, passes its distance from the centre
 * to the optional listener, and recycles the views it did not reuse. getOffsetCenterView gives the
 * distance still needed to snap.
 */
package com.ralvelio.carousel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lays items out in one row (or column) with the current item centred, one item size apart. The
 * PostLayoutListener, when given, scales and shifts each child by its distance from the centre.
 * Children nearer the centre are drawn on top.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    /**
     * itemPositionToCenterDiff is the position minus the fractional centre: negative before the
     * centre, positive after. The returned scale and translation are applied after the child is
     * laid out.
     */
    public interface PostLayoutListener {
        ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    private final int mOrientation;
    private final PostLayoutListener mPostLayoutListener;
    /**
     * Pixels scrolled from item 0, kept between 0 and (count - 1) * mItemSize.
     */
    private int mScrollOffset = 0;
    /**
     * Zero until the first layout measures item 0; every item is then placed as if it had this
     * size.
     */
    private int mItemSize = 0;

    public CarouselLayoutManager(int orientation, PostLayoutListener postLayoutListener) {
        mOrientation = orientation;
        mPostLayoutListener = postLayoutListener;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * The scroll distance that puts the nearest item in the centre.
     */
    public int getOffsetCenterView() {
        if (mItemSize == 0)
            return 0;
        // Example: with an item size of 100, an offset of 240 rounds to item 2 and gives 200 - 240
        // = -40. An offset of 260 rounds to item 3 and gives 40.
        return Math.round((float) mScrollOffset / mItemSize) * mItemSize - mScrollOffset;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return RecyclerView.HORIZONTAL == mOrientation;
    }

    @Override
    public boolean canScrollVertically() {
        return RecyclerView.VERTICAL == mOrientation;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // The size is measured only once; later layouts reuse it even if the items change.
        if (mItemSize == 0) {
            View view = recycler.getViewForPosition(0);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            mItemSize = RecyclerView.HORIZONTAL == mOrientation ? getDecoratedMeasuredWidth(view) : getDecoratedMeasuredHeight(view);
            removeAndRecycleView(view, recycler);
        }
        // Pulls the offset back into range if the item count has shrunk since the last layout.
        mScrollOffset = Math.min(mScrollOffset, (state.getItemCount() - 1) * mItemSize);
        fill(recycler);
    }

    private int scrollBy(int diff, RecyclerView.Recycler recycler) {
        if (getItemCount() == 0 || mItemSize == 0)
            return 0;
        // Example: 5 items of 100 give a maximum of 400. At offset 380, a diff of 50 clamps to 400
        // and returns 20, telling RecyclerView the rest was not consumed.
        int newOffset = Math.max(0, Math.min((getItemCount() - 1) * mItemSize, mScrollOffset + diff));
        int consumed = newOffset - mScrollOffset;
        mScrollOffset = newOffset;
        fill(recycler);
        return consumed;
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Every attached view is scrapped and re-added on each pass, so the order of adding below
        // also sets the drawing order.
        detachAndScrapAttachedViews(recycler);
        if (mItemSize == 0)
            return;
        final float center = (float) mScrollOffset / mItemSize;
        int extent = RecyclerView.HORIZONTAL == mOrientation ? getWidth() : getHeight();
        // Half the visible extent in items, plus two spare items. Example: a width of 1080 and an
        // item size of 300 give 3, so a centre of 4.5 covers positions 1 to 7.
        int range = extent / mItemSize / 2 + 2;
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = Math.max(0, (int) center - range); i <= Math.min(getItemCount() - 1, (int) center + range); i++)
            positions.add(i);
        // the farthest first, so the centre item is added last and drawn on top
        Collections.sort(positions, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(Math.abs(b - center), Math.abs(a - center));
            }
        });
        for (int position : positions) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            // Example: with a centre of 2.4 and an item size of 100, position 3 gets a diff of 0.6
            // and sits 60 px right of the middle.
            float diff = position - center;
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            if (RecyclerView.HORIZONTAL == mOrientation)
                centerX += Math.round(diff * mItemSize);
            else
                centerY += Math.round(diff * mItemSize);
            layoutDecorated(child, centerX - width / 2, centerY - height / 2, centerX - width / 2 + width, centerY - height / 2 + height);
            if (mPostLayoutListener != null) {
                ItemTransformation transformation = mPostLayoutListener.transformChild(child, diff, mOrientation);
                child.setScaleX(transformation.mScaleX);
                child.setScaleY(transformation.mScaleY);
                child.setTranslationX(transformation.mTranslationX);
                child.setTranslationY(transformation.mTranslationY);
            }
        }
        // The scrap list is copied because recycling changes it. These are views scrapped at the
        // start of fill that no visible position reused.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList()))
            removeAndRecycleView(holder.itemView, recycler);
    }
}
