/*
 * Lists typeface names, showing each one in its own typeface, on top of a base list adapter that
 * supplies the names in items. A second list holds the Typeface for each name at the same index.
 */
package com.lordavia.logomaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavia.logomaker.R;

import java.util.List;

import lib.widget.list.adapter.BaseListAdapter;

public class TypefaceAdapter extends BaseListAdapter<String> {
    private Context context;
    /**
     * This list must hold at least as many entries as items, in the same order; otherwise
     * getItemView at a higher position throws.
     */
    private List<Typeface> typefaces;

    public TypefaceAdapter(Context context, List<Typeface> typefaces) {
        this.context = context;
        this.typefaces = typefaces;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view;
        TypefaceViewHolder holder;
        // A holder keeps the text view, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new TypefaceViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.typeface_item, null);
            holder.textView = view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TypefaceViewHolder) convertView.getTag();
        }

        String typefaceName = items.get(position);
        holder.textView.setText(typefaceName);
        holder.textView.setTypeface(typefaces.get(position));
        return view;
    }

    private static class TypefaceViewHolder {

        TextView textView;
    }
}
