package com.lordavia.logomaker.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * One item on a StickerView: a drawable placed by a matrix, which maps the sticker's own box
 * (0, 0, drawable width, drawable height) onto the view.
 */
public abstract class Sticker {
    protected Drawable drawable;
    private final Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * 0 is fully transparent and 255 opaque.
     */
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    /**
     * The sticker's box as placed on the view.
     */
    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Draws over the drawable, in the sticker's own coordinates.
     */
    protected void drawContent(Canvas canvas) {
    }
}
