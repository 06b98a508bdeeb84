/*
 * Tests the list of the signed-in user's bets in WinningRecordActivity against the back end. Each
 * expected column of period numbers is fetched from the server with the same getUserTouzhuLog form
 * the screen sends, so the screen must show exactly those rows in that order.
 */
package com.galrilor.android.plugin.user.winrecord;

import android.content.Intent;
import android.view.View;

import com.galrilor.android.plugin.user.R;
import com.galrilor.android.plugin.user.RecordScreenTest;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WinningRecordActivityTest extends RecordScreenTest {

    private List<String> periods(String filter) {
        return serverColumn("%s 期", "qishu", "ac=getUserTouzhuLog&type=2&" + filter);
    }

    private WinningRecordActivity openToday() {
        signInDemoUser();
        WinningRecordActivity activity = open(WinningRecordActivity.class);
        // Page 0 with lasttime 0 is the first page of today's records, which the screen loads when
        // it opens.
        awaitRows(activity, R.id.tv_qishu, periods("pageid=0&lasttime=0"));
        return activity;
    }

    @Test
    public void listsTodaysBetsAndOpensOne() {
        WinningRecordActivity activity = openToday();
        assertTrue(activity.isActive());
        assertEquals("幸运梯子", column(activity, R.id.tv_title).get(0));
        assertEquals("待开奖", column(activity, R.id.tv_jiangjin).get(0));

        row(activity.findViewById(R.id.rv_list), 0).performClick();
        Intent next = nextStarted(activity);
        assertEquals(BettingRecordDetailsActivity.class.getName(), next.getComponent().getClassName());
        BettingRecordDetailsActivity details = open(BettingRecordDetailsActivity.class, next);
        assertEquals("幸运梯子", text(details, R.id.tv_title));
        assertEquals("待开奖", text(details, R.id.tv_result));
        assertEquals("待开奖", text(details, R.id.tv_iswin));

        click(details, R.id.tv_again);
        Intent again = nextStarted(details);
        assertEquals("co.galrilor.android.plugin.gameladder.LadderGameActivity", again.getComponent().getClassName());
        assertEquals("51", again.getStringExtra("currentGameId"));
    }

    @Test
    public void dateDialogRefreshesWithTheRange() {
        WinningRecordActivity activity = openToday();
        pickDate(activity, R.id.betting_title, 4);
        assertEquals("上月", dateLabel(activity, R.id.betting_title));
        // Entry 4 is last month: the title reads "上月" and the reload sends lasttime 4.
        awaitRows(activity, R.id.tv_qishu, periods("pageid=0&lasttime=4"));
    }

    @Test
    public void noBetsShowTheEmptyLayoutWhoseButtonOpensTheGames() {
        signInQuietUser();
        WinningRecordActivity activity = open(WinningRecordActivity.class);
        await(() -> activity.findViewById(R.id.rl_empty_layout).getVisibility() == View.VISIBLE);
        click(activity, R.id.tou_yizhu_tv);
        assertEquals("co.galrilor.android.plugin.mainchild.HomeHotMoreActivity",
                nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void pullUpAppendsTheNextPage() {
        signInDemoUser();
        allDates();
        WinningRecordActivity activity = open(WinningRecordActivity.class);
        // With all dates chosen, lasttime is sent empty, and the back end takes that as no date
        // filter.
        List<String> all = periods("lasttime=&pageid=0");
        awaitRows(activity, R.id.tv_qishu, all);
        // An expired token gets answer 40000, so this pull-up fails with a toast, and the retry
        // after signing in must still ask for page 1.
        setting("User-token", "expired");
        pullUp(activity);
        awaitToast("超时");
        signInDemoUser();
        all.addAll(periods("lasttime=&pageid=1"));
        pullUp(activity);
        awaitRows(activity, R.id.tv_qishu, all);
        // 16 is a full first page of 10 plus 6 on the second, which shows that both pages were
        // appended.
        assertEquals(16, all.size());
    }

    @Test
    public void failuresToastTheirReason() {
        frontEnd(form -> "{\"msg\":7,\"param\":\"系统维护\"}");
        WinningRecordActivity activity = open(WinningRecordActivity.class);
        awaitToast("系统维护");

        // No user is signed in here, so the back end answers 40000 and the toast is the same "超时"
        // as for the expired token.
        System.setProperty("user.backend.url", server.url());
        pickDate(activity, R.id.betting_title, 1);
        awaitToast("超时");
    }
}
