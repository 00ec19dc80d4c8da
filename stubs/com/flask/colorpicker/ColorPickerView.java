// Stand-in for the colour picker library (com.flask.colorpicker), which no package registry
// serves: a wheel of colour dots, hue round the wheel and saturation outwards, in `density` rings;
// a touch picks the nearest dot, and the lightness comes from the dialog's bar. The colour stays
// the initial one until the user changes it; the colours picked are opaque.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        // dots grow from the centre outwards, like petals
        FLOWER
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private final float[] hsv = new float[]{0f, 0f, 1f};

    public ColorPickerView(Context context) {
        super(context);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3f * context.getResources().getDisplayMetrics().density);
        markPaint.setColor(Color.DKGRAY);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Lightness (HSV value) from 0, black, to 1. */
    public float getLightness() {
        return hsv[2];
    }

    public void setLightness(float lightness) {
        hsv[2] = lightness;
        updateColor();
    }

    private void updateColor() {
        selectedColor = Color.HSVToColor(hsv);
        invalidate();
    }

    private float maxRadius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    private int dotCount(int ring) {
        return ring == 0 ? 1 : ring * 6;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, max = maxRadius();
        float step = max / (density - 1);
        for (int ring = 0; ring < density; ring++) {
            float sat = (float) ring / (density - 1);
            float dot = step / 2f * (0.5f + 0.5f * sat);
            int n = dotCount(ring);
            for (int i = 0; i < n; i++) {
                double angle = Math.toRadians(360.0 * i / n);
                paint.setColor(Color.HSVToColor(new float[]{360f * i / n, sat, hsv[2]}));
                canvas.drawCircle(cx + (float) Math.cos(angle) * ring * step,
                        cy - (float) Math.sin(angle) * ring * step, dot, paint);
            }
        }
        double angle = Math.toRadians(hsv[0]);
        canvas.drawCircle(cx + (float) Math.cos(angle) * hsv[1] * max,
                cy - (float) Math.sin(angle) * hsv[1] * max, step / 2f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = getHeight() / 2f - event.getY();
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / maxRadius() * (density - 1)));
        int n = dotCount(ring);
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        hsv[0] = 360f * (Math.round(angle / 360 * n) % n) / n;
        hsv[1] = (float) ring / (density - 1);
        updateColor();
        return true;
    }
}
