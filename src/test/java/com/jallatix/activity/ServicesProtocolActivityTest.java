/*
 * Builds the privacy-notice activity through Robolectric and checks the title bar and the notice
 * text. The notice must be rendered from HTML into plain text, with its opening, a middle heading
 * and its closing line all present. Both the top-bar back button and the system back must finish
 * the screen, and the top-bar button must also queue the push_right_out exit animation. A second
 * activity is built for the system-back path because the first one is already finishing.
 */
package com.jallatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jallatix.AppTest;
import com.luoyigo.yiwukan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The privacy notice. */
public class ServicesProtocolActivityTest extends AppTest {

    private static ServicesProtocolActivity open() {
        Intent intent = new Intent(app(), ServicesProtocolActivity.class);
        // setup() runs create, start and resume, so the views are filled in before the test reads
        // them.
        return Robolectric.buildActivity(ServicesProtocolActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheNoticeUnderItsTitleAndBothBacksCloseIt() {
        ServicesProtocolActivity page = open();
        assertEquals("示例商城隐私声明",
                ((TextView) page.findViewById(R.id.top_nav1_title)).getText().toString().trim());
        String notice = ((TextView) page.findViewById(R.id.content_jintiangou)).getText().toString();
        assertTrue(notice.trim().startsWith("欢迎访问示例商城"));
        assertTrue(notice.contains("未成年人的特别注意事项"));
        assertTrue(notice.trim().endsWith("请和我们客服联系。"));
        // Raw tags or entities in the text would mean the notice was set as source text rather
        // than parsed markup.
        assertFalse("markup is rendered, not shown", notice.contains("<p") || notice.contains("&nbsp;"));

        page.findViewById(R.id.top_nav1_back).performClick();
        assertTrue(page.isFinishing());
        assertEquals(R.anim.push_right_out, shadowOf(page).getPendingTransitionExitAnimationResourceId());

        ServicesProtocolActivity again = open();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
