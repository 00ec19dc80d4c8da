/*
 * Shows a text-entry dialog with confirm and cancel buttons, built from a view the caller supplies
 * or from an inflated default layout. The constructor runs in a fixed order: set the content view,
 * look up the child views by id, resize the content layout, then attach click listeners. Each step
 * uses the views found in the step before it. Confirm passes the trimmed input to the registered
 * listener and then dismisses the dialog, while cancel only dismisses it.
 */
package com.lordavia.logomaker.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lordavia.logomaker.R;

/**
 * 信息输入框<br>
 */

public class InputDialog extends Dialog implements
        View.OnClickListener {

    private LinearLayout contentLayout;
    private Button confirmButton;
    private Button cancelButton;
    private EditText inputEdit;

    private OnConfirmListener confirmListener;
    private View contentView;
    private Context context;

    public InputDialog(Context context) {
        this(context, 0, null);
    }

    public InputDialog(Context context, int themeResId, View dialogView) {
        // A theme id of 0 selects the default transparent dialog style.
        super(context, themeResId == 0 ? R.style.TransparentDialogStyle : themeResId);
        contentView = dialogView;
        this.context = context;
        // Any view passed in must contain the ids ll_content, et_input, cancel and confirm,
        // because findViews looks them up.
        if (contentView == null) {
            contentView = View.inflate(this.context, R.layout.dialog_input_image_setting, null);
        }
        setupContentView();
        findViews();
        setupLayoutWidth();
        bindListeners();
    }

    /**
     * The context must be an Activity, because it is cast to one to reach the window manager.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private void setupContentView() {
        setContentView(contentView);
    }

    /**
     * 重新设置布局的宽度为屏幕宽度的85%
     */
    private void setupLayoutWidth() {
        // Sets the width to 85% of the screen. For example, a 1080 px screen gives
        // (int)(0.85*1080) = 918 px, and the height wraps its content.
        contentLayout.setLayoutParams(
                new FrameLayout.LayoutParams((int) (0.85 * getScreenWidth(context)),
                        ViewGroup.LayoutParams.WRAP_CONTENT)
        );
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void findViews() {
        contentLayout = contentView.findViewById(R.id.ll_content);
        inputEdit = contentView.findViewById(R.id.et_input);
        cancelButton = contentView.findViewById(R.id.cancel);
        confirmButton = contentView.findViewById(R.id.confirm);
    }

    public void setConfirmListener(OnConfirmListener onConfirmListener) {
        confirmListener = onConfirmListener;
    }

    public void setInputText(String text) {
        inputEdit.setText(text);
        // Moves the cursor to the end of the new text. The text must be non-null because its
        // length is read.
        inputEdit.setSelection(text.length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // With no listener, the input is not read, but the dialog is still dismissed.
                if (confirmListener != null) {
                    String userInput = inputEdit.getText().toString().trim();
                    confirmListener.onConfirm(userInput);
                }
                // falls through to dismiss
            case R.id.cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 确认按键接口，提供给调用者做一些处理
     */
    public interface OnConfirmListener {
        void onConfirm(String message);
    }
}
