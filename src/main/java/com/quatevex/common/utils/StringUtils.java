/*
 * Static string helpers: whitespace and character filtering, backslash-u and URL escaping, MD5 hex
 * digests, TextView colors and highlight spans, regex checks for character classes and formats,
 * and number parsing that falls back to a caller's default. The methods hold no state. Several
 * build on isEmpty, which counts whitespace-only text as empty, and isChinese, whose character
 * range also drives truncateWithEllipsis.
 */
package com.quatevex.common.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.quatevex.common.Core;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 类描述：字符串操作工具包
 */
public class StringUtils {
    private StringUtils() {
        // Throwing here means even a reflective instantiation fails, so the class can only be used
        // through its static methods.
        throw new AssertionError();
    }

    /** 移除字符串中的空格，回车，换行符，制表符 */
    public static String removeWhitespace(String str) {
        if (str != null) {
            // \s already covers tab, CR and LF, and the empty matches of \s* are replaced by
            // nothing, so the net effect is removing all whitespace. Example: "a b\n" becomes
            // "ab". Null gives "" rather than null.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            str = m.replaceAll("");
            return str;
        }
        return "";
    }

    public static void setTextColor(TextView view, String bgColor, int defColor) {
        if (view == null) {
            LogUtil.logBusinessWarn("StringUtil", "String_Util", "setTextColor()", " context == null || view == null");
            return;
        }

        try {
            // Adds a leading '#' first. Any parse failure, including a null or empty string, falls
            // back to defColor, which is passed to Resources.getColor and so must be a color
            // resource id, not a color value.
            view.setTextColor(Color.parseColor(ensureHashPrefix(bgColor)));
        } catch (Exception e) {
            e.printStackTrace();
            view.setTextColor(Core.getContext().getResources().getColor(defColor));
            LogUtil.logBusinessError("StringUtil", "String_Util", "setTextColor()", " bgColor = " + bgColor + " error : " + e.getMessage());
        }
    }

