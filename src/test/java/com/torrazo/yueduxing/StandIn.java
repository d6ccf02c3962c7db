/*
 * Shared helpers for the Robolectric tests. One BookServer serves the whole run, and its address
 * is written to the two system properties the app reads. Other helpers run the paused main looper
 * after clicks and while waiting, so posted tasks and network answers are delivered before the
 * assertions.
 */
package com.torrazo.yueduxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubs.server.BookServer;

/**
 * Starts the book server stand-in once, points the app's two settings at it, and runs the main
 * looper the way the app's answers arrive.
 */
public final class StandIn {

    /**
     * Static, so the server started by the first test is reused by every later test and class;
     * StoreTest reads it for its URL and ordered flag.
     */
    public static BookServer server;

    public static BookServer start() throws Exception {
        if (server == null) {
            server = BookServer.start(0);
        }
        // The properties and the ordered flag are reset on every call, not only the first, because
        // StoreTest changes them.
        System.setProperty("yueduxing.server", server.url());
        System.setProperty("yueduxing.order", server.url());
        server.setOrdered(false);
        return server;
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each giving 20 ms of looper time and 10 ms of real sleep so answers
        // from other threads can arrive. That is at least 5 seconds before it fails with "timed
        // out".
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the activity that from started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity also removes the intent, so each start can be taken only once. A
        // start of another class fails the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap, and the main looper run after it as after a real one. */
    public static void click(View view) {
        view.performClick();
        // Runs the tasks the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickRow(RecyclerView list, int position) throws InterruptedException {
        // Rows attach only after layout, so this waits for the holder first. Unlike click, it does
        // not run the looper after clicking.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A pull on the refresh layout. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection. setRefreshing(true) comes first, as a real pull would show
        // the spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
