/*
 * AppCompatTextView whose three constructors each load font/avantgardelight.TTF from the app
 * assets and set it as the typeface, covering views built in code and views inflated from XML.
 */
package com.ralvelio.customclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomAvantLightText extends AppCompatTextView {
	private static final String TAG = "TextView";

	public CustomAvantLightText(Context context) {
		super(context);

		// Throws a RuntimeException if the asset is absent, so the view cannot be built without
		// the font file.
		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/avantgardelight.TTF" );
		setTypeface(typeface);
	}

	public CustomAvantLightText(Context context, AttributeSet attrs) {
		super(context, attrs);

		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/avantgardelight.TTF" );
		setTypeface(typeface);
	}

	public CustomAvantLightText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/avantgardelight.TTF" );
		setTypeface(typeface);
	}

	/**
	 * Pure pass-through to the superclass.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
