/*
 * AppCompatTextView that sets the asset font/light.ttf as its typeface in all three constructors,
 * so code-built and XML-inflated views look the same.
 */
package com.ralvelio.customclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class UbuntuLightText extends AppCompatTextView {
	private static final String TAG = "TextView";

	public UbuntuLightText(Context context) {
		super(context);

		// Set only after super() returns, so this face wins over a typeface or font family from
		// XML.
		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/light.ttf" );
		setTypeface(typeface);
	}

	public UbuntuLightText(Context context, AttributeSet attrs) {
		super(context, attrs);

		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/light.ttf" );
		setTypeface(typeface);
	}

	public UbuntuLightText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/light.ttf" );
		setTypeface(typeface);
	}

	/**
	 * No custom drawing; delegates to the superclass.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
