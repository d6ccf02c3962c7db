/*
 * Shows one chapter of a book as pages the reader swipes through. onCreate wires the reading
 * menus, then loadChapter fetches the chapter from content.php and parses it into lines with
 * TextParser. Those lines are wrapped in a ListReadContent that WenkuReaderPageView reads through
 * setViewComponents, and a SlidingLayout driven by the inner ReaderPageAdapter is added to the
 * screen. The adapter keeps the first and last (line, word) positions of the page on screen:
 * forward pages start from the last position and backward pages from the first. Font, colour and
 * day-mode changes go through ReadSettings or WenkuReaderPageView and then rebuild the pages. The
 * current position is saved per chapter in onPause and restored on the next load.
 */
package com.torrazo.yueduxing.read.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrazo.yueduxing.R;
import com.torrazo.yueduxing.base.BaseActivity;
import com.torrazo.yueduxing.helper.LogUtils;
import com.torrazo.yueduxing.helper.ToastUtils;
import com.torrazo.yueduxing.network.ApiClient;
import com.torrazo.yueduxing.network.ResultCallback;
import com.torrazo.yueduxing.read.content.ListReadContent;
import com.torrazo.yueduxing.read.content.ReadContent;
import com.torrazo.yueduxing.read.parser.BrightnessUtils;
import com.torrazo.yueduxing.read.parser.TextParser;
import com.torrazo.yueduxing.read.prefs.ReaderSettings;
import com.torrazo.yueduxing.read.settings.ReadSettings;
import com.torrazo.yueduxing.read.slider.SlidingLayout;
import com.torrazo.yueduxing.read.slider.SlidingPager;
import com.torrazo.yueduxing.read.slider.effect.SlideEffect;
import com.torrazo.yueduxing.read.view.WenkuReaderPageView;
import com.xw.repo.BubbleSeekBar;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadBookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate. The book and chapter ids stored under them are sent as
     * request parameters by loadChapter.
     */
    public static String CHAPTER_ID = "chapter_id";
    public static String BOOK_ID = "book_id";
    public static String CHAPTER_NAME = "chapter_name";
    public static String BOOK_NAME = "book_name";

    private String chapterId, bookId;
    /**
     * Neighbouring chapter ids taken from the last response's preid and nextid. An empty value
     * means there is no such chapter.
     */
    private String previousChapterId;
    private String nextChapterId;
    private String chapterName;
    private String bookName;
    /**
     * Set by nextChapter and previousChapter so the following load resets the new chapter's saved
     * record to the start instead of restoring it. loadChapter clears it once it has been used.
     */
    private boolean chapterSwitched;
    private RelativeLayout rlHolder;
    private RelativeLayout rlTop;
    private RelativeLayout rlLiangduSb;
    private RelativeLayout rlPageSb;
    private LinearLayout llBottom;
    private LinearLayout llYejian;
    private LinearLayout llLiangdu;
    private LinearLayout llZitiBeijin;
    private LinearLayout llZiti;
    private LinearLayout llDir;
    private LinearLayout llBaocuo;
    private BubbleSeekBar seekbarPage;
    private BubbleSeekBar seekbarLiangdu;
    private ImageView ivYejian;
    private ImageView ivReturn;
    private TextView tvTitle;
    private TextView tvYejian;
    private TextView tvLessSize;
    private TextView tvSize;
    private TextView tvMoreSize;
    private TextView tvDefaultSize;
    private TextView tvPrevious;
    private TextView tvNext;
    private RadioGroup radioGroup;
    private RadioButton radioButtons[];
    /**
     * These three arrays are parallel by index: the i-th radio button applies textColors[i] and
     * backgroundColors[i]. loadChapter checks the button whose colour equals the saved background,
     * so all three must keep the same length.
     */
    private int[] radioButtonIds = {R.id.rb_a1, R.id.rb_a2, R.id.rb_a3, R.id.rb_a4, R.id.rb_a5, R.id.rb_a6};
    private int[] backgroundColors = {Color.parseColor("#e7dddc"), Color.parseColor("#e5d6c3"), Color.parseColor("#dcc1b8"), Color.parseColor("#c3c2c7"), Color.parseColor("#b7cdbc"), Color.parseColor("#705c61")};
    private int[] textColors = {Color.parseColor("#5a473c"), Color.parseColor("#5a473c"), Color.parseColor("#5a473c"), Color.parseColor("#5a473c"), Color.parseColor("#5a473c"), Color.parseColor("#ffffff")};
    /**
     * Shared with WenkuReaderPageView through setViewComponents. Its index is a cursor that the
     * adapter moves with setIndex before it asks about a line's text.
     */
    private ReadContent readContent;
    private SlidingLayout slidingLayout;
    /**
     * Null until the first successful load, since the adapter is built only in loadChapter's
     * success path.
     */
    private ReaderPageAdapter pageAdapter;
    private List<TextParser.TextLine> lines;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_book);

        rlHolder = findViewById(R.id.rlHolder);
        rlTop = findViewById(R.id.rlTop);
        rlLiangduSb = findViewById(R.id.rlLiangduSb);
        rlPageSb = findViewById(R.id.rlPageSb);
        llBottom = findViewById(R.id.llBottom);
        llYejian = findViewById(R.id.llYejian);
        llLiangdu = findViewById(R.id.llLiangdu);
        llZiti = findViewById(R.id.llZiti);
        llZitiBeijin = findViewById(R.id.llZitiBeijin);
        llDir = findViewById(R.id.llDir);
        llBaocuo = findViewById(R.id.llBaocuo);
        ivYejian = findViewById(R.id.ivYejian);
        ivReturn = findViewById(R.id.ivReturn);
        tvTitle = findViewById(R.id.tvTitle);
        tvYejian = findViewById(R.id.tvYejian);
        tvLessSize = findViewById(R.id.tvLessSize);
        tvSize = findViewById(R.id.tvSize);
        tvMoreSize = findViewById(R.id.tvMoreSize);
        tvDefaultSize = findViewById(R.id.tvDefaultSize);
        tvNext = findViewById(R.id.tvNext);
        tvPrevious = findViewById(R.id.tvPrevious);
        radioGroup = findViewById(R.id.rg);
        // Buttons are looked up in the order of radioButtonIds, which keeps them aligned with the
        // colour arrays.
        radioButtons = new RadioButton[radioButtonIds.length];
        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i] = findViewById(radioButtonIds[i]);
        }

        ivReturn.setOnClickListener(this);
        rlTop.setOnClickListener(this);
        llBottom.setOnClickListener(this);
        llYejian.setOnClickListener(this);
        llZiti.setOnClickListener(this);
        llLiangdu.setOnClickListener(this);
        llDir.setOnClickListener(this);
        llBaocuo.setOnClickListener(this);
        tvMoreSize.setOnClickListener(this);
        tvLessSize.setOnClickListener(this);
        tvDefaultSize.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvPrevious.setOnClickListener(this);

        seekbarPage = findViewById(R.id.seekbarPage);
        seekbarLiangdu = findViewById(R.id.seekbarLiangdu);
        // Sets the toggle icon and label colour for the current day mode; the llYejian click
        // repeats this after each switch.
        if (WenkuReaderPageView.getInDayMode()) {
            ivYejian.setImageResource(R.drawable.btn_yejian_normal);
            tvYejian.setTextColor(getResources().getColor(R.color.read_text_bar));
        } else {
            ivYejian.setImageResource(R.drawable.btn_yejian_press);
            tvYejian.setTextColor(getResources().getColor(R.color.read_text_bar_p));
        }

        seekbarPage.setOnClickListener(this);
        // The 0..255 range is passed unchanged to BrightnessUtils.setBrightness.
        seekbarLiangdu.getConfigBuilder().min(0).max(255);
        seekbarLiangdu.setOnClickListener(this);
        seekbarLiangdu.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {

            @Override
            public void onProgressChanged(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
                // Brightness is applied only when the finger lifts. Automatic mode is switched to
                // manual first so that the chosen level is the one used.
                if (BrightnessUtils.getBrightnessMode(ReadBookActivity.this) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    BrightnessUtils.setBrightnessMode(ReadBookActivity.this, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
                BrightnessUtils.setBrightness(ReadBookActivity.this, progress);
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each known button copies its text and background colour pair into ReadSettings;
                // any other id changes nothing.
                switch (checkedId) {
                    case R.id.rb_a1:
                        ReadSettings.setMainColor(textColors[0]);
                        ReadSettings.setBackgroundColor(backgroundColors[0]);
                        break;
                    case R.id.rb_a2:
                        ReadSettings.setMainColor(textColors[1]);
                        ReadSettings.setBackgroundColor(backgroundColors[1]);
                        break;
                    case R.id.rb_a3:
                        ReadSettings.setMainColor(textColors[2]);
                        ReadSettings.setBackgroundColor(backgroundColors[2]);
                        break;
                    case R.id.rb_a4:
                        ReadSettings.setMainColor(textColors[3]);
                        ReadSettings.setBackgroundColor(backgroundColors[3]);
                        break;
                    case R.id.rb_a5:
                        ReadSettings.setMainColor(textColors[4]);
                        ReadSettings.setBackgroundColor(backgroundColors[4]);
                        break;
                    case R.id.rb_a6:
                        ReadSettings.setMainColor(textColors[5]);
                        ReadSettings.setBackgroundColor(backgroundColors[5]);
                        break;
                    default:
                        break;
                }
                // Pages are rebuilt only in day mode. Otherwise the new colours are only stored in
                // ReadSettings.
                if (WenkuReaderPageView.getInDayMode()) {
                    WenkuReaderPageView.resetStyle();
                    pageAdapter.restoreState(null, null);
                    pageAdapter.refresh();
                }

            }
        });


        // The extras are read after every view and listener exists, because the load callback
        // writes to tvTitle, radioButtons and seekbarPage.
        Intent intent = getIntent();
        chapterId = intent.getStringExtra(CHAPTER_ID);
        chapterName = intent.getStringExtra(CHAPTER_NAME);
        bookName = intent.getStringExtra(BOOK_NAME);
        bookId = intent.getStringExtra(BOOK_ID);
        loadChapter();


    }

    /**
     * Requests the chapter text and, on success, rebuilds the whole reader for it. A non-200
     * status shows the server message, and a JSON failure or network error shows the generic
     * error. Empty data or text that parses to no lines returns quietly. After a chapter switch
     * the old page layout has already been removed, so the screen then stays empty.
     */
    private void loadChapter() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("bookid", bookId);
        parms.put("chapterid", chapterId);
        ApiClient.request("interface/content.php", parms, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtils.log("------book dontent------", result);
                    JSONObject object = new JSONObject(result);
                    String msg = object.getString("message");
                    if (object.getInt("status") == 200) {
                        String content = "";
                        JSONArray jsonArray = object.getJSONArray("data");
                        if (jsonArray == null || !(jsonArray.length() > 0)) {
                            return;
                        }
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        content = jsonObject.getString("content");
                        // optString gives an empty string for a missing key, which nextChapter and
                        // previousChapter treat as no neighbouring chapter.
                        previousChapterId = jsonObject.optString("preid");
                        nextChapterId = jsonObject.optString("nextid");
                        chapterName = jsonObject.optString("chapter");

                        tvTitle.setText(chapterName);
                        lines = TextParser.parse(content);
                        if (lines == null || lines.size() <= 0) {
                            return;
                        }
                        // The content must be indexed and handed to WenkuReaderPageView before the
                        // adapter is built, because the adapter's constructor reads the line count
                        // and the text of the current line.
                        readContent = new ListReadContent(lines);
                        readContent.setIndex(0);
                        readContent.setTitle(chapterName);
                        WenkuReaderPageView.setViewComponents(readContent);
                        pageAdapter = new ReaderPageAdapter(0, 0);
                        //是否有阅读记录
                        String saver = ReaderSettings.getReadRecord(chapterId);
                        if (!TextUtils.isEmpty(saver)) {
                            // After a chapter switch the stored position is overwritten with 0, 0,
                            // so the new chapter opens at its first page.
                            if (chapterSwitched) {
                                ReaderSettings.saveReadRecord(chapterId, 0, 0);
                                chapterSwitched = false;
                            } else {
                                if (saver.contains("_")) {
                                    String[] split = saver.split("_");
                                    int firstLineIndex = Integer.parseInt(split[0]);
                                    int firstWordIndex = Integer.parseInt(split[1]);
                                    pageAdapter.setPosition(firstLineIndex, firstWordIndex);
                                }
                            }
                        }


                        ViewGroup.LayoutParams layoutParams;
                        // A new SlidingLayout is made for each load; chapter switches remove the
                        // previous one from rlHolder first.
                        slidingLayout = new SlidingLayout(ReadBookActivity.this);
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        slidingLayout.setAdapter(pageAdapter);
                        slidingLayout.setSlider(new SlideEffect());

                        // Syncs the menu controls with the stored settings. Only the button whose
                        // background matches is checked.
                        tvSize.setText(ReadSettings.getFontSize() + "");
                        for (int i = 0; i < backgroundColors.length; i++) {
                            if (ReadSettings.getBackgroundColor() == backgroundColors[i]) {
                                radioButtons[i].setChecked(true);
                            }
                        }

                        seekbarPage.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {

                            @Override
                            public void onProgressChanged(int progress, float progressFloat) {

                            }

                            @Override
                            public void getProgressOnActionUp(int progress, float progressFloat) {
                                // Progress is treated as a percentage of the total text length.
                                // For example, 50 with a length of 2000 gives offset 1000. 100
                                // would give 2000, so it is clamped to 1999 to keep the offset
                                // inside the text.
                                int value = (int) (progress * 1.0 / 100 * readContent.getTotalLength());
                                if (value >= readContent.getTotalLength()) {
                                    value = readContent.getTotalLength() - 1;
                                }
                                pageAdapter.viewAt(value);
                                pageAdapter.restoreState(null, null);
                                pageAdapter.refresh();
                            }

                            @Override
                            public void getProgressOnFinally(int progress, float progressFloat) {

                            }
                        });

                        slidingLayout.setOnTapListener(new SlidingLayout.TapListener() {

                            boolean firstFlag = false;
                            boolean secondFlag = false;

                            @Override
                            public void onTap(MotionEvent event) {

                                // Tap zones use the screen width. On a screen 1080 wide, x from
                                // 361 to 719 toggles the menus. Any other x turns a page: x of 540
                                // or more goes forward, smaller x goes back.
                                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                                int x = (int) event.getX();
                                int y = (int) event.getY();

                                // the middle third toggles the menu, the sides turn pages
                                if (x > screenWidth / 3 && x < screenWidth * 2 / 3) {
                                    if (rlTop.getVisibility() != View.VISIBLE) {
                                        rlTop.setVisibility(View.VISIBLE);
                                        llBottom.setVisibility(View.VISIBLE);
                                        rlLiangduSb.setVisibility(View.GONE);
                                        llZitiBeijin.setVisibility(View.GONE);

                                        seekbarPage.setProgress((int) (pageAdapter.getLastLine() * 1.0 / readContent.getCount() * 100));

                                    } else {
                                        rlTop.setVisibility(View.GONE);
                                        llBottom.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A side tap closes any open menu and still turns the page.
                                    if (rlTop.getVisibility() == View.VISIBLE || llBottom.getVisibility() == View.VISIBLE) {
                                        rlTop.setVisibility(View.GONE);
                                        llBottom.setVisibility(View.GONE);
                                    }

                                    if (x >= screenWidth / 2) {
                                        goNextPage();
                                    } else if (x <= screenWidth / 2) {
                                        goPreviousPage();
                                    }
                                }
                            }
                        });

                        // Inserted at child index 0 so that rlHolder draws it first, and the top
                        // and bottom bars lie over the pages.
                        rlHolder.addView(slidingLayout, 0, layoutParams);
                    } else {
                        ToastUtils.show(ReadBookActivity.this, msg);
                    }
                } catch (JSONException e) {
                    ToastUtils.show(ReadBookActivity.this, R.string.error);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(ReadBookActivity.this, R.string.error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Font size moves in steps of 1 and stays within 8 to 32; the default button sets 17. For
        // example, at 32 the larger-size button does nothing. Every font change resets the page
        // style and rebuilds the pages before updating the size label.
        switch (v.getId()) {
            case R.id.ivReturn:
                finish();
                break;
            case R.id.tvPrevious:
                previousChapter();
                break;
            case R.id.tvNext:
                nextChapter();
                break;
            case R.id.tvLessSize:
                if (ReadSettings.getFontSize() > 8) {
                    ReadSettings.setFontSize(ReadSettings.getFontSize() - 1);
                    WenkuReaderPageView.resetStyle();
                    pageAdapter.restoreState(null, null);
                    pageAdapter.refresh();
                    tvSize.setText(ReadSettings.getFontSize() + "");
                }
                break;
            case R.id.tvMoreSize:
                if (ReadSettings.getFontSize() < 32) {
                    ReadSettings.setFontSize(ReadSettings.getFontSize() + 1);
                    WenkuReaderPageView.resetStyle();
                    pageAdapter.restoreState(null, null);
                    pageAdapter.refresh();

                    tvSize.setText(ReadSettings.getFontSize() + "");
                }
                break;
            case R.id.tvDefaultSize:
                ReadSettings.setFontSize(17);
                WenkuReaderPageView.resetStyle();
                pageAdapter.restoreState(null, null);
                pageAdapter.refresh();
                tvSize.setText(ReadSettings.getFontSize() + "");

                break;
            case R.id.llZiti:
                // Toggles the font and background panel. The page and brightness panels are hidden
                // in both branches, so at most one panel is open.
                if (llZitiBeijin.getVisibility() != View.VISIBLE) {
                    rlPageSb.setVisibility(View.GONE);
                    rlLiangduSb.setVisibility(View.GONE);
                    llZitiBeijin.setVisibility(View.VISIBLE);
                } else {
                    rlPageSb.setVisibility(View.GONE);
                    rlLiangduSb.setVisibility(View.GONE);
                    llZitiBeijin.setVisibility(View.GONE);

                }
                break;
            case R.id.llLiangdu:
                if (rlLiangduSb.getVisibility() != View.VISIBLE) {
                    rlPageSb.setVisibility(View.GONE);
                    llZitiBeijin.setVisibility(View.GONE);
                    rlLiangduSb.setVisibility(View.VISIBLE);

                    // The brightness seekbar opens at the current screen brightness read through
                    // BrightnessUtils.
                    seekbarLiangdu.setProgress(BrightnessUtils.getBrightness(getApplicationContext()));

                } else {
                    rlPageSb.setVisibility(View.GONE);
                    rlLiangduSb.setVisibility(View.GONE);
                    llZitiBeijin.setVisibility(View.GONE);
                }
                break;
            case R.id.llYejian:
                // The mode is switched before the style is reset, so the rebuilt pages use the new
                // mode; the icon is then updated to match.
                WenkuReaderPageView.switchDayMode();
                WenkuReaderPageView.resetStyle();
                pageAdapter.restoreState(null, null);
                pageAdapter.refresh();
                if (WenkuReaderPageView.getInDayMode()) {
                    ivYejian.setImageResource(R.drawable.btn_yejian_normal);
                    tvYejian.setTextColor(getResources().getColor(R.color.read_text_bar));
                } else {
                    ivYejian.setImageResource(R.drawable.btn_yejian_press);
                    tvYejian.setTextColor(getResources().getColor(R.color.read_text_bar_p));
                }
                break;
        }
    }


    /**
     * Moves to the next chapter only if the last response named one. Both neighbour ids are
     * cleared at once, so another tap before the new response shows the no-chapter toast. The old
     * layout is removed because loadChapter adds a fresh one.
     */
    private void nextChapter() {
        if (!TextUtils.isEmpty(nextChapterId)) {
            chapterId = nextChapterId;
            nextChapterId = "";
            previousChapterId = "";
            rlHolder.removeView(slidingLayout);
            chapterSwitched = true;
            loadChapter();
        } else {
            ToastUtils.show(this, R.string.no_next_chapter);
        }
    }

    /**
     * Same as nextChapter but follows the previous chapter id.
     */
    private void previousChapter() {
        if (!TextUtils.isEmpty(previousChapterId)) {
            chapterId = previousChapterId;
            nextChapterId = "";
            previousChapterId = "";
            rlHolder.removeView(slidingLayout);
            chapterSwitched = true;
            loadChapter();
        } else {
            ToastUtils.show(this, R.string.no_pre_chapter);
        }
    }

    /**
     * Does nothing before a chapter has loaded. Otherwise it slides forward only when the adapter
     * reports a following page, and shows a toast at the end of the chapter.
     */
    private void goNextPage() {
        if (slidingLayout != null) {
            if (pageAdapter != null && pageAdapter.hasNext()) {
                slidingLayout.slideNext();
            } else {
                ToastUtils.show(ReadBookActivity.this, "没有下一页了");
            }
        }
    }

    /**
     * Mirror of goNextPage for the first page of the chapter.
     */
    private void goPreviousPage() {
        if (slidingLayout != null) {
            if (pageAdapter != null && pageAdapter.hasPrevious()) {
                slidingLayout.slidePrevious();
            } else {
                ToastUtils.show(ReadBookActivity.this, "已经是首页了");
            }
        }
    }


    /**
     * Keeps the bounds of the page on screen as (line, word) pairs: first* for where it starts and
     * last* for where it ends. SlidingPager asks for current, next and previous views through the
     * create methods. It calls onMoveNext or onMovePrevious when a slide finishes, which updates
     * the bounds.
     */
    class ReaderPageAdapter extends SlidingPager<WenkuReaderPageView> {
        /**
         * The most recently built neighbour pages; only assigned here.
         */
        WenkuReaderPageView nextPageView;
        WenkuReaderPageView previousPageView;
        int firstLineIndex = 0;
        int firstWordIndex = 0;
        int lastLineIndex = 0;
        int lastWordIndex = 0;
        boolean noNextPage = false;
        boolean noPreviousPage = false;

        public ReaderPageAdapter(int startPosition, int startWord) {
            firstLineIndex = startPosition;
            firstWordIndex = startWord;
            if (firstLineIndex + 1 >= readContent.getCount()) {
                firstLineIndex = readContent.getCount() - 1;
            }
            readContent.setIndex(firstLineIndex);
            //判断上一次阅读位置是不是超出范围
            if (firstWordIndex + 1 >= readContent.getText().length()) {
                firstLineIndex -= 1;
                firstWordIndex = 0;
                if (firstLineIndex < 0) {
                    firstLineIndex = 0;
                }
            }
        }


        @Override
        public boolean hasContent() {
            return firstLineIndex == 0 && firstWordIndex == 0;
        }

        /**
         * Reuses convertView when given and otherwise inflates the page layout. The holder is
         * emptied first so that a reused layout shows only this page.
         */
        @Override
        public View createView(View convertView, WenkuReaderPageView object) {
            Log.e("MewX", "-- slider getView");
            View view;
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.layout_reader_swipe_page, null);
            } else {
                view = convertView;
            }
            RelativeLayout page_holder = view.findViewById(R.id.page_holder);
            page_holder.removeAllViews();
            page_holder.addView(object, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }


        /**
         * The three create methods delegate to the page builders below. Only createCurrent also
         * updates the stored bounds.
         */
        @Override
        public WenkuReaderPageView createNext() {
            return getNextPage();
        }

        @Override
        public WenkuReaderPageView createCurrent() {
            return getCurrentPage();
        }

        @Override
        public WenkuReaderPageView createPrevious() {
            return getPreviousPage();
        }

        @Override
        public boolean hasNext() {
            Log.e("MewX", "-- slider hasNext");
            // Moves the shared content cursor to the page's last line and asks whether text
            // follows its last word. It therefore changes readContent's index as a side effect.
            readContent.setIndex(lastLineIndex);
            return !noNextPage && readContent.hasNext(lastWordIndex);
        }

        @Override
        public boolean hasPrevious() {
            Log.e("MewX", "-- slider hasPrevious");
            // Moves the cursor to the page's first line and asks whether text comes before its
            // first word.
            readContent.setIndex(firstLineIndex);
            return !noPreviousPage && readContent.hasPrevious(firstWordIndex);
        }

        @Override
        protected void onMoveNext() {
            Log.e("MewX", "-- slider computeNext");
            nextPageView = new WenkuReaderPageView(ReadBookActivity.this,
                    lastLineIndex, lastWordIndex, WenkuReaderPageView.PageType.FORWARDS);
            firstLineIndex = nextPageView.getFirstLineIndex();
            firstWordIndex = nextPageView.getFirstWordIndex();
            lastLineIndex = nextPageView.getLastLineIndex();
            lastWordIndex = nextPageView.getLastWordIndex();
            logIndex();
        }

        @Override
        protected void onMovePrevious() {
            Log.e("MewX", "-- slider computePrevious");
            WenkuReaderPageView view = new WenkuReaderPageView(ReadBookActivity.this,
                    firstLineIndex, firstWordIndex, WenkuReaderPageView.PageType.BACKWARDS);
            firstLineIndex = view.getFirstLineIndex();
            firstWordIndex = view.getFirstWordIndex();
            lastLineIndex = view.getLastLineIndex();
            lastWordIndex = view.getLastWordIndex();
            logIndex();
        }


        /**
         * Builds the following page for display without touching the stored bounds; those change
         * only in onMoveNext.
         */
        public WenkuReaderPageView getNextPage() {
            Log.e("MewX", "-- slider getNext");
            nextPageView = new WenkuReaderPageView(ReadBookActivity.this,
                    lastLineIndex, lastWordIndex, WenkuReaderPageView.PageType.FORWARDS);
            return nextPageView;
        }

        public void setPosition(int line, int word) {
            firstLineIndex = line + 1 >= readContent.getCount() ? readContent.getCount() - 1 : line;
            readContent.setIndex(firstLineIndex);
            firstWordIndex = word + 1 >= readContent.getText().length() ? readContent.getText().length() - 1 : word;
            WenkuReaderPageView view = new WenkuReaderPageView(ReadBookActivity.this,
                    firstLineIndex, firstWordIndex, WenkuReaderPageView.PageType.CURRENT);
            firstLineIndex = view.getFirstLineIndex();
            firstWordIndex = view.getFirstWordIndex();
            lastLineIndex = view.getLastLineIndex();
            lastWordIndex = view.getLastWordIndex();
        }

        /**
         * Turns a character offset into a line through findLine and a column through getColumn,
         * clamps the column like setPosition, and lays out the page that starts there.
         */
        public void viewAt(int position) {
            firstLineIndex = readContent.findLine(position);
            readContent.setIndex(firstLineIndex);
            int word = readContent.getColumn(position);
            firstWordIndex = word + 1 >= readContent.getText().length() ? readContent.getText().length() - 1 : word;
            WenkuReaderPageView view = new WenkuReaderPageView(ReadBookActivity.this,
                    firstLineIndex, firstWordIndex, WenkuReaderPageView.PageType.CURRENT);
            firstLineIndex = view.getFirstLineIndex();
            firstWordIndex = view.getFirstWordIndex();
            lastLineIndex = view.getLastLineIndex();
            lastWordIndex = view.getLastWordIndex();
        }

        /**
         * Read by the tap listener to place the page seekbar.
         */
        public int getLastLine() {
            return lastLineIndex;
        }

        /**
         * Builds the page before the current one, ending at the stored start, without changing the
         * bounds.
         */
        public WenkuReaderPageView getPreviousPage() {
            Log.e("MewX", "-- slider getPrevious");
            previousPageView = new WenkuReaderPageView(ReadBookActivity.this,
                    firstLineIndex, firstWordIndex, WenkuReaderPageView.PageType.BACKWARDS);
            return previousPageView;
        }

        /**
         * Lays out the page from the stored start. It copies back all four bounds, because the
         * layout decides the end and may adjust the start.
         */
        public WenkuReaderPageView getCurrentPage() {
            Log.e("MewX", "-- slider getCurrent");
            WenkuReaderPageView currentPageView = new WenkuReaderPageView(ReadBookActivity.this,
                    firstLineIndex, firstWordIndex, WenkuReaderPageView.PageType.CURRENT);
            firstLineIndex = currentPageView.getFirstLineIndex();
            firstWordIndex = currentPageView.getFirstWordIndex();
            lastLineIndex = currentPageView.getLastLineIndex();
            lastWordIndex = currentPageView.getLastWordIndex();
            logIndex();
            return currentPageView;
        }

        /**
         * Logs the page bounds with the content cursor and the last line index.
         */
        private void logIndex() {
            Log.e("MewX", "saved index: " + firstLineIndex + "(" + firstWordIndex + ")" + " -> " + lastLineIndex + "(" + lastWordIndex + ")" + " | Total: " + readContent.getIndex() + " of " + (readContent.getCount() - 1));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageAdapter != null) {
            ReaderSettings.saveReadRecord(chapterId, pageAdapter.firstLineIndex, pageAdapter.firstWordIndex);
        }
    }


}
