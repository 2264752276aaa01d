/*
 * Builds styled text for TextViews. SpanBuilder collects pending style settings for one text
 * segment. Each append or build call flushes them through applySpans, which appends the segment to
 * a shared SpannableStringBuilder and attaches one span per active setting over just that
 * segment's range. It then resets each setting so none leaks into the next segment. The static
 * helpers wrap a CharSequence in a new SpannableStringBuilder carrying a single span, parse
 * "r,g,b" colour strings and measure text. They also build InputFilter chains that strip
 * whitespace and emoji before a length limit is applied.
 */
package com.calmetia.readstudy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSpanUtils {

    /**
     * 创建TextSpan，它可以任意设置图片，文字，指定文字的部分样式以及点击事件
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static class SpanBuilder {

        /**
         * Null means no alignment span is added for the current segment.
         */
        private Layout.Alignment alignment;
        /**
         * Sentinel for "no colour set"; a colour passed to a setter that equals this value is
         * treated as unset and gets no span.
         */
        private int unsetColor = 0x12000000;    // black with 7%
        @ColorInt
        private int foregroundColor, backgroundColor, quoteColor;
        /**
         * Each has* flag marks the matching span as pending for the current segment and is cleared
         * once applySpans has attached it.
         */
        private boolean hasLeadingMargin;
        private int leadingMarginFirst, leadingMarginRest;
        private boolean hasBullet;
        private int bulletGapWidth, bulletColor;
        private boolean hasImage;
        private Bitmap bitmap;
        private boolean hasDrawableResource;
        @DrawableRes
        private int drawableResourceId;
        private boolean hasDrawableUri;
        private Uri drawableUri;
        private boolean hasDrawable;
        private Drawable drawable;
        private CharSequence text;
        private String fontFamily;
        /**
         * -1 marks an unset size and is restored after each segment.
         */
        private int absoluteSize;
        private boolean hasBold, hasItalic, hasBoldItalic;
        private boolean hasStrikethrough, hasUnderline;
        private boolean hasSubscript, hasSuperscript;
        private String url;
        private ClickableSpan clickSpan;
        private float scaleXValue;
        private boolean hasBlur;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;
        /**
         * Span flags for the current segment only; applySpans restores SPAN_EXCLUSIVE_EXCLUSIVE
         * after every segment.
         */
        private int flags;
        /**
         * Accumulates every flushed segment and is the very object that build returns.
         */
        private SpannableStringBuilder builder;

        /**
         * Instances come from newSpanBuilder; the given text becomes the first pending segment,
         * and every colour starts at the unset sentinel.
         */
        private SpanBuilder(@NonNull CharSequence text) {
            this.text = text;
            this.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            this.foregroundColor = unsetColor;
            this.backgroundColor = unsetColor;
            this.quoteColor = unsetColor;
            this.absoluteSize = -1;
            this.scaleXValue = -1f;
            this.builder = new SpannableStringBuilder();
        }

        public SpanBuilder setScaleX(float proportion) {
            this.scaleXValue = proportion;
            return this;
        }

        /**
         * Flushes the pending segment with its styles first, then makes the new text the pending
         * one, so styles set after this call apply to the new text; e.g.
         * newSpanBuilder("a").setBold().append(ctx, "b").build(ctx) yields "ab" with only "a"
         * bold.
         */
        public SpanBuilder append(@NonNull Context context, @NonNull CharSequence text) {
            if (context != null)
                applySpans(context.getApplicationContext());
            else
                applySpans(context);
            this.text = text;
            return this;
        }


        /**
         * 构建SpannableStringBuilder
         *
         * @return SpannableStringBuilder
         */
        public SpannableStringBuilder build(@NonNull Context context) {
            // The last pending segment is added only here, so skipping build drops it; calling
            // build again appends the current text a second time and returns the same builder.
            if (context != null)
                applySpans(context.getApplicationContext());
            else
                applySpans(context);
            return builder;
        }

        private void applySpans(@NonNull Context context) {
            // start and end bound only the segment just appended, so no span reaches back over
            // earlier segments.
            int start = builder.length();
            builder.append(this.text);
            int end = builder.length();
            if (foregroundColor != unsetColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flags);
                foregroundColor = unsetColor;
            }
            if (backgroundColor != unsetColor) {
                builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, flags);
                backgroundColor = unsetColor;
            }
            if (hasLeadingMargin) {
                builder.setSpan(
                    new LeadingMarginSpan.Standard(leadingMarginFirst, leadingMarginRest),
                    start, end, flags);
                hasLeadingMargin = false;
            }
            if (quoteColor != unsetColor) {
                // Quote and bullet spans are set with flags 0 rather than the flags field, so
                // setFlags does not affect them.
                builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = unsetColor;
            }
            if (hasBullet) {
                builder.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
                hasBullet = false;
            }
            if (absoluteSize != -1) {
                // The true argument makes the size dp, unlike createAbsoluteSizeSpan below, which
                // uses pixels.
                builder.setSpan(new AbsoluteSizeSpan(absoluteSize, true), start, end, flags);
                absoluteSize = -1;
            }
            // -1 doubles as the unset marker, so a scale of exactly -1 can never be applied.
            if (scaleXValue != -1) {
                builder.setSpan(new ScaleXSpan(scaleXValue), start, end, flags);
                scaleXValue = -1;
            }
            if (hasStrikethrough) {
                builder.setSpan(new StrikethroughSpan(), start, end, flags);
                hasStrikethrough = false;
            }
            if (hasUnderline) {
                builder.setSpan(new UnderlineSpan(), start, end, flags);
                hasUnderline = false;
            }
            if (hasSuperscript) {
                builder.setSpan(new SuperscriptSpan(), start, end, flags);
                hasSuperscript = false;
            }
            if (hasSubscript) {
                builder.setSpan(new SubscriptSpan(), start, end, flags);
                hasSubscript = false;
            }
            if (hasBold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
                hasBold = false;
            }
            if (hasItalic) {
                builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flags);
                hasItalic = false;
            }
            if (hasBoldItalic) {
                builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, flags);
                hasBoldItalic = false;
            }
            if (fontFamily != null) {
                builder.setSpan(new TypefaceSpan(fontFamily), start, end, flags);
                fontFamily = null;
            }
            if (alignment != null) {
                builder.setSpan(new AlignmentSpan.Standard(alignment), start, end, flags);
                alignment = null;
            }

            // At most one image is attached per segment, chosen in the order bitmap, drawable,
            // uri, resource; a lower-priority source that was also set keeps its flag and is
            // applied to the next segment instead.
            if (hasImage || hasDrawable || hasDrawableUri || hasDrawableResource) {
                if (hasImage) {
                    builder.setSpan(new ImageSpan(context, bitmap), start, end, flags);
                    bitmap = null;
                    hasImage = false;
                } else if (hasDrawable) {
                    builder.setSpan(new ImageSpan(drawable), start, end, flags);
                    drawable = null;
                    hasDrawable = false;
                } else if (hasDrawableUri) {
                    builder.setSpan(new ImageSpan(context, drawableUri), start, end, flags);
                    drawableUri = null;
                    hasDrawableUri = false;
                } else {
                    builder.setSpan(
                        new ImageSpan(context, drawableResourceId), start, end, flags);
                    drawableResourceId = 0;
                    hasDrawableResource = false;
                }
            }
            if (clickSpan != null) {
                // The caller's ClickableSpan instance itself is attached, then the builder drops
                // its reference.
                builder.setSpan(clickSpan, start, end, flags);
                clickSpan = null;
            }
            if (url != null) {
                builder.setSpan(new URLSpan(url), start, end, flags);
                url = null;
            }
            if (hasBlur) {
                builder.setSpan(
                    new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)),
                    start, end, flags);
                hasBlur = false;
            }
            // Custom flags from setFlags last for exactly one segment.
            flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        }

        public SpanBuilder setAlignment(@Nullable Layout.Alignment alignment) {
            this.alignment = alignment;
            return this;
        }

        public SpanBuilder setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public SpanBuilder setImage(@NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
            hasImage = true;
            return this;
        }

        public SpanBuilder setBlur(float radius, BlurMaskFilter.Blur style) {
            this.blurRadius = radius;
            this.blurStyle = style;
            hasBlur = true;
            return this;
        }

        public SpanBuilder setBold() {
            hasBold = true;
            return this;
        }

        public SpanBuilder setBoldItalic() {
            hasBoldItalic = true;
            return this;
        }

        public SpanBuilder setBullet(int gapWidth, int color) {
            this.bulletGapWidth = gapWidth;
            this.bulletColor = color;
            hasBullet = true;
            return this;
        }

        public SpanBuilder setClickSpan(@NonNull ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        public SpanBuilder setDrawable(@NonNull Drawable drawable) {
            this.drawable = drawable;
            hasDrawable = true;
            return this;
        }

        /**
         * Affects only the segment flushed by the next append or build.
         */
        public SpanBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public SpanBuilder setFontFamily(@Nullable String fontFamily) {
            this.fontFamily = fontFamily;
            return this;
        }

        public SpanBuilder setForegroundColor(@ColorInt int foregroundColor) {
            this.foregroundColor = foregroundColor;
            return this;
        }

        public SpanBuilder setItalic() {
            hasItalic = true;
            return this;
        }

        public SpanBuilder setLeadingMargin(int first, int rest) {
            this.leadingMarginFirst = first;
            this.leadingMarginRest = rest;
            hasLeadingMargin = true;
            return this;
        }

        /**
         * The value is used as dp because applySpans passes dip = true.
         */
        public SpanBuilder setAbsoluteSize(int proportion) {
            this.absoluteSize = proportion;
            return this;
        }

        public SpanBuilder setQuoteColor(@ColorInt int color) {
            this.quoteColor = color;
            return this;
        }

        public SpanBuilder setImageResource(@DrawableRes int resourceId) {
            this.drawableResourceId = resourceId;
            hasDrawableResource = true;
            return this;
        }

        public SpanBuilder setStrikethrough() {
            hasStrikethrough = true;
            return this;
        }

        public SpanBuilder setSubscript() {
            hasSubscript = true;
            return this;
        }

        public SpanBuilder setSuperscript() {
            hasSuperscript = true;
            return this;
        }

        public SpanBuilder setUnderlineStyle() {
            hasUnderline = true;
            return this;
        }

        public SpanBuilder setImageUri(@NonNull Uri uri) {
            this.drawableUri = uri;
            hasDrawableUri = true;
            return this;
        }

        public SpanBuilder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

    }

    /**
     * Returns "" for null or empty input, otherwise the string without leading and trailing
     * whitespace, so an all-blank string also becomes "".
     */
    public static String trimOrEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str.trim();
        }
    }

    /**
     * textSize is in sp and is converted to px with scaledDensity; e.g. 14 sp at scaledDensity 2.0
     * measures with a 28 px paint in the default typeface.
     */
    public static float measureTextWidth(Context context, String str, int textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
        return textPaint.measureText(str);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Typeface.defaultFromStyle returns the default font family, so a custom font already set on
     * the view is replaced.
     */
    public static void setBold(TextView textView, boolean isBold) {
        if (isBold) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Empty input leaves the current colour unchanged; otherwise the colour comes from
     * parseRgbColor, including its grey fallback.
     */
    public static void setTextColorFromRgb(TextView textView, String rgb) {
        if (!StringUtils.isEmpty(rgb)) {
            int color = parseRgbColor(rgb);
            textView.setTextColor(color);
        }
    }

    /**
     * Expects exactly three comma-separated decimal parts, e.g. "255,0,0" gives opaque red, while
     * any other count or empty input yields #333333; parts are not trimmed, so "255, 0, 0" throws
     * a NumberFormatException that is not caught here.
     */
    public static int parseRgbColor(String colorStr) {
        if (!StringUtils.isEmpty(colorStr)) {
            String[] argbs = colorStr.split(",");
            if (argbs != null && argbs.length == 3) {
                int r = Integer.valueOf(argbs[0]);
                int g = Integer.valueOf(argbs[1]);
                int b = Integer.valueOf(argbs[2]);
                return Color.rgb(r, g, b);
            }
        }
        return Color.parseColor("#333333");
    }

    /**
     * Starts a fresh builder per call; builders share no state.
     */
    public static SpanBuilder newSpanBuilder(@NonNull CharSequence text) {
        SpanBuilder spanBuilder = new SpanBuilder(text);
        return spanBuilder;
    }


    /**
     * @param start 第一个下标
     * @param stop  结束下标
     */
    public static SpannableStringBuilder setUnderline(CharSequence text, int start, int stop) {
        // Works on a copy of the text; indices outside it or a start after stop make setSpan
        // throw, and the exception is printed and the copy is returned without the span.
        SpannableStringBuilder tv = new SpannableStringBuilder(text);
        try {
            UnderlineSpan underlineSpan = new UnderlineSpan();
            tv.setSpan(underlineSpan, start, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tv;
    }

    public static SpannableStringBuilder setClickSpan(CharSequence text, int start, int stop, final View.OnClickListener onClickListener) {
        SpannableStringBuilder tv = new SpannableStringBuilder(text);
        try {
            // The span receives clicks only when the TextView has a movement method such as
            // LinkMovementMethod, and a null listener makes clicks do nothing.
            tv.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (null != onClickListener)
                        onClickListener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Turns on underlining without calling super, so the link colour ClickableSpan
                    // would otherwise apply is not set.
                    ds.setUnderlineText(true);
                }

            }, start, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tv;
    }

    /**
     * @param start           第一个下标
     * @param stop            结束下标
     */
    public static SpannableStringBuilder setForegroundColor(CharSequence text, int foregroundColor, int start, int stop) {
        // Bad indices are handled as in setUnderline: the exception is printed and the unstyled
        // copy is returned.
        SpannableStringBuilder tv = new SpannableStringBuilder(text);
        try {
            tv.setSpan(createForegroundColorSpan(foregroundColor), start, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tv;
    }

    /**
     * @param absoluteSize <字体大小 px>
     * @param start        第一个下标
     * @param stop         结束下标
     */
    public static SpannableStringBuilder setAbsoluteSize(CharSequence text, int absoluteSize, int start, int stop) {
        SpannableStringBuilder tv = new SpannableStringBuilder(text);
        try {
            // The size is in pixels here because createAbsoluteSizeSpan does not pass dip.
            tv.setSpan(createAbsoluteSizeSpan(absoluteSize), start, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tv;
    }

    /**
     * 创建前景色Span，失败时返回null
     */
    public static ForegroundColorSpan createForegroundColorSpan(int fcolor) {
        // Null is returned only if constructing the span throws.
        ForegroundColorSpan redSpan = null;
        try {
            redSpan = new ForegroundColorSpan(fcolor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return redSpan;
    }

    /**
     * @param absoluteSize 设置字体大小 像素
     */
    public static AbsoluteSizeSpan createAbsoluteSizeSpan(int absoluteSize) {
        return new AbsoluteSizeSpan(absoluteSize);
    }

    /**
     * 加粗
     */
    public static StyleSpan createBoldSpan() {
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        return bold;
    }


    /**
     * 过滤空白字符与表情符号，并限制长度
     *
     * @param maxLength 最大字符数量
     */
    public static InputFilter[] createInputFilters(int maxLength) {
        // InputFilters run in array order, each receiving the previous one's output, so whitespace
        // and emoji are removed before the length limit counts characters.
        return new InputFilter[]{createWhitespaceFilter(), createEmojiFilter(), new InputFilter.LengthFilter(maxLength)};
    }

    /**
     * 过滤空格、水平制表符、回车、水平制表符，换行符
     */
    public static InputFilter createWhitespaceFilter() {
        InputFilter whitespaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // "\\s*" also matches empty strings, and replaceAll removes every whitespace run,
                // e.g. "a b\tc" becomes "abc"; the whole source is filtered regardless of start
                // and end and returned as a plain String, so spans on the input are lost and every
                // edit is replaced by this result.
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(source.toString());
                String destStr = m.replaceAll("");
                return destStr;
            }
        };
        return whitespaceFilter;
    }

    public static InputFilter createEmojiFilter() {
        InputFilter inputFilter = new InputFilter() {
            // Compiled once per filter instance and reused on every edit.
            Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = pattern.matcher(source);
                // Returns on the first match with all matches removed; returning null when nothing
                // matches tells the framework to keep the input unchanged.
                while (emojiMatcher.find()) {
                    return emojiMatcher.replaceAll("");
                }
                return null;
            }
        };
        return inputFilter;
    }
}
