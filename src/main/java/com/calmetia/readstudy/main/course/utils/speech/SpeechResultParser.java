/*
 * Turns a scoring JSON response into a SentenceItem or into display text. parseSpeechResult routes
 * the poem score type to parsePoetResult and every other type to parseSentenceResult, both reading
 * through SafeJsonUtils so missing fields become 0, empty strings or empty containers instead of
 * exceptions. fillReadStats then works on the SentenceItem's per-character SentenceCode list,
 * counting scores and assigning text positions, while buildHighlightedText and extractWordText
 * read the JSON directly to build colored HTML and plain text. mapSpeedToLevel is a standalone
 * lookup.
 */
package com.calmetia.readstudy.main.course.utils.speech;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceCode;
import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音评测结果解析工具类。
 * 将SDK返回的JSON格式评测结果解析为应用内的数据模型对象。
 */
public class SpeechResultParser {

    /**
     * 解析评测结果JSON，根据评测类型分发到不同的解析方法。
     *
     * @param jsonObject 评测结果JSON对象
     * @param type 评测类型（诗词评分类型走诗词解析，其余走句子解析）
     * @return 解析后的句子项对象
     */
    public static SentenceItem parseSpeechResult(JSONObject jsonObject, String type) {

        // Both branches read each character from the chn_char field.
        if (SpeechConfig.poetScoreType.equals(type)) {
            return parsePoetResult(jsonObject, "chn_char");
        } else {
            return parseSentenceResult(jsonObject, "chn_char");
        }
    }

    /**
     * 解析诗词评测结果JSON。
     *
     * @param jsonObject 评测结果JSON
     * @param orig 汉字字段名（chn_char）
     * @return 解析后的句子项对象
     */
    private static SentenceItem parsePoetResult(JSONObject jsonObject, String orig) {
        // Only accuracy, fluency, volume and the code list are set here; overall, integrity and
        // speed keep whatever SentenceItem starts with.
        SentenceItem poetModel = new SentenceItem();

        // 结果码列表（每个汉字的评分详情）
        List<SentenceCode> codeList = new ArrayList<>();

        JSONObject result = null;
        int accuracyOverall = 0;
        int fluencyOverall = 0;
        int volume = 0;
        // 提取诗词评测的各项指标
        if (jsonObject != null && jsonObject.has("result")) {
            // On failure SafeJsonUtils returns an empty object, so the has check and getInt calls
            // below yield false and 0 instead of throwing.
            result = SafeJsonUtils.getJsonObject(jsonObject,"result");

            accuracyOverall = SafeJsonUtils.getInt(result,"accuracy");
            fluencyOverall = SafeJsonUtils.getInt(result,"fluency");
            JSONObject info = SafeJsonUtils.getJsonObject(result,"info");
            volume = SafeJsonUtils.getInt(info, "volume");

            // 提取每个汉字/标点的评分详情
            if (result.has("details")) {
                JSONArray details = SafeJsonUtils.getJsonArray(result,"details");
                // Poem details are nested: each details entry holds an snt_details array and every
                // inner entry becomes one SentenceCode, so codeList is the flattened character
                // sequence across all lines. Each charStr gets a trailing space, so 春 is stored as
                // "春 ".
                for (int i = 0; i < details.length(); i++) {
                    JSONObject details_item = SafeJsonUtils.getJsonObjectAt(details, i);
                    JSONArray snt_details_list = SafeJsonUtils.getJsonArray(details_item, "snt_details");
                    for (int j = 0; j < snt_details_list.length(); j++) {
                        JSONObject snt_details_item = SafeJsonUtils.getJsonObjectAt(snt_details_list, j);
                        SentenceCode resultCode = new SentenceCode();
                        resultCode.charStr = SafeJsonUtils.getString(snt_details_item, orig)+" ";
                        resultCode.score = SafeJsonUtils.getInt(snt_details_item, "score");
                        // start and end are read and discarded; SentenceCode keeps no timing.
                        SafeJsonUtils.getLong(snt_details_item, "start");
                        SafeJsonUtils.getLong(snt_details_item, "end");
                        codeList.add(resultCode);
                    }
                }
            }
        }

        poetModel.setAccuracy(accuracyOverall);
        poetModel.setFluency(fluencyOverall);
        poetModel.setVolume(volume);

        LogUtil.logDebug("WordConfig", "getPoetSentence  fluencyOverall=" + fluencyOverall + ",volume=" + volume);
        poetModel.setWordCodeResultList(codeList);
        return poetModel;
    }

