/*
 * Shows a book's chapter list from the server and opens the reader for chapters the user may read.
 * onCreate reads the book id from the launching intent, wires an adapter over the shared chapters
 * list and calls loadChapters, which pull-to-refresh also runs. loadChapters stores bookName,
 * packId and payCode from the response, then calls checkSubscription, which asks the order server
 * on a background thread whether the account has paid and sets the paid flag. A chapter tap opens
 * ReadBookActivity when paid is set or the chapter is free, and otherwise opens VipPacketActivity;
 * returning from any started activity runs the payment check again.
 */
package com.torrazo.yueduxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.yueduxing.R;
import com.torrazo.yueduxing.base.BaseActivity;
import com.torrazo.yueduxing.model.FlagInfo;
import com.torrazo.yueduxing.network.ApiClient;
import com.torrazo.yueduxing.network.ResultCallback;
import com.torrazo.yueduxing.helper.JsonUtils;
import com.torrazo.yueduxing.helper.LogUtils;
import com.torrazo.yueduxing.helper.ToastUtils;
import com.torrazo.yueduxing.helper.UserStore;
import com.torrazo.yueduxing.read.activity.ReadBookActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the book id that onCreate reads.
     */
    public static final String BOOK_ID = "book_id";
    public static final String CHAPTER_ID = "chapter_id";
    private String bookId;
    /**
     * Filled from the chapter response and passed to the reader with each opened chapter.
     */
    private String bookName;

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.srlOuter) SwipeRefreshLayout srlOuter;
    @BindView(R.id.rvContent) RecyclerView rvContent;

    /**
     * The adapter holds this same list object, so loadChapters refills it in place instead of
     * replacing it.
     */
    private List<FlagInfo> chapters = new ArrayList<>();
    private BaseQuickAdapter chapterAdapter;

    /**
     * Both come from the latest chapter response: an empty packId makes taps on locked chapters do
     * nothing, and an empty payCode skips the payment check.
     */
    private String packId;
    private String payCode;
    /**
     * Stays false until checkSubscription reads "1"; it is written on a background thread and read
     * by the click listener.
     */
    private boolean paid;
    /**
     * Base address of the payment query; checkSubscription appends the account and pay code as
     * query parameters.
     */
    private String orderInfoUrl = ApiClient.orderServer() + "Cmcc_Monthly/OrderInfo_YDX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        ButterKnife.bind(this);

        bookId = getIntent().getStringExtra(BOOK_ID);

        rvContent.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the FlagInfo description as the chapter title and shows the free marker
        // when the item is checked.
        rvContent.setAdapter(chapterAdapter = new BaseQuickAdapter<FlagInfo>(R.layout.list_item_chapter,chapters) {
            @Override
            protected void convert(BaseViewHolder helper, FlagInfo item) {
                bindChapter(helper,item);
            }

            protected void bindChapter(BaseViewHolder holder, FlagInfo chapter) {
                holder.setText(R.id.tvName,chapter.getDescription());

                // INVISIBLE rather than GONE keeps the marker's space, so free and locked rows
                // line up.
                if (chapter.isChecked()){
                    holder.getView(R.id.ivFree).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.ivFree).setVisibility(View.INVISIBLE);
                }
            }
        });
        chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Free chapters open even when unpaid. For example, position 2 is checked and
                // opens the reader, while position 5 with paid false goes to the pack screen.
                if (paid || chapters.get(position).isChecked()){
                    Intent intent = new Intent(ChapterActivity.this,ReadBookActivity.class);
                    intent.putExtra(ReadBookActivity.BOOK_ID,bookId);
                    intent.putExtra(ReadBookActivity.BOOK_NAME,bookName);
                    // In this list the FlagInfo name holds the chapter id and the description
                    // holds the chapter title, as loadChapters sets them.
                    intent.putExtra(ReadBookActivity.CHAPTER_ID,chapters.get(position).getName());
                    intent.putExtra(ReadBookActivity.CHAPTER_NAME,chapters.get(position).getDescription());
                    startActivity(intent);
                }else {
                    if (!TextUtils.isEmpty(packId)){
                        Intent intent = new Intent(ChapterActivity.this, VipPacketActivity.class);
                        intent.putExtra("pack_id",packId);
                        // onActivityResult ignores this request code and the result, and re-checks
                        // payment after any return.
                        startActivityForResult(intent,0);
                    }
                }
            }
        });

        srlOuter.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadChapters();
            }
        });
        // The first load and every pull-to-refresh go through the same request.
        loadChapters();
    }

    private void loadChapters() {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("bookid", bookId);
        ApiClient.request("interface/chapter.php", requestMap, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.info("BOOK_CHAPTER---",response);
            // The spinner is stopped before parsing so that it also stops when the JSON below
            // throws.
            srlOuter.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    List<FlagInfo> list = new ArrayList<FlagInfo>();

                    // getInt and getString throw JSONException when a key is missing; the catch
                    // then leaves the current list as it is.
                    int statusCode = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (statusCode == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        bookName = JsonUtils.getString(jsonObject, "bookname");
                        packId = JsonUtils.getString(jsonObject,"packid");
                        payCode = JsonUtils.getString(jsonObject,"paycode");

                        tvTitle.setText(bookName);

                        // Started before the chapters are parsed and runs at the same time; its
                        // result matters only when a chapter is tapped.
                        checkSubscription();
                        // A missing or empty data array keeps the previously shown chapters
                        // instead of clearing them.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                FlagInfo flagInfo = new FlagInfo();
                                flagInfo.setDescription(JsonUtils.getString(object, "chapter"));
                                flagInfo.setName(JsonUtils.getString(object, "chapterid"));

                                // Indexes 0, 1 and 2 are marked free; every later chapter needs
                                // payment.
                                if (i<3){
                                    flagInfo.setChecked(true); //是否免费
                                }else {
                                    flagInfo.setChecked(false);
                                }
                                list.add(flagInfo);
                            }
                            // The list is replaced only after the whole array has parsed, so a
                            // failure partway through keeps the old list intact.
                            chapters.clear();
                            chapters.addAll(list);
                        }
                    } else {
                        ToastUtils.show(ChapterActivity.this, message);
                    }
                    // Runs on every parsed response, including non-200 statuses that change
                    // nothing.
                    chapterAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex) {
                // A failed request only stops the refresh spinner; chapters and flags keep their
                // values.
                srlOuter.setRefreshing(false);
            }
        });
    }

    /**
     * 付费检测
     */
    private void checkSubscription() {
        // With no logged-in user or no pay code nothing is queried, and paid keeps its previous
        // value (false at first).
        if (UserStore.isLoggedIn()&& !TextUtils.isEmpty(payCode)){
            // The blocking HTTP call runs on its own thread, because Android forbids network
            // access on the main thread.
            new Thread(){
                @Override
                public void run() {
                    org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
                    String account = UserStore.getUserInfo().getUserName();
                    HttpGet get = new HttpGet(orderInfoUrl+"?account="+account+"&code="+payCode);
                    try {
                        HttpResponse response = httpClient.execute(get);
                        try {
                            // A non-200 reply leaves paid unchanged.
                            if (response.getStatusLine().getStatusCode()==200){
                                String resultString = EntityUtils.toString(response.getEntity());
                                LogUtils.info("-----login----", resultString);
                                // Only a body of exactly "1" counts as paid; any other text clears
                                // the flag.
                                if ("1".equals(resultString)){
                                    paid = true;
                                }else {
                                    paid = false;
                                };
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @OnClick(R.id.ivBack)
    void back(){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-checks payment after returning, for example from VipPacketActivity, so a purchase can
        // unlock chapters without reloading the list.
        super.onActivityResult(requestCode, resultCode, data);
        // 支付检测
        checkSubscription();
    }
}
