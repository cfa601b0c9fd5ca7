/*
 * Value a post-layout listener returns for one child: scale factors and translations along x and
 * y, held in package-private final fields.
 */
package com.ralvelio.carousel;

public class ItemTransformation {
    final float mScaleX;
    final float mScaleY;

    final float mTranslationX;
    final float mTranslationY;

    public ItemTransformation( float scaleX, float scaleY,
                               float translationX, float translationY ) {
        mScaleX = scaleX;
        mScaleY = scaleY;
        mTranslationX = translationX;
        mTranslationY = translationY;
    }
}
