package com.calmetia.readstudy.main.course.utils.speech;

/**
 * 语音评测结果高亮格式模板。
 * 使用HTML颜色标签对文字进行着色，便于用户直观查看发音评分。
 */
public class HighlightFormats {
    /** 普通文本格式：深灰色 #333333 */
    public static String formatNormal = "<font color='#333333'>%s</font>";
    /** 错误/低分格式：红色 #E70101 */
    public static String formatError = "<font color='#E70101'>%s</font>";
    /** 优秀/高分格式：绿色 #07AB07 */
    public static String formatGood = "<font color='#07AB07'>%s</font>";
    /** 橙色文本格式 #EC8F03 */
    public static String formatWarning = "<font color='#EC8F03'>%s</font>";
    /** 灰色文本格式：中灰色 #666666 */
    public static String formatGray = "<font color='#666666'>%s</font>";

}
