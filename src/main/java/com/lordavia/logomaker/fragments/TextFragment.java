/*
 * Holds the text controls of the logo editor and pushes each change straight to the
 * MakerActivity's drawableView. These cover content, position, size, tilt, offset, gradient on or
 * off, gradient mode, three gradient colors and the fill color. Every button and swatch goes
 * through one onClick, which first records the tapped view id; the color picker's OK handler later
 * reads that id to decide which slot to update. gradientColors is a single array shared by the
 * picker, the mode buttons and the gradient checkbox, and it is built in onCreateView, so none of
 * these may run before the view exists. Tapping previewText opens FontDialogFragment, which sets
 * the chosen typeface back on previewText.
 */
package com.lordavia.logomaker.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.lordavia.logomaker.R;
import com.lordavia.logomaker.activitys.MakerActivity;
import com.lordavia.logomaker.util.DensityUtil;
import com.lordavia.logomaker.view.InputDialog;

public class TextFragment extends Fragment implements View.OnClickListener {
    /**
     * Public so FontDialogFragment can set its typeface. It shows the entered text, or a
     * placeholder when the text is empty.
     */
    public TextView previewText;
    /**
     * This is the add-text button itself; its text is the current content and seeds the input
     * dialog.
     */
    public TextView textContentView;
    private MakerActivity activity;
    private ImageView positionCenter;
    private ImageView positionLeft;
    private ImageView positionTop;
    private ImageView positionBottom;
    private ImageView positionRight;
    private SeekBar sizeSeekBar;
    private SeekBar tiltSeekBar;
    private SeekBar offsetSeekBar;
    /**
     * Position code sent to drawableView: 0 center, 1 left, 2 top, 3 bottom, 4 right, as mapped in
     * onClick.
     */
    private int textPosition;

    private CheckBox gradientCheckBox;
    private ImageView linearGradientButton;
    private ImageView radialGradientButton;
    /**
     * Stays null until onCreateView calls initGradientColors. The picker writes into it by index,
     * 0 to 2 for swatches 1 to 3, and the same array is passed to drawableView every time.
     */
    private int[] gradientColors;
    /**
     * 0 means linear and 1 means radial; it starts at 0.
     */
    private int gradientMode;
    /**
     * Id of the last clicked view of any kind, not only swatches, which the picker's OK handler
     * reads.
     */
    private int tappedSwatchId;
    private ImageView colorSwatch1;
    private ImageView colorSwatch2;
    private ImageView colorSwatch3;
    private ImageView fillColorSwatch;

    private int fillColor = Color.parseColor("#a48bda");

    /**
     * Initial gradient colors as opaque ARGB ints. They seed the swatches and gradientColors in
     * onCreateView, and they keep later picks when the view is rebuilt.
     */
    private int gradientColor1 = 0xffff00ff;
    private int gradientColor2 = 0xff00ff00;
    private int gradientColor3 =
        0xffffff00;

    /**
     * Cached from the swatch views so the picker can recolor them without finding the views again.
     */
    private GradientDrawable swatchDrawable1;
    private GradientDrawable swatchDrawable2;
    private GradientDrawable swatchDrawable3;

    /**
     * @return A new instance of TextFragment bound to the given activity.
     */
    public static TextFragment newInstance(MakerActivity activity) {
        TextFragment fragment = new TextFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Also reached by a fragment the system recreates without newInstance.
        activity = (MakerActivity) context;
    }

    private void initGradientColors() {
        // Built from the current fields, so rebuilding it in a new view keeps the colors picked
        // earlier in this fragment's life.
        gradientColors =
            new int[]{gradientColor1, gradientColor2, gradientColor3};
    }

