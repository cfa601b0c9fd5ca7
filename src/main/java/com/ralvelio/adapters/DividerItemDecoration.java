/*
 * Draws R.drawable.review_divider after every visible child of a RecyclerView, including the last.
 * For a vertical list it goes below the child, for a horizontal list to its right. getItemOffsets
 * reserves the matching space so the divider does not overlap the next item. Orientation is
 * validated by setOrientation, which the constructor calls.
 */
package com.ralvelio.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvelio.R;

    public class DividerItemDecoration extends RecyclerView.ItemDecoration {

        public static final int HORIZONTAL_LIST = 0;

        public static final int VERTICAL_LIST = 1;

        private static final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };
        private Drawable mDivider;

        private int mOrientation;

        /**
         * Each branch on from loads the same review_divider drawable.
         */
        public DividerItemDecoration(Context context, int orientation, int from) {

            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            if (from == 0) {
                mDivider = context.getResources().getDrawable(R.drawable.review_divider);
            } else if (from == 3) {
                mDivider = context.getResources().getDrawable(R.drawable.review_divider);
            } else {
                mDivider = context.getResources().getDrawable(R.drawable.review_divider);
            }
            a.recycle();
            setOrientation(orientation);
        }

        public void setOrientation(int orientation) {
            // Only HORIZONTAL_LIST (0) or VERTICAL_LIST (1) is accepted; any other value throws
            // IllegalArgumentException.
            if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
                throw new IllegalArgumentException("invalid orientation");
            }
            mOrientation = orientation;
        }

        /**
         * Runs after the children are drawn, so the divider is painted on top of them.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (mOrientation == VERTICAL_LIST) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        public void drawVertical(Canvas c, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // For example, a child bottom of 200, a bottom margin of 8 and an intrinsic height
                // of 2 give a band from 208 to 210 spanning the padded width.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        public void drawHorizontal(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band starts past the child's right margin and spans the parent's padded
                // height.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        /**
         * The space added after each item equals the divider's intrinsic size, matching the band
         * drawn in onDrawOver.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (mOrientation == VERTICAL_LIST) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
        }
    }
