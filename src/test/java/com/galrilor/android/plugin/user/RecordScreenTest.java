package com.galrilor.android.plugin.user;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import co.galrilor.android.commonlib.ui.TitleBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** What the record screens' tests share: rows of a list, the date and type dialogs, a pull, the back end's answers. */
public abstract class RecordScreenTest extends PluginTest {
    private static final String DEMO = "&uid=1001&token=demo01-token-0001&session_key=demo01-session-0001";

    protected static void signInQuietUser() {
        // A second user; unlike signInDemoUser, no username setting is stored.
        setting("User-uid", "1002");
        setting("User-token", "quiet02-token-0002");
        setting("User-session_key", "quiet02-session-0002");
    }

    /** The texts of view id in each row of the list, laid out tall enough to hold them all. */
    protected static List<String> column(RecyclerView list, int id) {
        // The list must be laid out first, because without a layout
        // findViewHolderForAdapterPosition finds no holders.
        layOut(list);
        List<String> texts = new ArrayList<>();
        // The loop covers every adapter item, so a row that falls below the 4000-pixel height
        // would have no holder and row() would throw.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static List<String> column(Activity activity, int id) {
        return column((RecyclerView) activity.findViewById(R.id.rv_list), id);
    }

    protected static View row(RecyclerView list, int position) {
        layOut(list);
        // This returns null for a position that is not laid out, and .itemView then throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layOut(View view) {
        // EXACTLY specs force a size of 320 by 4000 pixels whatever the list's own layout
        // parameters ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 4000);
    }

    /** The date range's label on the title bar. */
    protected static String dateLabel(Activity activity, int titleBar) {
        return ((TitleBar) activity.findViewById(titleBar)).getRightTextview().getText().toString();
    }

    /** Taps the title bar's date label and picks the range at position in the dialog it shows. */
    protected static void pickDate(Activity activity, int titleBar, int position) {
        ((TitleBar) activity.findViewById(titleBar)).getRightTextview().performClick();
        // The click must show the dialog synchronously, because the latest dialog is read
        // immediately afterwards.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_betting_recycler), position).performClick();
    }

    /** Taps the centre title and returns the type dialog's list. */
    protected static RecyclerView typeDialog(Activity activity) {
        click(activity, R.id.titlebar_center);
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recyclerview);
    }

    protected static void pickType(Activity activity, int position) {
        row(typeDialog(activity), position).performClick();
    }

    /** Pulls the list up past its end as a finger does. */
    protected static void pullUp(Activity activity) {
        // The touch starts at y=300 and ends at y=100, so the finger moves upward.
        pull(activity, 300, 100);
    }

    /** Pulls the list down from its top as a finger does. */
    protected static void pullDown(Activity activity) {
        pull(activity, 100, 300);
    }

    private static void pull(Activity activity, int fromY, int toY) {
        layOut(activity.findViewById(R.id.rv_list));
        View layout = activity.findViewById(R.id.swipeLayout);
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp, and MOVE sits at the midpoint; for pullUp that
        // gives y values of 300, 200 and 100.
        int[][] steps = {{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, (fromY + toY) / 2}, {MotionEvent.ACTION_UP, toY}};
        for (int[] step : steps) {
            // x is fixed at 100 and the meta state is 0.
            MotionEvent event = MotionEvent.obtain(t, t, step[0], 100, step[1], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The field of each row the stand-in answers demo01 for the form, formatted. */
    protected List<String> serverColumn(String format, String field, String form) {
        List<String> texts = new ArrayList<>();
        // The answer must be a JSON object with a "data" array, or parsing throws; for example,
        // the format "单号 %s" with an order of "T1" gives "单号 T1".
        for (JsonElement row : JsonParser.parseString(post(form + DEMO)).getAsJsonObject().getAsJsonArray("data")) {
            texts.add(String.format(format, row.getAsJsonObject().get(field).getAsString()));
        }
        return texts;
    }

    /** Waits until column id of the list shows the texts. */
    protected static void awaitRows(Activity activity, int id, List<String> texts) {
        // The column is read again on every poll because rows arrive asynchronously; the list
        // comparison also checks the order of the rows.
        await(() -> column(activity, id).equals(texts));
    }

    /** A front end that hands every form to the stand-in without its date range, so all records are one range. */
    protected void allDates() {
        frontEnd(form -> post(form.replaceAll("lasttime=[^&]*", "lasttime=")));
    }

    /** Posts the form to the back end's stand-in and returns its answer. */
    protected String post(String form) {
        try {
            // This goes to server.url() directly, past any front end, so it works while the
            // property points elsewhere; setDoOutput(true) makes the request a POST.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url()).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            // An HTTP error status makes getInputStream throw an IOException, which is rethrown
            // unchecked.
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static void assertAll(String expected, List<String> texts) {
        // An empty list passes without any assertion.
        for (String text : texts) {
            assertEquals(expected, text);
        }
    }
}
