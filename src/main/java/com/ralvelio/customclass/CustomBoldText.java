/*
 * Text view that uses the asset font/roboto_bold.ttf, applied in each constructor right after the
 * superclass has finished its own setup, including any XML attributes.
 */
package com.ralvelio.customclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomBoldText extends AppCompatTextView {
	private static final String TAG = "TextView";

	public CustomBoldText(Context context) {
		super(context);

		// Runs after super(), so it replaces any typeface or font family set through XML
		// attributes or styles.
		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/roboto_bold.ttf" );
		setTypeface(typeface);
	}

	public CustomBoldText(Context context, AttributeSet attrs) {
		super(context, attrs);

		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/roboto_bold.ttf" );
		setTypeface(typeface);
	}

	public CustomBoldText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/roboto_bold.ttf" );
		setTypeface(typeface);
	}

	/**
	 * Draws exactly as the superclass does.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
