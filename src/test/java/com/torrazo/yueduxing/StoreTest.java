/*
 * Covers the home, pack, chapter list and web screens against the BookServer. Each test opens
 * home, waits for its four packs, then follows clicks through next() to check which activity
 * starts with which extras. Logging in is written straight to UserStore, and the server's ordered
 * flag or the server property is changed to reach the other branches. StandIn.start resets both
 * before the next test.
 */
package com.torrazo.yueduxing;

import static com.torrazo.yueduxing.StandIn.clickRow;
import static com.torrazo.yueduxing.StandIn.click;
import static com.torrazo.yueduxing.StandIn.next;
import static com.torrazo.yueduxing.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrazo.yueduxing.activity.ChapterActivity;
import com.torrazo.yueduxing.activity.MainActivity;
import com.torrazo.yueduxing.activity.UserCenterActivity;
import com.torrazo.yueduxing.activity.VipPacketActivity;
import com.torrazo.yueduxing.activity.WebActivity;
import com.torrazo.yueduxing.activity.LoginActivity;
import com.torrazo.yueduxing.helper.UserStore;
import com.torrazo.yueduxing.model.UserInfo;
import com.torrazo.yueduxing.read.activity.ReadBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Set again by openHome before every test.
     */
    private MainActivity home;
    private RecyclerView packs;

    @Before
    public void openHome() throws Exception {
        StandIn.start();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        packs = home.findViewById(R.id.rvVip);
        waitFor(() -> packs.getChildCount() == 4);
    }

    private static int rows(android.app.Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void logIn() {
        // Logs in without the login screen by saving a user and setting the flag in UserStore, so
        // the pack and chapter screens take their logged-in paths.
        UserInfo user = new UserInfo();
        user.setUserName("13800001234");
        UserStore.saveUserInfo(user);
        UserStore.setLoggedIn(true);
    }

    @Test
    public void homeOpensPacksBooksAndUser() throws Exception {
        SwipeRefreshLayout refresh = home.findViewById(R.id.srlOuter);
        waitFor(() -> rows(home, R.id.rvHot) == 6 && text(home, R.id.tvBookName).equals("雾中钟声"));
        // The word count must be digits followed by 字. A pull reloads and still leaves four packs.
        assertTrue(text(home, R.id.tvBookWords).matches("\\d+字"));
        StandIn.pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(4, rows(home, R.id.rvVip));

        // Pack row 1 opens pack "2", hot row 2 opens book "103" and the recommended block opens
        // book "101"; each next() consumes exactly one start.
        clickRow(packs, 1);
        assertEquals("2", next(home, VipPacketActivity.class).getIntent().getStringExtra("pack_id"));
        clickRow(home.findViewById(R.id.rvHot), 2);
        assertEquals("103", next(home, ChapterActivity.class).getIntent().getStringExtra(ChapterActivity.BOOK_ID));
        click(home.findViewById(R.id.llRecommand));
        assertEquals("101", next(home, ChapterActivity.class).getIntent().getStringExtra(ChapterActivity.BOOK_ID));
        click(home.findViewById(R.id.ivToUser));
        next(home, UserCenterActivity.class);
    }

    @Test
    public void packShowsBooksAndOrdersThroughTheOrderPage() throws Exception {
        clickRow(packs, 0);
        VipPacketActivity pack = next(home, VipPacketActivity.class);
        waitFor(() -> rows(pack, R.id.rvPacket) == 2);
        assertEquals("黄金会员包", text(pack, R.id.tvVipName));
        assertEquals("10元/月", text(pack, R.id.tvVipPrice));
        clickRow(pack.findViewById(R.id.rvPacket), 1);
        assertEquals("102", next(pack, ChapterActivity.class).getIntent().getStringExtra("book_id"));
        // While logged out, ordering sends the user to LoginActivity.
        click(pack.findViewById(R.id.tvVipOrder));
        next(pack, LoginActivity.class);

        logIn();
        // A new activity with the same intent reloads the pack under the logged-in state, and the
        // order button's text must change before it is pressed.
        VipPacketActivity ordering = Robolectric.buildActivity(VipPacketActivity.class, pack.getIntent()).setup().get();
        TextView order = ordering.findViewById(R.id.tvVipOrder);
        waitFor(() -> text(ordering, R.id.tvVipOrder).equals("立即订购"));
        // The click sits inside the wait so it repeats each round until a start appears; peek
        // leaves that intent for next().
        waitFor(() -> {
            click(order);
            return shadowOf(ordering).peekNextStartedActivity() != null;
        });
        WebActivity web = next(ordering, WebActivity.class);
        String page = shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();
        // The order page must open at the server's order path with the user's account and the pack
        // code as parameters.
        assertTrue(page, page.startsWith(StandIn.server.url() + "Cmcc_Monthly/order?account=13800001234&code=90000001"));
    }

    @Test
    public void orderedPackAndItsLockedChaptersOpenWithoutOrdering() throws Exception {
        logIn();
        // With the server reporting the pack as ordered, the button shows 已订购, and after a short
        // real wait nothing has been started by the click.
        StandIn.server.setOrdered(true);
        VipPacketActivity pack = Robolectric.buildActivity(VipPacketActivity.class,
                new Intent().putExtra(VipPacketActivity.PACK_ID, "1")).setup().get();
        waitFor(() -> text(pack, R.id.tvVipOrder).equals("已订购"));
        click(pack.findViewById(R.id.tvVipOrder));
        Thread.sleep(200);
        assertNull(shadowOf(pack).getNextStartedActivity());

        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class,
                new Intent().putExtra(ChapterActivity.BOOK_ID, "101")).setup().get();
        RecyclerView list = chapters.findViewById(R.id.rvContent);
        waitFor(() -> list.getChildCount() == 6);
        // Row 4 is a locked chapter, yet with the order in place it must open the reader; the
        // click repeats until the ordered state has arrived.
        waitFor(() -> {
            list.findViewHolderForAdapterPosition(4).itemView.performClick();
            return shadowOf(chapters).getNextStartedActivity().getComponent().getClassName()
                    .equals(ReadBookActivity.class.getName());
        });
    }

    @Test
    public void chapterListOpensFreeChaptersAndSendsLockedOnesToThePack() throws Exception {
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class,
                new Intent().putExtra(ChapterActivity.BOOK_ID, "101")).setup().get();
        RecyclerView list = chapters.findViewById(R.id.rvContent);
        waitFor(() -> list.getChildCount() == 6);
        assertEquals("雾中钟声", text(chapters, R.id.tvTitle));
        for (int i = 0; i < 6; i++) {
            // Only the first three chapters show the free mark; the rest use INVISIBLE, which
            // keeps the row layout.
            int free = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivFree).getVisibility();
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, free);
        }
        // A free chapter opens the reader with book id, chapter id "3" and both names as extras.
        clickRow(list, 2);
        Intent read = next(chapters, ReadBookActivity.class).getIntent();
        assertEquals("101", read.getStringExtra(ReadBookActivity.BOOK_ID));
        assertEquals("3", read.getStringExtra(ReadBookActivity.CHAPTER_ID));
        assertEquals("雾中钟声", read.getStringExtra(ReadBookActivity.BOOK_NAME));
        assertEquals("第三章 雨夜来客", read.getStringExtra(ReadBookActivity.CHAPTER_NAME));

        // A locked chapter sends a user who is not logged in to pack "1".
        clickRow(list, 3);
        assertEquals("1", next(chapters, VipPacketActivity.class).getIntent().getStringExtra("pack_id"));

        SwipeRefreshLayout refresh = chapters.findViewById(R.id.srlOuter);
        // A refresh keeps all six rows, and back finishes the screen.
        StandIn.pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(6, rows(chapters, R.id.rvContent));
        click(chapters.findViewById(R.id.ivBack));
        assertTrue(chapters.isFinishing());
    }

    @Test
    public void webPageShowsTitleAndGoesBackBeforeClosing() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra(WebActivity.URL, "http://127.0.0.1/page")).setup().get();
        WebView view = web.findViewById(R.id.wv);
        assertEquals("http://127.0.0.1/page", shadowOf(view).getLastLoadedUrl());
        // The chrome client's callbacks are invoked directly through the shadow to check that
        // progress reaches the bar and the page title reaches tvTitle.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "订购确认");
        assertEquals(40, ((android.widget.ProgressBar) web.findViewById(R.id.pb)).getProgress());
        assertEquals("订购确认", text(web, R.id.tvTitle));

        // Back calls goBack while the page can go back, and finishes the activity once it cannot.
        shadowOf(view).setCanGoBack(true);
        click(web.findViewById(R.id.ivBack));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(view).setCanGoBack(false);
        click(web.findViewById(R.id.ivBack));
        assertTrue(web.isFinishing());
    }

    @Test
    public void refusedAnswerShowsItsMessageAndKeepsTheLists() throws Exception {
        SwipeRefreshLayout refresh = home.findViewById(R.id.srlOuter);
        // The extra path makes every request reach an endpoint the server refuses. Its message
        // must appear as a toast, and the packs already shown must stay.
        System.setProperty("yueduxing.server", StandIn.server.url() + "interface/");
        StandIn.pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        waitFor(() -> "接口不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, rows(home, R.id.rvVip));
    }

    @Test
    public void unreachableServerStopsTheRefresh() throws Exception {
        SwipeRefreshLayout refresh = home.findViewById(R.id.srlOuter);
        // The address is one the test expects to fail. Right after the pull the request has not
        // failed yet, so refreshing is still true; it must then stop and keep the four packs.
        System.setProperty("yueduxing.server", "http://127.0.0.1:9/");
        StandIn.pull(refresh);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(4, rows(home, R.id.rvVip));
    }
}
