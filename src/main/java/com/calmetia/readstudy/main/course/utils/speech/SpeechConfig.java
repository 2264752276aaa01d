package com.calmetia.readstudy.main.course.utils.speech;

/**
 * 语音评测的常量配置类。
 * 包含产品ID、SecretKey以及评分类型和评测核心类型的常量定义。
 */
public class SpeechConfig {

    /** 评测服务的ProductId */
    public static final String productId = "YOUR_PRODUCT_ID";

    /** 评测服务的SecretKey */
    public static final String secretKey= "YOUR_SECRET_KEY";

    /** 单个字词评分类型标识 */
    public static final String wordScoreType = "cn.word.score";

    /** 句子评分类型标识 */
    public static final String sentScoreType = "cn.sent.score";

    /** 诗词评分类型标识 */
    public static final String poetScoreType = "cn.poet.score";

    /** 句子识别类型标识 */
    public static final String sentRecType = "cn.sent.rec";

    /** 评测核心类型：中文字词评测 */
    public static final String cloudWordCore = "cloud_cn_word";

    /** 评测核心类型：句子评测 */
    public static final String cloudSentenceCore = "cloud_cn_sentece";

    /** 游客身份标识 */
    public static final String guestUser = "guest";
}
