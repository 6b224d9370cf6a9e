package com.gz.utils;

public class StringUtils {

    /**
     * 判断字符串是否为空
     *
     * @param s 待判断字符串
     * @return boolean true:空 false:非空
     */
    public static boolean isEmptyStr(String s) {
        // Whitespace-only strings such as "  " also count as empty.
        return s == null || "".equals(s.trim());
    }

    /**
     * 判断字符串是否不为空
     *
     * @param s 待判断字符串
     * @return boolean true:不为空 false:为空
     */
    public static boolean isNotEmptyStr(String s) {
        return !isEmptyStr(s);
    }


    /**
     * 判断字符串是否表示true
     *
     * @param s 待判断字符串
     * @return boolean true:是true
     */
    public static boolean isTrueString(String s) {
        if (s == null) {
            return false;
        }
        s = s.trim();
        // Matching is case-sensitive after trimming: " 1 " and "true" pass, "TRUE" does not. This
        // mirrors booleanToString.
        return "1".equals(s) || "true".equals(s);
    }

    /**
     * 判断数组里是否包含该字符串
     *
     * @param value      值
     * @param stringList 数组
     * @return true:数组包含该字符串
     */
    public static boolean isStringInArray(String value, String[] stringList) {
        if (stringList == null) {
            return false;
        }
        for (String s : stringList) {
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static String booleanToString(boolean bool) {
        return bool ? "1" : "0";
    }

    public static boolean checkErrorChar(String content) {
        // Returns true if the text holds a double quote, a colon or a single quote.
        return content.contains("\"") || content.contains(":") || content.contains("'");
    }

}
