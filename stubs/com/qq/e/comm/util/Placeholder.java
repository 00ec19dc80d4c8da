/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: the plain views and
 * dialogs that stand for received ads, and the error for a position id that has no ad. */
package com.qq.e.comm.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Placeholder {
    private Placeholder() {
    }

    /**
     * An empty position id never has an ad.
     */
    public static AdError noAd() {
        return new AdError(5004, "No ad for an empty position id");
    }

    /**
     * A grey label standing for the ad; a click runs onClick when it is not null.
     */
    public static TextView view(Context context, String label, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.DKGRAY);
        view.setMinHeight(Math.round(48 * context.getResources().getDisplayMetrics().density));
        if (onClick != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.run();
                }
            });
        }
        return view;
    }

    /**
     * A dialog holding the ad view under a Close button; onClosed runs once it is dismissed in
     * any way.
     */
    public static Dialog dialog(Context context, View adView, final Runnable onClosed) {
        final Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(close);
        layout.addView(adView);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onClosed.run();
            }
        });
        return dialog;
    }
}
