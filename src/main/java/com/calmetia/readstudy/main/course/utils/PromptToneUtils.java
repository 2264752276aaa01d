/*
 * Picks raw audio resource ids for answer and reading feedback, choosing at random with equal odds
 * from a small fixed set for each event. Each picker builds its own Random, draws an index bounded
 * by the length of its array, and logs that index before returning the id. The keep-on-fighting
 * prompt always returns one fixed id.
 */
package com.calmetia.readstudy.main.course.utils;

import android.support.annotation.RawRes;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.R;

import java.util.Random;

/**
 * @describe ： 随机音频管理工具类
 */
public class PromptToneUtils {
    private static final String PROMPT_TAG = "PromptToneUtils";

    /**
     * 随机获得答对音频
     *
     * @return
     */
    @RawRes
    public static int getCorrectAudio() {
        Random random = new Random();
        // nextInt(3) returns 0 to 2, matching the three ids below; the bound must change along
        // with the array, or the lookup goes out of range.
        int i = random.nextInt(3);
        LogUtil.logDebug(PROMPT_TAG, "getAndwerCorrectAudio i = " + i);
        int[] audios = new int[]{R.raw.correct_great, R.raw.correct_smart, R.raw.correct_well_done};
        return audios[i];
    }

    /**
     * 随机获得答错音频
     *
     * @return
     */
    @RawRes
    public static int getErrorAudio() {
        Random random = new Random();
        // The bound of 2 covers both error ids.
        int i = random.nextInt(2);
        LogUtil.logDebug(PROMPT_TAG, "getAndwerErrorAudio i = " + i);
        int[] audios = new int[]{R.raw.error_answer_1, R.raw.error_answer_2};
        return audios[i];
    }


    /**
     * 随机获得阅读完成音频
     *
     * @return
     */
    @RawRes
    public static int getReaderFinishedAudio() {
        Random random = new Random();
        // The three ids here share two entries with the correct-answer set but swap in a different
        // third one.
        int i = random.nextInt(3);
        LogUtil.logDebug(PROMPT_TAG, "getReaderFinishedAudio i = " + i);
        int[] audios = new int[]{R.raw.correct_great, R.raw.correct_well_done, R.raw.every_time_make_progress};
        return audios[i];
    }

    @RawRes
    public static int getWordSelectErrorAudio() {
        Random random = new Random();
        int i = random.nextInt(3);
        LogUtil.logDebug(PROMPT_TAG, "getWordSelectErrorAudio i = " + i);
        int[] audios = new int[]{R.raw.think_again1, R.raw.think_again2, R.raw.think_again3};
        return audios[i];
    }

    @RawRes
    public static int getKeepOnFightingAudio() {
        return R.raw.keep_on_fighting;
    }
}
