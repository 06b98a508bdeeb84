/*
 * Opens BettingRecordDetailsActivity with one bet record as a JSON "data" extra and checks how the
 * draw is shown for each game id. Game 51 shows three ladder labels. Game 54 shows three card
 * images fetched from the image base URL setting. Other games show the raw numbers and a bet-again
 * button that opens that game's hall. The status picks the win text: 1 is won with the amount, 2
 * is not won, and 3 is cancelled.
 */
package com.galrilor.android.plugin.user.winrecord;

import android.content.Intent;
import android.view.View;

import com.galrilor.android.plugin.user.R;
import com.galrilor.android.plugin.user.RecordScreenTest;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BettingRecordDetailsActivityTest extends RecordScreenTest {

    private BettingRecordDetailsActivity detailsOf(String bet) {
        return open(BettingRecordDetailsActivity.class, new Intent().putExtra("data", bet));
    }

    @Test
    public void ladderResultShowsItsLabels() {
        BettingRecordDetailsActivity details = detailsOf("{\"gameid\":\"51\",\"status\":1,\"win\":\"19.8\",\"kj_balls\":\"0 1 0\"}");
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_tz_root).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tv_result).getVisibility());
        assertEquals(Arrays.asList("左", "4", "单"),
                Arrays.asList(text(details, R.id.tizi_1), text(details, R.id.tizi_2), text(details, R.id.tizi_3)));
        // The win "19.8" is shown with two decimals, as 19.80.
        assertEquals("已中奖，赢得19.80元", text(details, R.id.tv_win));
        assertEquals("已中奖", text(details, R.id.tv_iswin));
    }

    @Test
    public void pokerResultLoadsThreeCardImages() {
        frontEnd(form -> "");
        // Card images are loaded from the URL in the Url-ossImageVHoldUrl setting, which here is a
        // path on the test front end, so the image requests can be checked.
        setting("Url-ossImageVHoldUrl", frontUrl() + "/cards");
        BettingRecordDetailsActivity details = detailsOf("{\"gameid\":\"54\",\"status\":2,\"win\":\"0\",\"kj_balls\":\"13 7 40\"}");
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_xypk_root).getVisibility());
        assertEquals("未中奖", text(details, R.id.tv_win));
        // All three requests are awaited and then checked with containsAll, so the order in which
        // they arrive does not matter.
        await(() -> requestedPaths.size() >= 3);
        assertTrue(requestedPaths.toString(), requestedPaths.containsAll(Arrays.asList(
                "/cards/poker_4_2.png", "/cards/poker_2_4.png", "/cards/poker_11_1.png")));
    }

    @Test
    public void otherGamesShowTheNumbersAndBetAgainInTheirHall() {
        BettingRecordDetailsActivity details = detailsOf("{\"gameid\":\"50\",\"status\":3,\"win\":\"0\",\"kj_balls\":\"03 08 01\"}");
        assertEquals("03 08 01", text(details, R.id.tv_result));
        assertEquals("已撤单", text(details, R.id.tv_win));
        click(details, R.id.tv_again);
        assertEquals("co.galrilor.android.plugin.gameracing.activity.PkTenNnActivity",
                nextStarted(details).getComponent().getClassName());
    }
}
