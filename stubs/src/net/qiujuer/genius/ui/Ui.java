// Stand-in for Genius-Android's ui.Ui: the dp-to-pixel conversion the app calls.
package net.qiujuer.genius.ui;

import android.content.Context;
import android.util.TypedValue;

public final class Ui {
    private Ui() {
    }

    public static float dipToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
