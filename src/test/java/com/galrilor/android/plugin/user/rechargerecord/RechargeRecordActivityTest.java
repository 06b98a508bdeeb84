/*
 * Tests the recharge record list. It loads today's records for the signed-in demo user, filters by
 * date and by payment type through dialogs, shows a no-data view when nothing matches, pages on
 * pull-up, resets on pull-down and opens a detail screen per row. Expected rows come from running
 * the same query against the back end through serverColumn. Each check therefore compares the
 * screen's order column with what the server returns for that filter.
 */
package com.galrilor.android.plugin.user.rechargerecord;

import android.content.Intent;
import android.view.View;

import com.galrilor.android.plugin.user.R;
import com.galrilor.android.plugin.user.RecordScreenTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RechargeRecordActivityTest extends RecordScreenTest {

    /**
     * Runs the recharge log query with the given status, pageid and lasttime filter on the server,
     * and formats the order field of each row with the pattern the screen uses.
     */
    private List<String> orders(String filter) {
        return serverColumn("单号%s", "order", "ac=getUserCzLog&" + filter);
    }

    private RechargeRecordActivity openToday() {
        signInDemoUser();
        RechargeRecordActivity activity = open(RechargeRecordActivity.class);
        // The first load must use status 0, page 0 and lasttime 0.
        awaitRows(activity, R.id.tv_order, orders("status=0&pageid=0&lasttime=0"));
        return activity;
    }

    @Test
    public void listsTodaysRechargesAndOpensOne() {
        RechargeRecordActivity activity = openToday();
        assertTrue(activity.isActive());
        assertEquals("100.00", column(activity, R.id.tv_price).get(0));

        row(activity.findViewById(R.id.rv_list), 0).performClick();
        Intent next = nextStarted(activity);
        assertEquals(RechargeRecordItemActivity.class.getName(), next.getComponent().getClassName());
        RechargeRecordItemActivity item = open(RechargeRecordItemActivity.class, next);
        assertEquals("支付宝", text(item, R.id.tv_type));
        assertEquals("已支付", text(item, R.id.tv_state));
        assertEquals("101.00", text(item, R.id.tv_to_account_really));
    }

    @Test
    public void dateAndTypeDialogsRefreshWithTheChoice() {
        RechargeRecordActivity activity = openToday();
        // Date choice 4 reloads with lasttime=4 and relabels the title bar. The type choice then
        // changes only status, to 2, and lasttime stays at 4.
        pickDate(activity, R.id.titleBar, 4);
        assertEquals("上月", dateLabel(activity, R.id.titleBar));
        awaitRows(activity, R.id.tv_order, orders("status=0&pageid=0&lasttime=4"));

        pickType(activity, 2);
        assertEquals("未支付", text(activity, R.id.tv_title_text));
        awaitRows(activity, R.id.tv_order, orders("status=2&pageid=0&lasttime=4"));
        // Every row's time column must show the unpaid label of the chosen type.
        assertAll("未支付", column(activity, R.id.tv_time));
    }

    @Test
    public void nothingToShowShowsNoData() {
        RechargeRecordActivity activity = openToday();
        // Type choice 3 matches no records, so the list area is hidden and the no-data view shown.
        pickType(activity, 3);
        await(() -> activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.swipeLayout).getVisibility());
    }

    @Test
    public void pullUpAppendsTheNextPage() {
        signInDemoUser();
        // allDates leaves lasttime empty, so paging runs over all records: two pages that together
        // make 18 rows.
        allDates();
        RechargeRecordActivity activity = open(RechargeRecordActivity.class);
        List<String> first = orders("status=0&lasttime=&pageid=0");
        awaitRows(activity, R.id.tv_order, first);
        List<String> all = new ArrayList<>(first);
        all.addAll(orders("status=0&lasttime=&pageid=1"));
        pullUp(activity);
        awaitRows(activity, R.id.tv_order, all);
        assertEquals(18, all.size());
        // Row 17 is the last of the 18 and so the oldest; its detail carries the first-recharge
        // mark.
        row(activity.findViewById(R.id.rv_list), 17).performClick();
        RechargeRecordItemActivity oldest = open(RechargeRecordItemActivity.class, nextStarted(activity));
        assertEquals("首充", text(oldest, R.id.tv_mark));
        assertEquals("218.00", text(oldest, R.id.tv_to_account_really));

        // Pull-down reloads page 0 only, so the next pull-up must ask for page 1 again and rebuild
        // the same 18 rows.
        pullDown(activity);
        awaitRows(activity, R.id.tv_order, first);
        pullUp(activity);
        awaitRows(activity, R.id.tv_order, all);
        // A third page has no rows, so the screen toasts and keeps its 18 rows unchanged.
        pullUp(activity);
        awaitToast("没有更多的数据了");
        assertEquals(all, column(activity, R.id.tv_order));
    }

    @Test
    public void failuresToastTheirReason() {
        // The stub returns error code 7 with a param text, and the toast shows the code followed
        // directly by that text.
        frontEnd(form -> "{\"msg\":7,\"param\":\"系统维护\"}");
        RechargeRecordActivity activity = open(RechargeRecordActivity.class);
        awaitToast("7系统维护");

        // After the address property changes, the next reload from a date choice is expected to
        // end in the timeout toast.
        System.setProperty("user.backend.url", server.url());
        pickDate(activity, R.id.titleBar, 1);
        awaitToast("超时");
    }
}
