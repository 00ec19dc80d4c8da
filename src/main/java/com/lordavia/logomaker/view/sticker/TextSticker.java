package com.lordavia.logomaker.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text laid out inside the box of its drawable. resizeText must run after the text, the box or
 * the typeface changes; a color change shows at the next draw.
 */
public class TextSticker extends Sticker {
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;
    private final int padding;
    private int alpha = 255;
    private String text;
    private StaticLayout textLayout;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 64 * density;
        minTextSize = 8 * density;
        padding = (int) (6 * density);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        textPaint.setAlpha(alpha);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        this.alpha = alpha;
        textPaint.setAlpha(alpha);
    }

    /**
     * Lays the text out at the largest size, from maxTextSize down to minTextSize, whose lines fit
     * the box less its padding. At minTextSize it is kept even if it still does not fit.
     */
    public void resizeText() {
        int width = getWidth() - 2 * padding;
        if (text == null || width <= 0) {
            textLayout = null;
            return;
        }
        float size = maxTextSize;
        do {
            textPaint.setTextSize(size);
            textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER,
                    1f, 0f, false);
            size -= 2;
        } while (size >= minTextSize && (textLayout.getHeight() > getHeight() - 2 * padding
                || textLayout.getLineCount() > text.split("\\s+").length));
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (textLayout == null) {
            return;
        }
        canvas.translate(padding, (getHeight() - textLayout.getHeight()) / 2f);
        textLayout.draw(canvas);
    }
}
