/*
 * Shows a bottom-docked wheel of font names and applies the selected typeface right away to the
 * editor that hosts it. For a MakerActivity host, the font goes to its drawableView and to the
 * text fragment's previewText, and the position is saved in currentPage. For any other host, the
 * font goes to the canvas's current TextSticker. Wheel positions index both activity.fontNames
 * (the labels) and the fonts list (the typefaces), so the two must line up. Selecting an item
 * applies the font, and clicking an item only closes the dialog.
 */
package com.lordavia.logomaker.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.lordavia.logomaker.R;
import com.lordavia.logomaker.activitys.BaseMakeActivity;
import com.lordavia.logomaker.activitys.MakerActivity;
import com.lordavia.logomaker.activitys.StickerActivity;
import com.lordavia.logomaker.adapter.TypefaceAdapter;
import com.lordavia.logomaker.view.sticker.Sticker;
import com.lordavia.logomaker.view.sticker.TextSticker;
import com.wx.wheelview.widget.WheelView;
import com.wx.wheelview.widget.WheelView.OnWheelItemClickListener;
import com.wx.wheelview.widget.WheelView.OnWheelItemSelectedListener;

import java.util.List;

public class FontDialogFragment extends DialogFragment {

    private BaseMakeActivity activity;
    private WheelView fontWheel;
    private TypefaceAdapter fontAdapter;
    private List<Typeface> fonts;
    /**
     * Holds the last typeface the wheel applied and starts as the platform default.
     */
    private Typeface currentTypeface = Typeface.DEFAULT;

    /**
     * Sets activity and fonts; a dialog the system recreates gets them from its host instead.
     * Wheel positions index typefaces, so it needs at least as many entries as activity.fontNames.
     */
    public static FontDialogFragment newInstance(BaseMakeActivity activity,
            List<Typeface> typefaces) {
        FontDialogFragment fontDialogFragment = new FontDialogFragment();
        fontDialogFragment.activity = activity;
        fontDialogFragment.fonts = typefaces;

        return fontDialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs for new and recreated dialogs alike, so activity ends up as the real host. A host
        // that is not a BaseMakeActivity throws ClassCastException here.
        activity = (BaseMakeActivity) context;
    }

    @Override
    public int getTheme() {
        return R.style.MaterialDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView =
            inflater.inflate(R.layout.fragment_font_dialog, container, false);

        fontWheel = rootView.findViewById(R.id.font_wheel_view);
        // fonts is null when newInstance was bypassed or given null. The list then comes from the
        // host, and any host that is not a MakerActivity is cast to StickerActivity.
        if (fonts == null) {
            fonts = activity instanceof MakerActivity ? ((MakerActivity) activity).typefaces : ((StickerActivity) activity).mFontList;
        }
        // wheel items
        fontAdapter = new TypefaceAdapter(activity, fonts);
        fontWheel.setWheelAdapter(fontAdapter);
        fontWheel.setWheelSize(3);
        fontWheel.setSkin(WheelView.Skin.Holo);
        // The labels come from fontNames while the typefaces come from fonts, and the two are
        // paired only by position.
        fontWheel.setWheelData(activity.fontNames);
        if (activity instanceof MakerActivity) {
            // Reads back the position the selection listener stores, so a MakerActivity reopens on
            // its last chosen font. Sticker hosts start at the first entry.
            fontWheel.setSelection(((MakerActivity) activity).currentPage);
        }
        else {
            fontWheel.setSelection(0);
        }
        // color
        WheelView.WheelViewStyle style =
            new WheelView.WheelViewStyle();
        style.holoBorderColor = Color.parseColor("#CDBAF8");
        style.textColor = Color.DKGRAY;
        style.selectedTextColor = Color.parseColor("#a48bda");
        fontWheel.setStyle(style);
        fontWheel.setWheelClickable(true);
        // listener
        fontWheel
            .setOnWheelItemSelectedListener(new OnWheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, Object item) {
                    // Nothing here is undone when the dialog closes, so the last selected font is
                    // the one that stays applied.
                    Typeface typeface = fonts.get(position);
                    currentTypeface = typeface;
                    if (activity instanceof MakerActivity) {
                        ((MakerActivity) activity).currentPage = position;
                        ((MakerActivity) activity).drawableView
                            .setTypeface(currentTypeface);
                        ((MakerActivity) activity).textFragment
                            .previewText.setTypeface(currentTypeface);
                    }
                    else {
                        Sticker currentSticker =
                            ((StickerActivity) activity)
                                .mIvCanvas.getCurrentSticker();
                        // A null sticker or a non-text sticker fails instanceof, so selecting with
                        // no text sticker active changes nothing.
                        if (currentSticker instanceof TextSticker) {
                            TextSticker textSticker = (TextSticker) currentSticker;
                            textSticker.setTypeface(currentTypeface);
                            ((StickerActivity) activity).mIvCanvas
                                .replace(currentSticker);
                            textSticker.resizeText();
                            ((StickerActivity) activity).mIvCanvas
                                .invalidate();
                        }
                    }
                }
            });
        fontWheel.setOnWheelItemClickListener(new OnWheelItemClickListener() {

            @Override
            public void onItemClick(int position, Object item) {
                // Selection has already applied the font, so a click only closes the dialog.
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and getWindow can
        // also return null, so each is checked before use.
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();

            if (window != null) {
                // Docks the dialog to the bottom edge at full screen width, only as tall as its
                // content.
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                window.setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            }
        }
    }

}
