package com.calmetia.readstudy.main.course.utils;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.calmetia.readstudy.main.course.bean.GameCountBean;
import com.calmetia.readstudy.main.course.bean.RightRateBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Audio;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Image;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskContent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.utils.speech.HighlightFormats;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.readstudybase.params.ParamsCacheKeys;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Word helpers of the literacy screens and the word games: the word of a task page, its audio
 * and image by type, the show/repeat rule of a word in a game, and the right rate of all games
 * (cached in memory under "all_game_right_rate_data").
 */
public class WordUtils {

    /** Slots of the whack-a-mouse board. */
    private static final int MOUSE_SLOTS = 9;

    private static final Random RANDOM = new Random();

    /** Highlight colour of the word, as HighlightFormats.formatGood. */
    private static final int HIGHLIGHT_COLOR = 0xFF07AB07;

    /**
     * The first audio of the given type, or null.
     */
    public static Audio getAudioByType(List<Audio> audios, int type) {
        if (audios == null) {
            return null;
        }
        for (Audio audio : audios) {
            if (audio != null && audio.getType() == type) {
                return audio;
            }
        }
        return null;
    }

    /**
     * The first image of the given type, or null.
     */
    public static Image getImageByType(List<Image> images, int type) {
        if (images == null) {
            return null;
        }
        for (Image image : images) {
            if (image != null && image.getType() == type) {
                return image;
            }
        }
        return null;
    }

    /**
     * The task page at index. An index past the end gives the last page (the games advance the
     * index before they report), a negative one or no pages gives null.
     */
    public static TaskItemBean getTaskItem(ExerciseInfoBean exerciseInfoBean, int index) {
        if (exerciseInfoBean == null || exerciseInfoBean.getTaskItems() == null || exerciseInfoBean.getTaskItems().isEmpty() || index < 0) {
            return null;
        }
        List<TaskItemBean> taskItems = exerciseInfoBean.getTaskItems();
        return taskItems.get(Math.min(index, taskItems.size() - 1));
    }

    /**
     * The word of the task page at index (its first word), or null when the index is out of range
     * or the page has no word.
     */
    public static Word getCurrentWord(ExerciseInfoBean exerciseInfoBean, int index) {
        if (exerciseInfoBean == null || exerciseInfoBean.getTaskItems() == null || index < 0
                || index >= exerciseInfoBean.getTaskItems().size()) {
            return null;
        }
        TaskItemBean taskItem = exerciseInfoBean.getTaskItems().get(index);
        TaskContent taskContent = taskItem == null ? null : taskItem.getTaskContent();
        if (taskContent == null || taskContent.getWords() == null || taskContent.getWords().isEmpty()) {
            return null;
        }
        return taskContent.getWords().get(0);
    }

    /**
     * The word of the task page at index, as getCurrentWord.
     */
    public static Word getTaskWord(ExerciseInfoBean exerciseInfoBean, int index) {
        return getCurrentWord(exerciseInfoBean, index);
    }

