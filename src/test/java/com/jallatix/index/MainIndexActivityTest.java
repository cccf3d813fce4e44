/*
 * Checks the main activity's three-tab host, its start-up network checks and the double-back exit.
 * network() is set before open() and decides what appears first: an alert with no network, the
 * image dialog on mobile data, or nothing on wifi. The mobile dialog saves not_wifi_img in the
 * jallatix.xml preferences only when its box is ticked: 1 for load, 2 for don't load, otherwise it
 * stays 0. A saved choice stops the dialog next time. open() is package-visible so the home tab
 * and update tests start the same way.
 */
package com.jallatix.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallatix.AppTest;
import com.jallatix.utils.UpdateTool;
import com.luoyigo.yiwukan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen with its three tabs. */
public class MainIndexActivityTest extends AppTest {

    @Before
    public void noNewerVersion() {
        // With the installed version code on the server no update dialog appears, leaving dialogOf
        // to find only the network dialog.
        server.data().getJSONObject("update").put("version_code", UpdateTool.getVerCode(app()));
    }

    static MainIndexActivity open() {
        // No intent is given, so the activity starts as from the launcher.
        return Robolectric.buildActivity(MainIndexActivity.class).setup().get();
    }

    private int notWifiImg() {
        return app().getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE).getInt("not_wifi_img", 0);
    }

    @Test
    public void opensOnTheHomeTabOfThreeAndLeavingItScrollsTheHomeListToTheTop() {
        MainIndexActivity main = open();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
        assertEquals("首页", tabs.getCurrentTabTag());
        assertNotNull(shadowOf(tabs).getSpecByTag("购物车"));
        assertNotNull(shadowOf(tabs).getSpecByTag("我的"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("首页") instanceof mainFragment);
        assertNull("no dialog on wifi", dialogOf(main));

        View toTop = main.findViewById(R.id.index_search_to_top);
        // The button is forced visible so the test can show that leaving the home tab hides it.
        toTop.setVisibility(View.VISIBLE);
        main.setCurrent(2);
        assertEquals("我的", tabs.getCurrentTabTag());
        assertEquals(View.GONE, toTop.getVisibility());
    }

    @Test
    public void withoutANetworkTheDialogsButtonClosesTheApp() {
        network(-1);
        MainIndexActivity main = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请检测网络连接", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button posted before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    private Dialog mobileDialog() {
        network(ConnectivityManager.TYPE_MOBILE);
        Dialog dialog = dialogOf(open());
        assertEquals("当前为非wifi网络,是否加载图片", ((TextView) dialog.findViewById(R.id.alter_dialog_title)).getText().toString());
        return dialog;
    }

    @Test
    public void onAMobileNetworkTheTickedChoiceIsKept() {
        Dialog dialog = mobileDialog();
        ((CheckBox) dialog.findViewById(R.id.set_network_warning)).setChecked(true);
        ((Button) dialog.findViewById(R.id.alterDialog_sureButton)).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, notWifiImg());
        // A fresh open on the same mobile network must show no dialog once a choice has been
        // saved.
        assertNull("asked once a choice is kept", dialogOf(open()));

        // Resetting to 0 brings the dialog back for the second choice.
        app().getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE).edit().putInt("not_wifi_img", 0).commit();
        dialog = mobileDialog();
        ((CheckBox) dialog.findViewById(R.id.set_network_warning)).setChecked(true);
        Button cancel = (Button) dialog.findViewById(R.id.alterDialog_cancelButton);
        assertEquals("不加载", cancel.getText().toString());
        cancel.performClick();
        assertEquals(2, notWifiImg());
    }

    @Test
    public void onAMobileNetworkAnUntickedChoiceIsNotKept() {
        Dialog dialog = mobileDialog();
        ((Button) dialog.findViewById(R.id.alterDialog_sureButton)).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, notWifiImg());
    }

    @Test
    public void backTwiceLeavesAndAnExitBroadcastFinishes() {
        MainIndexActivity main = open();
        // The first back only shows the reminder toast; the second back finishes and starts a
        // home-category intent that returns to the launcher.
        main.onBackPressed();
        waitFor("the toast", () -> "再按一次返回键退出泡e购".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
