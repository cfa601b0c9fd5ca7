/*
 * Text view that sets a typeface read from the asset font/avantgarderegular.TTF in every
 * constructor, so it applies whether the view is made in code or inflated from XML.
 */
package com.ralvelio.customclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomAvantBoldText extends AppCompatTextView {
    private static final String TAG = "TextView";

    public CustomAvantBoldText(Context context) {
        super(context);

        // Asset names match exactly, upper-case extension included; if the file is absent
        // createFromAsset throws a RuntimeException and construction fails.
        Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/avantgarderegular.TTF" );
        setTypeface(typeface);
    }

    public CustomAvantBoldText(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/avantgarderegular.TTF" );
        setTypeface(typeface);
    }

    public CustomAvantBoldText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Typeface typeface = Typeface.createFromAsset( context.getAssets(), "font/avantgarderegular.TTF" );
        setTypeface(typeface);
    }

    /**
     * Adds nothing beyond the superclass drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
