/*
 * Builds a regular expression either from a caller-supplied string or from a level and tag, and
 * tests log text against it with Matcher.find, so a match anywhere in the text counts.
 */
package com.alibaba.mobileim.log;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagPattern {
    private int level;
    private String tag;
    private String customPattern;
    private Pattern pattern;
    private static final String tagSeparator = "@";

    public TagPattern(int level, String tag) {
        this.level = level;
        this.tag = tag;

    }

    public TagPattern(String customPattern) {
        this.customPattern = customPattern;
    }

    private String getTagPattern() {
        // A non-empty custom pattern wins over level and tag. Otherwise level 3 with tag "Net"
        // gives "3@Net", and level 0 with the same tag gives "[0-9]{1}@Net", which matches any
        // single digit before the separator.
        if (!TextUtils.isEmpty(customPattern)) {
            return customPattern;
        } else {
            StringBuffer tagPatternBuffer = new StringBuffer();
            if (level > 0) {
                tagPatternBuffer.append(level).append(tagSeparator);
            } else {
                tagPatternBuffer.append("[0-9]{1}").append(tagSeparator);//非数字的都被过滤掉
            }
            if (!TextUtils.isEmpty(tag)) {
                tagPatternBuffer.append(tag);
            }

            return tagPatternBuffer.toString();
        }
    }

    public boolean isMatch(String content) {
        // Compiled once on first use and cached, so setCustomPattern called after that first match
        // does not change what is matched.
        if (pattern == null) {
            pattern = Pattern.compile(getTagPattern());
        }
        // 现在创建 matcher 对象
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    public void setCustomPattern(String customPattern) {
        this.customPattern = customPattern;

    }


}