    /**
     * Opens the picker seeded with color. On OK the choice is stored in the slot of the swatch
     * that was tapped.
     */
    public void showColorPicker(final int color) {
        // The picker only reports a color. Where that color goes is decided in the OK handler from
        // tappedSwatchId, which onClick set just before this call.
        final ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(activity);

        builder.initialColor(color); // set initial selected color
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.density(12);

        builder.setPositiveButton(android.R.string.ok,
            new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selectedColor,
                        Integer[] allColors) {

                    // The slot is the tapped swatch's; the fill swatch takes the last branch.
                    GradientDrawable swatch;
                    if (tappedSwatchId == R.id.text_gradient_swatch_1) {
                        // The field and the array slot are both updated, so later rebuilds through
                        // initGradientColors agree with the live array.
                        gradientColor1 = selectedColor;
                        gradientColors[0] = gradientColor1;
                        swatch = swatchDrawable1;
                        selectedColor = gradientColor1;
                    }
                    else if (tappedSwatchId == R.id.text_gradient_swatch_2) {
                        gradientColor2 = selectedColor;
                        gradientColors[1] = gradientColor2;
                        swatch = swatchDrawable2;
                        selectedColor = gradientColor2;
                    }
                    else if (tappedSwatchId == R.id.text_gradient_swatch_3) {
                        gradientColor3 = selectedColor;
                        gradientColors[2] = gradientColor3;
                        swatch = swatchDrawable3;
                        selectedColor = gradientColor3;
                    }
                    else {
                        // set fill color
                        fillColor = selectedColor;
                        // The fill swatch's drawable is read from its view here, while the
                        // gradient swatches use cached fields.
                        swatch = (GradientDrawable) fillColorSwatch.getDrawable();
                        selectedColor = fillColor;

                    }
                    // Both the gradient and the fill are pushed after every OK, whichever slot
                    // changed, so drawableView gets the full current color state.
                    swatch.setColor(selectedColor);
                    activity.drawableView.setGradientColors(gradientColors,
                        gradientMode);
                    activity.drawableView.setTextColor(fillColor);
                }
            });

        builder.setNegativeButton(android.R.string.cancel,
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel leaves every color, swatch and array slot unchanged.
                    dialog.dismiss();
                }
            });

        builder.build().show();
    }

    @Override
    public void onClick(View v) {
        // Recorded before the switch for every click; only the swatch cases go on to open the
        // picker that reads it.
        tappedSwatchId = v.getId();
        switch (v.getId()) {
        case R.id.add_text_button:
            String startingText =
                textContentView.getText().toString();
            // Starts the dialog from the current content so the user edits the existing text
            // rather than retyping it.
            final InputDialog inputDialog = new InputDialog(activity);
            inputDialog.show();
            inputDialog.setInputText(startingText);
            inputDialog.setConfirmListener(new InputDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String text) {
                    textContentView.setText 
                        (text);
                    activity.drawableView.setTextContent 
                        (text);
                    // An empty confirm still clears the text on drawableView, but previewText
                    // shows a placeholder instead of going blank.
                    if (!text.isEmpty()) {
                        previewText.setText(text);
                    }
                    else {
                        previewText.setText("ABCABC");
                    }
                }
            });
            break;

        case R.id.text_position_center_button:
            textPosition = 0;
            activity.drawableView.setTextPosition(textPosition);
            break;

        case R.id.text_position_left_button:
            textPosition = 1;
            activity.drawableView.setTextPosition(textPosition);
            break;

        case R.id.text_position_right_button:
            textPosition = 4;
            activity.drawableView.setTextPosition(textPosition);
            break;

        case R.id.text_position_bottom_button:
            textPosition = 3;
            activity.drawableView.setTextPosition(textPosition);
            break;

        case R.id.text_position_top_button:
            textPosition = 2;
            activity.drawableView.setTextPosition(textPosition);
            break;

        case R.id.text_gradient_swatch_1:
            showColorPicker(gradientColor1);
            break;

        case R.id.text_gradient_swatch_2:
            showColorPicker(gradientColor2);
            break;

        case R.id.text_gradient_swatch_3:
            showColorPicker(gradientColor3);
            break;

        case R.id.text_linear_gradient:
            // The mode buttons push the colors to drawableView whether or not the gradient
            // checkbox is checked. The bordered image marks the active mode.
            gradientMode = 0;

            linearGradientButton.setImageResource(R.drawable.image_round_border);
            radialGradientButton.setImageDrawable(null);

            activity.drawableView.setGradientColors(gradientColors,
                gradientMode);
            break;

        case R.id.text_radial_gradient:
            gradientMode = 1;

            linearGradientButton.setImageDrawable(null);
            radialGradientButton.setImageResource(R.drawable.image_round_border);

            activity.drawableView.setGradientColors(gradientColors,
                gradientMode);
            break;

        case R.id.text_fill_color_swatch:
            showColorPicker(fillColor);
            break;

        case R.id.preview_text:
            // FontDialogFragment extends the platform android.app.DialogFragment, so it must use
            // the activity's platform getFragmentManager rather than an androidx manager. Passing
            // typefaces pairs its wheel positions with activity.fontNames.
            FontDialogFragment.newInstance(activity, activity.typefaces)
                .show(activity.getFragmentManager(),
                    "FontDialogFragment");
            break;

        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView =
            inflater.inflate(R.layout.fragment_text, container, false);

        // Filled from drawableView so a rebuilt panel reflects text that was entered earlier.
        textContentView =
            rootView.findViewById(R.id.add_text_button);
        // init value from activity drawable view
        textContentView.setText(activity.drawableView.getTextContent());

        positionCenter =
            rootView.findViewById(R.id.text_position_center_button);
        positionLeft =
            rootView.findViewById(R.id.text_position_left_button);
        positionTop =
            rootView.findViewById(R.id.text_position_top_button);
        positionBottom =
            rootView.findViewById(R.id.text_position_bottom_button);
        positionRight =
            rootView.findViewById(R.id.text_position_right_button);

        sizeSeekBar = rootView.findViewById(R.id.text_size_seek_bar);
        tiltSeekBar = rootView.findViewById(R.id.text_tilt_seek_bar);
        offsetSeekBar =
            rootView.findViewById(R.id.text_position_seek_bar);

        gradientCheckBox =
            rootView.findViewById(R.id.text_gradient_check_box);
        linearGradientButton =
            rootView.findViewById(R.id.text_linear_gradient);
        radialGradientButton =
            rootView.findViewById(R.id.text_radial_gradient);
        colorSwatch1 =
            rootView.findViewById(R.id.text_gradient_swatch_1);
        // Each swatch image must be a GradientDrawable, or the cast throws ClassCastException.
        // Recoloring shows the current gradient colors.
        swatchDrawable1 = (GradientDrawable) colorSwatch1.getDrawable();
        swatchDrawable1.setColor(gradientColor1);
        colorSwatch2 =
            rootView.findViewById(R.id.text_gradient_swatch_2);
        swatchDrawable2 = (GradientDrawable) colorSwatch2.getDrawable();
        swatchDrawable2.setColor(gradientColor2);
        colorSwatch3 =
            rootView.findViewById(R.id.text_gradient_swatch_3);
        swatchDrawable3 = (GradientDrawable) colorSwatch3.getDrawable();
        swatchDrawable3.setColor(gradientColor3);

        // color list
        initGradientColors();

        previewText =
            rootView.findViewById(R.id.preview_text);
        String currentText = activity.drawableView.getTextContent();
        // With empty content, previewText keeps the text given in its layout.
        if (!currentText.equals("")) {
            previewText.setText(currentText);
        }

        // listener
        previewText.setOnClickListener(this);
        // The seek bars and the gradient checkbox get their own listeners below; every other
        // control shares onClick.
        textContentView.setOnClickListener(this);
        positionCenter.setOnClickListener(this);
        positionLeft.setOnClickListener(this);
        positionTop.setOnClickListener(this);
        positionBottom.setOnClickListener(this);
        positionRight.setOnClickListener(this);
        linearGradientButton.setOnClickListener(this);
        radialGradientButton.setOnClickListener(this);
        colorSwatch1.setOnClickListener(this);
        colorSwatch2.setOnClickListener(this);
        colorSwatch3.setOnClickListener(this);

        fillColorSwatch =
            rootView.findViewById(R.id.text_fill_color_swatch);
        GradientDrawable colorDrawable =
            (GradientDrawable) fillColorSwatch.getDrawable();
        colorDrawable.setColor(fillColor);

        fillColorSwatch.setOnClickListener(this);

        // The size range runs from 0 to 80dp in pixels and starts at 20dp. The progress is set
        // before the listener is attached, so the starting value is not sent to drawableView.
        sizeSeekBar.setMax(DensityUtil.dp2px(activity,
            80.0F));
        sizeSeekBar.setProgress(DensityUtil.dp2px(activity,
            20.0F));

        sizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // Values below 10 are raised to 10. For example, dragging to 4 sends size 10,
                // while 25 passes through unchanged.
                final int p = progress > 10 ? progress : 10;
                activity.drawableView.setTextSize(p);
            }
        });

        tiltSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // Unlike size, tilt has no lower clamp, so progress 0 sends an angle of 0.
                activity.drawableView.setTextTiltAngle(progress);
            }
        });

        offsetSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // The offset is shifted by 80: progress 0 sends 80 and progress 20 sends 100.
                activity.drawableView.setTextPositionOffset(progress + 80);
            }
        });

        gradientCheckBox
            .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    // Enabling also resends the colors and mode so drawableView uses the current
                    // picks. Disabling leaves them stored here for the next time the gradient is
                    // enabled.
                    if (isChecked) {
                        activity.drawableView.setGradient(true);
                        activity.drawableView.setGradientColors(gradientColors,
                            gradientMode);
                    }
                    else {
                        activity.drawableView.setGradient(false);
                    }
                }
            });

        return rootView;
    }
}
