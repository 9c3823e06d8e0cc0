/*
 * Validates user input against precompiled regular expressions. Each public check delegates to
 * matches, and every pattern is anchored with ^ and $, so the whole input must match, not just a
 * part of it.
 */
package com.q1.sdk.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验; every check gives false for null.
 */
public class MatcherUtils {

    /**
     * Example: "13800000000" passes. An 11-digit number starting with 2, or a 12-digit one
     * starting with 1, fails.
     */
    private static final Pattern NUMBER_11 = Pattern.compile("^1\\d{10}$");
    private static final Pattern NUMBER_4 = Pattern.compile("^\\d{4}$");
    // 中文姓名, 少数民族姓名可带间隔号
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    // 6-16 位可见字符 (空格另由 StringUtil.checkPwd 检查)
    private static final Pattern PASSWORD = Pattern.compile("^[\\x20-\\x7e]{6,16}$");
    // 字母、数字、下划线; 11 位手机号也是合法账号
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_]{6,20}$");
    // 15 位, 或 17 位数字加数字/X
    private static final Pattern PERSON_ID = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    // 剪贴板邀请码: (radid:rsid)
    private static final Pattern RADID_RSID = Pattern.compile("^\\((\\w+):(\\w+)\\)$");

    private static boolean matches(Pattern pattern, CharSequence input) {
        // The null check comes first, so the matcher is never built for null input.
        return input != null && pattern.matcher(input).matches();
    }

    public static boolean isNumber11(CharSequence input) {
        return matches(NUMBER_11, input);
    }

    public static boolean isNumber4(CharSequence input) {
        return matches(NUMBER_4, input);
    }

    public static boolean isVaildationName(CharSequence input) {
        return matches(NAME, input);
    }

    public static boolean matchPass(CharSequence input) {
        return matches(PASSWORD, input);
    }

    public static boolean matchUserName(CharSequence input) {
        return matches(USER_NAME, input);
    }

    public static boolean personIdValidation(CharSequence input) {
        return matches(PERSON_ID, input);
    }

    public static boolean matchRadidAndRsid(CharSequence input) {
        return matches(RADID_RSID, input);
    }
}
