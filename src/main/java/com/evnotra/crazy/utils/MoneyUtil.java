/*
 * Formatting and validation helpers for amounts, counts, phone and ID numbers, and styled text.
 * Most methods delegate to the library TextHelper; those with their own logic are formatPrice,
 * which splits a price at the dot into differently sized spans, the regex checks, checkSubject,
 * which also shows a toast, mobile masking, truncation, URL decoding and buildTagText, which
 * places an ImageSpan at the start or end. No state is kept besides the compiled patterns.
 */
package com.evnotra.crazy.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;

import com.evnotra.lib.utilandview.helper.TextHelper;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * 金额、数字与文本的格式化(数字与样式文本沿用lib的TextHelper)
 */
public class MoneyUtil {

    /**
     * Matches exactly 15 digits, or 17 digits followed by a digit or X/x; the anchors require the
     * whole trimmed text to match.
     */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    /**
     * The * also accepts empty text, so hasIllegalChars("") is false.
     */
    private static final Pattern LETTERS_AND_DIGITS = Pattern.compile("^[A-Za-z0-9]*$");

    /** 帖子标题的最大字数 */
    private static final int SUBJECT_MAX_LENGTH = 30;

    // ---------- 数字 ----------

    /** 保留两位小数(截断)的文本，如 36.5 -> 36.50 */
    public static String formatNumber(double value) {
        // BigDecimal.valueOf uses the double's shortest decimal text and toPlainString avoids
        // exponent notation, so TextHelper gets plain digits, e.g. 1e-7 becomes "0.00000010".
        return TextHelper.formatDecimal(BigDecimal.valueOf(value).toPlainString());
    }

    public static String formatNumber(float value) {
        return TextHelper.formatFloat(value);
    }

    /** 计数(阅读数、回复数)，如 12 -> 12 */
    public static String formatNumber(int count) {
        return String.valueOf(count);
    }

    public static String formatNumber(String value) {
        // Null or empty input gives "" without calling TextHelper; other text is trimmed first.
        return TextUtils.isEmpty(value) ? "" : TextHelper.formatDecimal(value.trim());
    }

    /** 分转为元，保留两位小数，如 1205 -> 12.05 */
    public static String formatAmount(long fen) {
        return TextHelper.formatFixed2((int) fen);
    }

    /** 阅读数等：一千以上显示为 x.xK */
    public static String formatCount(int count) {
        return TextHelper.formatCount(count);
    }

    /** 价格：元的整数部分用大字号，小数部分用小字号(sp) */
    public static SpannableStringBuilder formatPrice(String price, int bigSize, int smallSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(price)) {
            return builder;
        }
        // The decimal part keeps its dot, e.g. "12.50" yields ￥ small, "12" big and ".50" small;
        // without a dot only the currency sign and the integer span are added.
        int dot = price.indexOf('.');
        String integer = dot < 0 ? price : price.substring(0, dot);
        String decimal = dot < 0 ? "" : price.substring(dot);
        builder.append(buildSpannable("￥", new AbsoluteSizeSpan(smallSize, true)));
        builder.append(buildSpannable(integer, new AbsoluteSizeSpan(bigSize, true)));
        if (decimal.length() > 0) {
            builder.append(buildSpannable(decimal, new AbsoluteSizeSpan(smallSize, true)));
        }
        return builder;
    }

    /** 限制输入的小数位数与整数位数 */
    public static InputFilter getDecimalFilter(int decimalDigits, int integerDigits) {
        return TextHelper.createDecimalFilter(decimalDigits, integerDigits);
    }

    // ---------- 校验 ----------

    public static boolean isPhoneNumber(String phone) {
        return TextHelper.isPhoneNumber(phone);
    }

    public static boolean isIdCardNumber(String idCard) {
        // Surrounding spaces are trimmed before matching; null is rejected.
        return idCard != null && ID_CARD.matcher(idCard.trim()).matches();
    }

    /** 是否含有字母和数字以外的字符 */
    public static boolean hasIllegalChars(CharSequence text) {
        return text != null && !LETTERS_AND_DIGITS.matcher(text).matches();
    }

    /** 标题字数是否合适，不合适时提示 */
    public static boolean checkSubject(String subject, Context context) {
        // Length is counted after trimming, so a title of only spaces counts as 0 and is rejected;
        // 31 or more characters get the same toast.
        int length = subject == null ? 0 : subject.trim().length();
        if (length == 0 || length > SUBJECT_MAX_LENGTH) {
            Toast.makeText(context, "标题需要在1~" + SUBJECT_MAX_LENGTH + "字内", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // ---------- 文本 ----------

    public static String nullToEmpty(String text) {
        return TextHelper.nullToEmpty(text);
    }

    /** 解码%xx转义(UTF-8)，不能解码时原样返回 */
    public static String decodeString(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Besides %xx escapes, URLDecoder turns + into a space; a malformed escape such as
            // "%zz" throws IllegalArgumentException and the input comes back unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** 去掉搜索词中的特殊字符与两端空白，null为"" */
    public static String clean(String text) {
        return TextHelper.removeSpecialChars(text);
    }

    /** 手机号中间四位显示为* */
    public static String formatMobile(String mobile) {
        // Shorter numbers, and null as "", are returned unmasked; e.g. 12345678901 becomes
        // 123****8901, keeping the first three characters and everything from index 7.
        if (mobile == null || mobile.length() < 11) {
            return nullToEmpty(mobile);
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** 最多取前10个字 */
    public static String truncate(String text) {
        if (text == null) {
            return "";
        }
        // e.g. a 12-character text keeps its first 10; shorter text is returned as is.
        return text.length() > 10 ? text.substring(0, 10) : text;
    }

    public static SpannableString linkify(String text, Context context) {
        SpannableString spannable = new SpannableString(text);
        // Only web URLs get link spans; phone numbers and e-mail addresses stay plain text.
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        return spannable;
    }

    // ---------- 样式文本 ----------

    /** 整段文本设置样式 */
    public static SpannableString buildSpannable(CharSequence text, Object... spans) {
        return TextHelper.createSpannable(text, spans);
    }

    /** 两段不同颜色的文本 */
    public static SpannableStringBuilder buildColoredText(int color1, String text1, int color2, String text2) {
        return TextHelper.buildTwoColoredText(color1, text1, color2, text2);
    }

    /** 多段不同颜色的文本，colors与texts一一对应 */
    public static SpannableStringBuilder buildColoredText(int[] colors, String[] texts) {
        return TextHelper.buildColoredText(colors, texts);
    }

    /** 文本后加一个图标，drawable为空时只有文本 */
    public static SpannableString buildTagText(CharSequence text, Drawable drawable) {
        return buildTagText(text, drawable, false);
    }

    /** atStart时图标替换文本的第一个字符(通常是预留的空格)，否则加在文本后 */
    public static SpannableString buildTagText(CharSequence text, Drawable drawable, boolean atStart) {
        if (text == null) {
            text = "";
        }
        if (drawable == null) {
            return new SpannableString(text);
        }
        // Bounds are set to the intrinsic size because a drawable with empty bounds draws nothing
        // inside the ImageSpan.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // atStart on empty text has no first character to replace, so it falls back to appending a
        // space for the icon.
        boolean append = !atStart || text.length() == 0;
        SpannableString result = new SpannableString(append ? text + " " : text);
        int start = append ? text.length() : 0;
        // The span covers one character: the appended space, or index 0 when replacing; e.g. "Hot"
        // becomes "Hot " with the icon over index 3.
        result.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
}
