/*
 * Builds the shape panel of the maker screen and turns its taps, checkboxes and slider into calls
 * on the activity's iconDrawable and drawableView. onCreateView inflates the layout, tints the
 * swatches, fills the color array and the icon strip, then registers this fragment as listener on
 * most controls. Each handler changes activity.iconDrawable and redraws the canvas. The picture
 * handler sets selectedBitmap and several others clear it, which decides whether later redraws
 * here and in StyleFragment use the vector drawable or a rendered bitmap. Color dialogs report
 * back through tappedSwatchId, which onClick stores before opening one.
 */
package com.lordavia.logomaker.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.atermenji.android.iconicdroid.IconicFontDrawable;
import com.atermenji.android.iconicdroid.icon.IconicIcon;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.lordavia.logomaker.R;
import com.lordavia.logomaker.activitys.MakerActivity;
import com.lordavia.logomaker.util.DensityUtil;

/**
 * Edits the icon shown on the maker canvas. Two drawables are kept apart: iconDrawable here only
 * backs previewView, while activity.iconDrawable is what drawableView renders. selectedBitmap
 * picks the render path: null draws activity.iconDrawable, non-null draws a BitmapDrawable of
 * activity.iconDrawable.renderWithPicture(selectedBitmap); StyleFragment reads it too.
 */
