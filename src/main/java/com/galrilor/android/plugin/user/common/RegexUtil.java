package com.galrilor.android.plugin.user.common;

import java.util.regex.Pattern;

/**
 * 正则表达式工具类
 *
 */
public class RegexUtil {

    /**
     * 用户名校验 数字0-9和英文a-zA-Z和下划线_和点.合起来最短4 最长20
     *
     * @param name
     *            输入的用户名
     * @return true与regex对应的，false不与regex对应
     */
    public static boolean checkLoginName(String name) {
        // Pattern.matches must match the whole string. For example, "abc" fails because it has
        // only 3 chars.
        String regex = "[a-zA-Z0-9_.]{4,20}";
        return Pattern.matches(regex, name);
    }

    /**
     * 名称校验 首位为字母或数字1-9,其后4到20位字母或数字
     *
     * @param name
     *            输入的名称
     * @return true与regex对应的，false不与regex对应
     */
    public static boolean checkName(String name) {
        // Total length is 5 to 21. A leading 0 is rejected, and underscores and dots are not
        // allowed.
        String regex = "^[a-zA-Z1-9][a-zA-Z0-9]{4,20}";
        return Pattern.matches(regex, name);
    }

    /**
     * 密码 不能包含汉字
     *
     * @param password
     *            输入的密码
     * @return true与regex对应的，false不与regex对应
     */
    public static boolean checkPassword(String password) {
        // An empty password fails because "+" needs at least one char. So does any char in U+4E00
        // to U+9FA5.
        String regex = "[^\\u4e00-\\u9fa5]+";
        return Pattern.matches(regex, password);
    }

}
