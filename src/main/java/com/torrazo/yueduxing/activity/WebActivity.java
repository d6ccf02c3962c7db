/*
 * Loads the URL passed in the intent extra URL into a WebView, mirrors the page's load progress
 * and title in the bar and text view above it, and lets the back arrow step back through the page
 * history before closing.
 */
package com.torrazo.yueduxing.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrazo.yueduxing.R;

/**
 * 网页，打开传入的 URL
 */
public class WebActivity extends AppCompatActivity {
    public static final String URL = "url";

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.wv)
    WebView mWebView;
    @BindView(R.id.pb)
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // The bar stays visible while loading and is hidden once progress reaches 100.
                pb.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(URL));
    }

    @OnClick(R.id.ivBack)
    void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
