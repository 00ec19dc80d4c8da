package com.lordavia.logomaker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Page changes only happen through setCurrentItem, or while setScanScroll(true) is in effect.
 */
public class CustomViewPager extends ViewPager {

    private boolean scanScroll = false;
    /**
     * The page a smooth setCurrentItem is moving to, or -1.
     */
    private int smoothItem = -1;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scroll requests are dropped unless scanScroll is set, which blocks moving pages by dragging.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (scanScroll) {
            super.scrollTo(x, y);
        }
    }

    /**
     * The one-argument form always jumps without smooth scrolling.
     */
    @Override
    public void setCurrentItem(int item) {
        this.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Scrolling is enabled only for the duration of this call and is turned off again
        // afterwards; a smooth move's later steps are let through by computeScroll.
        smoothItem = smoothScroll ? item : -1;
        scanScroll = true;
        super.setCurrentItem(item, smoothScroll);
        scanScroll = false;
    }

    @Override
    public void computeScroll() {
        boolean scan = scanScroll;
        scanScroll = scan || getCurrentItem() == smoothItem;
        super.computeScroll();
        scanScroll = scan;
    }

    public void setScanScroll(boolean toBeScanned) {
        this.scanScroll = toBeScanned;
    }
}
