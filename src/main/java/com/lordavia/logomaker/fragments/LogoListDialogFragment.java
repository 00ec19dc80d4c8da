/*
 * Shows the asset logos listed in the sticker screen's logoPaths as a four-column grid inside a
 * dialog. A tapped logo becomes a DrawableSticker on that screen's canvas. The host is set in two
 * ways: newInstance stores it directly, and onAttach sets it again from the context the fragment
 * attaches to. The grid's adapter and the click handler both index activity.logoPaths, so a
 * position maps to the same path in each.
 */
package com.lordavia.logomaker.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.lordavia.logomaker.R;
import com.lordavia.logomaker.activitys.StickerActivity;
import com.lordavia.logomaker.adapter.AssetImageAdapter;
import com.lordavia.logomaker.view.sticker.DrawableSticker;

import java.io.IOException;
import java.io.InputStream;

/**
 * Grid of the app's asset logos (activity.logoPaths). A tap adds that logo to the canvas as a new
 * sticker and closes the grid.
 */
public class LogoListDialogFragment extends DialogFragment {

    private StickerActivity activity;

    /**
     * Sets activity, as onAttach does for a dialog the system recreates.
     */
    public static LogoListDialogFragment newInstance(StickerActivity activity) {
        LogoListDialogFragment fragment = new LogoListDialogFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the hosting activity to be a StickerActivity.
        activity = (StickerActivity) context;
    }

    @Override
    public int getTheme() {
        return R.style.MaterialDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The grid is built in code, so no layout is inflated and container and savedInstanceState
        // go unused.
        GridView logoGrid = new GridView(activity);
        logoGrid.setNumColumns(4);
        logoGrid.setAdapter(new AssetImageAdapter(activity, activity.logoPaths));
        logoGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    InputStream is = activity.getAssets().open(activity.logoPaths.get(position));
                    Drawable drawable = Drawable.createFromStream(is, null);
                    is.close();
                    // createFromStream gives null for data it cannot decode, and then no sticker
                    // is added.
                    if (drawable != null) {
                        activity.mIvCanvas.addSticker(new DrawableSticker(drawable));
                    }
                } catch (IOException e) {
                    // A path that cannot be opened is only logged.
                    Log.e("LogoListDialogFragment", "cannot open " + activity.logoPaths.get(position), e);
                }
                // The dialog closes whether or not a sticker was added.
                dismiss();
            }
        });
        return logoGrid;
    }
}
