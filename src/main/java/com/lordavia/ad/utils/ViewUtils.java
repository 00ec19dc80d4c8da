package com.lordavia.ad.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    /**
     * Rounds to whole pixels, so 16 dp at density 2 gives 32 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Takes the view out of its parent, if it has one, so that it can be added elsewhere.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
