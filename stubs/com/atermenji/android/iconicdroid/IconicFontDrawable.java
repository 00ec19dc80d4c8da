// Stand-in for IconicDroid (com.atermenji.android.iconicdroid), which no package registry serves:
// the icon drawable. It draws its icon as the outline of one glyph of the device's default font,
// scaled to its bounds less the padding, filled with a colour or with a gradient of colours, with
// an optional stroke and a rotation; renderWithPicture renders it filled with a picture instead.
package com.atermenji.android.iconicdroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.atermenji.android.iconicdroid.icon.Icon;

public class IconicFontDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Icon icon;
    private int color = Color.BLACK;
    private int padding;
    private int width = -1;
    private int height = -1;
    private int[] gradientColors;
    // 0 runs the gradient left to right, 1 top to bottom
    private int orientation;
    private boolean gradient;
    private boolean outline;
    private float rotation;
    private int outlineColor = Color.BLACK;
    private int alpha = 255;

    public IconicFontDrawable(Context context) {
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(100f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Sets the icon drawn. */
    public void setIcon(Icon icon) {
        this.icon = icon;
        invalidateSelf();
    }

    /** Sets the fill colour. */
    public void setIconColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    /** Sets the padding, in pixels, on each side of the icon. */
    public void setIconPadding(int padding) {
        this.padding = padding;
        invalidateSelf();
    }

    /** Sets the intrinsic width. */
    public void setIntrinsicWidth(int width) {
        this.width = width;
        invalidateSelf();
    }

    /** Sets the intrinsic height. */
    public void setIntrinsicHeight(int height) {
        this.height = height;
        invalidateSelf();
    }

    /** Sets the gradient colours and the orientation: 0 horizontal, 1 vertical. */
    public void setGradient(int[] colors, int orientation) {
        this.gradientColors = colors.clone();
        this.orientation = orientation;
        invalidateSelf();
    }

    /** Turns the gradient fill on or off; off fills with the colour. */
    public void drawGradient(boolean gradient) {
        this.gradient = gradient;
        invalidateSelf();
    }

    /** Turns the outline on or off. */
    public void drawContour(boolean outline) {
        this.outline = outline;
        invalidateSelf();
    }

    /** Sets the outline colour and width in pixels. */
    public void setContour(int color, int width) {
        this.outlineColor = color;
        strokePaint.setStrokeWidth(width);
        invalidateSelf();
    }

    /** Sets the rotation in degrees about the centre. */
    public void setIconRotation(float degrees) {
        this.rotation = degrees;
        invalidateSelf();
    }

    /**
     * Renders the icon, with its outline and rotation, into a new bitmap of the intrinsic size
     * (the picture's size where none is set), its glyph filled with the picture stretched over it.
     */
    public Bitmap renderWithPicture(Bitmap picture) {
        int w = width > 0 ? width : picture.getWidth();
        int h = height > 0 ? height : picture.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setScale((float) w / picture.getWidth(), (float) h / picture.getHeight());
        shader.setLocalMatrix(matrix);
        draw(new Canvas(result), new Rect(0, 0, w, h), shader);
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        Shader shader = null;
        Rect bounds = getBounds();
        if (gradient && gradientColors != null) {
            shader = orientation == 0
                    ? new LinearGradient(bounds.left, 0, bounds.right, 0, gradientColors, null, Shader.TileMode.CLAMP)
                    : new LinearGradient(0, bounds.top, 0, bounds.bottom, gradientColors, null, Shader.TileMode.CLAMP);
        }
        draw(canvas, bounds, shader);
    }

    private void draw(Canvas canvas, Rect bounds, Shader shader) {
        if (icon == null || bounds.width() <= 2 * padding || bounds.height() <= 2 * padding) {
            return;
        }
        Path path = new Path();
        String glyph = icon.getGlyph();
        paint.getTextPath(glyph, 0, glyph.length(), 0, 0, path);
        RectF glyphBounds = new RectF();
        path.computeBounds(glyphBounds, true);
        if (glyphBounds.isEmpty()) {
            return;
        }
        float scale = Math.min((bounds.width() - 2 * padding) / glyphBounds.width(),
                (bounds.height() - 2 * padding) / glyphBounds.height());
        Matrix matrix = new Matrix();
        matrix.setTranslate(-glyphBounds.centerX(), -glyphBounds.centerY());
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(bounds.exactCenterX(), bounds.exactCenterY());
        path.transform(matrix);
        paint.setShader(shader);
        paint.setColor(shader == null ? color : Color.BLACK);
        paint.setAlpha(paint.getAlpha() * alpha / 255);
        canvas.drawPath(path, paint);
        if (outline) {
            strokePaint.setColor(outlineColor);
            strokePaint.setAlpha(Color.alpha(outlineColor) * alpha / 255);
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
