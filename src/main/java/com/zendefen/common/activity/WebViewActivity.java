/*
 * Shows the page given by the "url" extra in a WebView with JavaScript enabled and exposes a
 * TeWebview object to page scripts as "__teWebview". Clicked links are split by host: links on the
 * starting page's host load in place, and all others go out through an ACTION_VIEW intent.
 */
package com.zendefen.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmevik.madaptor.jsadaptor.TeWebview;
import com.zendefen.common.GlobalApplication;

import fenrinex.com.R;

public class WebViewActivity extends Activity {

    private static final String TAG = "AlipayActivity";
    private TeWebview teWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        // Created before initView, which registers it with the WebView.
        teWebview = new TeWebview(this);//JS调用java
        String url = getIntent().getStringExtra("url");
        initView(url);
        GlobalApplication.addActivity(this);
    }

    private void initView(String url) {
        WebView webview = (WebView) findViewById(R.id.webview);
        //支持js特效
        WebSettings webs = webview.getSettings();
        webs.setJavaScriptEnabled(true);
        webs.setAllowFileAccess(true);
        webs.setPluginsEnabled(true);
        webs.setLoadWithOverviewMode(true);
        webs.setUseWideViewPort(true);
        //添加js调用
        webview.addJavascriptInterface(teWebview, "__teWebview");

        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                // Only links on the starting page's host load here, with the js bridge; others open in the browser.
                String host = Uri.parse(url).getHost();
                // The starting host is read again from the intent on every click. A link with no
                // host, such as a mailto: link, has a null host and therefore goes to the external
                // handler.
                if (host != null && host.equals(Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true stops the WebView's own loading, which is why same-host links are
                // loaded explicitly above.
                return true;
            }
        });
        webview.loadUrl(url);

    }

    @Override
    protected void onDestroy() {
        GlobalApplication.removeActivity(this);
        setContentView(R.layout.view_null);
        super.onDestroy();
    }
}
