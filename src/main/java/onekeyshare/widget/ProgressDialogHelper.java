/*
 * Shows a small modal progress dialog for an activity, building it once and reusing it until
 * dismissDialog drops it. The cancelable flag takes effect only when the dialog is built, so a
 * dialog kept after a back-key cancel is shown again with its first setting. Errors, including a
 * context that is not an Activity, are swallowed.
 */
package onekeyshare.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.sharesdk.R;

public class ProgressDialogHelper {

	private Dialog dialog;
	/**
	 * Guards only dismissDialog; the show path does not take it.
	 */
	Object lock = new Object();

	
	public void dismissDialog(){
		try {
			synchronized (lock) {
				if (dialog!=null) {
					dialog.dismiss();
					// Cleared so the next show builds a new dialog with the cancelable flag given
					// then.
					dialog = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isDialogShowing(){
		try {
			return dialog!=null && dialog.isShowing();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public void showDialog(Context mContext){
        showDialogCancelable(mContext,false);
    }

    public void showDialogCancelable(Context mContext, boolean isClose) {
        try {
            // The context is cast to Activity, and a finishing activity gets no dialog.
            if(mContext == null || ((Activity) mContext).isFinishing()){
                return;
            }

            if (dialog != null && dialog.isShowing()) {
                return;
            }

            if (dialog==null) {
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.dlg_common_progress, null);

                final DisplayMetrics dm = new DisplayMetrics();
                ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                dialog = new Dialog(mContext, R.style.Theme_dialog);
                dialog.setContentView(contentView);
                dialog.getWindow().setWindowAnimations(R.style.anim_dialog);;
                // Fixed window size of 120 by 120 dp.
                dialog.getWindow().setLayout(LocalDisplay.dpToPx(120.0F),LocalDisplay.dpToPx(120.0F));
                dialog.setCancelable(isClose);
                dialog.setCanceledOnTouchOutside(isClose);
                if (!((Activity)mContext).isFinishing()) {
                    dialog.show();
                }

            }else{
                if (!((Activity)mContext).isFinishing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            return;
        }
	}
}
