/*
 * Drives the book reader end to end under Robolectric against the BookServer. Each test resets the
 * reader's font size, colours and day mode, then opens ReadBookActivity either through the home
 * and chapter lists or straight from an intent. From there it taps, clicks and lets go of seek
 * bars the way a user would. Pages are compared by the line and word index where they begin,
 * written as "line_word", so a page turn shows up as a change in that string. The paging test
 * instead builds WenkuReaderPageView objects directly over a ListReadContent handed to the view
 * through its static setViewComponents.
 */
package com.torrazo.yueduxing;

import static com.torrazo.yueduxing.StandIn.click;
import static com.torrazo.yueduxing.StandIn.clickRow;
import static com.torrazo.yueduxing.StandIn.next;
import static com.torrazo.yueduxing.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrazo.yueduxing.activity.ChapterActivity;
import com.torrazo.yueduxing.activity.MainActivity;
import com.torrazo.yueduxing.network.ApiClient;
import com.torrazo.yueduxing.network.ResultCallback;
import com.torrazo.yueduxing.read.activity.ReadBookActivity;
import com.torrazo.yueduxing.read.content.ListReadContent;
import com.torrazo.yueduxing.read.content.ReadContent;
import com.torrazo.yueduxing.read.parser.TextParser;
import com.torrazo.yueduxing.read.prefs.ReaderSettings;
import com.torrazo.yueduxing.read.settings.ReadSettings;
import com.torrazo.yueduxing.read.slider.SlidingLayout;
import com.torrazo.yueduxing.read.view.WenkuReaderPageView;
import com.torrazo.yueduxing.read.view.WenkuReaderPageView.PageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Reader settings and the page view's day mode are static or saved state that outlives a test,
     * so every test starts from font size 17, brown text on the light background and day mode.
     * switchDayMode toggles, hence the check before calling it. resetStyle runs last so the page
     * view takes up the values just set, as pagingRules relies on when it changes the size.
     */
    @Before
    public void defaults() throws Exception {
        StandIn.start();
        ReadSettings.setFontSize(17);
        ReadSettings.setMainColor(ReadSettings.colorBrown);
        ReadSettings.setBackgroundColor(ReadSettings.colorLight);
        if (!WenkuReaderPageView.getInDayMode()) {
            WenkuReaderPageView.switchDayMode();
        }
        WenkuReaderPageView.resetStyle();
    }

    /**
     * Opens the reader for book 101 at the given chapter and runs the main looper until a first
     * page exists, since the text arrives from the server asynchronously. Returning the controller
     * rather than the activity lets a caller pause, stop and destroy it later.
     */
    private static ActivityController<ReadBookActivity> reader(String chapterId) throws Exception {
        Intent intent = new Intent().putExtra(ReadBookActivity.BOOK_ID, "101")
                .putExtra(ReadBookActivity.CHAPTER_ID, chapterId);
        ActivityController<ReadBookActivity> controller = Robolectric.buildActivity(ReadBookActivity.class, intent).setup();
        waitFor(() -> page(controller.get()) != null);
        return controller;
    }

    /** The page the reader shows. */
    private static WenkuReaderPageView page(Activity reader) {
        // Returns null until rlHolder's first child is a SlidingLayout with at least one child,
        // which is what callers wait on while loading. The shown page is then the first view
        // inside page_holder of the layout's first child.
        View pages = ((ViewGroup) reader.findViewById(R.id.rlHolder)).getChildAt(0);
        if (!(pages instanceof SlidingLayout) || ((ViewGroup) pages).getChildCount() == 0) {
            return null;
        }
        ViewGroup holder = ((ViewGroup) pages).getChildAt(0).findViewById(R.id.page_holder);
        return (WenkuReaderPageView) holder.getChildAt(0);
    }

    /** A touch at the given share of the screen's width. */
    private static void tap(Activity reader, float share) {
        View pages = ((ViewGroup) reader.findViewById(R.id.rlHolder)).getChildAt(0);
        // x is a share of the display width and y is fixed at 200; a down and an up 50 ms apart at
        // the same point make a tap. For example, share 0.9 on a 480-pixel-wide screen gives x =
        // 432. The tests use 0.1 to go back, 0.9 to go forward and 0.5 to bring up the bars.
        float x = reader.getResources().getDisplayMetrics().widthPixels * share;
        long now = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 200, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 200, 0));
    }

    private static String first(WenkuReaderPageView page) {
        // Position key of a page, so "0_0" means the chapter's very start.
        return page.getFirstLineIndex() + "_" + page.getFirstWordIndex();
    }

    private static void letGo(SeekBar bar, int progress) {
        // setProgress alone never calls onStopTrackingTouch, so the listener's stop callback is
        // fired through the shadow to imitate the user letting go, which is when the reader acts
        // on the new value.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void readsAFreeChapterTurnsPagesAndSwitchesChapter() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView hot = home.findViewById(R.id.rvHot);
        waitFor(() -> hot.getChildCount() == 6);
        clickRow(hot, 0);
        ChapterActivity chapters = next(home, ChapterActivity.class);
        RecyclerView list = chapters.findViewById(R.id.rvContent);
        waitFor(() -> list.getChildCount() == 6);
        clickRow(list, 0);
        ReadBookActivity reader = next(chapters, ReadBookActivity.class);
        waitFor(() -> page(reader) != null);
        assertEquals("第一章 初到山城", ((TextView) reader.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("0_0", first(page(reader)));

        // On the opening page a left tap cannot go back: the page stays and only a toast appears.
        tap(reader, 0.1f);
        assertEquals("已经是首页了", ShadowToast.getTextOfLatestToast());
        tap(reader, 0.9f);
        String second = first(page(reader));
        assertNotEquals("0_0", second);
        // Forward then back must land exactly on the second page's start key again.
        tap(reader, 0.9f);
        tap(reader, 0.1f);
        assertEquals(second, first(page(reader)));
        // A drag from x 200 to 40 with only 5 pixels of vertical movement is a leftward swipe, and
        // it must leave the second page just as a forward tap would.
        View pages = ((ViewGroup) reader.findViewById(R.id.rlHolder)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 120, 205, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 40, 205, 0));
        assertNotEquals(second, first(page(reader)));

        // A middle tap shows both bars, whose chapter buttons are used next.
        tap(reader, 0.5f);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rlTop).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.llBottom).getVisibility());
        // Chapter one has no previous chapter, so only the no_pre_chapter toast appears. Next
        // loads chapter two from the server, hence the waits first on the title and then on a
        // page, which restarts at "0_0".
        click(reader.findViewById(R.id.tvPrevious));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_pre_chapter), ShadowToast.getTextOfLatestToast());
        click(reader.findViewById(R.id.tvNext));
        waitFor(() -> "第二章 钟楼".equals(((TextView) reader.findViewById(R.id.tvTitle)).getText().toString()));
        waitFor(() -> page(reader) != null);
        assertEquals("0_0", first(page(reader)));
        // A second middle tap hides the bottom bar again.
        tap(reader, 0.5f);
        assertEquals(View.GONE, reader.findViewById(R.id.llBottom).getVisibility());
        click(reader.findViewById(R.id.ivReturn));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void fontColoursAndNightModeRestyleThePages() throws Exception {
        ReadBookActivity reader = reader("1").get();
        TextView size = reader.findViewById(R.id.tvSize);
        assertEquals("17", size.getText().toString());
        // Each size click moves one step, 17 to 18 here. A larger font ends the page earlier, so
        // the end key recorded at 18 must differ from the one at 16.
        click(reader.findViewById(R.id.tvMoreSize));
        assertEquals("18", size.getText().toString());
        assertEquals(18, ReaderSettings.getFontSize());
        String bigger = page(reader).getLastLineIndex() + "_" + page(reader).getLastWordIndex();
        click(reader.findViewById(R.id.tvLessSize));
        click(reader.findViewById(R.id.tvLessSize));
        assertEquals("16", size.getText().toString());
        assertNotEquals(bigger, page(reader).getLastLineIndex() + "_" + page(reader).getLastWordIndex());
        click(reader.findViewById(R.id.tvDefaultSize));
        assertEquals("17", size.getText().toString());
        // At 8 a decrease click leaves the size at 8, so the reader keeps 8 as its floor.
        ReadSettings.setFontSize(8);
        click(reader.findViewById(R.id.tvLessSize));
        assertEquals(8, ReadSettings.getFontSize());

        // rb_a3 stores its background and text colours through ReaderSettings. A second reader
        // opened for chapter 2 starts with the same button checked, which shows the choice
        // outlives the activity.
        click(reader.findViewById(R.id.rb_a3));
        assertEquals(0xffdcc1b8, ReaderSettings.getBgColorLight());
        assertEquals(0xff5a473c, ReaderSettings.getFontColorLight());
        assertTrue(((RadioButton) reader("2").get().findViewById(R.id.rb_a3)).isChecked());

        ImageView icon = reader.findViewById(R.id.ivYejian);
        TextView label = reader.findViewById(R.id.tvYejian);
        // Each click on llYejian toggles the page view's static day mode, swapping the ivYejian
        // drawable (checked by resource id through the drawable shadow) and the tvYejian text
        // colour.
        click(reader.findViewById(R.id.llYejian));
        assertFalse(WenkuReaderPageView.getInDayMode());
        assertEquals(R.drawable.btn_yejian_press, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(reader.getResources().getColor(R.color.read_text_bar_p), label.getCurrentTextColor());
        click(reader.findViewById(R.id.llYejian));
        assertTrue(WenkuReaderPageView.getInDayMode());
        assertEquals(R.drawable.btn_yejian_normal, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void brightnessAndPageBar() throws Exception {
        ReadBookActivity reader = reader("1").get();
        // Brightness is set to 90 in automatic mode (SCREEN_BRIGHTNESS_MODE 1) before the bar
        // opens, so a starting progress of 90 shows the bar reads the system value. Letting go at
        // 51 must switch the mode to manual (0) and set the window's own brightness to 0.2.
        Settings.System.putInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 90);
        Settings.System.putInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        click(reader.findViewById(R.id.llLiangdu));
        SeekBar brightness = reader.findViewById(R.id.seekbarLiangdu);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rlLiangduSb).getVisibility());
        assertEquals(90, brightness.getProgress());
        letGo(brightness, 51);
        assertEquals(0, Settings.System.getInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(0.2f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        // The expected position is rebuilt from the chapter's own text with the same parser and
        // ListReadContent. Progress 50 must put the page start at the line and column of half the
        // total length, truncated; a total of 1001 would give offset 500.
        List<TextParser.TextLine> lines = TextParser.parse(chapterText("1"));
        ReadContent content = new ListReadContent(lines);
        int total = content.getTotalLength();
        SeekBar bar = reader.findViewById(R.id.seekbarPage);
        letGo(bar, 50);
        int half = (int) (0.5 * total);
        assertEquals(content.findLine(half) + "_" + content.getColumn(half), first(page(reader)));

        // Progress 100 must show the last page, which ends on the last word of the last parsed
        // line.
        letGo(bar, 100);
        WenkuReaderPageView last = page(reader);
        assertEquals(lines.size() - 1, last.getLastLineIndex());
        assertEquals(lines.get(lines.size() - 1).length - 1, last.getLastWordIndex());
    }

    private static String chapterText(String chapterId) throws Exception {
        // Fetches a chapter's raw text through ApiClient with the same bookid and chapterid form
        // the reader sends, then reads content from the first entry of the data array. The
        // one-element array lets the anonymous callback hand the answer out. An error stores an
        // empty string, so the wait ends at once instead of running to its timeout.
        HashMap<String, String> form = new HashMap<>();
        form.put("bookid", "101");
        form.put("chapterid", chapterId);
        String[] body = new String[1];
        ApiClient.request("interface/content.php", form,
                new ResultCallback() {
                    public void onSuccess(String answer) { body[0] = answer; }
                    public void onError(Throwable e) { body[0] = ""; }
                });
        waitFor(() -> body[0] != null);
        return new JSONObject(body[0]).getJSONArray("data").getJSONObject(0).getString("content");
    }

    @Test
    public void leavingKeepsThePageAndAPositionPastTheEndIsClamped() throws Exception {
        // After two forward taps the activity is torn down completely; reopening the same chapter
        // must start at the same key, so the reading position is kept across activities.
        ActivityController<ReadBookActivity> controller = reader("1");
        tap(controller.get(), 0.9f);
        tap(controller.get(), 0.9f);
        String kept = first(page(controller.get()));
        controller.pause().stop().destroy();
        assertEquals(kept, first(page(reader("1").get())));

        ReaderSettings.saveReadRecord("2", 999, 999);
        ReadBookActivity reader = reader("2").get();
        List<TextParser.TextLine> lines = TextParser.parse(chapterText("2"));
        assertEquals(lines.size() - 1, page(reader).getLastLineIndex());
        assertEquals(lines.get(lines.size() - 1).length - 1, page(reader).getLastWordIndex());
        tap(reader, 0.9f);
        assertEquals("没有下一页了", ShadowToast.getTextOfLatestToast());
    }

    /** The pages of content, going forwards from its start as the reader does. */
    private static List<WenkuReaderPageView> pagesForwards(ReadContent content) {
        // Builds pages the reader's way. The first CURRENT page starts at 0,0, and each FORWARDS
        // page is given the previous page's last line and word and begins just after them, as the
        // join check in pagingRules requires. hasNext is asked with the content set to the page's
        // last line, and the loop ends once nothing follows the last shown word.
        List<WenkuReaderPageView> pages = new ArrayList<>();
        WenkuReaderPageView page = new WenkuReaderPageView(RuntimeEnvironment.getApplication(), 0, 0, PageType.CURRENT);
        pages.add(page);
        while (true) {
            content.setIndex(page.getLastLineIndex());
            if (!content.hasNext(page.getLastWordIndex())) {
                return pages;
            }
            page = new WenkuReaderPageView(RuntimeEnvironment.getApplication(),
                    page.getLastLineIndex(), page.getLastWordIndex(), PageType.FORWARDS);
            pages.add(page);
        }
    }

    @Test
    public void pagingRules() {
        // Forty paragraphs, each with i % 7 + 1 copies of one sentence, so paragraph 9 gets 3.
        // Line lengths therefore vary and page breaks fall inside lines. Each paragraph ends in
        // CRLF, which does not appear in the parsed lines' text.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("第").append(i).append("段");
            for (int k = 0; k <= i % 7; k++) {
                text.append("远处的钟声隔着雾气传来，像是有人在低声讲一件旧事。");
            }
            text.append("\r\n");
        }
        List<TextParser.TextLine> lines = TextParser.parse(text.toString());
        ReadContent content = new ListReadContent(lines);
        content.setTitle("标题");
        // Page views take their text and title from what setViewComponents was given, so this must
        // come before any page is built.
        WenkuReaderPageView.setViewComponents(content);

        List<WenkuReaderPageView> pages = pagesForwards(content);
        assertTrue(pages.size() > 2);
        // Joins each page's shown span: its first line from its first word, and its last line up
        // to and including its last word. Word indexes are used here as character offsets into the
        // line. Equality with the text minus line breaks proves pages neither skip nor repeat any
        // character.
        StringBuilder shown = new StringBuilder();
        for (WenkuReaderPageView page : pages) {
            for (int l = page.getFirstLineIndex(); l <= page.getLastLineIndex(); l++) {
                String line = lines.get(l).text;
                int from = l == page.getFirstLineIndex() ? page.getFirstWordIndex() : 0;
                int to = l == page.getLastLineIndex() ? page.getLastWordIndex() + 1 : line.length();
                shown.append(line, from, to);
            }
        }
        assertEquals(text.toString().replace("\r\n", ""), shown.toString());

        // A BACKWARDS page built from page k+1's start must begin where page k began, so paging
        // back retraces paging forward.
        for (int k = 0; k + 1 < pages.size(); k++) {
            WenkuReaderPageView back = new WenkuReaderPageView(RuntimeEnvironment.getApplication(),
                    pages.get(k + 1).getFirstLineIndex(), pages.get(k + 1).getFirstWordIndex(), PageType.BACKWARDS);
            assertEquals(first(pages.get(k)), first(back));
        }

        WenkuReaderPageView last = pages.get(pages.size() - 1);
        assertEquals(lines.size() - 1, last.getLastLineIndex());
        content.setIndex(last.getLastLineIndex());
        assertFalse(content.hasNext(last.getLastWordIndex()));

        // A larger font, applied through resetStyle, must need more pages for the same content.
        ReadSettings.setFontSize(24);
        WenkuReaderPageView.resetStyle();
        assertTrue(pagesForwards(content).size() > pages.size());
    }
}
