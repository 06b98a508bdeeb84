/*
 * Drives the security check screen that password recovery opens, through each of its four ways:
 * email, phone, trading password and security questions, chosen by the "way" extra. openWay
 * launches the screen and asserts that the chosen way's panel and title are shown. Each test then
 * fills that way's field, taps commit, and expects either the reset screen carrying an access code
 * or a toast. storeQuestions seeds the three question settings that the questions way reads, so it
 * has to run before openWay("Q", ...).
 */
package com.galrilor.android.plugin.user.findpassword;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.galrilor.android.plugin.user.PluginTest;
import com.galrilor.android.plugin.user.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateSecurityActivityTest extends PluginTest {

    /**
     * Starts the screen with the extras a recovery flow sends and checks two things before
     * returning it: the chosen way's panel is visible, and exactly one view in the title bar
     * matches the title string. A wrong way or a duplicated title therefore fails here, not later
     * in the test.
     */
    private UpdateSecurityActivity openWay(String way, int panel, int title) {
        Intent intent = new Intent().putExtra("from", "FindBackPwdActivity").putExtra("way", way)
                .putExtra("username", "demo01");
        UpdateSecurityActivity activity = open(UpdateSecurityActivity.class, intent);
        assertEquals(View.VISIBLE, activity.findViewById(panel).getVisibility());
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects every view under the title bar
        // whose displayed text contains the searched string, ignoring case.
        ArrayList<View> found = new ArrayList<>();
        ((ViewGroup) activity.findViewById(R.id.main_titlebar))
                .findViewsWithText(found, activity.getString(title), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return activity;
    }

    /**
     * Stores question indices 0, 2 and 5 for the three slots; the questions test selects positions
     * 2 and 5 in the second and third spinners to match them.
     */
    private void storeQuestions() {
        setting("User-question_1", "0");
        setting("User-question_2", "2");
        setting("User-question_3", "5");
    }

    /** Waits for ResetLoginPasswordActivity and checks what it is handed. */
    private static void assertOpensReset(UpdateSecurityActivity activity) {
        // The next activity starts only after the server replies, so this polls until one is
        // recorded instead of reading it at once.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = nextStarted(activity);
        assertEquals(ResetLoginPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demo01", next.getStringExtra("username"));
        assertEquals(24, next.getStringExtra("data").length()); // the server's access code
    }

    @Test
    public void emailPhoneAndTradingPasswordOpenResetWithTheAccessCode() {
        // Each way gets its own activity instance, and every one must reach the reset screen with
        // the same user and a 24-character code.
        UpdateSecurityActivity email = openWay("E", R.id.verify_email, R.string.check_email);
        assertTrue(email.isActive());
        type(email, R.id.user_email, "demo01@example.com");
        click(email, R.id.tv_commit);
        assertOpensReset(email);

        UpdateSecurityActivity phone = openWay("P", R.id.verify_phone, R.string.check_phone);
        type(phone, R.id.user_phone, "13800138000");
        click(phone, R.id.tv_commit);
        assertOpensReset(phone);

        UpdateSecurityActivity trading = openWay("T", R.id.verify_trading, R.string.check_tred_pwd);
        type(trading, R.id.user_trading_code, "888888");
        click(trading, R.id.tv_commit);
        assertOpensReset(trading);
    }

    @Test
    public void questionsGoWithTheChosenPositions() {
        storeQuestions();
        UpdateSecurityActivity activity = openWay("Q", R.id.verify_question, R.string.check_security_question);
        // The two-argument form, as Robolectric's one-argument form reports no selected view;
        // the spinners' own layout then tells the screen, as on a device.
        ((Spinner) activity.findViewById(R.id.spinner2)).setSelection(2, false);
        ((Spinner) activity.findViewById(R.id.spinner3)).setSelection(5, false);
        // Runs the work the two selections posted, so the screen has taken up positions 2 and 5
        // before the answers are typed and sent.
        ShadowLooper.idleMainLooper();
        type(activity, R.id.et_1, "张丽");
        type(activity, R.id.et_2, "上海");
        type(activity, R.id.et_3, "小白");
        click(activity, R.id.tv_commit);
        assertOpensReset(activity);
    }

    @Test
    public void emptyFieldsAndWrongAnswersToast() {
        storeQuestions();
        UpdateSecurityActivity questions = openWay("Q", R.id.verify_question, R.string.check_security_question);
        int[] answers = {R.id.et_1, R.id.et_2, R.id.et_3};
        int[] prompts = {R.string.input_answer_1, R.string.input_answer_2, R.string.input_answer_3};
        // Each pass taps commit while answers i onward are still empty, expects the prompt for
        // answer i, then fills it. This pins the check order to answer 1, then 2, then 3.
        for (int i = 0; i < 3; i++) {
            click(questions, R.id.tv_commit);
            assertEquals(questions.getString(prompts[i]), toast());
            type(questions, answers[i], "张丽");
        }
        // With all three answers filled, the request goes out; the server rejects it with code 5,
        // the toast shows it as "error : code :: message", and no screen is started.
        click(questions, R.id.tv_commit);
        awaitToast("error : 5 :: 密保问题或答案不正确");
        assertNull(nextStarted(questions));

        // Each row holds the way letter, its panel, its title, its input field, its empty-field
        // prompt and the server's message for a wrong value.
        Object[][] ways = {
                {"E", R.id.verify_email, R.string.check_email, R.id.user_email, R.string.input_email, "邮箱不正确"},
                {"P", R.id.verify_phone, R.string.check_phone, R.id.user_phone, R.string.input_phone, "手机号不正确"},
                {"T", R.id.verify_trading, R.string.check_tred_pwd, R.id.user_trading_code, R.string.input_tred_code, "交易密码不正确"},
        };
        for (Object[] w : ways) {
            UpdateSecurityActivity activity = openWay((String) w[0], (int) w[1], (int) w[2]);
            click(activity, R.id.tv_commit);
            assertEquals(activity.getString((int) w[4]), toast());
            // "123" is not accepted for any of the three ways, so once past the empty check each
            // must end in the server's code 5 rejection.
            type(activity, (int) w[3], "123");
            click(activity, R.id.tv_commit);
            awaitToast("error : 5 :: " + w[5]);
            assertNull(nextStarted(activity));
        }
    }
}
