/*
 * Text view that draws with the asset font/roboto_light.ttf, loaded and set in each of its three
 * constructors.
 */
package com.ralvelio.customclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomLightText extends AppCompatTextView {
	private static final String TAG = "TextView";

	public CustomLightText(Context context) {
		super(context);

		// Uses the assets of the Context passed in; a missing file makes this call throw and the
		// view is never created.
		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/roboto_light.ttf" );
		setTypeface(typeface);
	}

	public CustomLightText(Context context, AttributeSet attrs) {
		super(context, attrs);

		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/roboto_light.ttf" );
		setTypeface(typeface);
	}

	public CustomLightText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/roboto_light.ttf" );
		setTypeface(typeface);
	}

	/**
	 * Only calls the superclass.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
