package com.galrilor.android.plugin.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import a.b.c.d.e.http.utils.ThreadPoolUtils;
import backend.BackendServer;
import co.galrilor.android.test.login.LoginUtil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the back end's stand-in and points the plug-in at it, as the host would. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTest {
    protected BackendServer server;
    /**
     * Stays null unless the test called frontEnd, which is why stopServer checks it before
     * stopping.
     */
    private HttpServer front;
    /** The path of each request the front end got. */
    protected final List<String> requestedPaths = new CopyOnWriteArrayList<>();

    /**
     * JUnit runs this before each test method, so the property is already set when the test body
     * opens its first activity.
     */
    @Before
    public void startServer() {
        server = BackendServer.start();
        System.setProperty("user.backend.url", server.url());
    }

    /** Lets requests still running end against no server, so none reaches the next test. */
    @After
    public void stopServer() throws Exception {
        // The delay of 0 stops the test's server at once, without waiting for exchanges that are
        // still open.
        if (front != null) {
            front.stop(0);
        }
        server.stop();
        // Clearing the property keeps one test's URL from leaking into the next test, which sets
        // its own in startServer.
        System.clearProperty("user.backend.url");
        // Reads the private static POOL of ThreadPoolUtils by reflection; the cast in the next
        // step needs it to be a ThreadPoolExecutor.
        Field pool = ThreadPoolUtils.class.getDeclaredField("POOL");
        pool.setAccessible(true);
        // Polls until no worker is running a task, within await's 10-second limit, so no request
        // from this test can deliver its answer into the next test's looper.
        await(() -> ((ThreadPoolExecutor) get(pool)).getActiveCount() == 0);
    }

    /**
     * Passing null reads a static field; the checked IllegalAccessException is wrapped so this can
     * be called from inside a lambda.
     */
    private static Object get(Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts a server made by the test in the back end's place; it answers each form with what answer makes of it. */
    protected void frontEnd(UnaryOperator<String> answer) {
        try {
            // Port 0 lets the system pick a free port, which frontUrl reads back; a backlog of 0
            // leaves the queue length to the system default.
            front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The "/" context matches every path, so every request is answered and its path is
        // recorded in requestedPaths.
        front.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requestedPaths.add(exchange.getRequestURI().getPath());
            // The status is always 200, and the body length is given exactly, so the client reads
            // exactly the bytes that answer returned.
            byte[] out = answer.apply(form).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        front.start();
        System.setProperty("user.backend.url", frontUrl());
    }

    protected String frontUrl() {
        return "http://127.0.0.1:" + front.getAddress().getPort();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass makes any intent explicit for type, including one taken from nextStarted, so a
        // started screen can be opened with the extras it was really given.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type);
        // setup() drives the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Runs the main looper until the condition holds (the worker threads answer meanwhile). */
    protected static void await(BooleanSupplier condition) {
        // The deadline is 10 seconds from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Posted callbacks are run before every check, so an answer that has already reached
            // the looper is applied before the condition is read.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which is what ends the loop when time runs out.
                fail("condition not reached in time");
            }
            try {
                // The short sleep gives the worker threads time to finish their requests between
                // polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the image shows the server's 100x40 image code (the icons are square). */
    protected static void awaitServerImage(ImageView image) {
        await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 100
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 40);
    }

    /** The text of the newest toast, or null. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Assumes that the toast's view is a TextView; a toast with some other view would make
        // this cast throw.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    protected static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the following intent, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    protected static void setting(String key, String value) {
        LoginUtil.INSTANCE.setCacheValue(key, value, 0);
    }

    /** Signs in the seed's user demo01 with the session the back end already knows. */
    protected static void signInDemoUser() {
        setting("User-uid", "1001");
        setting("User-username", "demo01");
        setting("User-token", "demo01-token-0001");
        setting("User-session_key", "demo01-session-0001");
    }
}
