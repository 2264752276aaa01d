/*
 * Keeps one process-wide helper that binds to AudioBackPlayerService through Core.getContext() and
 * forwards playback calls to it. bindPlaybackService must run first. Until onServiceConnected
 * delivers the local binder, every forwarding method does nothing and isPlaying reports false. A
 * listener set before the connection is stored and handed to the service when it connects; one set
 * afterwards goes straight through. unbindPlaybackService and release clear the bound flag and the
 * service reference, so a later bind starts over.
 */
package com.calmetia.readstudy.player.background;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quatevex.common.Core;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.player.OnPlayerListener;

public class AudioBackPlayerHelper {

    private AudioBackPlayerService service;
    private OnPlayerListener playerListener;
    public static final String TAG = "AudioBackPlayerHelper";

    /**
     * Holder idiom: the JVM creates INSTANCE lazily, once, on the first getInstance call, without
     * explicit locking.
     */
    private static class InstanceHolder {
        private static final AudioBackPlayerHelper INSTANCE = new AudioBackPlayerHelper();
    }

    public static AudioBackPlayerHelper getInstance() {
        return AudioBackPlayerHelper.InstanceHolder.INSTANCE;
    }

    public boolean isPlaying() {
        if (service != null) {
            return service.isPlaying();
        }
        return false;
    }
    /**
     * Set from bindService's return value, so it means a bind was accepted, not that
     * onServiceConnected has already run. It blocks a second bind and decides whether unbind may
     * run.
     */
    private boolean isBound;

    public void bindPlaybackService() {
        try {
            LogUtil.printInfo(TAG,"bindPlaybackService bind service,服务是否绑定："+ isBound + "；mConnection：" + mConnection);
            if (Core.getContext() == null) {
                LogUtil.printInfo(TAG,"bindPlaybackService SBApplication.getContext() = null");
                return;
            }
            if (!isBound) {
                Intent intent = new Intent(Core.getContext(), AudioBackPlayerService.class);
                // BIND_AUTO_CREATE creates the service if it is not running. The connection
                // arrives asynchronously, so service is still null right after this line.
                isBound = Core.getContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printInfo(TAG,"bindPlaybackService error = " + e.getMessage());
        }
        LogUtil.printInfo(TAG,"bindPlaybackService bind service,服务已经绑定成功:" + isBound);
    }




    /**
     * One connection object serves both bind and unbind; unbindService needs this same instance.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {// 初始化开启时调用
            try {
                // The cast works because onBind returns a LocalBinder in this process. A failure
                // is caught and leaves service as it was.
                AudioBackPlayerService.LocalBinder binder = (AudioBackPlayerService.LocalBinder)iBinder;
                service = binder.getService();
                // Pushes the stored listener, which is null if setPlayerListener has not been
                // called yet.
                service.setPlayerListener(playerListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.printInfo(TAG,    "onServiceConnected ComponentName:"+name+";IBinder:"+iBinder+";PlaybackService:"+service);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {// 结束时调用
            // isBound is not reset here, so bindPlaybackService issues no new bind until
            // unbindPlaybackService clears it.
            service=null;
            LogUtil.printInfo(TAG,"onServiceDisconnected ComponentName:"+arg0);
        }
    };

    public void unbindPlaybackService() {
        LogUtil.printInfo(TAG,"unbindPlaybackService unbind service,服务是否绑定:" + isBound + ";mConnection:"+ mConnection);
        // Only a bound connection is unbound; unbindService throws for any other.
        if (Core.getContext() != null && isBound) {
            Core.getContext().unbindService(mConnection);
            isBound = false;
            // Clearing service at once makes every forwarding method do nothing, since
            // unbindService delivers no disconnect callback.
            service = null;
        }
    }

    public void pause() {
        if (service != null) {
            service.pause();
        }
    }

    /**
     * Any exception from unbindService is logged rather than thrown.
     */
    public void release() {
        LogUtil.printInfo(TAG,"release() start");
        try {
            unbindPlaybackService();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtil.logError(TAG,"release() " + throwable.getMessage());
        }
    }


    public void resume() {
        if (service != null) {
            service.resume();
        }
    }

    public void seekTo(int progress) {
        if (service != null) {
            service.seekTo(progress);
        }
    }

    public void setPlayerListener(OnPlayerListener playerListener) {
        this.playerListener = playerListener;
        if (service != null) {
            service.setPlayerListener(playerListener);
        }
    }


    /**
     * When the service is not yet connected, the path is logged and the request is dropped.
     */
    public void startPlay(String path) {
        LogUtil2.debug(TAG, "AudioBackPlayerHelper->startPlay()  url=" + path);
        if (service != null) {
            service.startPlay(path);
        }
    }


    public void stopPlay() {
        if (service != null) {
            service.stopPlay();
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private AudioBackPlayerHelper() {

    }

}
