/*
 * Drives the app through its first screens inside Robolectric and records what each one shows. The
 * test starts MarketServer and gives the shadow connectivity manager a connected Wi-Fi network. It
 * then builds the launcher-started IndexPage and feeds it a granted storage permission. Next it
 * runs the main looper so the start screen sends its next intent, and builds MainIndexActivity
 * from that intent. Finally it waits for the home list to fill before taking pictures. show()
 * draws each screen to a PNG and prints the visible texts that collect() gathers.
 */
package com.jallatix.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jallatix.index.MainIndexActivity;
import com.jallatix.yiwukan.IndexPage;
import com.luoyigo.yiwukan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import market.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the app as a phone's launcher does, with Robolectric as the phone and the market server
 * stand-in behind the JVM's proxy: the user allows storage access, the start screen opens the main
 * screen, and the home tab loads. Saves a picture of each screen under target/screens and prints
 * the texts on it. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MarketServer server = MarketServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Code that reads the active network info now sees a connected Wi-Fi network of type
        // TYPE_WIFI.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        IndexPage start = Robolectric.buildActivity(IndexPage.class, launch).setup().get();
        // Discards any intent started during setup, so the later getNextStartedActivity call
        // returns only one started after the permission result and the delay.
        shadowOf(start).getNextStartedActivity();
        // The user allows storage access in the system's dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 1 and a granted result are handed over directly. Granting the permission on
        // the shadow application first makes later permission checks agree with this result.
        start.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        show("start", start);
        // Advances the main looper's clock by 700 ms and runs whatever falls due, so delayed posts
        // from the start screen run before its next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        Intent next = shadowOf(start).getNextStartedActivity();
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class, next).setup().get();
        tabsIntoTheirBar(main);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.listView);
        // Polls for at most 20 s of wall time, while the adapter is still unset or holds fewer
        // than 12 items.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (list.getAdapter() == null || list.getAdapter().getItemCount() < 12)) {
            run(100);
        }
        // Two more seconds let late posts and picture loads finish before the home screen is
        // drawn.
        run(2000);
        show("home", main);
        server.stop();
    }

    /**
     * Robolectric's tab host adds each tab's indicator over the whole tab host instead of into its
     * tab bar, as a phone does; this puts them back into the bar for the picture.
     */
    private static void tabsIntoTheirBar(Activity activity) {
        // The tab host's first child stays where it is, and every later child is moved into the
        // bar. Each moved child takes an equal share of the width through weight 1.
        ViewGroup host = (ViewGroup) activity.findViewById(R.id.tabhost);
        TabWidget bar = (TabWidget) activity.findViewById(android.R.id.tabs);
        bar.setStripEnabled(false);
        // Removing at index 1 each round shifts the next child into that slot, so the loop ends
        // when only the first child remains.
        while (host.getChildCount() > 1) {
            View tab = host.getChildAt(1);
            host.removeViewAt(1);
            bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Alternates 20 ms of looper time with 20 ms of real sleep, so work finishing on other threads
     * can post back and then be run; for example, run(100) makes 5 rounds.
     */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * The decor view must already be laid out, because a zero width or height makes createBitmap
     * throw. The file goes to target/screens under the working directory, and missing folders are
     * created.
     */
    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(name + ": " + file + "\n  " + texts);
    }

    /**
     * Depth-first walk that stops at any view that is not VISIBLE, so nothing inside a hidden
     * group is read. Non-empty TextView texts, buttons included, are appended in child order, each
     * followed by " | ".
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
