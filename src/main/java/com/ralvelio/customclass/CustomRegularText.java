/*
 * Text view fixed to the asset font/roboto_regular.ttf, which each constructor loads and sets once
 * the superclass has been initialised.
 */
package com.ralvelio.customclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomRegularText extends AppCompatTextView {
	private static final String TAG = "TextView";

	public CustomRegularText(Context context) {
		super(context);

		// The asset path must match the packaged file name exactly; otherwise createFromAsset
		// throws and inflation of any layout using this view fails.
		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/roboto_regular.ttf" );
		setTypeface(typeface);
	}

	public CustomRegularText(Context context, AttributeSet attrs) {
		super(context, attrs);

		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/roboto_regular.ttf" );
		setTypeface(typeface);
	}

	public CustomRegularText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/roboto_regular.ttf" );
		setTypeface(typeface);
	}

	/**
	 * Straight delegation to the superclass.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}



}
