/*
 * Plays short raw-resource sounds through one shared SoundPool, created lazily and limited to a
 * single stream on the music audio stream. playRawSound loads the sample and plays it from the
 * load-complete callback once loading succeeds. releaseSoundPool frees the pool, and the next
 * playRawSound builds a new one.
 */
package com.calmetia.readstudy.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.RawRes;

import com.quatevex.common.utils.LogUtil;

public class SoundPoolHelper {
    private static final String TAG = "SoundPoolHelper";

    /**
     * Shared by all callers; null before first use and after releaseSoundPool.
     */
    private static SoundPool soundPool;

    private static SoundPool getSoundPool(){
        if (soundPool == null) {
            soundPool = createSoundPool();
        }
        return soundPool;
    }

    @SuppressWarnings("deprecation")
    private static SoundPool createSoundPool() {
        SoundPool soundPool;
        // Lollipop and later use the Builder; older versions fall back to the deprecated
        // constructor, hence the SuppressWarnings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder= new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(1);
            //AudioAttributes是一个封装音频各种属性的类
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述的音频流类型
             *第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
             */
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        return soundPool;
    }

    /**
     * Each call loads the resource again, giving a new sample id, and plays it only after the
     * asynchronous load finishes.
     */
    public static void playRawSound(Context context, @RawRes int resId) {
        //1,第二个参数即为资源文件，第三个为音乐的优先级
        final int soundId = getSoundPool().load(context, resId, 1);
        //3,调用setOnLoadCompleteListener()方法设置一个OnLoadCompleteListener对象，然后重写监听器的onLoadComplete方法，确保音乐已经加载成功
        getSoundPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                LogUtil.logDebug(TAG, "player() - > onLoadComplete() sampleId = " + sampleId + " status = " + status);
                //4,play方法的第一个参数是声音的ID，通过SoundPool的load方法返回
                if(status == 0) {
                    // Full volume on both channels, priority 1, no loop (0), normal rate (1f).
                    // The sample that finished loading is played, so two quick calls each play
                    // their own sound.
                    soundPool.play(sampleId, 1,1, 1, 0, 1f);
                }
            }
        });
    }


    /**
     * After this the pool is rebuilt on the next playRawSound.
     */
    public static void releaseSoundPool() {
        if (soundPool != null) {
            //回收内存资源
            soundPool.release();
        }
        // Set to null outside the check so getSoundPool always creates a fresh pool next time.
        soundPool = null;
    }
}
