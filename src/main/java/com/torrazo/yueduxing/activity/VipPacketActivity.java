/*
 * Shows one member book pack. On creation it reads a pack id from the launching intent and
 * requests the pack details, which fill the header and a three-column grid of books and supply the
 * pay code. Ordering is a chain of calls that share the fields payCode, ordered and orderUrl. The
 * detail response sets payCode and starts an order-status check on a background thread. Its answer
 * is posted back through the handler and, when the pack is not ordered, it prefetches the order
 * page URL. A tap on the order button uses these fields to send the user to login or to the order
 * page, and every returned activity result runs the status check again.
 */
package com.torrazo.yueduxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.yueduxing.R;
import com.torrazo.yueduxing.helper.ImageLoader;
import com.torrazo.yueduxing.helper.JsonUtils;
import com.torrazo.yueduxing.helper.LogUtils;
import com.torrazo.yueduxing.helper.ToastUtils;
import com.torrazo.yueduxing.helper.UserStore;
import com.torrazo.yueduxing.model.BookInfo;
import com.torrazo.yueduxing.network.ApiClient;
import com.torrazo.yueduxing.network.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipPacketActivity extends AppCompatActivity {

    /**
     * Intent extra key under which the caller passes the pack id. It is read once in onCreate and
     * sent as the packid request parameter.
     */
    public static final String PACK_ID = "pack_id";
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivVip)
    ImageView ivVip;
    @BindView(R.id.tvVipName)
    TextView tvVipName;
    @BindView(R.id.tvVipPrice)
    TextView tvVipPrice;
    @BindView(R.id.tvVipOrder)
    TextView tvVipOrder;
    @BindView(R.id.rvPacket)
    RecyclerView rvPacket;
    private BaseQuickAdapter adapter;
    private String packId;
    /**
     * Endpoint that reports whether the account has ordered the pay code; a body of exactly 1
     * means ordered.
     */
    private String orderInfoUrl = ApiClient.orderServer() + "Cmcc_Monthly/OrderInfo_YDX";
    /**
     * Endpoint whose whole response body is taken as the order page URL.
     */
    private String orderApplyUrl = ApiClient.orderServer() + "Cmcc_Monthly/OrderApply_YDX";
    /**
     * Null until fetchOrderUrl gets a 200 response. It is written on a worker thread and read by
     * toOrder.
     */
    private String orderUrl;
    /**
     * Set only from the pack detail response. While it is empty, the order button and both order
     * requests do nothing.
     */
    private String payCode;
    private String productId = "YOUR_APP_ID";
    private String comboId = "YOUR_APP_ID";
    private String serviceCode = "12396000";
    /**
     * True after the status check answered 1, which turns the order button into a no-op.
     */
    private boolean ordered;
    private Map<String,String> packIds = new HashMap<>();
    /**
     * The list the adapter displays. It is refilled in place and never reassigned, so the adapter
     * keeps seeing the same list.
     */
    private List<BookInfo> books = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so runnables posted from worker threads run
     * where views may be touched.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_packet);
        ButterKnife.bind(this);
        tvTitle.setText("书包详情");
        packId = getIntent().getStringExtra(PACK_ID);
        packIds.put("黄金会员包","300007705001");
        packIds.put("白银会员包","300007707001");
        packIds.put("普通会员包","300007709001");
        packIds.put("入门会员包","300008007001");
        rvPacket.setLayoutManager(new GridLayoutManager(this,3));
        // The adapter is given the shared books list, so getData only has to refill that list and
        // notify.
        rvPacket.setAdapter(adapter = new BaseQuickAdapter<BookInfo>(R.layout.grid_item_packet,books) {
            @Override
            protected void convert(BaseViewHolder helper, BookInfo item) {
                bindBook(helper, item);
            }

            // BookInfo fields carry other data than their names suggest: author holds the cover
            // image URL and cover holds the book name, as filled in getData.
            protected void bindBook(BaseViewHolder helper, BookInfo book) {
                ImageView ivBookCover = helper.getView(R.id.ivBookCover);
                ImageLoader.loadImage(VipPacketActivity.this, ivBookCover, book.getAuthor(), R.drawable.pic_loading,
                        R.drawable.pic_loading);
                helper.setText(R.id.tvBookName, book.getCover());
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(VipPacketActivity.this,ChapterActivity.class);
                // name holds the book id, so ChapterActivity receives it under book_id. position
                // indexes the same books list the adapter shows.
                intent.putExtra("book_id",books.get(position).getName());
                startActivity(intent);
            }
        });
        // Called after the adapter is set, because the response callback refreshes it.
        getData();
    }

    @OnClick(R.id.ivBack)
    void back(){
        finish();
    }

    @OnClick(R.id.tvVipOrder)
    void toOrder(){
        // Does nothing once ordered, or before the detail response has supplied a pay code.
        if (ordered || TextUtils.isEmpty(payCode))
            return;
        if (!UserStore.isLoggedIn()) {
            // Request code 2. onActivityResult ignores the code and checks the order status again,
            // which after a login also prefetches the order URL.
            startActivityForResult(new Intent(this, LoginActivity.class), 2);
        } else {
            // If the prefetch has not finished, this tap only starts another fetch; the user must
            // tap again once orderUrl is set.
            if (!TextUtils.isEmpty(orderUrl)){
                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra(WebActivity.URL,orderUrl);
                // Request code 3. Coming back from the order page triggers onActivityResult, which
                // checks whether the order went through.
                startActivityForResult(intent,3);
            }else {
                fetchOrderUrl();
            }
        }
    }

    public void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("packid", packId);
        ApiClient.request("interface/pack.php", params, new ResultCallback() {
            @Override
            public void onSuccess(String resultString) {
                LogUtils.log("PACK_DETAIL---", resultString);
                try {
                    JSONObject json = new JSONObject(resultString);
                    // This local list shadows the field. The field is refilled only after every
                    // entry has parsed, so a JSONException partway through leaves the old grid
                    // unchanged.
                    List<BookInfo> books = new ArrayList<>();
                    // A missing status or message throws a JSONException, which is only printed,
                    // and the grid is then not refreshed.
                    int status = json.getInt("status");
                    String message = json.getString("message");
                    if (status == 200) {
                        // getJSONArray throws when data is absent. The header, the pay code and
                        // the status check are then all skipped as well.
                        JSONArray data = json.getJSONArray("data");
                        String packname = JsonUtils.getString(json, "packname");
                        tvVipName.setText(packname);
                        tvVipPrice.setText(JsonUtils.getString(json,"priceintro"));
                        payCode = JsonUtils.getString(json,"payCode");
                        // Started as soon as payCode is known. It returns at once if the user is
                        // not logged in or the code is empty.
                        checkOrderStatus();
                        ImageLoader.loadImage(VipPacketActivity.this,ivVip,JsonUtils.getString(json,"img"),R.drawable.pic_loading,R.drawable.pic_loading);
                        // Null or empty data keeps whatever books were shown before.
                        if (data != null && data.length() > 0) {
                            int size = data.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject bookInfo = data.getJSONObject(i);
                                BookInfo book = new BookInfo();
                                // img goes to author, bookid to name and bookname to cover. This
                                // matches what bindBook and the click listener read.
                                book.setAuthor(JsonUtils.getString(bookInfo,"img"));
                                book.setName(JsonUtils.getString(bookInfo, "bookid"));
                                book.setCover(JsonUtils.getString(bookInfo,"bookname"));
                                books.add(book);
                            }
                            VipPacketActivity.this.books.clear();
                            VipPacketActivity.this.books.addAll(books);
                        }
                    } else {
                        ToastUtils.show(VipPacketActivity.this, message);
                    }
                    // Runs on both status branches, so a non-200 reply still redraws the grid from
                    // the unchanged list.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Request failures are dropped: no toast is shown, and payCode stays empty, so the
            // order button does nothing.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    // Asks the server whether the pack is already ordered; if not, prefetches the order page URL.
    private void checkOrderStatus() {
        // A logged-out user gets no status check here. After a login, onActivityResult calls this
        // again.
        if (!UserStore.isLoggedIn() || TextUtils.isEmpty(payCode))
            return;
        // The blocking HTTP call runs on a new thread, and each call starts another one.
        new Thread() {
            @Override
            public void run() {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String phoneNum = UserStore.getUserInfo().getUserName();
                // The account and code are appended to the query without URL encoding.
                String url = orderInfoUrl + "?account=" + phoneNum + "&code=" + payCode;
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse response = httpClient.execute(httpGet);
                    try {
                        // A non-200 reply is ignored, which leaves the button text and the ordered
                        // flag as they were.
                        if (response.getStatusLine().getStatusCode() == 200) {
                            final String result = EntityUtils.toString(response.getEntity());
                            LogUtils.log("-----login----", result);
                            // The views and ordered are changed on the main thread through the
                            // handler.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a body equal to 1 counts as ordered. Any other text,
                                    // even 1 followed by a newline, is treated as not ordered.
                                    if(result.equals("1")){
                                        tvVipOrder.setText("已订购");
                                        ordered = true;
                                    }else {
                                        tvVipOrder.setText("立即订购");
                                        ordered = false;
                                        // Prefetches the URL so the next order tap can open the
                                        // page right away.
                                        fetchOrderUrl();
                                    }
                                }
                            });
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

    // Requests the URL of the order page for the current account and pay code.
    private void fetchOrderUrl() {
        if (!UserStore.isLoggedIn() || TextUtils.isEmpty(payCode))
            return;
        new Thread() {
            @Override
            public void run() {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String phoneNum = UserStore.getUserInfo().getUserName();
                String url = orderApplyUrl + "?account=" + phoneNum + "&code=" + payCode;
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse response = httpClient.execute(httpGet);
                    try {
                        if (response.getStatusLine().getStatusCode() == 200) {
                            // The raw body is used as the URL without trimming or checking, so
                            // toOrder opens whatever non-empty text came back.
                            orderUrl = EntityUtils.toString(response.getEntity());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, whatever the request and result codes are.
        checkOrderStatus();
    }
}
