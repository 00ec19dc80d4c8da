package com.lordavia.logomaker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lordavia.logomaker.util.DensityUtil;

/**
 * 文件描述: This is a class used to draw bitmap.
 */

public class CustomDrawableView extends View {
    // drawable bitmap
    private Drawable drawable;
    // the measure of drawable bitmap
    private float radius;
    /**
     * Rotation in degrees applied to the whole ring of drawables around the view centre. The text
     * is not affected.
     */
    private float angle;
    // number of drawable bitmap
    private int count = 10;
    // backgroundColor of view;
    private int bgColor = Color.TRANSPARENT;
    // the view height and width
    private int viewWidth;
    private int viewHeight;
    // the width and height of the icon
    private int drawableSize;
    private Paint textPaint;
    private Paint strokePaint;
    private int textColor = Color.parseColor("#a48bda");
    // the bounds of the text
    private Rect textBounds;
    // gradient option
    private int[] gradientColors;
    private boolean gradientEnabled;
    // gradient type 0 = linear gradient; 1 = radial gradient
    private int gradientType;
    // content of text
    private String textContent;
    /**
     * Offset in pixels. For positions 1 and 5 it is the baseline distance from the top or bottom
     * edge. For positions 3 and 4 it shrinks the text circle radius to viewWidth / 2 - offset.
     */
    private int textPositionOffset = 80;
    private int textSize;
    // the tilt angle of the Text
    private int textTiltAngle;
    // the Position of the text
    private int textPosition;
    // the Path of clockwise and anticlockwise
    private Path ccwPath;
    private Path cwPath;
    private Matrix tempMatrix;
    private Matrix scaleMatrix;

    /****
     * construction
     * @param context   app context
     */
    public CustomDrawableView(Context context) {
        this(context, null);
    }

    /****
     * construction
     * @param context   app context
     * @param attrs attrs
     */
    public CustomDrawableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /****
     * construction
     * @param context   app context
     * @param attrs attrs
     * @param defStyleAttr def style
     */
    public CustomDrawableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The drawing area is fixed at a 300dp square. onDraw centres everything on these fields,
        // not on the laid-out size.
        viewHeight = DensityUtil.dp2px(context, 300.0F);
        viewWidth = viewHeight;

        // default radius is 75dp
        radius = DensityUtil.dp2px(context, 75.0F);
        // default drawable size is 150dp
        drawableSize = DensityUtil.dp2px(context, 150.0F);
        // default textSize 20dp
        textSize = DensityUtil.dp2px(context, 20.0F);

        textPaint = new Paint();
        strokePaint = new Paint();

        strokePaint.setColor(textColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        textContent = "";

        scaleMatrix = new Matrix();
        scaleMatrix.setScale(1,1);

        tempMatrix = new Matrix();
        // Copies the identity tempMatrix into scaleMatrix, so scaleMatrix stays identity.
        scaleMatrix.set(tempMatrix);

        textBounds = new Rect();

        ccwPath = new Path();
        cwPath = new Path();

        setClickable(true);
    }

    /****
     * rotate the content view
     * @param angle the rotate angle
     */
    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    /****
     * set count of the bitmap
     * @param count count
     */
    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    /****
     * set drawable
     * @param drawable drawable
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    /****
     * set icon size
     * @param size the size of the icon
     */
    public void setDrawableSize(int size) {
        this.drawableSize = size;
        invalidate();
    }

    /****
     * set background color
     * @param color the background color
     */
    public void setBgColor(int color) {
        this.bgColor = color;
        invalidate();
    }

    public void setDrawableColor(int color) {
        invalidate();
    }