    public static void highlightText(String content, String keyWord,
                            int color, int textSize, TextView view) {
        if (content == null || "".equals(content) || view == null
                || keyWord == null || "".equals(keyWord)) {
            return;
        }
        // Only the first occurrence is styled. Example: content "abcab" with keyword "ab" spans
        // positions 0 to 2. With no match the plain text is set, and null or empty arguments leave
        // the view untouched.
        int start = content.indexOf(keyWord);
        if (start < 0) {
            view.setText(content);
            return;
        }
        int end = start + keyWord.length();// str
        Spannable s = new SpannableString(content);
        // A textSize of 0 leaves the size alone and applies only the color; AbsoluteSizeSpan(int)
        // treats the size as pixels.
        if (textSize != 0) {
            s.setSpan(new AbsoluteSizeSpan(textSize), start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        s.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(s);

    }

    /** 移除字母、数字和汉字以外的字符 */
    public static String removeNonAlphanumeric(String str) throws PatternSyntaxException {
        // Keeps ASCII letters, digits and U+4E00 to U+9FA5. Example: "a-b 中!" gives "ab中". A null
        // str throws NullPointerException.
        return Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]").matcher(str).replaceAll("").trim();
    }

    public static String toUnicodeEscape(String str) {
        byte[] bts = null;
        try {
            StringBuffer buf = new StringBuffer("");
            // UTF-16BE gives two bytes per char, high byte first, so each pair becomes one
            // backslash-u escape of four hex digits. Example: "A" is bytes 00 41, giving the
            // digits 0041. A char outside the BMP becomes two escapes, one per surrogate. A null
            // str throws.
            bts = str.getBytes("UTF-16BE");
            for (int i = 0; i < bts.length - 1; i += 2) {
                buf.append("\\u");
                int a = bts[i + 1];
                if (a < 0) {
                    a = a + 256;
                }
                String strTmp = Integer.toHexString(a);
                // OR-ing 0x100 and dropping the first digit pads the high byte to two digits; the
                // loop below pads the low byte the same way.
                buf.append(Integer.toHexString((bts[i] & 255) | 0x100).substring(1));
                for (int len = strTmp.length(); len < 2; len++) {
                    buf.append("0");
                }
                buf.append(strTmp);
            }
            String result = buf.toString();
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private static String bytesToHex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);

        for (int i = 0; i < digest.length; i++) {

            // Masking before the shift keeps sign extension out of the index. Example: byte 0x3f
            // gives '3' then 'f'.
            sb.append(HEX_DIGITS[(digest[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[digest[i] & 0x0f]);
        }

        return sb.toString();
    }
    
    /** 特殊字符编码 */
    public static String encodeUnicode(String s) {
        // Works per UTF-16 char and pads each hex code to four digits. Example: 'é' (0xe9) gives
        // the digits 00e9. Null or whitespace-only input gives "".
        if (s == null || s.trim().length() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            String s1 = Integer.toHexString(s.charAt(i));
            sb.append("\\u");
            for (int len = s1.length(); len < 4; len++) {
                sb.append("0");
            }
            sb.append(s1);
        }
        return sb.toString();
    }

    /** url特殊字符转码操作, utf-8编码 */
    public static String encodeUrlIfNonAscii(String url) {

        if (!StringUtils.isEmpty(url)) {

            /* 如果不是ascii数据,则进行utf-8编码 */
            if (url.getBytes().length != url.length()) {
                // Byte count differs from char count only when some char takes more than one byte
                // in the default charset. Only non-ASCII chars are encoded, so '/' and ':' stay. An
                // encoding failure leaves url unchanged.
                try {
                    StringBuilder encoded = new StringBuilder();
                    for (int i = 0; i < url.length(); ) {
                        int cp = url.codePointAt(i);
                        int n = Character.charCount(cp);
                        String part = url.substring(i, i + n);
                        // Example: "a/ü" becomes "a/%C3%BC".
                        encoded.append(cp > 0x7F ? URLEncoder.encode(part, "UTF-8") : part);
                        i += n;
                    }
                    url = encoded.toString();
                } catch (UnsupportedEncodingException ignored) {
                }
            }
        }

        return url;
    }

    /**
     * MD5加密
     */
    public static String md5(String str) {
        String encryStr = "";
        try {
            char[] plainChars = str.toCharArray();
            byte[] plainBytes = new byte[plainChars.length];
            for (int i = 0; i < plainChars.length; i++) {
                // The cast keeps only the low 8 bits of each char, so chars above 0xFF are hashed
                // as their low byte. Any failure, including a null str, is caught and yields "".
                plainBytes[i] = (byte) plainChars[i];
            }

            StringBuffer md5String = new StringBuffer();
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(plainBytes);
            byte cipherByte[] = m.digest();
            for (int i = 0; i < cipherByte.length; i++) {
                String cipherStr = Integer.toHexString((255 & cipherByte[i]));
                if (cipherStr.length() < 2) {
                    md5String.append("0");
                }
                md5String.append(cipherStr);
            }
            encryStr = md5String.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryStr;
    }

    /**
     * 确保hex color string包含#开头字符
     */
    public static String ensureHashPrefix(String color) {
        // Null and empty values come back unchanged.
        if (TextUtils.isEmpty(color) || color.startsWith("#"))
            return color;
        return "#" + color;

    }

    public static boolean isBlankWithChar(String origString, char c) {
        // True when the string holds only c and chars that trim removes. Example: ("--  ", '-')
        // gives true. A null origString throws.
        return TextUtils.isEmpty(origString.replace(c, ' ').trim());
    }

    /**
     * 取字符串的真实长度（字符串里含有汉字时不能用length属性取长度）
     * 
     * @param SrcStr 源字符串
     * @return 字符串的真实长度
     */
    public static int getCharLength(String SrcStr) {
        // Chars from 913 to 65509 count 2 and all others count 1. Example: "ab" gives 2.
        int returnValue = 0;
        char[] tmpChar = SrcStr.toCharArray();
        for (int i = 0; i < SrcStr.length(); i++) {
            if ((tmpChar[i] >= 913) && (tmpChar[i] <= 65509)) {
                returnValue += 1;
            }
            returnValue++;
        }

        return returnValue;
    }

    public static int countOccurrences(final String origString, final String subString) {
        // Counts non-overlapping matches by recursing on the rest after each one. Example: "aaaa"
        // with "aa" gives 2. A null argument throws.
        if (origString.indexOf(subString) == -1) {
            return 0;
        } else if (origString.indexOf(subString) != -1) {
            final int position = origString.indexOf(subString);
            return 1 + countOccurrences(origString.substring(position + subString.length()), subString);
        }
        return 0;
    }

    /**
     * URL decode
     */
    public static String urlDecode(String url) {
        String result = url;
        try {
            // Any failure returns the input unchanged. As with URLDecoder, '+' becomes a space.
            result = URLDecoder.decode(url, "UTF-8");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    // 字符截取长度是指：中文字符：每个长度 1 英文、数字、特殊字符：每个长度 0.5

    public static String truncateWithEllipsis(final String str, final int length) {//字符截取长度是指：中文字符：每个长度 1、英文、数字、特殊字符：每个长度 0.5
        // Chinese chars weigh 2 and others 1 against a budget of 2 * length. A string of length
        // chars or fewer returns untouched, and longer ones get "..." only when cut. Example: length 3
        // turns "ab中文cd" into "ab中文..." and leaves "abcde" as is.
        String position = str;
        if (TextUtils.isEmpty(position) || length == 0) {
            return position;
        }
        if (position.length() <= length) {
            return position;
        }
        StringBuilder positionStr = new StringBuilder();
        int strLength = 0, lengthDouble = length * 2;
        for (int i = 0; i < position.length(); i++) {
            if (isChinese(position.charAt(i))) {
                strLength += 2;
            } else {
                strLength++;
            }
            if (strLength > lengthDouble) {
                break;
            }
            positionStr.append(position.charAt(i));
        }
        if (positionStr.length() < position.length()) {
            positionStr.append("...");
        }
        position = positionStr.toString();
        return position;
    }

    public static boolean contentEquals(CharSequence left, CharSequence right) {
        // Same reference or the same chars gives true. Otherwise the pair is equal only when each
        // side is null or blank after trim. Example: (null, " ") gives true and ("a", "a ") gives
        // false.
        if (left == right)
            return true;
        if (left != null && right != null && left.length() == right.length()) {
            if (left instanceof String && right instanceof String) {
                return left.equals(right);
            }

            for (int _i = 0, _c = left.length(); _i < _c; _i++) {
                if (left.charAt(_i) != right.charAt(_i))
                    return false;
            }
            return true;
        }
        return (null == left || "".equals(left.toString().trim())) && (null == right || "".equals(right.toString().trim()));
    }

    // 返回字符串中的数字
    public static String extractDigits(String sourceStr) {
        String result = "";
        // Example: "a1b2" gives "12". Null or empty input gives "".
        Pattern p = Pattern.compile("[^0-9]");
        if (!TextUtils.isEmpty(sourceStr)) {
            result = p.matcher(sourceStr).replaceAll("").trim();
        }
        return result;
    }

    // 判断一个字符是否是中文
    public static boolean isChinese(char c) {
        String regex = "[\u4E00-\u9FA5]";
        Pattern pat = Pattern.compile(regex);
        // The one-char string is searched for a char in U+4E00 to U+9FA5.
        boolean isChinese = pat.matcher(c + "").find();
        if (isChinese) {
            return true;
        }
        return false;
    }

    public static boolean containsChinese(CharSequence target) {
        String regex = "[\u4E00-\u9FA5]";
        Pattern pat = Pattern.compile(regex);
        boolean isChinese = pat.matcher(target).find();
        if (isChinese) {
            return true;
        }
        return false;
    }

    // 非空校验
    public static boolean containsText(String contain, String sub) {
        // Both must be non-blank by isEmpty. Example: ("ab", " ") gives false even though "ab" has
        // no space to match anyway.
        return !isEmpty(contain) && !isEmpty(sub) && contain.contains(sub);
    }

    public static boolean isEmpty(String pString) {
        // Whitespace-only strings count as empty, so "  " gives true.
        if (null == pString || "".equals(pString.trim()))
            return true;

        return false;
    }

    public static boolean isInteger(String str) {
        // At least one digit, after an optional sign. Null throws.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    public static boolean isLetterOrChinese(char c) {
        // Matches ASCII letters and chars in U+4E00 to U+9FA5.
        String regex = "[a-zA-Z\\u4E00-\\u9FA5]";
        Pattern pat = Pattern.compile(regex);
        boolean isChinese = pat.matcher(c + "").find();
        if (isChinese) {
            return true;
        }
        return false;
    }

    public static boolean isIpAddress(String pIpAdress) {
        boolean isIpAddress = false;
        if (TextUtils.isEmpty(pIpAdress)) {
            return isIpAddress;
        }
        Pattern p = Pattern
                .compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
        Matcher matcher = p.matcher(pIpAdress);
        isIpAddress = matcher.matches();
        pIpAdress = null;
        return isIpAddress;
    }

    public static boolean isPhoneNumber(String pPhoneNumber) {
        if (isEmpty(pPhoneNumber))
            return false;
        // Needs exactly 11 digits: three prefix digits from the listed groups and then 8 more. The
        // anchors stop find from matching inside a longer string.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(pPhoneNumber);
        return m.find();
    }

    public static String md5Hex(String origin){
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            // Uses the platform default charset and gives 32 lowercase hex digits. A null origin
            // throws NullPointerException, since only NoSuchAlgorithmException is caught.
            md.update(origin.getBytes());
            return bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    public static byte toByte(String origString, byte defaultValue) {
        if (isEmpty(origString)) {
            return defaultValue;
        }
        try {
            // Blank input and any parse failure both give defaultValue. Example: "128" is outside
            // the byte range, so it throws and the default comes back. Surrounding spaces also
            // fail here, since only the blank check trims.
            return Byte.parseByte(origString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultValue;
    }

    public static byte toByteWithRadix(String origString, int radix, byte defaultValue) {
        if (isEmpty(origString)) {
            return defaultValue;
        }
        try {
            // Example: "7f" in radix 16 gives 127, while "80" gives 128, which is out of range, so
            // the default comes back. A radix outside 2 to 36 also gives the default.
            return Byte.parseByte(origString, radix);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultValue;
    }

    public static double toDouble(String orgStr, double defaultValue) {
        if (isEmpty(orgStr))
            return defaultValue;
        try {
            // Double.parseDouble trims surrounding whitespace itself, so " 5" gives 5.0 here while
            // toInt gives its default for the same text.
            return Double.parseDouble(orgStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultValue;
    }

    public static float toFloat(String origString, float defaultValue) {
        if (isEmpty(origString)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(origString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultValue;
    }

    public static int toInt(String origString, int defaultValue) {
        if (isEmpty(origString)) {
            return defaultValue;
        }
        try {
            // Example: "2147483648" overflows int, so the default comes back.
            return Integer.parseInt(origString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultValue;
    }

    public static int toIntWithRadix(String origString, int radix, int defaultValue) {
        if (isEmpty(origString)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(origString, radix);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultValue;
    }

    public static long toLong(String origString, long defaultValue) {
        long result = defaultValue;

        if (isEmpty(origString)) {
            return result;
        }

        try {
            // Follows the same contract as the other parsers, with a single catch covering every
            // failure.
            result = Long.parseLong(origString);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return result;
    }

    public static short toShort(String origString, short defaultValue) {
        if (isEmpty(origString)) {
            return defaultValue;
        }
        try {
            return Short.parseShort(origString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultValue;
    }

    public static String nullToEmpty(String string) {
        return (string == null) ? "" : string;
    }

}