public class ShapeFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Host activity; every handler reads its iconDrawable and drawableView, so it must be set by
     * newInstance or onAttach before any view exists.
     */
    private MakerActivity activity;

    //形状LinearLayout
    private LinearLayout iconContainer;
    //形状imageview
    public ImageView previewView;

    //icon Drawable
    public IconicFontDrawable iconDrawable;
    //填充bitmap
    public Bitmap selectedBitmap;

    //形状列表
    private ImageView iconListButton;
    //填充颜色
    private ImageView fillColorSwatch;
    //边框颜色ImageView
    private ImageView outlineColorSwatch;
    //镜像checkbox
    private CheckBox mirrorCheckBox;
    //边框Checkbox
    private CheckBox outlineCheckBox;

    //第1个方向选项
    private ImageView firstOption;
    //第2个方向选项
    private ImageView secondOption;
    //主颜色Imageview
    private ImageView primaryColorSwatch;
    //开始颜色
    private int primaryColor = Color.MAGENTA;
    //主颜色Gradient
    private GradientDrawable primaryDrawable;
    //次级颜色ImageView
    private ImageView secondaryColorSwatch;
    //次级颜色
    private int secondaryColor = Color.WHITE;
    //次级颜色Gradient
    private GradientDrawable secondaryDrawable;
    //强调颜色ImageView
    private ImageView accentColorSwatch;
    //强调颜色
    private int accentColor = Color.parseColor("#8800FF00");
    //强调颜色Gradient
    private GradientDrawable accentDrawable;

    /**
     * Rotation slider for the canvas icon; it is looked up and given its listener in onCreateView.
     */
    private SeekBar angleSeekBar;
    //三种设置后的颜色数组
    private int[] colors;
    //方向，水平或垂直
    private int orientation;
    //点中的颜色按钮
    private int tappedSwatchId;

    //填充颜色
    private int fillColor = Color.parseColor("#aaa888ef");
    //边框颜色
    private int outlineColor = Color.parseColor("#a48bda");
    //形状图标资源
    public int[] iconResIds = new int[]{
            R.drawable.ic_android_black,
            R.drawable.ic_android_debug,
            R.drawable.ic_android_robot,
            R.drawable.ic_android_auto,
            R.drawable.ic_android_72,
            R.drawable.ic_android_roadster,
            R.drawable.ic_android_6,
            R.drawable.ic_android_white,
            R.drawable.ic_android_marshmallow,
            R.drawable.ic_arts_paintbrush,
            R.drawable.ic_clock,
            R.drawable.ic_cloudy,
            R.drawable.ic_day,
            R.drawable.ic_lunar,
            R.drawable.ic_month,
            R.drawable.ic_night,
            R.drawable.ic_sunny,
            R.drawable.ic_flowers_01,
            R.drawable.ic_flowers_02,
            R.drawable.ic_flowers_03,
            R.drawable.ic_flowers_04,
            R.drawable.ic_flowers_05,
            R.drawable.ic_flowers_06,
            R.drawable.ic_flowers_07,
            R.drawable.ic_flowers_08,
            R.drawable.ic_flowers_09,
            R.drawable.ic_flowers,
            R.drawable.ic_flowers_10,
            R.drawable.ic_game_seal,
            R.drawable.ic_game_cabin,
            R.drawable.ic_game_resources,
            R.drawable.ic_berlin,
            R.drawable.ic_large_rock,
            R.drawable.ic_largegrand,
            R.drawable.ic_madrid,
            R.drawable.ic_rio,
            R.drawable.ic_games};

    /**
     * Sets activity, which every handler dereferences; onAttach sets it again for a fragment the
     * system recreates.
     */
    public static ShapeFragment newInstance(MakerActivity activity) {
        ShapeFragment fragment = new ShapeFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host is not a MakerActivity.
        super.onAttach(context);
        activity = (MakerActivity) context;
    }

    /**
     * Packs the three gradient colors in slot order primary, secondary, accent. showColorPicker
     * writes indices 0, 1 and 2 of this same array, and the same array object is passed to
     * setGradient each time.
     */
    private void initColors() {
        colors = new int[]{
                primaryColor,
                secondaryColor,
                accentColor
        };
    }

    //初始图标
    private void addIconViews() {
        // Each strip item is 35 dp square, converted to pixels through DensityUtil, with 10-pixel
        // margins because setMargins takes pixels; one params object is shared by every child.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(activity, 35f), DensityUtil.dp2px(activity, 35f));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(10, 10, 10, 10);
        // Clears the strip first so a second onCreateView, after the view is rebuilt, does not
        // append duplicate items.
        iconContainer.removeAllViews();
        //初始第一个图标清除
        ImageView clearView = new ImageView(activity);
        clearView.setImageResource(R.drawable.clear_icon);
        iconContainer.addView(clearView, layoutParams);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the picture: the canvas goes back to the vector icon, and clearing
                // selectedBitmap makes later slider and checkbox redraws take that path too.
                activity.drawableView.setDrawable(activity.iconDrawable);
                selectedBitmap = null;
            }
        });
        //初始第二个图标相册
        ImageView galleryView = new ImageView(activity);
        galleryView.setImageResource(R.drawable.picture_icon);
        iconContainer.addView(galleryView, layoutParams);
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the pick to the activity with the shape request code; this fragment has no
                // result handler of its own.
                activity.pickImage(MakerActivity.REQUEST_CODE_SHAPE_PICTURE);
            }
        });
        //初始其它图标
        for (int i = 0; i < iconResIds.length; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(iconResIds[i]);
            iconContainer.addView(imageView, layoutParams);
            // The tag is the index into iconResIds, read back by IconClickListener; it starts at 0
            // even though the clear and gallery items come first in the strip.
            imageView.setTag(i);
            imageView.setOnClickListener(new IconClickListener());
        }
    }

    /**
     * Opens the color dialog for one of four color slots. On OK the slot of the tapped swatch is
     * replaced; the fill button takes fillColor. Needs colors and the three swatch
     * GradientDrawables from onCreateView.
     */
    public void showColorPicker(final int initialColor) {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(activity);
        builder.initialColor(initialColor);
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.density(12);
        builder.setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // Routes the chosen color by tappedSwatchId: each gradient swatch updates its
                // field, its slot in colors and its own swatch tint. Any other id lands in the
                // fill branch, which is how fill_color_button reaches it.
                if (tappedSwatchId == R.id.primary_color_swatch) {
                    primaryColor = selectedColor;
                    colors[0] = primaryColor;
                    primaryDrawable.setColor(primaryColor);
                } else if (tappedSwatchId == R.id.secondary_color_swatch) {
                    secondaryColor = selectedColor;
                    colors[1] = secondaryColor;
                    secondaryDrawable.setColor(secondaryColor);
                } else if (tappedSwatchId == R.id.accent_color_swatch) {
                    accentColor = selectedColor;
                    colors[2] = accentColor;
                    accentDrawable.setColor(accentColor);
                } else {
                    //点中填充
                    fillColor = selectedColor;
                    // Assumes the fill swatch's drawable is a GradientDrawable; the cast throws
                    // otherwise. The local iconDrawable is recolored so previewView matches the
                    // new fill.
                    GradientDrawable drawable = (GradientDrawable) fillColorSwatch.getDrawable();
                    drawable.setColor(fillColor);
                    iconDrawable.setIconColor(fillColor);
                }

                // The canvas follows the mirror box: when checked, the whole gradient is reapplied
                // even if one slot changed; when unchecked, a gradient slot change is only stored
                // in colors and the canvas icon is recolored with fillColor.
                if (mirrorCheckBox.isChecked()) {
                    activity.iconDrawable.setGradient(colors, orientation);
                    activity.drawableView.setDrawable(activity.iconDrawable);
                } else {
                    //运行到这里说明没有选中镜像
                    activity.iconDrawable.setIconColor(fillColor);
                    activity.drawableView.setDrawable(activity.iconDrawable);
                    activity.drawableView.setDrawableColor(fillColor);
                    iconDrawable.setIconColor(fillColor);
                }
                // The canvas already shows the vector icon at this point; clearing selectedBitmap
                // keeps later slider and checkbox redraws on that path as well.
                selectedBitmap = null;
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    //镜像和模糊事件
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every branch ends with the same redraw rule: with no picture the vector icon is set and
        // the method returns, otherwise the icon is rendered with selectedBitmap and wrapped in a
        // BitmapDrawable. The return only skips the break.
        switch (buttonView.getId()) {
            case R.id.mirror_checkbox:
                if (isChecked) {
                    // Turning the gradient on reuses the current colors and orientation, so slot
                    // colors chosen while the box was off take effect now.
                    activity.iconDrawable.drawGradient(true);
                    activity.iconDrawable.setGradient(colors, orientation);
                    if (selectedBitmap == null) {
                        activity.drawableView.setDrawable(activity.iconDrawable);
                        return;
                    }

                    Bitmap bitmap = activity.iconDrawable.renderWithPicture(selectedBitmap);
                    activity.drawableView.setDrawable(new BitmapDrawable(bitmap));

                } else {
                    activity.iconDrawable.drawGradient(false);
                    if (selectedBitmap == null) {
                        activity.drawableView.setDrawable(activity.iconDrawable);
                        return;
                    }
                    Bitmap bitmap = activity.iconDrawable.renderWithPicture(selectedBitmap);
                    activity.drawableView.setDrawable(new BitmapDrawable(bitmap));
                }
                break;
            case R.id.grayscale_checkbox:
                if (isChecked) {
                    // The box with id grayscale_checkbox toggles the contour; the width is fixed
                    // at 10 here and in the outline dialog, and the color is the last outline
                    // pick.
                    activity.iconDrawable.drawContour(true);
                    activity.iconDrawable.setContour(outlineColor, 10);
                    if (selectedBitmap == null) {
                        activity.drawableView.setDrawable(activity.iconDrawable);
                        return;
                    }
                    Bitmap bitmap = activity.iconDrawable.renderWithPicture(selectedBitmap);
                    activity.drawableView.setDrawable(new BitmapDrawable(bitmap));

                } else {
                    activity.iconDrawable.drawContour(false);
                    if (selectedBitmap == null) {
                        activity.drawableView.setDrawable(activity.iconDrawable);
                        return;
                    }
                    Bitmap bitmap = activity.iconDrawable.renderWithPicture(selectedBitmap);
                    activity.drawableView.setDrawable(new BitmapDrawable(bitmap));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Stored for every click, not only swatches, so the color dialog's OK handler can tell
        // which slot it was opened for; the direction options also overwrite it but open no
        // dialog.
        tappedSwatchId = v.getId();
        switch (v.getId()) {
            case R.id.first_option:
                // Orientation 0 and 1 are the two direction options; the tick image moves between
                // them, and the gradient is reapplied to the canvas whether or not the mirror box
                // is checked.
                orientation = 0;
                firstOption.setImageResource(R.drawable.selected_icon);
                secondOption.setImageDrawable(null);
                activity.iconDrawable.setGradient(colors, orientation);
                activity.drawableView.setDrawable(activity.iconDrawable);
                selectedBitmap = null;
                break;
            case R.id.second_option:
                orientation = 1;
                firstOption.setImageDrawable(null);
                secondOption.setImageResource(R.drawable.selected_icon);
                activity.iconDrawable.setGradient(colors, orientation);
                activity.drawableView.setDrawable(activity.iconDrawable);
                selectedBitmap = null;
                break;
            case R.id.primary_color_swatch:
                // Each dialog opens at the current color of the slot it edits.
                showColorPicker(primaryColor);
                break;
            case R.id.secondary_color_swatch:
                showColorPicker(secondaryColor);
                break;
            case R.id.accent_color_swatch:
                showColorPicker(accentColor);
                break;
            case R.id.fill_color_button:
                showColorPicker(fillColor);
                break;
            // Handled inline rather than through showColorPicker: outlineColor is not one of the
            // slots that method writes, so it would land in the fill branch.
            case R.id.outline_color_button:
            case R.id.outline_color_picker:
                ColorPickerDialogBuilder colorPicker = ColorPickerDialogBuilder.with(activity);
                colorPicker.initialColor(outlineColor);
                colorPicker.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorPicker.density(12);
                colorPicker.setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Sets the contour color and width but does not call drawContour;
                        // switching the contour on or off stays with the outline checkbox.
                        outlineColor = selectedColor;
                        activity.iconDrawable.setContour(outlineColor, 10);
                        activity.drawableView.setDrawable(activity.iconDrawable);
                        // Same GradientDrawable assumption as the other swatches; the swatch is
                        // retinted to the chosen outline color.
                        GradientDrawable shape = (GradientDrawable) outlineColorSwatch.getDrawable();
                        shape.setColor(outlineColor);
                        selectedBitmap = null;
                    }
                });
                colorPicker.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                colorPicker.build().show();
                break;
            case R.id.icon_list_button:
            case R.id.reading_list_icon:
                // The list button and reading_list_icon share this case and open the same icon
                // chooser through the activity's fragment manager.
                IconDialogFragment dialog = IconDialogFragment.newInstance(activity);
                dialog.show(activity.getFragmentManager(), "IconDialogFragment");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shape_fragment, container, false);

        iconContainer = view.findViewById(R.id.icon_container);
        previewView = view.findViewById(R.id.preview_imageview);

        // Sized 30 dp in pixels on each side and started with fillColor, so preview and fill
        // swatch agree before any pick.
        iconDrawable = new IconicFontDrawable(activity);
        iconDrawable.setIntrinsicWidth(DensityUtil.dp2px(activity, 30f));
        iconDrawable.setIntrinsicHeight(DensityUtil.dp2px(activity, 30f));
        iconDrawable.setIconColor(fillColor);
        //设置图标
        iconDrawable.setIcon(IconicIcon.LOCATION_INV);

        // setBackground exists only from API 16 (JELLY_BEAN), so older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //此处加载首图
            previewView.setBackgroundDrawable(iconDrawable);
        } else {
            //此处加载首图
            previewView.setBackground(iconDrawable);
        }

        iconListButton = view.findViewById(R.id.icon_list_button);

        fillColorSwatch = view.findViewById(R.id.fill_color_swatch);
        // The layout's swatch drawables must be GradientDrawable shapes; each cast here and in the
        // dialogs fails otherwise.
        GradientDrawable drawable = (GradientDrawable) fillColorSwatch.getDrawable();
        drawable.setColor(fillColor);

        mirrorCheckBox = view.findViewById(R.id.mirror_checkbox);
        // The outline box is the view with id grayscale_checkbox; onCheckedChanged matches on that
        // id.
        outlineCheckBox = view.findViewById(R.id.grayscale_checkbox);

        //第1个方向选项
        firstOption = view.findViewById(R.id.first_option);
        //第2个方向选项
        secondOption = view.findViewById(R.id.second_option);

        primaryColorSwatch = view.findViewById(R.id.primary_color_swatch);
        // The three swatch drawables are kept in fields so the dialog's OK handler can retint them
        // without another lookup.
        primaryDrawable = (GradientDrawable) primaryColorSwatch.getDrawable();
        primaryDrawable.setColor(primaryColor);
        secondaryColorSwatch = view.findViewById(R.id.secondary_color_swatch);
        secondaryDrawable = (GradientDrawable) secondaryColorSwatch.getDrawable();
        secondaryDrawable.setColor(secondaryColor);
        accentColorSwatch = view.findViewById(R.id.accent_color_swatch);
        accentDrawable = (GradientDrawable) accentColorSwatch.getDrawable();
        accentDrawable.setColor(accentColor);

        //seekbar
        angleSeekBar = view.findViewById(R.id.angle_seekbar);

        // Runs before any listener is attached, since the color dialogs and direction options
        // write to or read colors.
        initColors();

        // Needs iconContainer, which is found at the top of this method.
        addIconViews();

        iconListButton.setOnClickListener(this);

        outlineColorSwatch = view.findViewById(R.id.outline_color_swatch);
        GradientDrawable outlineShape = (GradientDrawable) outlineColorSwatch.getDrawable();
        outlineShape.setColor(outlineColor);

        // outline_color_picker and outline_color_button share one case in onClick; the button's
        // listener is attached further down.
        view.findViewById(R.id.outline_color_picker).setOnClickListener(this);

        //事件
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);

        primaryColorSwatch.setOnClickListener(this);
        secondaryColorSwatch.setOnClickListener(this);
        accentColorSwatch.setOnClickListener(this);

        outlineCheckBox.setOnCheckedChangeListener(this);
        mirrorCheckBox.setOnCheckedChangeListener(this);

        // The bar (id angle_seekbar) passes its progress as a float to
        // activity.iconDrawable.setIconRotation, then redraws by the selectedBitmap rule.
        angleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                activity.iconDrawable.setIconRotation((float) progress);
                if (selectedBitmap == null) {
                    activity.drawableView.setDrawable(activity.iconDrawable);
                } else {
                    Bitmap bitmap = activity.iconDrawable.renderWithPicture(selectedBitmap);
                    activity.drawableView.setDrawable(new BitmapDrawable(bitmap));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        view.findViewById(R.id.reading_list_icon).setOnClickListener(this);

        view.findViewById(R.id.fill_color_button).setOnClickListener(this);

        view.findViewById(R.id.outline_color_button).setOnClickListener(this);

        return view;
    }

    private final class IconClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The decoded bitmap is kept in selectedBitmap, so later rotation, checkbox and size
            // changes redraw with this same picture until something clears it.
            int iconIndex = (Integer) view.getTag();
            selectedBitmap = BitmapFactory.decodeResource(getResources(), iconResIds[iconIndex]);
            Bitmap bitmap = activity.iconDrawable.renderWithPicture(selectedBitmap);
            Drawable drawable = new BitmapDrawable(bitmap);
            activity.drawableView.setDrawable(drawable);
        }
    }
}
