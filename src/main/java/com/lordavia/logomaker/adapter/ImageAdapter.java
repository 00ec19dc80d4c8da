/*
 * Shows a grid of picked images, each loaded by Glide from its Uri and center-cropped into a
 * square view. The adapter keeps its own list, which setImages refills before telling the view to
 * redraw. Rows are recycled through a holder stored in the view tag.
 */
package com.lordavia.logomaker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.lordavia.logomaker.R;
import com.lordavia.logomaker.utils.entity.Image;
import com.lordavia.logomaker.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    /**
     * The list is created here and afterwards only cleared or refilled, so it is never null and
     * getItem can index it directly.
     */
    private ArrayList<Image> images = new ArrayList<>();
    private RequestManager glide;
    protected LayoutInflater inflater;
    public ImageAdapter(Context context) {
        this.glide = Glide.with(context);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * This returns the live list, not a copy, and changing it directly skips notifyDataSetChanged.
     */
    public ArrayList<Image> getImages() {
        return images;
    }

    /**
     * Entries are copied in, so later edits to the caller's list do not reach the adapter; a null
     * argument simply empties it.
     */
    public void setImages(List<Image> images) {
        this.images.clear();
        if(images != null) {
            this.images.addAll(images);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Image getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return images == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_item, null);
            holder = new ImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        Image image = getItem(position);

        RequestBuilder<Drawable> requestBuilder = glide
                .load(image.getUri());
        requestBuilder.centerCrop().into(holder.imageView);

        return convertView;
    }

    private class ImageViewHolder {
        SquareImageView imageView;

        ImageViewHolder(View view) {
            imageView = view.findViewById(R.id.img);

            view.setTag(this);
        }
    }
}
