/*
 * Shows a grid of every icon from four icon sets, and each tap makes the tapped icon current in
 * the MakerActivity's editor without closing the dialog. The icon is set on the activity's
 * iconDrawable and on the shape fragment's own iconDrawable, which also becomes the background of
 * that fragment's previewView. If the shape fragment holds a selectedBitmap, the canvas shows a
 * bitmap built by renderWithPicture from that picture instead of the bare icon drawable. The
 * dialog closes only by cancelling or by a touch outside it.
 */
package com.lordavia.logomaker.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.atermenji.android.iconicdroid.icon.EntypoIcon;
import com.atermenji.android.iconicdroid.icon.EntypoSocialIcon;
import com.atermenji.android.iconicdroid.icon.FontAwesomeIcon;
import com.atermenji.android.iconicdroid.icon.Icon;
import com.atermenji.android.iconicdroid.icon.IconicIcon;
import com.lordavia.logomaker.R;
import com.lordavia.logomaker.activitys.MakerActivity;
import com.lordavia.logomaker.adapter.IconicDrawableAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IconDialogFragment extends DialogFragment {

    private MakerActivity activity;
    private GridView iconGrid;
    private List<Icon> icons;
    private IconicDrawableAdapter iconAdapter;

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     *
     * @return A new instance of fragment IconDialogFragment.
     */
    public static IconDialogFragment newInstance(MakerActivity activity) {
        // activity is set here, and by onAttach for a dialog the system recreates; the click
        // handler dereferences it.
        IconDialogFragment fragment = new IconDialogFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a MakerActivity throws ClassCastException here, before any icon can
        // be tapped.
        activity = (MakerActivity) context;
    }

    @Override
    public int getTheme() {
        return R.style.MaterialDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView =
            inflater.inflate(R.layout.fragment_icon_dialog, container, false);

        // Allows back-press cancelling from the start, and onStart sets this again on the dialog
        // together with cancelling on an outside touch.
        setCancelable(true);

        iconGrid = rootView.findViewById(R.id.icon_grid_view);

        // Grid positions index this list, so icons appear in this order: all of EntypoIcon, then
        // EntypoSocialIcon, FontAwesomeIcon and IconicIcon.
        icons = new ArrayList<Icon>();
        icons.addAll(Arrays.asList(EntypoIcon.values()));
        icons.addAll(Arrays.asList(EntypoSocialIcon.values()));
        icons.addAll(Arrays.asList(FontAwesomeIcon.values()));
        icons.addAll(Arrays.asList(IconicIcon.values()));
        iconAdapter = new IconicDrawableAdapter(activity, icons);
        iconGrid.setAdapter(iconAdapter);
        iconGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {
                // The position indexes the combined list built above. For example, position 0 is
                // the first EntypoIcon value.
                Icon icon = icons.get(position);
                activity.iconDrawable.setIcon(icon);
                Bitmap bitmap;
                // Without a selected picture, the shared iconDrawable is shown directly. With one,
                // renderWithPicture produces a new bitmap from the icon and that picture, and
                // every tap wraps it in a fresh BitmapDrawable.
                if (activity.shapeFragment.selectedBitmap == null) {
                    activity.drawableView
                        .setDrawable(activity.iconDrawable);
                }
                else {

                    bitmap = activity.iconDrawable.renderWithPicture(activity.shapeFragment.selectedBitmap);
                    activity.drawableView.setDrawable(new BitmapDrawable(bitmap));
                }

                // The shape fragment keeps a separate iconDrawable, so it is updated in addition
                // to the activity's.
                activity.shapeFragment.iconDrawable.setIcon(icon);

                // View.setBackground exists only from API 16 (Jelly Bean), so older devices fall
                // back to setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    activity.shapeFragment.previewView
                        .setBackgroundDrawable(activity.shapeFragment.iconDrawable);
                }
                else {
                    activity.shapeFragment.previewView.setBackground(activity.shapeFragment.iconDrawable);
                }

            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Both the dialog and its window are null-checked. The placement is the same bottom,
        // full-width, content-height layout as the font dialog.
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();

            if (window != null) {
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                window.setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
