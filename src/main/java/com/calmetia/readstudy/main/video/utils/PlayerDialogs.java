package com.calmetia.readstudy.main.video.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calmetia.readstudy.R;

/**
 * Dialogs shown over the video player.
 */
public class PlayerDialogs {

    /**
     * Seek-progress box in the middle of the player: no title, transparent frame, no dimming, and
     * touches pass through to the player so the drag goes on.
     */
    public static Dialog createProgressDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        return dialog;
    }
}
