/*
 * Drives the 值得买 article list through Robolectric against the AppTest server. Helpers open the
 * page, find its XRecyclerView and count real rows by leaving out the refresh header and the
 * load-more footer, and scrollToEnd is the gesture that makes the list ask for the next page. The
 * tests cover paging up to the total, a tap opening the article, failed loads that can be retried,
 * no network, and empty or broken answers. Each case is checked through the rows, the loading
 * views or the latest dialog.
 */
package com.jallatix.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.luoyigo.yiwukan.R;
import com.jallatix.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The 值得买 list. */
public class ZhideMaiProListActTest extends AppTest {

    private static ZhideMaiProListAct open() {
        return Robolectric.buildActivity(ZhideMaiProListAct.class).setup().get();
    }

    private static XRecyclerView list(ZhideMaiProListAct page) {
        return (XRecyclerView) page.findViewById(R.id.youxuangou_XRecyclerView);
    }

    /** The rows shown: the list's positions without the refresh header and the load-more footer. */
    private static int rows(ZhideMaiProListAct page) {
        // Example: a first page of 10 rows gives an adapter count of 12 with the header and
        // footer.
        return list(page).getAdapter().getItemCount() - 2;
    }

    /** Scrolls to the end as a user does, and lets the list ask for more. */
    private static void scrollToEnd(ZhideMaiProListAct page) {
        XRecyclerView list = list(page);
        // Scrolling alone loads nothing, because XRecyclerView checks for load-more when the
        // scroll state turns idle, so that state is reported after the scroll has had time to
        // apply.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        later(20);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        later(1);
    }

    private static String dialogText() {
        // Reads the message of the most recent dialog, which is where the error and empty cases
        // show their text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.alter_dialog_content)).getText().toString();
    }

    @Test
    public void loadsPagesOfTenUntilTheTotalAndATapOpensTheArticle() {
        ZhideMaiProListAct page = open();
        TextView header = (TextView) list(page).getLayoutManager().findViewByPosition(0);
        assertEquals("opens refreshing", View.VISIBLE, header.getVisibility());
        later(1);
        waitFor("page 1", () -> rows(page) == 10);
        assertEquals(View.GONE, header.getVisibility());
        assertEquals("值得买", ((TextView) page.findViewById(R.id.top_nav1_title)).getText().toString());

        // Pages come in tens until the total of 25 is reached: 10, then 20, then the last 5. A
        // further scroll adds nothing and leaves only the header plus 25 rows.
        scrollToEnd(page);
        waitFor("page 2", () -> rows(page) == 20);
        scrollToEnd(page);
        waitFor("page 3", () -> rows(page) == 25);
        scrollToEnd(page);
        assertEquals("no page past the total: the footer is gone", 1 + 25, list(page).getAdapter().getItemCount());

        XRecyclerView list = list(page);
        // The header sits at adapter position 0, so position 25 is the 25th row and its article id
        // is "a25".
        list.findViewHolderForAdapterPosition(25).itemView.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ZhiDeiMaiDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("a25", detail.getStringExtra("id"));
    }

    @Test
    public void aFailedLoadEndsItsAnimationAndLoadMoreAsksForTheSamePageAgain() {
        // The "failing" list names request paths that the server makes fail. Here the first
        // refresh fails, and the test waits until both the loading view and the header are hidden.
        server.data().put("failing", new JSONArray().fluentAdd("/promo/article_list/index.htm"));
        ZhideMaiProListAct page = open();
        later(1);
        waitFor("the failed refresh to end", () -> page.findViewById(R.id.loading_view).getVisibility() == View.GONE
                && list(page).getLayoutManager().findViewByPosition(0).getVisibility() == View.GONE);

        server.data().remove("failing");
        list(page).refresh();
        later(1);
        waitFor("page 1", () -> rows(page) == 10);
        // With page 1 shown, only the load-more fails. Once it ends, the next scroll must ask for
        // page 2 again and reach exactly 20 rows, not skip ahead to page 3.
        server.data().put("failing", new JSONArray().fluentAdd("/promo/article_list/index.htm"));
        scrollToEnd(page);
        waitFor("the failed load-more to end", () -> page.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        server.data().remove("failing");
        scrollToEnd(page);
        waitFor("page 2", () -> rows(page) > 10);
        assertEquals(20, rows(page));
    }

    @Test
    public void offlineShowsANetworkError() {
        network(-1);
        open();
        // With the network reported as -1, opening the page shows 网络错误 at once, without waiting
        // for any answer.
        assertEquals("网络错误", dialogText());
    }

    @Test
    public void anEmptyListOrAnEmptyAnswerSaysSoAndCloses() {
        // Each of the three opens closes the page. The dialog text tells the two empty cases,
        // 没有数据, apart from the broken answer, 服务器错误.
        server.data().put("articles", new JSONArray());
        ZhideMaiProListAct empty = open();
        waitFor("the answer", () -> empty.isFinishing());
        assertEquals("没有数据", dialogText());

        server.data().remove("articles");
        ZhideMaiProListAct noItems = open();
        waitFor("the answer", () -> noItems.isFinishing());
        assertEquals("没有数据", dialogText());

        server.data().put("emptyArticleAnswer", true);
        ZhideMaiProListAct broken = open();
        waitFor("the answer", () -> broken.isFinishing());
        assertEquals("服务器错误", dialogText());
    }
}
