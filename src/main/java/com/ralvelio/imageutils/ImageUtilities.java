/*
 * Wraps Glide bitmap loads in two shapes: circular thumbnails cropped to a square of 150 or 300
 * pixels, and plain loads that can blacken a background view. Both go through ImageTarget, which
 * hides the progress bar when Glide reports success or failure. The circular loader overrides
 * setResource to show a circular RoundedBitmapDrawable instead of the raw bitmap.
 */
package com.ralvelio.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide loaders used by the screens and adapters. Each one shows the placeholder while loading and
 * on failure (an empty url fails at once), and hides the progress bar when the load ends.
 */
public class ImageUtilities {

    /**
     * These pixel sizes go to Glide's override, so circular images are decoded as squares of this
     * size.
     */
    private static final int SIZE_SMALL = 150;
    private static final int SIZE_MEDIUM = 300;

    public static void CircularImageUsingGlideSmall(Context ctx, ImageView imageView, String url, int placeholder, ProgressBar progressBar) {
        circularImage(ctx, imageView, url, placeholder, progressBar, SIZE_SMALL);
    }

    public static void CircularImageUsingGlideMedium(Context ctx, ImageView imageView, String url, int placeholder, ProgressBar progressBar) {
        circularImage(ctx, imageView, url, placeholder, progressBar, SIZE_MEDIUM);
    }

    private static void circularImage(final Context ctx, final ImageView imageView, String url, int placeholder, final ProgressBar progressBar, int size) {
        // Centre-cropping to a square means the circular drawable below covers the whole square,
        // with no empty edges.
        Glide.with(ctx).load(url).asBitmap().centerCrop().override(size, size).dontAnimate()
                .placeholder(placeholder).error(placeholder)
                .into(new ImageTarget(imageView, progressBar, null) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circular = RoundedBitmapDrawableFactory.create(ctx.getResources(), resource);
                        circular.setCircular(true);
                        imageView.setImageDrawable(circular);
                    }
                });
    }

    public static void ImageUsingGlideAlbum(Context ctx, ImageView imageView, String url, int placeholder, ProgressBar progressBar) {
        ImageUsingGlide(ctx, imageView, url, placeholder, progressBar, null);
    }

    public static void ImageUsingGlideVertical(Context ctx, ImageView imageView, String url, int placeholder, ProgressBar progressBar, ImageView bgImageView) {
        ImageUsingGlide(ctx, imageView, url, placeholder, progressBar, bgImageView);
    }

    /**
     * Once the image has loaded, the background view (if any) turns black behind it.
     */
    public static void ImageUsingGlide(Context ctx, ImageView imageView, String url, int placeholder, ProgressBar progressBar, ImageView bgImageView) {
        // Unlike the circular loads, there is no crop or override here.
        Glide.with(ctx).load(url).asBitmap().dontAnimate().placeholder(placeholder).error(placeholder)
                .into(new ImageTarget(imageView, progressBar, bgImageView));
    }

    /**
     * Hides the progress bar when the load ends and blackens the background on success.
     */
    private static class ImageTarget extends BitmapImageViewTarget {
        private final ProgressBar progressBar;
        private final ImageView bgImageView;

        ImageTarget(ImageView imageView, ProgressBar progressBar, ImageView bgImageView) {
            super(imageView);
            this.progressBar = progressBar;
            this.bgImageView = bgImageView;
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // Calling super first lets Glide set the error placeholder before the bar is hidden.
            super.onLoadFailed(e, errorDrawable);
            // The progress bar is used without a null check, so every caller must pass one.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            super.onResourceReady(resource, glideAnimation);
            progressBar.setVisibility(View.GONE);
            // Circular and album loads pass no background, so only vertical loads reach this.
            if (bgImageView != null) {
                bgImageView.setBackgroundColor(Color.BLACK);
            }
        }
    }
}
