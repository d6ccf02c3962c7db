/*
 * Home screen that fills a list of VIP packages, a three-column grid of best-selling books and a
 * single featured book from three independent server requests. onCreate binds the views, wires
 * both adapters to the activity's own lists, then calls loadHomeData, and a pull-to-refresh
 * gesture calls it again. Each response is parsed when it arrives: the two list callbacks replace
 * their backing list and notify their adapter, while the featured callback writes straight into
 * the bound text and image views. Taps on a package, a grid cell or the featured block open the
 * package or chapter screen with an id taken from that response.
 */
package com.torrazo.yueduxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.yueduxing.R;
import com.torrazo.yueduxing.model.BookInfo;
import com.torrazo.yueduxing.model.ChapterInfo;
import com.torrazo.yueduxing.helper.ImageLoader;
import com.torrazo.yueduxing.helper.JsonUtils;
import com.torrazo.yueduxing.helper.LogUtils;
import com.torrazo.yueduxing.helper.ToastUtils;
import com.torrazo.yueduxing.network.ApiClient;
import com.torrazo.yueduxing.network.ResultCallback;
import com.torrazo.yueduxing.widget.layoutmanager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The bound fields below are filled by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.srlOuter)
    SwipeRefreshLayout srlOuter;
    @BindView(R.id.rvVip)
    RecyclerView rvVip;
    @BindView(R.id.llRecommand)
    LinearLayout llRecommand;
    @BindView(R.id.ivZhubianlijian)
    ImageView ivZhubianlijian;
    @BindView(R.id.tvBookName)
    TextView tvBookName;
    @BindView(R.id.tvBookWritter)
    TextView tvBookWritter;
    @BindView(R.id.tvBookWords)
    TextView tvBookWords;
    @BindView(R.id.tvBookDes)
    TextView tvBookDes;
    @BindView(R.id.rvHot)
    RecyclerView rvHot;

    /**
     * Both adapters are created once in onCreate and keep references to vipBooks and hotBooks, so
     * those lists must be changed in place with clear and addAll, not reassigned, or the adapters
     * would keep showing the old lists.
     */
    private BaseQuickAdapter vipAdapter;
    private BaseQuickAdapter hotAdapter;
    /**
     * Each entry carries a package image URL in key, the package name in value and its pack id in
     * extra, as loadHomeData fills them.
     */
    private List<ChapterInfo> vipBooks = new ArrayList<>();
    /**
     * Each entry carries a cover image URL in author and a book id in name, as loadHomeData fills
     * them.
     */
    private List<BookInfo> hotBooks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the bound ids exist in the inflated layout; ButterKnife
        // throws if a required view is missing.
        ButterKnife.bind(this);
        rvVip.setLayoutManager(new FullyLinearLayoutManager(this));
        vipAdapter = new BaseQuickAdapter<ChapterInfo>(R.layout.list_item_vip_bookstore, vipBooks) {
            @Override
            protected void convert(BaseViewHolder helper, ChapterInfo item) {
                bindVipItem(helper, item);
            }

            /**
             * 显示vip分类分页item
             */
            protected void bindVipItem(BaseViewHolder helper, final ChapterInfo item) {
                helper.setText(R.id.tvPackageName, item.getValue());
                ImageView imageView = helper.getView(R.id.ivPackage);
                // The item's key holds the package image URL; the loading drawable serves as both
                // placeholder and error image.
                ImageLoader.loadImage(MainActivity.this, imageView, item.getKey(), R.drawable.pic_loading, R.drawable.pic_loading);
                // The listener is set again on every bind, so a recycled row always opens the
                // package it currently shows; item is final so the anonymous listener can capture
                // it.
                helper.getView(R.id.toDetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, VipPacketActivity.class);
                        // Sends the pack id under the extra name pack_id.
                        intent.putExtra("pack_id", item.getExtra());
                        startActivity(intent);
                    }
                });
            }
        };
        rvVip.setAdapter(vipAdapter);

        rvHot.setLayoutManager(new GridLayoutManager(this, 3));
        hotAdapter = new BaseQuickAdapter<BookInfo>(R.layout.grid_item_home_hot, hotBooks) {
            @Override
            protected void convert(BaseViewHolder helper, BookInfo item) {
                bindHotItem(helper, item);
            }

            /**
             * 显示热销
             */
            protected void bindHotItem(BaseViewHolder helper, BookInfo item) {
                ImageView imageView = helper.getView(R.id.ivHot);
                // Here author holds the cover image URL, not an author name.
                ImageLoader.loadImage(MainActivity.this, imageView, item.getAuthor(),
                        R.drawable.pic_loading, R.drawable.pic_loading);
            }
        };
        rvHot.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MainActivity.this, ChapterActivity.class);
                // name holds the book id, so a tap at position 4 opens ChapterActivity with the
                // fifth book's id under book_id; position can index hotBooks directly because the
                // adapter shows that same list.
                intent.putExtra("book_id", hotBooks.get(position).getName());
                startActivity(intent);
            }
        });
        // Loads once on creation; the refresh listener below repeats the same three requests.
        loadHomeData();
        srlOuter.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHomeData();
            }
        });
    }

    @OnClick(R.id.ivToUser)
    void toUser() {
        startActivity(new Intent(this, UserCenterActivity.class));
    }

    @OnClick(R.id.rlSearch)
    void toSearch() {
    }

    /**
     * 请求数据
     */
    private void loadHomeData() {
        //vip分类
        ApiClient.request("interface/index.php", null, new ResultCallback() {
            @Override
            public void onSuccess(String rstStr) {
                LogUtils.log("package_____", rstStr);
                // Every callback of all three requests turns the refresh indicator off, so it
                // stops when the first of the three responses or errors arrives, not the last.
                srlOuter.setRefreshing(false);
                List<ChapterInfo> infos = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(rstStr);
                    // getInt and getString throw JSONException when status or message is missing,
                    // which jumps to the catch; a reply without message is therefore ignored even
                    // when status is 200.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 200) {
                        // getJSONArray throws when data is absent or not an array, so that case
                        // also ends in the catch.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array leaves vipBooks untouched, so the previous packages
                        // stay on screen.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                // Reuses jsonObject for the current element; the top-level object
                                // is no longer needed at this point.
                                jsonObject = jsonArray.getJSONObject(i);
                                ChapterInfo template = new ChapterInfo();
                                template.setKey(JsonUtils.getString(jsonObject, "img"));
                                template.setValue(JsonUtils.getString(jsonObject, "packname"));
                                template.setExtra(JsonUtils.getString(jsonObject, "packid"));
                                infos.add(template);
                            }
                            // The list is replaced only after the whole array has parsed, so a
                            // JSONException partway through keeps the old list instead of showing
                            // a partial one.
                            vipBooks.clear();
                            vipBooks.addAll(infos);
                        }
                    } else {
                        ToastUtils.show(MainActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every success path, including a non-200 status or a parse failure, so
                // the list is redrawn even when nothing changed.
                vipAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                srlOuter.setRefreshing(false);
            }
        });

        //热销
        ApiClient.request("interface/indexHot.php", null, new ResultCallback() {
            @Override
            public void onSuccess(String rstStr) {
                LogUtils.log("hot_____", rstStr);
                srlOuter.setRefreshing(false);
                List<BookInfo> bookInfos = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(rstStr);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                BookInfo bookInfo = new BookInfo();
                                bookInfo.setAuthor(JsonUtils.getString(jsonObject, "img"));
                                // The grid reads author as the cover URL and the click handler
                                // reads name back as the book id.
                                bookInfo.setName(JsonUtils.getString(jsonObject, "bookid"));
                                bookInfos.add(bookInfo);
                            }
                            hotBooks.clear();
                            hotBooks.addAll(bookInfos);
                        }
                    } else {
                        ToastUtils.show(MainActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                srlOuter.setRefreshing(false);
            }
        });

        //主编力荐数据
        ApiClient.request("interface/indexMain.php", null, new ResultCallback() {
            @Override
            public void onSuccess(String rstStr) {
                LogUtils.log("recommand_____", rstStr);
                srlOuter.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(rstStr);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Each element overwrites the same views and replaces the click
                            // listener, so with two or more elements only the last one stays shown
                            // and clickable.
                            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                tvBookName.setText(JsonUtils.getString(jsonObject, "bookname"));
                                tvBookWritter.setText(JsonUtils.getString(jsonObject, "author"));
                                tvBookDes.setText(JsonUtils.getString(jsonObject, "intro"));
                                // Appends 字 to the raw length value, e.g. a length of 120000 shows
                                // as 120000字.
                                tvBookWords.setText(JsonUtils.getString(jsonObject, "length") + "字");
                                ImageLoader.loadImage(MainActivity.this, ivZhubianlijian, JsonUtils.getString(jsonObject, "img"),
                                        R.drawable.pic_loading, R.drawable.pic_loading);

                                // Captured as a final local so the listener opens the book from
                                // this element rather than a value read later.
                                final String bookId = JsonUtils.getString(jsonObject, "bookid");
                                llRecommand.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MainActivity.this, ChapterActivity.class);
                                        intent.putExtra("book_id", bookId);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtils.show(MainActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error only stops the refresh indicator; the views keep whatever they last
                // showed and the user gets no message.
                srlOuter.setRefreshing(false);
            }
        });
    }
}
