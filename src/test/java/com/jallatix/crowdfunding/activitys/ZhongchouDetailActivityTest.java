/*
 * Drives the crowdfunding detail activity against the test server, choosing a project by the "id"
 * extra. The server answers each id differently: z1 upcoming, z2 running, z3 ended, z4 a session
 * error, and z9 an answer the page does not recognise. loaded() blocks until the loading view is
 * gone, so later reads see the filled page. The main test checks each status and that only the
 * running project enables joining. It then checks the intents for the pay and detail screens, the
 * FAQ dialog and the toast from each share target. The failure tests check that the page closes
 * itself about a second after a bad answer or a failed request.
 */
package com.jallatix.crowdfunding.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallatix.AppTest;
import com.jallatix.crowdfunding.model.crowdDetail;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.luoyigo.yiwukan.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The crowdfunding detail. */
public class ZhongchouDetailActivityTest extends AppTest {

    private static ZhongchouDetailActivity open(String id) {
        Intent intent = new Intent(app(), ZhongchouDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(ZhongchouDetailActivity.class, intent).setup().get();
    }

    private static ZhongchouDetailActivity loaded(String id) {
        ZhongchouDetailActivity page = open(id);
        // Polling the loading view avoids a fixed delay, and putting the id in the description
        // names the project that never finished loading.
        waitFor(id + " to load", () -> page.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return page;
    }

    /**
     * Going through the decor view lets activities and dialog windows share the single View-based
     * lookup below.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachStatusJoinsOpensDetailAndFaqAndShares() {
        // z1 and z3 only confirm that joining is disabled outside the running period; only z2 is
        // driven further.
        ZhongchouDetailActivity soon = loaded("z1");
        assertEquals("预告", text(soon, R.id.detail_crowd_type));
        assertEquals("4天后开始", text(soon, R.id.detail_crowd_day));
        assertFalse(soon.findViewById(R.id.detail_crowd_status).isEnabled());
        ZhongchouDetailActivity ended = loaded("z3");
        assertEquals("众筹结束", text(ended, R.id.detail_crowd_type));
        assertFalse(ended.findViewById(R.id.detail_crowd_status).isEnabled());

        ZhongchouDetailActivity page = loaded("z2");
        assertEquals("众筹中", text(page, R.id.detail_crowd_type));
        assertTrue(page.findViewById(R.id.detail_crowd_status).isEnabled());
        assertEquals("剩余10天", text(page, R.id.detail_crowd_day));
        assertEquals("手工刺绣抱枕众筹", text(page, R.id.detail_crowd_name));
        assertEquals("123.45", text(page, R.id.detail_crowd_price));
        assertEquals("1000.00元", text(page, R.id.detail_crowd_mubiao));
        assertEquals("250.00元", text(page, R.id.detail_crowd_jine));
        // The two amounts give the percentage: 250.00 raised of a 1000.00 target is 25.00%, and
        // the progress bar shows 25.
        assertEquals("25.00%", text(page, R.id.detail_crowd_jindu));
        assertEquals(25, ((ProgressBar) page.findViewById(R.id.detail_crowd_progressbar)).getProgress());

        // getNextStartedActivity removes the intent it returns, so each click is read straight
        // after it, in order.
        page.findViewById(R.id.detail_crowd_status).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(ZhongchouPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("手工刺绣抱枕众筹", ((crowdDetail) pay.getSerializableExtra("bean")).getProductZc().getTitle());
        page.findViewById(R.id.detail_crowd_det_btn).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowZhongchouDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the description as raw HTML source, together with the title.
        assertEquals("<p>苏绣工艺,纯棉面料。</p>", detail.getStringExtra("detail"));
        assertEquals("手工刺绣抱枕众筹", detail.getStringExtra("title"));

        page.findViewById(R.id.layout_top_compalin).performClick();
        Dialog faq = ShadowDialog.getLatestDialog();
        assertTrue(faq.isShowing());
        assertEquals("众筹订单如何取消或退款？", text(faq.getWindow().getDecorView(), R.id.alter_dialog_title));
        assertTrue(text(faq.getWindow().getDecorView(), R.id.alter_dialog_content).startsWith("支持者可以"));

        int[] buttons = {R.id.store_weixin, R.id.store_pengyouquan, R.id.qq_share, R.id.store_xinlangweibo};
        String[] toasts = {"正在打开微信", "正在打开微信", "正在跳转到QQ", "新浪微博分享失败"};
        // The popup is reopened on each pass because choosing a target dismisses it. before is
        // taken per pass so the wait accepts only a new toast; otherwise the second button's toast
        // could be matched by the first button's identical text.
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(R.id.layout_top_zhongchou_share).performClick();
            PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(buttons[i]).performClick();
            assertFalse(popup.isShowing());
            String toast = toasts[i];
            int before = ShadowToast.shownToastCount();
            waitFor(toast, () -> ShadowToast.shownToastCount() > before && toast.equals(ShadowToast.getTextOfLatestToast()));
            // The QQ listener shows its own error toast as well, so it is looked up among all
            // shown toasts rather than only the latest.
            if (buttons[i] == R.id.qq_share) {
                assertTrue("the QQ listener's error", ShadowToast.showedToast("✗ 分享失败！"));
            }
        }
        // showedToast compares whole texts, so the QQ error "✗ 分享失败！" does not match this bare
        // failure text.
        assertFalse("WeChat is sent to (and ignored), not failed", ShadowToast.showedToast("分享失败"));
    }

    @Test
    public void aSessionErrorOpensLogin() {
        // The session error must both start the login screen and finish the detail page.
        ZhongchouDetailActivity page = loaded("z4");
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** Idling while waiting may move the looper clock on a little, so the second is checked by halves. */
    @Test
    public void anyOtherAnswerOrAFailedRequestClosesThePageAfterASecond() throws Exception {
        ZhongchouDetailActivity unknown = loaded("z9");
        later(500);
        assertFalse(unknown.isFinishing());
        later(500);
        assertTrue(unknown.isFinishing());
        // Finishing with no started activity is what separates this path from the session-error
        // one.
        assertNull(shadowOf(unknown).getNextStartedActivity());

        // Port 0 makes the system pick a free port, and closing the socket leaves nothing
        // listening there, so pointing http.proxyPort at it makes the detail request fail. The
        // finally block restores the old value so later requests reach the test server again.
        String port = System.getProperty("http.proxyPort");
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        ZhongchouDetailActivity failed;
        try {
            failed = open("z2");
            waitFor("the failure toast", () -> "获取详情失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // Timing here starts from the failure toast, not from loading, and uses the same two
        // half-second steps.
        later(500);
        assertFalse(failed.isFinishing());
        later(500);
        assertTrue(failed.isFinishing());
    }
}
