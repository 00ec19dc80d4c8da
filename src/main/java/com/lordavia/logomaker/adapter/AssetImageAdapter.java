/*
 * Fills a list or grid with icons stored in the app's assets, one per entry of a list of
 * asset-relative paths. Each row is inflated once and then recycled through a holder kept in its
 * tag, and Glide loads the asset image into the row's square view at a fixed size.
 */
package com.lordavia.logomaker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lordavia.logomaker.R;
import com.lordavia.logomaker.util.DensityUtil;
import com.lordavia.logomaker.view.SquareImageView;

import java.util.List;

public class AssetImageAdapter extends BaseAdapter {
    private Context context;
    protected LayoutInflater inflater;
    /**
     * These are paths relative to the assets folder; a null list gives a count of zero, so getView
     * is never asked for a row.
     */
    private List<String> paths;
    public AssetImageAdapter(Context context, List<String> paths) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths == null ? 0 : paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return paths == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AssetViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.icon_item, null);
            holder = new AssetViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in its tag, so its image view is reused
            // without another findViewById.
            holder = (AssetViewHolder) convertView.getTag();
        }

        String icon = paths.get(position);

        int size = DensityUtil.dp2px(context, 40.0F);
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(Uri.parse("file:///android_asset/"+ icon))
                .override(size, size);
        requestBuilder.centerInside().into(holder.imageView);

        return convertView;
    }

    private class AssetViewHolder {
        SquareImageView imageView;

        AssetViewHolder(View view) {
            imageView = view.findViewById(R.id.img);

            view.setTag(this);
        }
    }
}
