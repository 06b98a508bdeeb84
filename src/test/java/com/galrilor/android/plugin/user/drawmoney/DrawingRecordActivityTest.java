package com.galrilor.android.plugin.user.drawmoney;

import android.content.Intent;
import android.view.View;

import com.galrilor.android.plugin.user.R;
import com.galrilor.android.plugin.user.RecordScreenTest;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DrawingRecordActivityTest extends RecordScreenTest {

    private List<String> orders(String filter) {
        // The "单号 %s" format matches how a row shows its order, so the lists compare text for
        // text.
        return serverColumn("单号 %s", "order", "ac=getUserTKLog&" + filter);
    }

    private DrawingRecordActivity openToday() {
        signInDemoUser();
        DrawingRecordActivity activity = open(DrawingRecordActivity.class);
        // Each test built on openToday starts only after the first page with status=0 and
        // lasttime=0 is shown.
        awaitRows(activity, R.id.tv_order, orders("status=0&pageid=0&lasttime=0"));
        return activity;
    }

    @Test
    public void listsTodaysWithdrawalsAndOpensOne() {
        DrawingRecordActivity activity = openToday();
        assertTrue(activity.isActive());
        assertEquals("正在审核中", column(activity, R.id.tv_title).get(0));

        // A click on the first row starts the item screen; that intent is then opened to check
        // that the row's data reached it.
        row(activity.findViewById(R.id.rv_list), 0).performClick();
        Intent next = nextStarted(activity);
        assertEquals(DrawingRecordItemActivity.class.getName(), next.getComponent().getClassName());
        DrawingRecordItemActivity item = open(DrawingRecordItemActivity.class, next);
        assertEquals("正在审核中", text(item, R.id.tv_state));
        assertEquals("100.00", text(item, R.id.tv_price_final));
    }

    @Test
    public void dateAndTypeDialogsRefreshWithTheChoice() {
        DrawingRecordActivity activity = openToday();
        pickDate(activity, R.id.titleBar, 4);
        assertEquals("上月", dateLabel(activity, R.id.titleBar));
        awaitRows(activity, R.id.tv_order, orders("status=0&pageid=0&lasttime=4"));

        // Type row 2 changes the title and reloads with status=2.
        pickType(activity, 2);
        assertEquals("审核通过", text(activity, R.id.tv_title_text));
        awaitRows(activity, R.id.tv_order, orders("status=2&pageid=0&lasttime=4"));
        assertAll("审核通过", column(activity, R.id.tv_title));
    }

    @Test
    public void nothingToShowShowsNoData() {
        DrawingRecordActivity activity = openToday();
        // Type row 3 gives no rows for demo01, so the empty view is shown.
        pickType(activity, 3);
        await(() -> activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.swipeLayout).getVisibility());
    }

    @Test
    public void pullUpAppendsTheNextPage() {
        signInDemoUser();
        allDates();
        DrawingRecordActivity activity = open(DrawingRecordActivity.class);
        List<String> all = orders("status=0&lasttime=&pageid=0");
        awaitRows(activity, R.id.tv_order, all);
        all.addAll(orders("status=0&lasttime=&pageid=1"));
        pullUp(activity);
        awaitRows(activity, R.id.tv_order, all);
        // 18 rows in two pages fixes the seed's count of demo01's withdrawals.
        assertEquals(18, all.size());

        // With every row already loaded, a third pull must only toast that there is no more data,
        // leaving the rows as they were.
        pullUp(activity);
        awaitToast("没有更多的数据了");
        assertEquals(all, column(activity, R.id.tv_order));
    }

    @Test
    public void failuresToastTheirReason() {
        frontEnd(form -> "{\"msg\":7,\"param\":\"系统维护\"}");
        DrawingRecordActivity activity = open(DrawingRecordActivity.class);
        awaitToast("系统维护");

        System.setProperty("user.backend.url", server.url());
        pickDate(activity, R.id.titleBar, 1);
        awaitToast("超时");
    }
}
