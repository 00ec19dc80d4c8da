package com.lordavia.logomaker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Page changes only happen through setCurrentItem, or while setScanScroll(true) is in effect.
 */
public class CustomViewPager extends ViewPager {

    private boolean scanScroll = false;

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
        // afterwards.
        scanScroll = true;
        super.setCurrentItem(item, smoothScroll);
        scanScroll = false;
    }

    public void setScanScroll(boolean toBeScanned) {
        this.scanScroll = toBeScanned;
    }
}
