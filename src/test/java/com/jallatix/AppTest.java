/*
 * Abstract Robolectric base for the app's tests. Before each test it starts the shared
 * MarketServer once per JVM and resets it, points both storage roots at the test's external
 * storage, clears the signed-in user and reports a connected wifi network. Helpers let a test
 * switch the network, pump the main looper until a condition holds, find the last dialog belonging
 * to an activity, and move the main looper's clock forward.
 */
package com.jallatix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.User;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import market.MarketServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What every test of the app starts from: the market server stand-in behind the JVM's proxy,
 * storage paths of this test, nobody signed in, and a wifi connection.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one server serves every test in the JVM; reset is called before each test.
     */
    protected static MarketServer server;

    @Before
    public void setUpApp() throws Exception {
        // Started on the first test and never stopped here.
        if (server == null) {
            server = MarketServer.start();
        }
        server.reset();
        // Both classes keep their own assignable root, so both are set again in case an earlier
        // test changed either.
        MyIo.SDPATH = Fchlutils.SDPATH = Environment.getExternalStorageDirectory() + "/";
        // Chained assignment sets all five fields to "", matching a signed-out user.
        User.uuid = User.userId = User.userType = User.bbsId = User.vip = "";
        // Wifi by default, so MyIo.isConnect is true and isMobileNet false unless a test calls
        // network.
        network(ConnectivityManager.TYPE_WIFI);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Connects to a network of that type, or to none for -1. */
    protected static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes MyIo.isConnect false. Otherwise the network is connected
        // with the given type, so TYPE_MOBILE makes isMobileNet true.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds, as answers arrive from other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The 30 s limit is measured on the real clock.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // idle runs the tasks already due on the main looper, such as toasts or callbacks
            // posted from worker threads, without moving the clock.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Short real sleeps let other threads' answers arrive between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The last dialog shown by this activity; answers to an earlier test's screens may still
     * arrive and show theirs.
     */
    protected static Dialog dialogOf(Activity activity) {
        Dialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // Unwraps wrappers such as a ContextThemeWrapper until the activity, or a context that
            // is not a wrapper, is reached.
            while (context != activity && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                // Later dialogs replace earlier matches, so the last one shown wins; the result is
                // null when the activity showed none.
                last = dialog;
            }
        }
        return last;
    }

    /** Lets the main looper's clock run on. */
    protected static void later(long millis) {
        // Runs the delayed tasks that come due within millis, so later(3000) runs one of
        // ImageCycleView's 3 s turns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
