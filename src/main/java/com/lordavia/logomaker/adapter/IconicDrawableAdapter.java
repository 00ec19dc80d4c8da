/*
 * Shows a list of font icons as tiles, drawing each icon with an IconicFontDrawable that becomes
 * the background of the row's square view. Rows are inflated once and recycled through a holder
 * kept in the view tag, while the drawable itself is rebuilt on every getView call.
 */
package com.lordavia.logomaker.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.atermenji.android.iconicdroid.IconicFontDrawable;
import com.atermenji.android.iconicdroid.icon.Icon;
import com.lordavia.logomaker.R;
import com.lordavia.logomaker.util.ColorUtil;
import com.lordavia.logomaker.view.SquareImageView;

import java.util.List;

public class IconicDrawableAdapter extends BaseAdapter {
    private Context context;
    protected LayoutInflater inflater;
    /**
     * These are the icons to show; a null list makes getCount return zero.
     */
    private List<Icon> icons;
    public IconicDrawableAdapter(Context context, List<Icon> icons) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons == null ? 0 : icons.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields Integer 0 rather than an Icon. getCount is then 0, so getView never asks
        // for it.
        return icons == null ? 0 : icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return icons == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.icon_item, null);
            holder = new IconViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (IconViewHolder) convertView.getTag();
        }

        Icon icon = (Icon) getItem(position);
        // A fresh drawable is built on each call, so a recycled row never keeps its previous icon;
        // its color is read from ColorUtil.getColor() each time the row is bound.
        IconicFontDrawable drawable = new IconicFontDrawable(context);
        drawable.setIcon(icon);
        drawable.setIconPadding(10);
        drawable.setIconColor(ColorUtil.getColor());

        // setBackground exists only from API 16 (Jelly Bean), so older devices set the same
        // drawable through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.imageView.setBackgroundDrawable(drawable);
        } else {
            holder.imageView.setBackground(drawable);
        }
        return convertView;
    }

    private class IconViewHolder {
        SquareImageView imageView;

        IconViewHolder(View view) {
            imageView = view.findViewById(R.id.img);

            view.setTag(this);
        }
    }
}