    /**
     * 从评测结果JSON中提取识别到的汉字文本。
     *
     * @param jsonObject 评测结果JSON
     * @return 识别出的文本
     */
    public static String extractWordText(JSONObject jsonObject) {
        JSONObject result = null;
        StringBuilder charBuilder = new StringBuilder();

        if (jsonObject != null && jsonObject.has("result")) {
            result = SafeJsonUtils.getJsonObject(jsonObject, "result");

            // Each wrd_details entry contributes its char field trimmed of surrounding whitespace,
            // joined without separators; entries " 你" and "好 " give "你好". A missing result or
            // wrd_details yields an empty string.
            if (result.has("wrd_details")) {
                JSONArray wrd_details =SafeJsonUtils.getJsonArray(result, "wrd_details");
                for (int i = 0; i < wrd_details.length(); i++) {
                    JSONObject details_item = SafeJsonUtils.getJsonObjectAt(wrd_details, i);
                    charBuilder.append(SafeJsonUtils.getString(details_item, "char").trim());

                }
            }
        }
        return charBuilder.toString();
    }

    /**
     * 解析普通句子评测结果JSON。
     * 提取各项评分指标和逐字评测详情。
     *
     * @param jsonObject 评测结果JSON
     * @param orig 汉字字段名（chn_char）
     * @return 解析后的句子项对象
     */
    private static SentenceItem parseSentenceResult(JSONObject jsonObject, String orig) {
        SentenceItem poetModel = new SentenceItem();

        // 结果码列表（每个汉字的评分详情）
        List<SentenceCode> codeList = new ArrayList<>();

        JSONObject result;
        int integrity = 0;
        int accuracy = 0;
        int fluencyOverall = 0;
        int fluencySpeed = 0;
        int tone = 0;
        int overall = 0;
        int volume = 0;

        // 提取句子评测的各项指标
        if (jsonObject != null && jsonObject.has("result")) {
            result = SafeJsonUtils.getJsonObject(jsonObject,"result");

            integrity = SafeJsonUtils.getInt(result, "integrity");
            accuracy = SafeJsonUtils.getInt(result, "accuracy");
            JSONObject fluency = SafeJsonUtils.getJsonObject(result, "fluency");
            // In sentence results fluency is an object with overall and speed, unlike the poem
            // result where it is a plain integer.
            fluencyOverall = SafeJsonUtils.getInt(fluency, "overall");
            fluencySpeed = SafeJsonUtils.getInt(fluency, "speed");
            JSONObject info = SafeJsonUtils.getJsonObject(result, "info");
            // tone and overall come from result itself, while volume comes from the nested info
            // object.
            tone = SafeJsonUtils.getInt(result, "tone");
            overall = SafeJsonUtils.getInt(result, "overall");
            volume = SafeJsonUtils.getInt(info, "volume");
            // tone 为零时音量默认设为50
            if (tone == 0) {
                // A tone of 0, which includes a missing tone field, replaces the reported volume
                // with 50.
                volume = 50;
            }

            // 提取每个字的评测详情
            if (result.has("details")) {
                JSONArray details = SafeJsonUtils.getJsonArray(result,"details");
                // Sentence details are a flat array; each entry's overall field becomes the
                // SentenceCode score.
                for (int i = 0; i < details.length(); i++) {
                    JSONObject details_item = SafeJsonUtils.getJsonObjectAt(details, i);
                    SentenceCode resultCode = new SentenceCode();
                    resultCode.charStr = SafeJsonUtils.getString(details_item, orig)+" ";
                    resultCode.score = SafeJsonUtils.getInt(details_item, "overall");
                    SafeJsonUtils.getLong(details_item, "start");
                    SafeJsonUtils.getLong(details_item, "end");
                    codeList.add(resultCode);
                }
            }
        }

        poetModel.setOverall(overall);
        poetModel.setIntegrity(integrity);
        poetModel.setAccuracy(accuracy);
        poetModel.setFluency(fluencyOverall);
        poetModel.setVolume(volume);
        poetModel.setSpeed(fluencySpeed);

        LogUtil.logDebug("WordConfig", "getSentenceList " + "integrity=" + integrity + ",accuracy=" + accuracy + ",fluencyOverall = " + fluencyOverall + ",fluencySpeed = " + fluencySpeed + ",volume = " + volume);
        poetModel.setWordCodeResultList(codeList);
        return poetModel;
    }

