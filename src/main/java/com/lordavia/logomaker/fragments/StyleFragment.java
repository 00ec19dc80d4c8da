/*
 * Builds the style panel: a strip of background color choices, a color dialog, and four sliders
 * that set count, size, angle and radius on the activity's drawableView. onCreateView finds the
 * views, sets the background swatch to transparent, fills the color strip and attaches listeners.
 * Each handler writes straight to the activity; selectedColor is the only value kept here. The
 * size slider also resizes activity.iconDrawable and redraws it, reading ShapeFragment's
 * selectedBitmap to choose between the vector icon and a rendered picture.
 */
package com.lordavia.logomaker.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.lordavia.logomaker.R;
import com.lordavia.logomaker.activitys.MakerActivity;
import com.lordavia.logomaker.util.DensityUtil;

/**
 * Background and layout settings for the canvas. activity is set by newInstance and again when
 * the fragment is attached, so a fragment the system recreates gets it too.
 */
public class StyleFragment extends Fragment implements View.OnClickListener{
	/**
	 * Host activity read by every handler; onAttach casts the context, so a host other than
	 * MakerActivity throws ClassCastException.
	 */
	private MakerActivity activity;

	//颜色容器
	private LinearLayout colorContainer;
	//背景色ImageView
	private ImageView backgroundSwatch;
	//选中颜色
	private int selectedColor = -1;
	//预设颜色数组
	private int[] presetColors = new int[] {0xffffffff, 0xff000000, Color.parseColor("#CDBAF8")};

	public static StyleFragment newInstance(MakerActivity activity) {
		StyleFragment fragment = new StyleFragment();
		fragment.activity = activity;
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (MakerActivity) context;
	}

	//初始颜色
	private void addColorViews() {
		// Wrap-content items with 10-pixel margins; the strip is cleared first so a rebuilt view
		// does not get duplicate items.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.setMargins(10, 10, 10, 10);
		colorContainer.removeAllViews();
		// The first item stands apart from the presets: it sets color 0, which is fully
		// transparent in ARGB.
		ImageView noColorView = new ImageView(activity);
		noColorView.setImageResource(R.drawable.transperent_bg);
		colorContainer.addView(noColorView, layoutParams);
		noColorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedColor = 0;
				activity.drawableView.setBgColor(selectedColor);
				GradientDrawable shape = (GradientDrawable) backgroundSwatch.getDrawable();
				shape.setColor(selectedColor);
			}
		});
		// Each preset item gets its own square_bg drawable tinted with its color; the tag is the
		// index into presetColors, read by PresetClickListener.
		for (int i = 0; i < presetColors.length; i++) {
			ImageView imageView = new ImageView(activity);
			imageView.setImageResource(R.drawable.square_bg);
			GradientDrawable shape = (GradientDrawable) imageView.getDrawable();
			shape.setColor(presetColors[i]);
			colorContainer.addView(imageView, layoutParams);
			imageView.setTag(i);
			imageView.setOnClickListener(new PresetClickListener());
		}
	}

	//选择背景颜色
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.background_color_picker:
				ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(activity);
				// The dialog opens at the current selection; before any pick that is -1, which as
				// ARGB is opaque white.
				builder.initialColor(selectedColor);
				builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
				builder.density(12);
				builder.setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
						// The listener parameter shadows the field, so the field is reached
						// through StyleFragment.this; the canvas and the background swatch both
						// get the new color.
						StyleFragment.this.selectedColor = selectedColor;
						activity.drawableView.setBgColor(StyleFragment.this.selectedColor);
						GradientDrawable shape = (GradientDrawable) backgroundSwatch
								.getDrawable();
						shape.setColor(StyleFragment.this.selectedColor);
					}
				});
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.build().show();
				break;
			default:
				break;
		}
	}

	//背景事件
	private final class PresetClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Same three steps as the dialog's OK: store the color, send it to the canvas, retint
			// the swatch.
			int position = (Integer) view.getTag();
			selectedColor = presetColors[position];
			activity.drawableView.setBgColor(selectedColor);
			GradientDrawable shape = (GradientDrawable) backgroundSwatch.getDrawable();
			shape.setColor(selectedColor);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.style_fragment, container, false);
		//数量sb
		final SeekBar countSeekbar = view.findViewById(R.id.count_seekbar);
		//大小sb
		final SeekBar sizeSeekbar = view.findViewById(R.id.size_seekbar);
		//角度偏移sb
		final SeekBar angleSeekbar = view.findViewById(R.id.angle_seekbar);
		//半径sb
		SeekBar radiusSeekbar = view.findViewById(R.id.radius_seekbar);
		//颜色容器
		colorContainer = view.findViewById(R.id.color_container);
		//背景ImageView
		backgroundSwatch = view.findViewById(R.id.background_color_swatch);
		//设置背景颜色
		GradientDrawable shape = (GradientDrawable) backgroundSwatch.getDrawable();
		// The swatch starts at color 0, fully transparent, before any choice is made.
		shape.setColor(0);
		//添加颜色View
		addColorViews();

		//点击
		view.findViewById(R.id.background_color_picker).setOnClickListener(this);
		countSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// Progress 0 is raised to 1 so setCount never receives zero; 7 stays 7.
				if (progress == 0) progress = 1;
				activity.drawableView.setCount(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// Max is set before progress because SeekBar clamps progress to the current max, and the
		// default 100 would cut 150 dp short. At density 2 this gives max 600 and start 300
		// pixels. Both are set before the listener, so the start value is not pushed to the
		// canvas.
		sizeSeekbar.setMax(DensityUtil.dp2px(activity, 300f));
		sizeSeekbar.setProgress(DensityUtil.dp2px(activity, 150f));
		sizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Sizes below 5 are raised to 5, so progress 3 becomes 5. The same value goes to
				// iconDrawable's intrinsic width and height and to setDrawableSize.
				if (progress <= 5) progress = 5;
				activity.iconDrawable.setIntrinsicWidth(progress);
				activity.iconDrawable.setIntrinsicHeight(progress);
				activity.drawableView.setDrawableSize(progress);

				// Reads the shape panel's picture through activity.shapeFragment, so that field
				// must be set; with no picture the vector icon is set, otherwise a rendered
				// bitmap.
				if (activity.shapeFragment.selectedBitmap == null) {
					activity.drawableView.setDrawable(activity.iconDrawable);
				} else {
					Bitmap bitmap = activity.iconDrawable.renderWithPicture(activity.shapeFragment.selectedBitmap);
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
		angleSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// Progress goes to setAngle unchanged, over the range given by the bar's max in
				// the layout.
				activity.drawableView.setAngle(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// Same order as the size bar: max 150 dp and start 75 dp, both in pixels; at density 3
		// that is 450 and 225.
		radiusSeekbar.setMax(DensityUtil.dp2px(activity, 150f));
		radiusSeekbar.setProgress(DensityUtil.dp2px(activity, 75f));
		radiusSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Like the count bar, 0 becomes 1 so setRadius never receives zero.
				if (progress == 0) progress = 1;
				activity.drawableView.setRadius(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		return view;
	}
}
