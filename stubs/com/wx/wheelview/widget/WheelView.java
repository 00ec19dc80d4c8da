// Stand-in for the wheel view library (com.wx.wheelview), which no package registry serves: a
// list showing `wheel size` rows whose middle row is the selected one. A scroll snaps the nearest
// row into the middle and reports it as selected; a click on a row selects it and reports the
// click as well.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import lib.widget.list.adapter.BaseListAdapter;

/**
 * A list view stands in for the library's wheel, with the middle row as the selected one. It
 * checks the wheel size less strictly than the library does.
 */
public class WheelView extends ListView {
    public enum Skin {
        // lines above and below the middle row
        Holo
    }

    public static class WheelViewStyle {
        /** Colour of the Holo lines above and below the middle row. */
        public int holoBorderColor = Color.BLACK;
        /** Text colour of the other rows. */
        public int textColor = Color.GRAY;
        /** Text colour of the selected row. */
        public int selectedTextColor = Color.BLACK;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object item);
    }

    public interface OnWheelItemClickListener {
        void onItemClick(int position, Object item);
    }

    private BaseListAdapter adapter;
    private int wheelSize = 3;
    private int itemHeight;
    private int selection;
    private boolean wheelClickable;
    private Skin skin;
    private WheelViewStyle style = new WheelViewStyle();
    private final Paint linePaint = new Paint();
    private OnWheelItemSelectedListener selectedListener;
    private OnWheelItemClickListener clickListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setClipToPadding(false);
        linePaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    int middle = getHeight() / 2, nearest = 0;
                    for (int i = 1; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (Math.abs((child.getTop() + child.getBottom()) / 2 - middle)
                                < Math.abs((getChildAt(nearest).getTop() + getChildAt(nearest).getBottom()) / 2 - middle)) {
                            nearest = i;
                        }
                    }
                    int position = getFirstVisiblePosition() + nearest;
                    boolean changed = position != selection;
                    setSelection(position);
                    if (changed) {
                        select(position);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateColors();
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!wheelClickable) {
                    return;
                }
                setSelection(position);
                select(position);
                if (clickListener != null) {
                    clickListener.onItemClick(position, adapter.getItem(position));
                }
            }
        });
    }

    private void select(int position) {
        selection = position;
        updateColors();
        if (selectedListener != null) {
            selectedListener.onItemSelected(position, adapter.getItem(position));
        }
    }

    private void updateColors() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(getFirstVisiblePosition() + i == selection ? style.selectedTextColor : style.textColor);
            }
        }
    }

    public void setWheelAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    /**
     * This stub takes an even size without a check, unlike the library, which throws for a wheel
     * size that is not odd. The size also takes effect only at the next setWheelData, which sets
     * the padding.
     */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    /** Shows the items; the rows are as high as the first one, and the middle row is selected. */
    public void setWheelData(List data) {
        adapter.setData(data);
        if (adapter.getCount() > 0) {
            View row = adapter.getView(0, null, this);
            row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            itemHeight = row.getMeasuredHeight();
            setPadding(0, itemHeight * (wheelSize / 2), 0, itemHeight * (wheelSize / 2));
        }
    }

    /** Puts the row in the middle without reporting it. */
    @Override
    public void setSelection(int position) {
        selection = position;
        super.setSelection(position);
        updateColors();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        updateColors();
    }

    public void setWheelClickable(boolean wheelClickable) {
        this.wheelClickable = wheelClickable;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (itemHeight > 0) {
            // The height rounds an even size up to the next odd row count. With rows 40 px high, a
            // size of 4 gives 40 * (4 / 2 * 2 + 1) = 200 px, which is five rows. The padding set
            // in setWheelData is 80 px on each side.
            setMeasuredDimension(getMeasuredWidth(), itemHeight * (wheelSize / 2 * 2 + 1));
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        updateColors();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo && itemHeight > 0) {
            linePaint.setColor(style.holoBorderColor);
            int top = getPaddingTop();
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