    /**
     * Number of task pages that carry a word.
     */
    public static int getWordCount(ExerciseInfoBean exerciseInfoBean) {
        if (exerciseInfoBean == null || exerciseInfoBean.getTaskItems() == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < exerciseInfoBean.getTaskItems().size(); i++) {
            if (getCurrentWord(exerciseInfoBean, i) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when index is past the last task page (all words learned).
     */
    public static boolean isAllStudyFinish(ExerciseInfoBean exerciseInfoBean, int index) {
        return exerciseInfoBean == null || exerciseInfoBean.getTaskItems() == null || index >= exerciseInfoBean.getTaskItems().size();
    }

    private static GameCountBean getCountBean(Map<String, GameCountBean> countMap, Word word) {
        String key = word == null ? "" : word.getWord();
        GameCountBean bean = countMap.get(key);
        if (bean == null) {
            bean = new GameCountBean();
            countMap.put(key, bean);
        }
        return bean;
    }

    /**
     * Records one round of the word (image game: picked right after errorCount wrong picks) and
     * tells whether the next word comes: a round without a wrong pick, or the word already shown
     * again repeatLimit times.
     */
    public static boolean isShowNextWord(Map<String, GameCountBean> countMap, Word word, int errorCount, int repeatLimit) {
        if (countMap == null) {
            return true;
        }
        GameCountBean bean = getCountBean(countMap, word);
        bean.setShowCount(bean.getShowCount() + 1);
        bean.setSelectErrorCount(bean.getSelectErrorCount() + errorCount);
        bean.setSelectRightCount(bean.getSelectRightCount() + 1);
        return errorCount <= 0 || bean.getShowCount() > repeatLimit;
    }

    /**
     * Records one round of a game that shows the word randomNumber times (balloons, mice) and
     * tells whether the next word comes: every copy hit with no wrong hit, or the word already
     * shown again repeatLimit times.
     */
    public static boolean isShowNextWordWithRandom(Map<String, GameCountBean> countMap, Word word, int randomNumber, int rightCount,
                                                   int errorCount, int repeatLimit) {
        if (countMap == null) {
            return true;
        }
        GameCountBean bean = getCountBean(countMap, word);
        bean.setShowCount(bean.getShowCount() + 1);
        bean.setWordAppearCount(bean.getWordAppearCount() + randomNumber);
        bean.setSelectRightCount(bean.getSelectRightCount() + rightCount);
        bean.setSelectErrorCount(bean.getSelectErrorCount() + errorCount);
        return (rightCount >= randomNumber && errorCount <= 0) || bean.getShowCount() > repeatLimit;
    }

    /**
     * Rounds the word may still be shown under the rule of isShowNextWordWithRandom with the same
     * repeatLimit (the first showing and repeatLimit repeats), at least 0.
     */
    public static int getRemainingShowCount(Map<String, GameCountBean> countMap, Word word, int repeatLimit) {
        int shown = 0;
        if (countMap != null && word != null && countMap.get(word.getWord()) != null) {
            shown = countMap.get(word.getWord()).getShowCount();
        }
        return Math.max(0, repeatLimit + 1 - shown);
    }

    /**
     * 1 or 2, at random: how many balloons carry the word.
     */
    public static int randomCountOneOrTwo() {
        return 1 + RANDOM.nextInt(2);
    }

    /**
     * How many copies of the word the mouse board shows: 1 to 3, at random.
     */
    public static int getWordRandomNumber() {
        return 1 + RANDOM.nextInt(3);
    }

    /**
     * How many mice come up on the board: 4 to 6 of the nine slots, at random.
     */
    public static int getMouseCount() {
        return Math.min(MOUSE_SLOTS, 4 + RANDOM.nextInt(3));
    }

    /**
     * Books the copies of the word on the mouse board into the right rate of all games.
     */
    public static void recordWordRandomNumber(int rightCount, int randomNumber) {
        accumulateRightRate(rightCount, randomNumber);
    }

    /**
     * Adds right and total words to the right rate of all games.
     */
    public static void accumulateRightRate(int rightWords, int totalWords) {
        RightRateBean bean = AppParamsCache.getInstance().getParamsCacheManager().getFromMemoryOr(ParamsCacheKeys.MemoryKeys.ALL_GAME_RIGHT_RATE_DATA, null);
        if (bean == null) {
            bean = new RightRateBean();
        }
        bean.setRightWords(bean.getRightWords() + rightWords);
        bean.setTotalWords(bean.getTotalWords() + totalWords);
        AppParamsCache.getInstance().getParamsCacheManager().putInMemory(ParamsCacheKeys.MemoryKeys.ALL_GAME_RIGHT_RATE_DATA, bean);
    }

    /**
     * Shows the word in the highlight colour.
     */
    public static void highlightWord(TextView textView, Word word) {
        if (textView == null || word == null || TextUtils.isEmpty(word.getWord())) {
            return;
        }
        textView.setText(Html.fromHtml(String.format(HighlightFormats.formatGood, word.getWord())));
    }

    /**
     * Shows the word's pinyin and the word, the word highlighted at wordSizeSp.
     */
    public static void showHighlightedSentence(TextView textView, Word word, int wordSizeSp) {
        if (textView == null || word == null || TextUtils.isEmpty(word.getWord())) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(word.getPinyin())) {
            builder.append(word.getPinyin()).append(' ');
        }
        int start = builder.length();
        builder.append(word.getWord());
        builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(wordSizeSp, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
