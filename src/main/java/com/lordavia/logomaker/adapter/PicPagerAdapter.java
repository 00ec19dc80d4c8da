/*
 * Backs a ViewPager of zoomable photos, with one page per Uri and each page a PhotoView filled by
 * Glide. Pages are built in instantiateItem and dropped in destroyItem. removeImage deletes a Uri
 * and notifies the pager. Because getItemPosition reports every page as gone, the pager then
 * rebuilds its pages and the removed photo disappears.
 */
package com.lordavia.logomaker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器PagerAdapter
 */
public class PicPagerAdapter extends PagerAdapter {

    private RequestManager glide;
    /**
     * The caller's list is kept rather than copied, so removeImage changes that same list.
     */
    private List<Uri> uris;

    private List<PhotoView> photoViews = new ArrayList<>();

    /**
     * 构造函数
     * @param uris 图片的Uri地址
     */
    public PicPagerAdapter(Context context, List<Uri> uris){
        glide = Glide.with(context);
        this.uris = uris;
        for (int i=0; i< this.uris.size();i++){
            photoViews.add(new PhotoView(context));
        }
    }

    /**
     * This returns true only when the Uri at i was removed. An index outside the list throws
     * inside the try, is logged with the current count, and leaves needNotify false, so the pager
     * is not refreshed; a null list also returns false.
     */
    public boolean removeImage(int i) {
        boolean result = false;
        boolean needNotify = false;

        try {
            if(uris != null) {
                uris.remove(i);
                result = true;
                needNotify = true;
            } else {
                Log.w("PicPagerAdapter", "remove image failed, no collection to handle removing operation.");
                needNotify = false;
            }
        } catch (Exception e) {
            Log.w("PicPagerAdapter", "remove image failed, image position: " + i + ", image count: " + getCount());
            Log.w("PicPagerAdapter", "detail: " + e.getMessage());
        } finally {
            if(needNotify) {
                notifyDataSetChanged();
            }
        }

        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return uris != null ? uris.size() : 0;
    }

    // 刷新图片
    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE makes the pager discard and recreate each page after
        // notifyDataSetChanged, so a removal shows at once.
        return POSITION_NONE;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        RequestBuilder<Drawable> requestBuilder = glide.load(uris.get(position));
        requestBuilder.centerCrop().into(photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
