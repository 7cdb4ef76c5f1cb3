/*
 * When a stroke width is set, the text is drawn twice. The first pass strokes the glyphs in the
 * outline colour, and the second is the normal fill on top of it. Changing the text colour inside
 * onDraw would normally ask for a redraw; the invalidate override suppresses that while frozen is
 * set, so drawing does not trigger endless redraws.
 */
package com.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text can have an outline: setStroke draws it in the given width and colour
 * under the text.
 */
public class MagicTextView extends TextView {

    private float strokeWidth;
    private int strokeColor;
    // Set while onDraw swaps the text colour, so the swap does not ask for another draw.
    private boolean frozen;

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width of zero or less skips the outline pass, so the view draws like a plain TextView.
        if (strokeWidth > 0) {
            ColorStateList textColors = getTextColors();
            Paint paint = getPaint();
            frozen = true;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            // Puts the saved colour state back after the outline pass, so the fill pass and
            // getCurrentTextColor both use the real text colour again.
            setTextColor(textColors);
            frozen = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!frozen) {
            super.invalidate();
        }
    }
}
