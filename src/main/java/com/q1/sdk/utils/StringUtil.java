/*
 * Provides text helpers for password checks, map-to-query joining, ID-number birth year and age
 * checks, phone masking, two-colour span styling and timestamp formatting. The age helpers share
 * getBirthYear, which reads the year at fixed positions of the ID string and compares it against
 * the system clock's current year. Span colours come from resources via Q1Sdk's context.
 */
package com.q1.sdk.utils;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class StringUtil {
    public static boolean checkPwd(String pwd) {
        // Passes only with at least one character coded 33 to 126, e.g. "a b" passes while "   "
        // and "密码" fail. A null pwd throws NullPointerException.
        if (checkBlankSpace(pwd) && countVisibleChars(pwd) >= 1) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否不全为空格
     *
     * @param str
     * @return
     */
    private static boolean checkBlankSpace(String str) {
        int len = str.length();
        int count = 0;
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (" ".equals(c)) {
                count++;
            }
        }
        if (len != count) {
            return true;
        }

        return false;
    }

    private static int countVisibleChars(String str) {
        char[] ch = str.toCharArray();
        int resultCount = 0;

        for (char temp : ch) {

            //空格 32 字符为33~126
            if (temp >= 33 && temp <= 126) {
                resultCount++;
            }
        }
        return resultCount;
    }

    /**
     * 参数转换成String
     * @param map
     * @return
     */
    public static String convertMap2String(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each entry adds key=value&, with values as plain toString text in the map's
            // iteration order, e.g. a LinkedHashMap {a=1, b=2} gives a=1&b=2&.
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        if (sb.length() == 0) {
            return "";
        }

        // Drops the single trailing & that the loop leaves.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 根据 身份证 算年龄
     * @param identity
     */
    public static int getAgeByIdCard(String identity) {
        Calendar rightNow = Calendar.getInstance();
        int yearBirth = getBirthYear(identity);
        // Subtracts years only, ignoring month and day, so birth year N−19 gives 19 for all of
        // year N. An empty id gives birth year -1, and an id shorter than 10 characters makes
        // substring throw; getAgeIsValidation screens both cases.
        int age = rightNow.get(Calendar.YEAR) - yearBirth;
        Q1LogUtils.d("get year:" + yearBirth);
        Q1LogUtils.d("get Age:" + age);
        return age;

    }

    /**
     * 验证 是否存在 年龄
     * identity为身份证号
     * @param identity
     * @return
     */
    public static boolean getAgeIsValidation(String identity) {
        // Any id that yields a birth year not after the current year passes, including a malformed
        // one that still parses. One too short to hold a birth year fails.
        if (TextUtils.isEmpty(identity) || identity.length() < 10) {
            return false;
        }
        Calendar rightNow = Calendar.getInstance();
        int nowYear = rightNow.get(Calendar.YEAR);
        // Non-digits in the year positions make getBirthYear throw NumberFormatException instead
        // of returning false.
        int yearBirth = getBirthYear(identity);
        return yearBirth <= nowYear;
    }

    private static int getBirthYear(String identity) {
        if (TextUtils.isEmpty(identity)) {
            return -1;
        }

        // A 15-character id holds a two-digit year at positions 7–8, read as 19xx, e.g. 71 there
        // gives 1971. Any other length reads four digits at positions 7–10.
        if (identity.length() == 15) {
            return Integer.valueOf("19" + identity.substring(6, 8));
        } else {
            return Integer.valueOf(identity.substring(6, 10));
        }
    }

    /**
     * 隐藏手机号(第4到7位替换为*)
     *
     * @param mobile
     * @return
     */
    public static String getStarMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            // Keeps the first three characters and everything from index 7, e.g. 12345678901
            // becomes 123****8901. Shorter input comes back unmasked.
            if (mobile.length() >= 11) {
                return mobile.substring(0, 3) + "****" + mobile.substring(7);
            } else {
                return mobile;
            }
        }

        return "";
    }


    /**
     * 字符串分别设置不同的颜色
     * @param string
     * @return
     */
    public static SpannableStringBuilder setTextColor(String string) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        //ForegroundColorSpan,设置字体颜色
        int first = string.indexOf(" ");
        // Without a space the text is returned with no span.
        if (first != -1) {
            int oneLength = string.substring(0, string.indexOf(" ")).length();

            String[] split = string.split(" ");
            if (split != null) {
                // One piece or none means only spaces follow the first word, since split drops
                // trailing empty strings; e.g. "abc " greys "abc".
                if (split.length <= 1) {
                    ForegroundColorSpan greySpan = new ForegroundColorSpan(ContextCompat.getColor(Q1Sdk.getInstance().getContext(), R.color.color_888888));
                    builder.setSpan(greySpan, 0, first, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //设置第二段的颜色
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(Q1Sdk.getInstance().getContext(), R.color.blue));
                    // Colours the first space plus the second word, e.g. "Pay now later" gets blue
                    // over " now" at indices 3 to 7, and later words stay uncoloured.
                    builder.setSpan(blueSpan, oneLength, oneLength + split[1].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }
        return builder;
    }

    public static String timeStampDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The long is boxed, and DateFormat reads the Number as epoch milliseconds formatted in
        // the default time zone.
        return format.format(millis);
    }

}
