/*
 * Base activity for this app's screens. Each time the activity starts, it hooks click handling so
 * that hooked clicks play a key tone while the cached keytone setting is on. After creation, it
 * sorts the screen's aspect ratio into a 4:3 or 16:9 bucket stored in adaptation for subclasses. A
 * single MusicPlayer is created lazily for the tone, reused across clicks and released in
 * onDestroy. The remaining lifecycle overrides only log.
 */
package com.calmetia.readstudy.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.quatevex.common.Core;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.player.MusicPlayer;
import com.calmetia.readstudy.player.OnPlayerListener;
import com.calmetia.readstudy.readstudybase.activity.BaseParentActivity;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.utils.hook.click.HookClickManager;
import com.calmetia.readstudy.utils.hook.click.HookListenerContract;
import com.calmetia.readstudy.utils.hook.click.HookListeners;

public abstract class BaseTidoActivity<T extends BaseParentPresenter> extends BaseParentActivity<T> {

    private static final String TAG = "BaseTidoActivity";

    /**
     * Created lazily by playRaw, then released and set to null in onDestroy; null means no tone
     * has played yet or the activity is being destroyed.
     */
    private MusicPlayer mMusicPlayer;

    /**
     * Aspect-ratio bucket that afterOnCreate overwrites; until then it holds ADAPTATION_16_9.
     */
    protected int adaptation = ADAPTATION_16_9;
    /**
     * Bucket values for adaptation: 1 for a long-to-short side ratio up to 1.555, and 2 above
     * that.
     */
    public static int ADAPTATION_4_3 = 1;
    public static int ADAPTATION_16_9 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // 添加按钮音
        HookListeners.ListenersBuilder listenersBuilder = new HookListeners.ListenersBuilder();
        listenersBuilder.setClickListener(new HookListenerContract.OnClickListener() {
            @Override
            public void doInListener(View v) {
                // Read on every click rather than once, so a change to is_open_keytone applies
                // from the next click; true is passed as the default.
                boolean isKeytone = AppParamsCache.getInstance().getParamsCacheManager()
                        .getParam("is_open_keytone", Boolean.class, true);
                LogUtil.printDebug(TAG, "onStart  doInListener isKeytone = " + isKeytone);
                if (isKeytone) {
                    playRaw(R.raw.keytone);
                }
            }
        });
        HookClickManager.getInstance().hookActivity(this, HookListeners.build(listenersBuilder));
    }

    @Override
    public void afterOnCreate() {
        super.afterOnCreate();
        float screenWidth = DeviceUtil.getScreenWidth(Core.getContext());
        float screenHeight = DeviceUtil.getScreenHeight(Core.getContext());
        // The longer side is always divided by the shorter one, so orientation does not matter.
        // For example, 2048x1536 gives 1.333, which is ADAPTATION_4_3, and 1920x1080 gives 1.778,
        // which is ADAPTATION_16_9. Equal sides fall to the else branch with ratio 1, giving 4:3.
        if (screenWidth > screenHeight) {
            if (screenWidth / screenHeight <= 1.555f) {
                adaptation = ADAPTATION_4_3;
            } else {
                adaptation = ADAPTATION_16_9;
            }
        } else {
            if (screenHeight / screenWidth <= 1.555f) {
                adaptation = ADAPTATION_4_3;
            } else {
                adaptation = ADAPTATION_16_9;
            }
        }
        LogUtil2.debug(TAG, "BaseTidoActivity->afterOnCreate()   adaptation=" + adaptation);
    }

    @Override
    protected void onScreenChange(Configuration newConfig) {
        // Only logs; adaptation is not recomputed after a configuration change.
        LogUtil2.info(TAG, getClass().getSimpleName() + "-> onScreenChange() orientation=" + newConfig.orientation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logDebug(TAG, getClass().getSimpleName() + "-> onResume()  ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logDebug(TAG, getClass().getSimpleName() + "-> onPause()  ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logDebug(TAG, getClass().getSimpleName() + "-> onDestroy()  ");
        // Setting the field to null after release lets the null checks in playRaw and its listener
        // skip a released player.
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    /**
     * 播放 raw 资源音频
     *
     * @param res raw 资源 id
     */
    private void playRaw(int res) {
        // A click while the tone is still playing is ignored instead of restarting it, so rapid
        // taps produce one tone until it finishes.
        if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
            LogUtil.printDebug(TAG, "playRaw isPlaying ...");
            return;
        }

        if (mMusicPlayer == null) {
            mMusicPlayer = new MusicPlayer(getActivity());
        }

        // The listener is set before loadRawMedia, so the prepared-state callback that starts
        // playback cannot be missed; it is replaced on every call.
        mMusicPlayer.setPlayerListener(new OnPlayerListener() {

            @Override
            public void onStateChanged(int state) {
                // 4: 准备完成
                if (state == 4) {
                    // Guards against onDestroy having set the player to null between loading and
                    // the end of preparation.
                    if (null != mMusicPlayer) {
                        mMusicPlayer.play();
                    }
                }
            }

            @Override
            public void onDurationChanged(int duration) {
            }

            @Override
            public void onPositionChanged(int position) {
            }

            @Override
            public void onPlaybackCompleted() {
            }
        });
        mMusicPlayer.loadRawMedia(res);
    }
}
