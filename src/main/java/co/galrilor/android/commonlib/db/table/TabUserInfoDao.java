/*
 * Reads three cached security-question values through LoginUtil into public fields, parsing each
 * one as an integer.
 */
package co.galrilor.android.commonlib.db.table;

import co.galrilor.android.test.login.LoginUtil;

/** The stored user's security questions (positions in the question list). */
public class TabUserInfoDao {
    public Integer question_1;
    public Integer question_2;
    public Integer question_3;

    /** The stored user's record, or null when no user with security questions is stored. */
    public TabUserInfoDao getInstance() {
        // Fills and returns the object it is called on rather than a new one; any value that is
        // not integer text throws NumberFormatException and the method answers null.
        try {
            question_1 = Integer.valueOf(LoginUtil.INSTANCE.getCacheValue("User-question_1", "", 0));
            question_2 = Integer.valueOf(LoginUtil.INSTANCE.getCacheValue("User-question_2", "", 0));
            question_3 = Integer.valueOf(LoginUtil.INSTANCE.getCacheValue("User-question_3", "", 0));
            return this;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
