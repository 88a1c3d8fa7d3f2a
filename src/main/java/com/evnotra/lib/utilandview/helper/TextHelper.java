/*
 * Static text helpers in three groups: cleaning and checking strings with regular expressions,
 * building colored spans for TextView text, and turning numbers into display strings. The span
 * builders chain together: buildTwoColoredText feeds buildColoredText, which wraps each piece with
 * createSpannable and appends the pieces in order. The number formatters work on the decimal
 * string or on integer arithmetic and cut off extra digits rather than rounding them. The parsers
 * and formatters fall back to defaults instead of throwing on bad input, and createDecimalFilter
 * returns an InputFilter for an EditText.
 */
package com.evnotra.lib.utilandview.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本处理相关的工具类
 */

public final class TextHelper {
    /**
     * A character class: each listed character is removed on its own wherever it occurs, not as
     * part of a word or sequence.
     */
    public static final Pattern specialCharPattern =Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？]");

    /**
     * 移出内容里的特殊符号
     */
    @NonNull
    public static String removeSpecialChars(String content){
        // Null or empty input gives an empty string; after removal, leading and trailing
        // whitespace is trimmed.
        return TextUtils.isEmpty(content) ? "" : specialCharPattern.matcher(content).replaceAll("").trim();
    }

    /**
     * 通过正则表达式来过滤 昵称特殊字符用
     */
    public final static Pattern validNamePattern = Pattern.compile("^[a-zA-Z0-9_\\-\u4e00-\u9fa5]+$");

    public static boolean isValidName(String userName) {
        // matches() requires the whole name to consist of ASCII letters, digits, underscores,
        // hyphens or characters in the CJK range; an empty name fails because of the +.
        Matcher matcher = validNamePattern.matcher(userName);
        return matcher.matches();
    }

    /**
     * 生成多段颜色的文本
     * @param str 文本内容，如"校验码："
     * @return 生成结果示例： 校验码：12345
     */
    public static SpannableStringBuilder buildColoredText(int[] colors,String[] str) {
        // Pieces are taken in str order and colors[i] colors str[i]; colors must be at least as
        // long as str, or the loop throws ArrayIndexOutOfBoundsException.
        int length = str.length;//文本块数量
        SpannableStringBuilder span = new SpannableStringBuilder();
        for (int i = 0;i < length;i++) {
            span.append(
                    TextHelper.createSpannable(str[i], new ForegroundColorSpan(colors[i]))
            );
        }
        return span;
    }

    /**
     * 根据文本块和样式创建Spannable
     * @param str 文本内容
     * @param styles 样式
     */
    public static SpannableString createSpannable(CharSequence str, Object... styles) {
        SpannableString spannable = new SpannableString(str);
        for (Object style : styles) {
            // Each style covers the whole text; EXCLUSIVE_EXCLUSIVE keeps text later inserted at
            // either edge from taking on the style.
            spannable.setSpan(style, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 生成两段颜色的文本
     *
     * @return 生成结果示例： AA BB
     */
    public static SpannableStringBuilder buildTwoColoredText(int color1, String str1, int color2, String str2) {
        return buildColoredText(new int[]{color1, color2},new String[]{str1, str2});
    }

    /**
     * 将float转为保留2位小数的字符串.
     *
     * @return 格式化异常时，返回"0.00"
     */
    public static String formatFloat(float f) {
        String result = "0.00";
        try {
            // The value is written in plain notation first, so very large or small values keep
            // their magnitude; results are truncated, not rounded.
            result = formatDecimal(new BigDecimal(String.valueOf(f)).toPlainString());
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 格式化小数(保留两位小数).
     *
     */
    public static String formatDecimal(String str) {
        String result = "0.00";
        // A null str fails at split, and the catch returns "0.00".
        try {
            // Example: "3.14159" splits into "3" and "14159" and gives "3.14"; "2.5" gives "2.50";
            // "7" gives "7.00".
            String[] values = str.split("\\.");// 整数与小数分割
            if (values.length > 1) {// 有小数
                String dec = values[1];
                if (dec.length() == 1) {// 只有1位小数
                    result = values[0] + "." + dec + "0";
                } else if (dec.length() == 2) {// 正常情况
                    result = values[0] + "." + dec;
                } else {
                    result = values[0] + "." + dec.substring(0, 2);
                }
            } else {// 无小数
                result = values[0] + "." + "00";
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * 格式化数量. 保留一位小数，千位以上部分用K代替，如2.6K
     */
    public static String formatCount(int value) {
        // Example: 2650 gives k = 2 and l = 6, so the result is "2.6K"; 999 gives "999". Negative
        // values never reach the K form because k is not positive.
        int k = value / 1000;
        if (k > 0) {
            int l = (value % 1000) / 100;// 取第1位小数
            return k + "." + l + "K";
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * 判断手机号码是否合法.
     *
     * @param phoneNumber 手机号码
     * @return 是否合法
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Accepts exactly eleven digits and nothing else, so a leading plus sign, spaces or
        // separators make it fail.
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.matches("\\d{11}");
    }

    /**
     * 去除所有中文文本
     *
     * @param str 可能包含中文的文本
     * @return 不包含中文文本
     */
    public static String removeChineseChars(@NonNull String str) {
        // Removes each character in the CJK range one at a time; all other characters are left in
        // place.
        String regex = "[\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }

    /**
     * 高亮关键文字
     *
     * @param content 原始文字
     * @param keywords 关键文字
     * @param colorChanged 需要高亮颜色
     * @return 高亮后的文本
     */
    @NonNull
    public static CharSequence highlightKeywords(@Nullable String content, @Nullable List<String> keywords, int colorChanged) {
        // Null content gives ""; a null or empty keyword list returns the content unchanged as a
        // plain String.
        if (TextUtils.isEmpty(content) || keywords == null || keywords.isEmpty()) {//没有需要搜索词汇
            return nullToEmpty(content);
        }
        SpannableString str = new SpannableString(content);// 高亮内容
        // Matching ignores case by lower-casing both sides, and indexOf finds only the first
        // occurrence of each keyword, so later occurrences stay uncolored.
        String temp = content.toLowerCase();
        for (String keyword : keywords) {
            int index = temp.indexOf(keyword.toLowerCase());
            if (index >= 0) {
                str.setSpan(
                        new ForegroundColorSpan(colorChanged),
                        index, index + keyword.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return str;
    }

    /**
     * 检查字符串是否null，null会转为 ""
     */
    @NonNull
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 检查字符串是否数字，不是数字时为defValue
     */
    public static int parseIntOrDefault(String s, int defValue) {
        // Null skips parsing and returns defValue directly; text such as "12a" or "" logs the
        // NumberFormatException and also returns defValue.
        int res = defValue;
        if (s != null) {
            try {
                res = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 检查字符串是否数字，不是数字时为defValue
     */
    public static float parseFloatOrDefault(String s, float defValue) {
        // Follows the same rules as parseIntOrDefault; Float.parseFloat also accepts forms such as
        // "1e3" and "NaN".
        float res = defValue;
        if (s != null) {
            try {
                res = Float.parseFloat(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 将整数转成保留两位小数的字符串，例如：
     * 1234 => 12.34
     * 20 => 0.20
     * @param intValue 整数部分
     */
    public static String formatFixed2(int intValue){
        // Works on the absolute value and adds the sign back, so -5 gives "-0.05"; the "0" pad
        // keeps hundredths below ten, e.g. 1205 gives "12.05".
        int first = Math.abs(intValue)/100;
        int second = Math.abs(intValue)%100;
        return (intValue<0?"-":"")+first+"."+(second>9?"":"0")+second;
    }

    /**
     * 将整数转成保留一位小数的字符串，例如：
     * 1234 => 12.3
     * 20 => 0.2
     * @param intValue 整数部分
     */
    public static String formatOneDecimal(int intValue){
        int first = Math.abs(intValue)/100;
        int second = Math.abs(intValue)%100;
        // Keeps only the tens digit of the remainder and drops the rest: 1299 gives "12.9" and
        // 1205 gives "12.0".
        return (intValue<0?"-":"")+first+"."+(second>9?String.valueOf(second).substring(0,1):"0");
    }

    /**
     * EditText的输入格式过滤
     *
     * @param digits      允许保留的小数位数
     * @param maxIntegers 允许输入的最大整数个数
     */
    public static InputFilter createDecimalFilter(final int digits, final int maxIntegers) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source is a deletion; returning null accepts it unchanged.
                if ("".equals(source.toString())) {//删除等特殊字符，直接返回
                    return null;
                }
                String dValue = dest.toString();
                if (!dValue.contains(".")) {//输入的内容没有"."
                    // Without a dot, once the existing text has maxIntegers characters only "." is
                    // accepted, and returning "" drops anything else. Example with maxIntegers 3:
                    // "123" accepts "." but rejects "4".
                    if (dValue.length() >= maxIntegers && !source.toString().equals(".")) {
                        return "";
                    }
                } else {//小数
                    String[] splitArray = dValue.split("\\.");
                    if (splitArray.length > 1) {
                        // diff is how many characters would go past digits after one more is
                        // added. Example with digits 2 and dest "3.14": diff = 2 + 1 - 2 = 1, so
                        // one character is cut from the end of source and a single typed digit is
                        // dropped. For "3." split gives one part, so no limit applies yet.
                        int diff = (splitArray[1].length() + 1) - digits;
                        if (diff > 0) {
                            return source.subSequence(start, end - diff);
                        }
                    }
                }

                return null;
            }
        };
    }

    /**
     * 格式化星期
     */
    public static String weekdayName(int dayOfWeek){
        String weekName = "";
        // Numbering follows java.util.Calendar's DAY_OF_WEEK, with 1 for Sunday through 7 for
        // Saturday; any other value gives an empty string.
        switch(dayOfWeek){
            case 1:
                weekName = "星期日";
                break;
            case 2:
                weekName = "星期一";
                break;
            case 3:
                weekName = "星期二";
                break;
            case 4:
                weekName = "星期三";
                break;
            case 5:
                weekName = "星期四";
                break;
            case 6:
                weekName = "星期五";
                break;
            case 7:
                weekName = "星期六";
                break;
        }
        return weekName;
    }
}
