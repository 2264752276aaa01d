/*
 * A one-button alert dialog for the image picker. The constructor inflates the dialog layout,
 * binds the title, content and left-button views, and makes the dialog the left button's click
 * handler. The setters fill those views. A tap on the left button closes the dialog and then
 * notifies the listener given to setListener. The setters work in any order after construction,
 * because the views exist from the constructor on.
 */
package cn.quatevex.image.picker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.quatevex.image.picker.R;

public class AlertImagePickerDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private AlertAudioDialogListener listener;


    /**
     * Uses the picker's own alert style as the theme.
     */
    public AlertImagePickerDialog(Context context) {
        this(context, R.style.imagepikcer_alert_style);
    }

    public AlertImagePickerDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.layout_imagepicker_dialog);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        leftButton = (TextView) findViewById(R.id.tv_left);
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        // The dialog is dismissed for any clicked view before the id is checked, so the listener
        // runs while the dialog is already closing.
        dismiss();
        if (btnId == R.id.tv_left) {
            if (listener != null) {
                listener.onLeftClick();
            }

        }
    }

    public void setContent(String content) {
        // A null or empty string hides the view rather than showing a blank line.
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        contentView.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    public void setLeftButtonText(String text) {
        // Null or empty text falls back to a fixed default label.
        leftButton.setText(TextUtils.isEmpty(text) ? "我知道了" : text);
    }

    public void setListener(AlertAudioDialogListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    public interface AlertAudioDialogListener {
        void onLeftClick();
    }
}
