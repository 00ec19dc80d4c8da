package com.lordavia.logomaker.view.sticker;

import android.graphics.drawable.Drawable;

/**
 * A picture on the canvas, shown at the drawable's own size before the view places it.
 */
public class DrawableSticker extends Sticker {

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }
}
