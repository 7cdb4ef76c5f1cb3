/*
 * Renders a MagicTextView into a 200 x 120 bitmap and counts the pixels that exactly match a given
 * colour. This shows that setStroke adds outline pixels in its colour while the fill keeps the
 * text colour. Native graphics mode is used so that draw writes real pixels for count to read.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicTextViewTest {

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact matches count. Antialiased edge pixels blend the two colours and are
                // skipped, which is why the thresholds below are loose.
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    private static Bitmap draw(MagicTextView view) {
        // EXACTLY specs fix the view at the bitmap's 200 x 120, whatever size the text would ask
        // for.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 120);
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // The outline is drawn in the stroke colour around text that keeps its own colour.
    @Test
    public void setStrokeOutlinesTheText() {
        MagicTextView view = new MagicTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        view.setText("88");
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80);
        view.setTextColor(Color.BLUE);
        // Before setStroke the width is zero, so no outline pass runs and no red appears.
        assertEquals(0, count(draw(view), Color.RED));

        view.setStroke(8, Color.RED);
        Bitmap outlined = draw(view);
        // More than 100 red pixels shows the outline was drawn. More than 100 blue shows the fill
        // still covers the glyphs, and the text colour is still blue afterwards.
        assertTrue(count(outlined, Color.RED) > 100);
        assertTrue(count(outlined, Color.BLUE) > 100);
        assertEquals(Color.BLUE, view.getCurrentTextColor());
    }
}
