/*
 * Checks, with native graphics, that a RatingBar given less width than its items ask for still
 * fits the filled and empty items inside its bounds. A 70 x 60 bar with 5 items and progress 4 is
 * drawn into a bitmap, and one pixel is sampled in a filled item and one in an empty item.
 */
package net.bravevel.common.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingBarTest {

    @Test
    public void aNarrowPaddedBarDrawsEveryItemInsideItsPadding() {
        RatingBar bar = new RatingBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.indeterminateOnly, "false").build());
        bar.setMax(5);
        bar.setProgress(4);
        bar.setGetDrawable(new ColorDrawable(Color.RED));
        bar.setDropDrawable(new ColorDrawable(Color.BLUE));
        // Vertical padding of 10 leaves 40 px of the 60 px height for items, and y 30 is the
        // middle of that band.
        bar.setPadding(0, 10, 0, 10);
        // narrower than the 5 items of 16 px it asks for: each item shrinks to 14 px
        bar.measure(View.MeasureSpec.makeMeasureSpec(70, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 70, 60);
        Bitmap bitmap = Bitmap.createBitmap(70, 60, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // At 14 px per item with no horizontal padding, items one to four cover x 0 to 56, so x 50
        // falls in the fourth, filled item, drawn red.
        assertEquals(Color.RED, bitmap.getPixel(50, 30));
        // The fifth item covers x 56 to 70, so x 63 falls in the one empty item, drawn blue.
        assertEquals(Color.BLUE, bitmap.getPixel(63, 30));
    }
}
