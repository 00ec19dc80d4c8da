package com.lordavia.ad.u;

import android.content.Context;

public class ViewUtils {
    /**
     * Rounds to whole pixels, so 16 dp at density 2 gives 32 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