    /****
     * set radius
     * @param radius  the measure radius
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * Does nothing while textContent is null. The value goes straight to Paint.setTextSize, which
     * takes pixels.
     */
    public void setTextSize(int sp){
        if(this.textContent == null){
            return;
        }
        this.textSize = sp;
        textPaint.setTextSize(this.textSize);
        // The old centre is read before getTextBounds overwrites textBounds, so the new bounds can
        // be shifted back onto it.
        int centerX = textBounds.centerX();
        int centerY = textBounds.centerY();

        textPaint.getTextBounds(this.textContent , 0 , this.textContent.length() ,textBounds);
        textBounds.offset(centerX - textBounds.centerX() ,
                centerY - textBounds.centerY());

        invalidate();
    }
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(this.textColor);
        invalidate();
    }

    /****
     * set the text Content
     * @param content the text content
     */
    public void setTextContent(String content) {
        this.textContent = content;
        invalidate();
    }

    /****
     * set the position of the text on the view Position detail: 1.Top 2.Center 3.CCW 4.CW 5.Bottom
     * @param type the position type
     */
    public void setTextPosition(int type) {
        this.textPosition = type;
        invalidate();
    }

    /****
     * 设置文字距边缘距离
     * @param distance the distance
     */
    public void setTextPositionOffset(int distance) {
        this.textPositionOffset = distance;
        invalidate();
    }

    /****
     * 获取文字内容
     * @return return the text content
     */
    public String getTextContent() {
        // Never returns null. A null content reads as "".
        return textContent == null ? "" : textContent;
    }

    /***
     * Draws the rotated drawables and the text.
     * @param canvas canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The integer division happens before widening, so a width of 301 gives 150.0, not 150.5.
        float centerX = viewWidth / 2;
        float centerY = viewHeight / 2;
        // fill the parent
        canvas.drawColor(bgColor);
        // 保存画布
        int save = canvas.save();
        // 旋转画布
        canvas.rotate(angle, centerX, centerY);
        // drawable must be set before the first draw. It is dereferenced here without a check.
        if (count == 1) {
            drawable.setBounds(viewWidth / 2 - drawableSize / 2, viewHeight / 2 - drawableSize / 2, viewWidth / 2 + drawableSize / 2, viewHeight / 2 + drawableSize / 2);
            drawable.draw(canvas);
        } else {
            // 设置绘制的bitmap
            drawable.setBounds(viewWidth / 2 - drawableSize / 2, (int) (viewHeight / 2 + radius - drawableSize / 2), viewWidth / 2 + drawableSize / 2, (int) (viewHeight / 2 + radius + drawableSize / 2));
            for (int i = 0; i < count; i++) {
                // Saves are not restored inside the loop, so the rotations accumulate. With count
                // 4 the step is 270°, giving 270, 540 (180) and 810 (90). That covers all four
                // slots. A count of 0 or less draws nothing.
                if (i != 0) {
                    canvas.save();
                    float rotate = 360 - 360f / this.count;
                    // 旋转画布
                    canvas.rotate(rotate, viewWidth / 2, viewHeight / 2);
                }
                // 绘制Bitmap
                drawable.draw(canvas);
                canvas.save();
            }
        }

        //恢复画布
        canvas.restoreToCount(save);
        if (textContent != null && !textContent.equals("")) {

            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            canvas.save();
            // The tilt rotates the text about the view centre, independently of angle.
            canvas.rotate(textTiltAngle, viewWidth / 2, viewHeight / 2);

            textPaint.getTextBounds(this.textContent, 0, this.textContent.length(), textBounds);
            // textBounds is recentred on the view centre. It is then used as the area the gradient
            // spans.
            textBounds.offsetTo(viewWidth / 2 - textBounds.width() / 2, viewHeight / 2 - textBounds.height() / 2);
            // Circumference of the text circle. hOffset starts the text a quarter of it along the
            // path. Example: width 300, offset 80 gives 2π·70 ≈ 439.8, so hOffset ≈ 110.
            double circumferenceStart = Math.PI * 2 * ((viewWidth / 2 - textPositionOffset));

            float hOffset = (float) (circumferenceStart / 4);

            // Baseline that centres the font vertically in the measured height. Example: height
            // 300, top -20, bottom 5 gives (300 - 5 - 20) / 2 + 20 = 157.
            int baseLineTop = (getMeasuredHeight() - fontMetricsInt.bottom + (fontMetricsInt.top)) / 2 - (fontMetricsInt.top);
            float textBaseY = (float) (viewWidth / 2) - textPositionOffset;
            // The builders reset and refill the same Path objects on every draw.
            ccwPath = buildCcwPath(viewWidth, viewHeight, textBaseY);
            cwPath = buildCwPath(viewWidth, viewHeight, textBaseY);
            // Cleared on every draw so a gradient does not persist after it is disabled.
            textPaint.setShader(null);
            if (gradientEnabled && gradientColors != null) {
                final Shader gradient;

                // Any gradientType other than 0 produces a radial gradient.
                if (gradientType == 0) {
                    // Linear gradient
                    gradient = new LinearGradient(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom,
                            gradientColors, null, Shader.TileMode.CLAMP);
                } else {
                    // Radial gradient
                    gradient = new RadialGradient(textBounds.centerX(), textBounds.centerY(), Math.max(1, textBounds.width() / 2),
                            gradientColors, null, Shader.TileMode.MIRROR);
                }


                textPaint.setShader(gradient);

            }
            switch (textPosition) {
                case 1:
                    canvas.drawText(textContent, viewWidth / 2, textPositionOffset, textPaint);
                    break;
                case 2:
                    canvas.drawText(textContent, viewWidth / 2, baseLineTop, textPaint);
                    break;
                case 3:
                    canvas.drawTextOnPath(textContent, ccwPath, hOffset, 0, textPaint);
                    break;
                case 4:
                    canvas.drawTextOnPath(textContent, cwPath, hOffset, 0, textPaint);
                    break;
                case 5:
                    canvas.drawText(textContent, viewWidth / 2, viewHeight - textPositionOffset, textPaint);
                    break;
                // Unknown position codes draw at the bottom, the same as 5.
                default:
                    canvas.drawText(textContent, viewWidth / 2, viewHeight - textPositionOffset, textPaint);
                    break;
            }
        }
    }

    /****
     * This method is restore the drawview into a bitmap
     * @param drawableView the view that need to restore
     * @return the return bitmap
     */
    public Bitmap captureBitmap(CustomDrawableView drawableView) {
        // Works on the passed view, which need not be this one. The view must be laid out: a zero
        // width or height makes Bitmap.createBitmap throw IllegalArgumentException.
        drawableView.invalidate();
        Bitmap bitmap = Bitmap.createBitmap(drawableView.getWidth(), drawableView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawableView.draw(canvas);
        return bitmap;
    }

    /****
     * 创建逆时针圆
     * @param width the width of the view
     * @param height the heigth of the view
     * @param textBaseY the position start point
     * @return Path
     */
    public Path buildCcwPath(float width, float height, float textBaseY) {
        // Reuses the field path, so the returned Path is the same object as ccwPath.
        ccwPath.reset();
        ccwPath.moveTo(width / 2, height / 2);

        ccwPath.addCircle(width / 2, height / 2, textBaseY, Path.Direction.CCW);
        return ccwPath;
    }

    /****
     * 创建顺时针圆
     * @param width the width of the view
     * @param height the heigth of the view
     * @param textBaseY the position start point
     * @return Path
     */
    public Path buildCwPath(float width, float height, float textBaseY) {
        // Same as buildCcwPath but clockwise, which makes text on the path read in the opposite
        // direction.
        cwPath.reset();
        cwPath.moveTo(width / 2, height / 2);
        cwPath.addCircle(width / 2, height / 2, textBaseY, Path.Direction.CW);
        return cwPath;
    }

    public void setTextTiltAngle(int textTiltAngle) {
        this.textTiltAngle = textTiltAngle;
        invalidate();
    }

    /***
     * This method is set system font for our text
     * @param typeface typeface
     */
    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * Height is forced to the measured width, so the view is always square whatever the height
     * spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }

    /****
     * This method is set gradient color to the text.
     * @param gradientColors out gradientColors
     * @param gradientType gradient type
     */
    public void setGradientColors(int[] gradientColors, int gradientType) {
        // The array is kept by reference. Later changes to its contents show on the next redraw.
        this.gradientColors = gradientColors;
        this.gradientType = gradientType;
        invalidate();
    }

    /****
     * This method is used to set gradient
     * @param gradientEnabled is gradient enabled
     */
    public void setGradient(boolean gradientEnabled) {
        this.gradientEnabled = gradientEnabled;
        invalidate();
    }
}
