package com.calmetia.readstudy.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calmetia.readstudy.R;

/**
 * Band at the top of the screen that tells why a permission is asked for, shown while the system
 * permission request is open and dismissed from its result.
 */
public class PermissionHintDialog extends DialogFragment {

    private static final String TAG = "PermissionHintDialog";

    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";

    /** For the system, which recreates the dialog with its arguments. */
    public PermissionHintDialog() {
    }

    public PermissionHintDialog(String title, String content) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        setArguments(args);
    }

    public void showDialog(FragmentManager fragmentManager) {
        if (fragmentManager == null || isAdded()) {
            return;
        }
        fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // The permission result may come before the add transaction has run.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_permission_hint, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString(KEY_TITLE));
        ((TextView) view.findViewById(R.id.tv_content)).setText(getArguments().getString(KEY_CONTENT));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        // The system permission dialog must stay usable under it.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.dimAmount = 0f;
        window.setAttributes(params);
    }
}
