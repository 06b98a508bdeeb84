package com.galrilor.android.plugin.user.accountdetails;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galrilor.android.plugin.user.R;
import com.galrilor.android.plugin.user.RecordScreenTest;
import com.galrilor.android.plugin.user.login.LoginActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class WinningDetailsActivityTest extends RecordScreenTest {

    private List<String> orders(String filter) {
        return serverColumn("%s", "dingdan", "ac=GetUserTradLog&" + filter);
    }

    /**
     * Passing null still puts a TradType extra on the intent, with a null value.
     */
    private WinningDetailsActivity openWith(String tradType) {
        signInDemoUser();
        return open(WinningDetailsActivity.class, new Intent().putExtra("TradType", tradType));
    }

    @Test
    public void listsTradesAndFiltersByDateAndServerType() {
        WinningDetailsActivity activity = openWith(null);
        awaitRows(activity, R.id.tv_order, orders("type=0&pageid=0&lasttime=0"));
        // Picking the fifth date row changes the title bar's label and reloads with lasttime=4.
        pickDate(activity, R.id.titleBar, 4);
        assertEquals("上月", dateLabel(activity, R.id.titleBar));
        awaitRows(activity, R.id.tv_order, orders("type=0&pageid=0&lasttime=4"));

        // The type list loads separately, so the test waits for all six entries before opening the
        // dialog, which would otherwise show fewer rows.
        await(() -> activity.lstDetailsType.size() == 6);
        RecyclerView types = typeDialog(activity);
        assertEquals(Arrays.asList("全部", "充值", "提款", "投注", "派奖", "返点"), column(types, R.id.tv_name));
        // Row 3 is "投注", and the reload sends type=3, so the type number matches the row's
        // position here.
        row(types, 3).performClick();
        assertEquals("投注", text(activity, R.id.tv_title_text));
        awaitRows(activity, R.id.tv_order, orders("type=3&pageid=0&lasttime=4"));
        assertAll("投注", column(activity, R.id.tv_title));
    }

    @Test
    public void tradTypeExtraLoadsThatType() {
        // The extra gives the type by its label, and the request carries the same type=3 that
        // picking that row sends.
        WinningDetailsActivity activity = openWith("投注");
        awaitRows(activity, R.id.tv_order, orders("type=3&pageid=0&lasttime=0"));
        assertAll("投注", column(activity, R.id.tv_title));
    }

    @Test
    public void emptyRefreshShowsNoData() {
        WinningDetailsActivity activity = openWith("派奖");
        await(() -> activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.swipeLayout).getVisibility());
    }

    @Test
    public void pullUpAppendsTheNextPage() {
        // allDates must come before open, so that even the first load goes through the front end
        // and is answered without a date range.
        allDates();
        WinningDetailsActivity activity = openWith(null);
        List<String> all = orders("type=0&lasttime=&pageid=0");
        awaitRows(activity, R.id.tv_order, all);
        all.addAll(orders("type=0&lasttime=&pageid=1"));
        pullUp(activity);
        awaitRows(activity, R.id.tv_order, all);
        assertEquals(16, all.size());
    }

    @Test
    public void withoutSignInOpensLogin() {
        WinningDetailsActivity activity = open(WinningDetailsActivity.class);
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent, because nextStarted removes it and it must be
        // stored on the poll that finds it.
        await(() -> (next[0] = nextStarted(activity)) != null);
        assertEquals("co.galrilor.android.plugin.user", next[0].getComponent().getPackageName());
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void failureAnswerToastsItsReason() {
        // Every request gets a failure answer with msg 7, and its param text must appear as a
        // toast.
        frontEnd(form -> "{\"msg\":7,\"param\":\"系统维护\"}");
        openWith(null);
        awaitToast("系统维护");
    }
}
