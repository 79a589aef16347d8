/*
 * Draws the text twice to give it an outline. First the layout is drawn with the TextView's own
 * paint switched to a black stroke. Then the normal TextView drawing paints the fill on top.
 */
package com.velsavex.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its text with a dark outline under the normal fill.
 */
public class StrokeTextView extends TextView {
    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout pass there is no layout, so only the normal text is drawn.
        if (layout != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is 3 dp in pixels. Example: at density 2.0 it is 6 px, and since a stroke
            // is centred on the glyph edge, half of it lies outside.
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.BLACK);
            canvas.save();
            // TextView draws its layout inside the padding, so the outline is shifted the same way
            // to line up with the fill. save and restore undo the shift.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            // The shared paint is set back to FILL so super.onDraw does not draw a second outline.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
