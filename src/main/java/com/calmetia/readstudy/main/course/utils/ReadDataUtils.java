/*
 * Static helpers that turn speech-evaluation and quiz results into 1–3 star ratings, and prepare
 * per-character TextPos lists for display. The reading and speaking scores average each task
 * item's SentenceItem metrics, grade each average into a band, then collapse the bands into stars.
 * fillSentenceCodes pairs each Chinese character with its recognition code through
 * findSentenceCode. Those two methods share the static sentenceIndex cursor, so one fill pass has
 * to finish before another starts.
 */
package com.calmetia.readstudy.main.course.utils;

import android.text.TextUtils;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.readstudy.main.course.bean.RightRateBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TextPos;
import com.calmetia.readstudy.main.course.utils.speech.SpeechResultParser;
import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceCode;
import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceItem;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

import java.util.List;

public class ReadDataUtils {

    private static final String TAG = "ReadDataUtils";

    /**
     * Search cursor into the word-code list. fillSentenceCodes resets it to 0, and each match in
     * findSentenceCode moves it to just past the matched position.
     */
    private static int sentenceIndex = 0;

    /**
     * Rate is right words over total words, times 100, truncated; a missing cache entry counts as
     * 0. Values 1–59 fall through both branches and stay 1, as do values above 100, a thrown
     * exception, and 0. Example: 45 of 50 gives 90, which is 3 stars; 35 of 50 gives 70, which is
     * 2.
     */
    public static int getGameScore() {
        int result = 1;
        try {
            RightRateBean rightRateBean = AppParamsCache.getInstance().getParamsCacheManager().getFromMemoryOr("all_game_right_rate_data", null);
            int mapScore = rightRateBean == null ? 0 : (int) ((rightRateBean.getRightWords() / (rightRateBean.getTotalWords() * 1.0f)) * 100);
            if (mapScore <= 0 || mapScore >= 60) {
                if (mapScore >= 60 && mapScore < 80) {
                    result = 2;
                } else if (mapScore >= 80 && mapScore <= 100) {
                    result = 3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.logDebug(TAG, "getGameScore result = " + result);
        return result;
    }

    /**
     * Equal counts give 3 before the rate is used, so 0 of 0 also gives 3. Otherwise a rate of at
     * least 0.5 gives 2 and anything lower gives 1. Example: 3 of 5 is 0.6, which is 2.
     */
    public static int getInterestScore(int correntAnswerNumber, int totalAnswerNumber) {
        float correntRate = correntAnswerNumber / (totalAnswerNumber * 1.0f);
        int result = 1;
        if (correntAnswerNumber == totalAnswerNumber) {
            result = 3;
        } else if (correntRate >= 0.5) {
            result = 2;
        } else if (correntRate > 0.1) {
            result = 1;
        }
        LogUtil.logDebug(TAG, "getInterestScore() correntAnswerNumber=" + correntAnswerNumber + " totalAnswerNumber=" + totalAnswerNumber + " result=" + result);
        return result;
    }

    /**
     * Only task items with a SentenceItem are counted. Integrity, accuracy and fluency averages
     * are graded 0–5 by getReaderScore and volume 1–3 by getLessonVolumeScore. The speed level
     * from mapSpeedToLevel is added ungraded. Example: 85→5, 72→4, 65→3, volume 75→2, speed 3
     * gives 17/5 = 3, which is 3 stars. A null or empty exercise gives 1.
     */
    public static int getLessonTabReaderScore(ExerciseInfoBean exerciseOrCourseInfo) {
        int readIntegrity = 0;
        int readVoiceVolume = 0;
        int readSpeed = 0;
        int readFluency = 0;
        int readAccuracy = 0;
        int totalSenetenceNumber = 0;
        double totalReadIntegrity = 0;
        double totalReadAccuracy = 0;
        double totalReadFluency = 0;
        double totalReadSpeed = 0;
        double totalReadVoiceVolume = 0;
        int scoreResult = 2;
        if (exerciseOrCourseInfo != null && !CollectionUtils.isListEmpty(exerciseOrCourseInfo.getTaskItems())) {
            for (TaskItemBean taskItemBean : exerciseOrCourseInfo.getTaskItems()) {
                SentenceItem sentenceItem = taskItemBean.getSentenceItem();
                if (sentenceItem == null) {
                    continue;
                }
                totalReadIntegrity += sentenceItem.getIntegrity();
                totalReadAccuracy += sentenceItem.getAccuracy();
                totalReadFluency += sentenceItem.getFluency();
                totalReadSpeed += SpeechResultParser.mapSpeedToLevel(sentenceItem.getSpeed());
                totalReadVoiceVolume += sentenceItem.getVolume();
                totalSenetenceNumber++;
            }
            // A zero total leaves the average at 0, which also avoids dividing by a zero sentence
            // count when every item lacked a SentenceItem.
            if (totalReadIntegrity != 0) {
                readIntegrity = (int) (totalReadIntegrity / totalSenetenceNumber);
            }
            if (totalReadAccuracy != 0) {
                readAccuracy = (int) (totalReadAccuracy / totalSenetenceNumber);
            }
            if (totalReadFluency != 0) {
                readFluency = (int) (totalReadFluency / totalSenetenceNumber);
            }
            if (totalReadSpeed != 0) {
                readSpeed = (int) (totalReadSpeed / totalSenetenceNumber);
            }
            if (totalReadVoiceVolume != 0) {
                readVoiceVolume = (int) (totalReadVoiceVolume / totalSenetenceNumber);
            }

            int dIntegrity = getReaderScore(readIntegrity);
            int dReadAccuracy = getReaderScore(readAccuracy);
            int dReadFluency = getReaderScore(readFluency);
            int dReadVoiceVolume = getLessonVolumeScore(readVoiceVolume);
            // Integer division, so a sum of 14 gives 2 and a sum of 15 gives 3.
            int totalReadScore = (dIntegrity + dReadAccuracy + dReadFluency + dReadVoiceVolume + readSpeed) / 5;
            LogUtil.printInfo(TAG, "正确率:" + dIntegrity + ";清晰度:" + dReadAccuracy + ";流畅度：" + dReadFluency +
                    ";语速：" + readSpeed + ";音量：" + dReadVoiceVolume);
            LogUtil.logDebug(TAG, "getLessonTabReaderScore s = " + totalReadScore);
            if (totalReadScore >= 3) {
                scoreResult = 3;
            } else if (totalReadScore < 2) {
                scoreResult = 1;
            } else {
                scoreResult = 2;
            }

        } else {
            scoreResult = 1;
        }
        LogUtil.logDebug(TAG, "getLessonTabReaderScore result = " + scoreResult);
        return scoreResult;
    }

    /**
     * 该评分策略为：
     * 如果满足： x<30, 0分；
     * 30<=x< 50，1分；
     * 50<=x<60，2分；
     * 60<=x<70，3分；
     * 70<=x<80，4分；
     * x>=80, 5分
     */
    public static int getReaderScore(int score) {
        int result = 0;
        if (score >= 80) {
            result = 5;
        } else if (score >= 70) {
            result = 4;
        } else if (score >= 60) {
            result = 3;
        } else if (score >= 50) {
            result = 2;
        } else if (score >= 30) {
            result = 1;
        }
        LogUtil.logDebug(TAG, "getReaderScore result = " + result);
        return result;
    }

    /**
     * With no word codes the list comes back untouched, without the select state being set.
     * Otherwise textPosList must be non-null. Entries without Chinese text keep whatever sentence
     * code they already had.
     */
    public static List<TextPos> fillSentenceCodes(List<TextPos> textPosList, SentenceItem sentenceItem) {
        if (sentenceItem == null || CollectionUtils.isListEmpty(sentenceItem.getWordCodeResultList())) {
            return textPosList;
        }
        // Restarts the search at the first code for this sentence; otherwise matching would resume
        // after the previous sentence's last match.
        sentenceIndex = 0;
        for (TextPos textPos : textPosList) {
            textPos.setIsSelectState(2);
            if (!StringUtils.containsChinese(textPos.getText())) {
                continue;
            }
            // The cursor only moves forward, so codes are assigned in text order. A character with
            // no later match gets null and leaves the cursor where it was.
            SentenceCode sentenceCode = findSentenceCode(sentenceItem.getWordCodeResultList(), textPos.getText());
            textPos.setSentenceCode(sentenceCode);
        }
        LogUtil.logDebug(TAG, "onGetResults textPosList = " + textPosList);
        return textPosList;
    }

    /**
     * Averages volume over items that have a SentenceItem and grades it with
     * getSpeakerVolumeScore. Example: volumes 60 and 72 average 66, which gives 3. An average of 0
     * gives 1.
     */
    public static int getSpeakerStudyScore(ExerciseInfoBean exerciseOrCourseInfo) {
        int result = 1;
        if (exerciseOrCourseInfo == null || CollectionUtils.isListEmpty(exerciseOrCourseInfo.getTaskItems())) {
            result = 1;
        } else {
            double totalReadVolume = 0;
            int total = 0;
            int equVolume = 0;
            for (TaskItemBean taskItemBean : exerciseOrCourseInfo.getTaskItems()) {
                SentenceItem sentenceItem = taskItemBean.getSentenceItem();
                if (sentenceItem == null) {
                    continue;
                }
                totalReadVolume += sentenceItem.getVolume();
                total++;
            }
            if (totalReadVolume != 0) {
                equVolume = (int) (totalReadVolume / total);
            }
            LogUtil.printInfo(TAG, "getSpeakerStudyScore() total=" + total + " equVolume=" + equVolume);
            result = getSpeakerVolumeScore(equVolume);
        }
        LogUtil.logDebug(TAG, "getSpeakerStudyScore start=" + result);
        return result;
    }

    /**
     * Linear scan from the cursor. Codes passed over before a match are skipped for every later
     * lookup in the same pass. Example: codes "你","好" with cursor 0 and text "好" match index 1 and
     * set the cursor to 2. Empty text returns null without moving the cursor.
     */
    private static SentenceCode findSentenceCode(List<SentenceCode> codeList, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        LogUtil.logDebug(TAG, "getSpecifiedSentenceCode startIndex = " + sentenceIndex);
        for (int i = sentenceIndex; i < codeList.size(); i++) {
            SentenceCode sentenceCode = codeList.get(i);
            if (sentenceCode == null) {
                continue;
            }
            // 这个判断不能用equals,因为需要包含目标文字。
            if (sentenceCode.charStr.contains(text)) {
                sentenceIndex = i + 1;
                return sentenceCode;
            }
        }
        return null;
    }

    /**
     * Gravity 1 is set on straight or opening double quotes and on every token while the running
     * ellipsis count is odd. That includes the opening ellipsis, but not the closing one, because
     * the count is already even at that point. Example: A, …, B, …, C gives 0, 1, 1, 0, 0. Null
     * entries are skipped and do not change the count.
     */
    public static List<TextPos> markTextGravity(List<TextPos> textPosList) {
        if (CollectionUtils.isListEmpty(textPosList)) {
            return textPosList;
        }

        int ellipsisCount = 0;
        int ellipsisRemainder;
        for (TextPos textPos : textPosList) {
            if (textPos == null) {
                continue;
            }
            String text = textPos.getText();
            // 统计省略号出现的次数
            if ("…".equals(text) || "...".equals(text)) {
                ellipsisCount++;
            }

            ellipsisRemainder = ellipsisCount % 2;
            LogUtil.logDebug(TAG, "getTextPosList ellipsisCount = " + ellipsisCount
                    + "；ellipsisRemainder = " + ellipsisRemainder);
            // 奇数次省略号和双引号的放置方式相同
            if ("\"".equals(text) || "“".equals(text) || ellipsisRemainder == 1) {
                textPos.setTextGravity(1);
            } else {
                textPos.setTextGravity(0);
            }
        }

        LogUtil.logDebug(TAG, "getTextPosList = " + textPosList);
        return textPosList;

    }

    /**
     * Both bounds are exclusive: 66 gives 3, 65 and 56 give 2, and 55 gives 1.
     */
    public static int getSpeakerVolumeScore(int volume) {
        int result = 1;
        if (volume > 65) {
            result = 3;
        } else if (volume > 55) {
            result = 2;
        }
        return result;
    }

    /**
     * Thresholds are higher than the speaker ones: 83 gives 3, 71–82 gives 2, and 70 gives 1.
     */
    public static int getLessonVolumeScore(int volume) {
        int result = 1;
        if (volume > 82) {
            result = 3;
        } else if (volume > 70) {
            result = 2;
        }
        return result;
    }
}
