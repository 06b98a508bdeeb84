/*
 * Tests for the screen that lists ways to recover a password. The ScrectList extra chooses which
 * way rows are shown, and clicking a row starts UpdateSecurityActivity with that row's way letter
 * and the username, then finishes the screen.
 */
package com.galrilor.android.plugin.user.findpassword;

import android.content.Intent;
import android.view.View;

import com.galrilor.android.plugin.user.PluginTest;
import com.galrilor.android.plugin.user.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FindBackPwdActivityTest extends PluginTest {

    private FindBackPwdActivity openWith(String ways) {
        Intent intent = new Intent().putExtra("username", "demo01").putExtra("ScrectList", ways);
        return open(FindBackPwdActivity.class, intent);
    }

    private static int visibility(FindBackPwdActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void eachRowOpensUpdateSecurityWithItsWay() {
        // The question settings are stored before any screen opens, because row 1 is only shown
        // when they are present, as the second test shows.
        setting("User-question_1", "0");
        setting("User-question_2", "2");
        setting("User-question_3", "5");
        int[] rows = {R.id.rl_way_1, R.id.rl_way_2, R.id.rl_way_3, R.id.rl_way_4};
        // These are the letters the rows at the same index must pass as "way".
        String[] ways = {"Q", "E", "P", "T"};
        for (int i = 0; i < rows.length; i++) {
            // A new screen is opened for every row because each click finishes the screen.
            FindBackPwdActivity activity = openWith("1, 2, 3, 4");
            assertEquals(View.VISIBLE, visibility(activity, rows[i]));
            click(activity, rows[i]);

            Intent next = nextStarted(activity);
            assertEquals(UpdateSecurityActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(ways[i], next.getStringExtra("way"));
            assertEquals("demo01", next.getStringExtra("username"));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void showsOnlyTheGivenWaysAndQuestionsOnlyForAStoredUser() {
        FindBackPwdActivity activity = openWith("1, 3");
        // Way 1 is in the list but stays hidden, because no question settings are stored in this
        // test.
        assertEquals(View.GONE, visibility(activity, R.id.rl_way_1));
        assertEquals(View.GONE, visibility(activity, R.id.rl_way_2));
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_way_3));
        assertEquals(View.GONE, visibility(activity, R.id.rl_way_4));
    }
}
