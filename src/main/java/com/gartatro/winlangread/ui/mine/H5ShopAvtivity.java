/*
 * Opens a web page in an embedded WebView with JavaScript, DOM storage and database storage turned
 * on, under a title bar. A WebViewClient keeps http and https navigation inside the view and hands
 * any other scheme to the system through an ACTION_VIEW intent. The back button finishes the
 * activity.
 */
package com.gartatro.winlangread.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.view.NormalTitleBar;

/**
 * 我的订阅 商城网页
 */
public class H5ShopAvtivity extends BaseActivity {

    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.webView)
    WebView webView;

    H5ShopAvtivity context;

    public static void start(Context context) {
        Intent intent = new Intent(context, H5ShopAvtivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_h5;
    }

    @Override
    public void initView() {
        context = this;

        ntb.setTitleText("我的订阅");

        WebSettings mWebSettings = webView.getSettings();

        mWebSettings.setJavaScriptEnabled(true);//支持javascript

        mWebSettings.setJavaScriptEnabled(true);
        // Passing false lets images from the network load with the page.
        mWebSettings.setBlockNetworkImage(false);//允许加载网络图片
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The hit-test result tells whether the navigation came from a tap. An empty extra
                // or an unknown type suggests a redirect, and in that case the current and
                // original URLs are only logged.
                WebView.HitTestResult hit = view.getHitTestResult();
                // 可能是重定向时，打印出链接供分析
                if (TextUtils.isEmpty(hit.getExtra()) || hit.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    Log.e("重定向", "重定向: " + hit.getType()
                            + " && EXTRA（）"
                            + hit.getExtra() + "------");
                    Log.e("重定向", "GetURL: " + view
                            .getUrl() + "\ngetOriginalUrl()" + view.getOriginalUrl());
                    Log.d("重定向", "URL: " + url);

                }

                // 判断url，非http链接交给外部应用打开
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return false;
                } else {
                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));

                        // If no app handles the scheme, startActivity throws. The error is printed
                        // and the method still returns true, so the WebView does not load the URL
                        // itself.
                        context.startActivity(intent);

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                    return true;
                }

            }
        });
        // 创建WebChromeClient对象实例
        // 设置WebChromeClient对象
        webView.setWebChromeClient(new WebChromeClient());


        // The page loads only after the settings and clients above are in place, so its first
        // navigation already goes through them.
        webView.loadUrl("https://detail.m.tmall.com/item.htm?id=575268576603");

    }


    @OnClick(R.id.tv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
