/*
 * Base controller for AbstractVideoPlayerView. It holds the IVideoPlayer, registers itself as that
 * player's action listener through setPlayer, and can observe a lifecycle owner through bind.
 * While the user drags to change position, it shows a dialog that is built on first use and reused
 * afterwards. The constructor sets the inherited isCanChangePosition flag to true.
 */
package com.calmetia.readstudy.main.video;

import android.app.Dialog;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevex.videoplayerlib.controller.CustomPlayController;
import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.video.utils.PlayerDialogs;

public abstract class BaseVideoController extends CustomPlayController implements IVodVideoActionListener, LifecycleObserver {

    private Dialog mProgressDialog;
    private ProgressBar mDialogProgressBar;
    private TextView mDialogSeekTime;
    private TextView mDialogTotalTime;
    private ImageView mDialogIcon;
    public IVideoPlayer player;
    public Context mContext;

    public BaseVideoController(Context c) {
        super(c);
        mContext = c;
        isCanChangePosition = true;
    }

    /**
     * A null owner is ignored, so no lifecycle callbacks are observed.
     */
    public void bind(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner == null) {
            return;
        }
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * The dialog views are inflated once and kept in fields for later calls. Progress is a
     * percentage: a seek to 30000 of 120000 gives 25, and a total of 0 or less gives 0, which
     * avoids dividing by zero. A deltaX of exactly 0 shows the backward icon.
     */
    @Override
    public void showChangePosition(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
        if (mProgressDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_player_progress, null);
            this.mDialogProgressBar = (ProgressBar) localView.findViewById(R.id.pb_player_duration_progressbar);
            this.mDialogSeekTime = (TextView) localView.findViewById(R.id.tv_player_current);
            this.mDialogTotalTime = (TextView) localView.findViewById(R.id.tv_player_duration);
            this.mDialogIcon = (ImageView) localView.findViewById(R.id.iv_player_duration_image_tip);
            this.mProgressDialog = PlayerDialogs.createProgressDialog(getContext(), localView);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        this.mDialogSeekTime.setText(seekTime);
        this.mDialogTotalTime.setText(" / " + totalTime);
        this.mDialogProgressBar.setProgress(totalTimeDuration <= 0 ? 0 : (int) (100 * seekTimePosition / totalTimeDuration));
        if (deltaX > 0) {
            this.mDialogIcon.setBackgroundResource(R.drawable.ic_player_forward_icon);
        } else {
            this.mDialogIcon.setBackgroundResource(R.drawable.ic_player_backward_icon);
        }
    }

    @Override
    public void hideChangePosition() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Replaces whatever action listener the player had, so the player's events now reach this
     * controller.
     */
    public void setPlayer(IVideoPlayer player) {
        this.player = player;
        player.setIVodVideoActionListener(this);
    }

    public void setTitle(CharSequence title) {
    }

}
