/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which no package registry serves: an
 * image view with the constructors that code and layouts use; the members StickerActivity and
 * PicPagerAdapter call (setScaleType, setImageBitmap, setImageDrawable) are ImageView's own.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
