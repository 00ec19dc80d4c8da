/*
 * Shows a dialog with a title, a message and two buttons, using a fixed layout and style. Callers
 * set the title, the message and each button's label (from a string resource) together with a
 * DialogInterface listener for that button. A click on either button calls that button's listener
 * with this dialog and a which-value, then dismisses the dialog.
 */
package com.lordavia.logomaker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordavia.logomaker.R;

/**
 * 提示、确认信息弹出对话框<br>
 * 包括一个标题，一个提示/确认信息，一个确定按钮,一个取消按钮<br>
 * 可以根据自己的需求为两个按钮添加监听事件<br>
 */

public class MessageDialog extends Dialog implements
        View.OnClickListener {
    private Button negativeButton;
    private Button positiveButton;
    private TextView messageView;
    private TextView titleView;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    public MessageDialog(Context context) {
        super(context, R.style.NoticeDialogStyle);
        initViews();
    }

    protected void initViews() {
        setContentView(R.layout.dialog_message_layout);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        positiveButton = findViewById(R.id.dialog_btn_top);
        negativeButton = findViewById(R.id.dialog_btn_mid);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    /**
     * Sets the label from a string resource and stores the listener for onClick. The positive
     * button is set the same way.
     */
    public void setNegativeButton(int textId,
                                  DialogInterface.OnClickListener listener) {
        this.negativeButton.setText(getContext().getString(textId));
        this.negativeListener = listener;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveButton(int textId,
                                  DialogInterface.OnClickListener listener) {
        this.positiveButton.setText(getContext().getString(textId));
        this.positiveListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_btn_top:
                // The positive button reports 0 and the negative button reports 1. Both listeners
                // must be set before a click, because they are called without a null check.
                this.positiveListener.onClick(this, 0);
                break;
            case R.id.dialog_btn_mid:
                this.negativeListener.onClick(this, 1);
                break;
            default:
                // A click from any other id returns early, so the dialog is not dismissed.
                return;
        }
        dismiss();
    }

    @Override
    public void setTitle(int titleId) {
        // Shows the title in the layout's own title view rather than in the window's title.
        this.titleView.setText(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

}
