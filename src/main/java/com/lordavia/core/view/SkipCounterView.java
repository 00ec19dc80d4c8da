/*
 * A TextView with two constructors, the one taking an AttributeSet letting it be declared in a
 * layout file.
 */
package com.lordavia.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The skip label over the splash ad.
 */
public class SkipCounterView extends TextView {

    public SkipCounterView(Context context) {
        super(context);
    }

    public SkipCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