    /**
     * 根据评测结果JSON构建带高亮标记的文本。
     * 不同评分等级使用不同的HTML颜色标签。
     *
     * @param sentence 评测结果JSON
     * @return 带高亮标记的HTML字符串
     */
    public static String buildHighlightedText(JSONObject sentence) {
        StringBuilder sb = new StringBuilder();
        JSONObject phoneme = null;
        if (sentence.has("result")) {
            JSONObject result = SafeJsonUtils.getJsonObject(sentence, "result");

            // 按音素评分逐字着色
            JSONArray details = SafeJsonUtils.getJsonArray(result, "details");

            // Only the first details entry is used; its char string is colored one character at a
            // time.
            phoneme = SafeJsonUtils.getJsonObjectAt(details, 0);

            // Same as phoneme != null && phoneme.has("phone"); without a phone array the method
            // returns an empty string.
            if (!(phoneme == null || !phoneme.has("phone"))) {
                String ber = SafeJsonUtils.getString(phoneme, "char");
                JSONArray phone = SafeJsonUtils.getJsonArray(phoneme, "phone");

                int len = phone.length();
                // For character index i, the phone entry whose phid equals i + 1 decides the
                // color, so phid is 1-based. Score -1 or 60 to 85 gives the normal color, below 60
                // the error color, above 85 the good color. Example: char 你好 with phone entries
                // {phid:1,score:50} and {phid:2,score:90} gives red 你 then green 好.
                for (int i = 0; i < ber.length(); i++) {
                    boolean known = false;

                    String str = String.valueOf(ber.charAt(i));

                    // The first phone entry with a matching phid wins because of the break; a
                    // character with no match falls back to the normal color.
                    for (int i1 = 0; i1 < len; i1++) {
                        JSONObject phonemeItem = SafeJsonUtils.getJsonObjectAt(phone, i1);

                        int beginIndex = SafeJsonUtils.getInt(phonemeItem, "phid");
                        int score = SafeJsonUtils.getInt(phonemeItem, "score");
                        if (i == beginIndex - 1) {
                            if (score == -1) {
                                sb.append(String.format(HighlightFormats.formatNormal, str));
                            } else if (score < 60) {
                                sb.append(String.format(HighlightFormats.formatError, str));
                            } else if (score <= 85) {
                                sb.append(String.format(HighlightFormats.formatNormal, str));
                            } else {
                                sb.append(String.format(HighlightFormats.formatGood, str));
                            }
                            known = true;
                            break;
                        }
                    }
                    if (!known) {
                        sb.append(String.format(HighlightFormats.formatNormal, str));
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * 根据评测结果填充阅读统计信息。
     * 计算正确读数和总共读数。
     *
     * @param err 文本
     * @param sentenceItem 句子项对象
     */
    public static void fillReadStats(String err, SentenceItem sentenceItem) {
        // A null item leaves all counts untouched.
        if (sentenceItem == null) {
            return;
        }

        List<SentenceCode> codeList = sentenceItem.getWordCodeResultList();
        int totalReadNum = 0;
        int rightReadNum = 0;
        if (!CollectionUtils.isListEmpty(codeList)) {
            int wordIndex = 0;
            for (int index = 0; index < codeList.size(); index++) {
                SentenceCode code = codeList.get(index);

                // A code counts as read correctly when its score is at least 45, regardless of
                // whether it is matched to a position below.
                if (code.score >= 45) {
                    rightReadNum++;
                }

                // wordIndex scans err for the next Chinese character, stores that index as the
                // code's pos and counts it toward the total, then moves one past it. Once err is
                // exhausted, later codes keep their pos and are not counted. Example: err "a你,好"
                // with two codes gives pos 1 and pos 3 and a total of 2.
                while (wordIndex < err.length()) {
                    boolean isChinese = StringUtils.containsChinese(err.subSequence(wordIndex, wordIndex + 1));

                    if (isChinese) {
                        codeList.get(index).pos = wordIndex;
                        totalReadNum++;
                        break;
                    }
                    wordIndex++;
                }
                wordIndex++;
            }
        }

        sentenceItem.setRightNum(rightReadNum);
        sentenceItem.setTotalReadNum(totalReadNum);
    }

    /**
     * 将语速类型映射为语速等级。
     *
     * @param speedType 语速类型
     * @return 语速等级（1→5，2→4，其余→3）
     */
    public static int mapSpeedToLevel(int speedType) {
        // Any value other than 1 or 2, including 0 or a negative number, maps to the middle level
        // 3.
        switch (speedType) {
            case 1:
                return 5;
            case 2:
                return 4;
            default:
                return 3;
        }
    }
}
