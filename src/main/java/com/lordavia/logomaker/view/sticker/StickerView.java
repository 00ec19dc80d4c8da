package com.lordavia.logomaker.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Canvas that draws its stickers over its background and child views. A touch on a sticker makes
 * it the current one, framed on screen with a delete button at its top left corner: one finger
 * drags it, two fingers zoom it.
 */
public class StickerView extends FrameLayout {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Stickers added before the view had a size; onSizeChanged places them.
     */
    private final List<Sticker> unplaced = new ArrayList<>();
    private final Matrix downMatrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable deleteIcon;
    private Sticker currentSticker;
    private StickerListener stickerListener;
    private boolean constrained;
    private boolean showBorder = true;
    private int touchSlop;
    private int mode = MODE_NONE;
    private boolean moved;
    private float downX, downY, oldDistance, midX, midY;
    private Sticker lastClicked;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets up the selection frame, its delete button and the touch slop. Call it once before
     * touches arrive.
     */
    public void initialize() {
        float density = getResources().getDisplayMetrics().density;
        int iconHalf = (int) (12 * density);
        deleteIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_delete);
        deleteIcon.setBounds(-iconHalf, -iconHalf, iconHalf, iconHalf);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.GRAY);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * While constrained, a dragged or zoomed sticker is kept inside the view (or, when larger than
     * the view, kept covering it).
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setStickerListener(StickerListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    /**
     * Adds the sticker on top, centered with its longer side at half the view's shorter side, and
     * makes it the current sticker.
     */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        currentSticker = sticker;
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        invalidate();
        if (stickerListener != null) {
            stickerListener.onStickerAdded(sticker);
        }
    }

    private void place(Sticker sticker) {
        float scale = Math.min(getWidth(), getHeight()) / 2f
                / Math.max(sticker.getWidth(), sticker.getHeight());
        Matrix matrix = sticker.getMatrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                (getHeight() - sticker.getHeight() * scale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker sticker : unplaced) {
                place(sticker);
            }
            unplaced.clear();
        }
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /**
     * Puts the sticker in the current sticker's place, stretched over its box, and makes it
     * current; passing the current sticker itself only redraws it. False when none is current.
     */
    public boolean replace(Sticker sticker) {
        if (currentSticker == null) {
            return false;
        }
        if (sticker != currentSticker) {
            Matrix matrix = sticker.getMatrix();
            matrix.set(currentSticker.getMatrix());
            matrix.preScale(currentSticker.getWidth() / (float) sticker.getWidth(),
                    currentSticker.getHeight() / (float) sticker.getHeight());
            stickers.set(stickers.indexOf(currentSticker), sticker);
            unplaced.remove(currentSticker);
            currentSticker = sticker;
        }
        invalidate();
        return true;
    }

    /**
     * Takes the sticker off the canvas and tells the listener.
     */
    private void remove(Sticker sticker) {
        stickers.remove(sticker);
        unplaced.remove(sticker);
        if (currentSticker == sticker) {
            currentSticker = null;
        }
        invalidate();
        if (stickerListener != null) {
            stickerListener.onStickerDeleted(sticker);
        }
    }

    public boolean isEmpty() {
        return stickers.isEmpty();
    }

    /**
     * The view as it is drawn (background, child views and stickers) without the selection frame.
     * The view must have been laid out.
     */
    public Bitmap createBitmap() {
        showBorder = false;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        showBorder = true;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (showBorder && currentSticker != null) {
            RectF bound = currentSticker.getMappedBound();
            canvas.drawRect(bound, borderPaint);
            canvas.save();
            canvas.translate(bound.left, bound.top);
            deleteIcon.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * The top sticker under the point, or null.
     */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).getMappedBound().contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * True when the point is on the current sticker's delete button.
     */
    private boolean onDeleteIcon(float x, float y) {
        if (currentSticker == null) {
            return false;
        }
        RectF bound = currentSticker.getMappedBound();
        return deleteIcon.getBounds().contains((int) (x - bound.left), (int) (y - bound.top));
    }

    /**
     * Takes the touches that start on a sticker or the delete button away from the child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (onDeleteIcon(event.getX(), event.getY())
                || findSticker(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                if (onDeleteIcon(event.getX(), event.getY())) {
                    remove(currentSticker);
                    return true;
                }
                currentSticker = findSticker(event.getX(), event.getY());
                invalidate();
                if (currentSticker == null) {
                    return false;
                }
                mode = MODE_DRAG;
                moved = false;
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(currentSticker.getMatrix());
                if (stickerListener != null) {
                    stickerListener.onStickerTouchedDown(currentSticker);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (currentSticker != null && event.getPointerCount() == 2) {
                    mode = MODE_ZOOM;
                    oldDistance = distance(event);
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    downMatrix.set(currentSticker.getMatrix());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Matrix matrix = currentSticker == null ? null : currentSticker.getMatrix();
                if (mode == MODE_DRAG) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (!moved && Math.hypot(dx, dy) < touchSlop) {
                        break;
                    }
                    moved = true;
                    matrix.set(downMatrix);
                    matrix.postTranslate(dx, dy);
                } else if (mode == MODE_ZOOM && event.getPointerCount() > 1 && oldDistance > 0) {
                    float scale = distance(event) / oldDistance;
                    matrix.set(downMatrix);
                    matrix.postScale(scale, scale, midX, midY);
                } else {
                    break;
                }
                if (constrained) {
                    keepInside(currentSticker);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_ZOOM) {
                    mode = MODE_NONE;
                    if (stickerListener != null) {
                        stickerListener.onStickerZoomFinished(currentSticker);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_DRAG && stickerListener != null) {
                    if (moved) {
                        stickerListener.onStickerDragFinished(currentSticker);
                    } else {
                        stickerListener.onStickerClicked(currentSticker);
                        // A second click on the same sticker soon after the first is a double tap.
                        if (lastClicked == currentSticker && event.getEventTime() - lastClickTime
                                <= ViewConfiguration.getDoubleTapTimeout()) {
                            lastClicked = null;
                            stickerListener.onStickerDoubleTapped(currentSticker);
                        } else {
                            lastClicked = currentSticker;
                            lastClickTime = event.getEventTime();
                        }
                    }
                }
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Moves the sticker back so that its box lies inside the view, or covers it when larger.
     */
    private void keepInside(Sticker sticker) {
        RectF bound = sticker.getMappedBound();
        sticker.getMatrix().postTranslate(clampShift(bound.left, getWidth() - bound.width()),
                clampShift(bound.top, getHeight() - bound.height()));
    }

    private static float clampShift(float start, float room) {
        return Math.max(Math.min(0, room), Math.min(Math.max(0, room), start)) - start;
    }

    public interface StickerListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);
    }
}
