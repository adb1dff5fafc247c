/*
 * Shows a web-based customer service page in a WebView, loading the address passed as the "url"
 * intent extra. The WebViewClient keeps navigation inside the WebView only for http or https links
 * whose host is the service domain or one of its subdomains. It hands every other link to
 * Tracker.openUrl. JavaScript and DOM storage are switched on, and the page is laid out to fit the
 * screen with pinch zoom but no on-screen zoom buttons.
 */
package com.quaralia.app.project.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.util.Tracker;
import frame.base.views.databinding.ActivityCustomerServiceBinding;

import java.util.Locale;

/**
 * 在线客服
 */
public class BztCustomerServiceActivity extends FrmBaseActivity{

    public ActivityCustomerServiceBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCustomerServiceBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        setTitle("智能客服");
        // Stays empty unless the intent carries a "url" extra; without that extra the activity is
        // finished.
        String url= "";
        if(getIntent().hasExtra("url")){
            url = getIntent().getStringExtra("url");
        } else {
            finish();
        }
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 非客服站点的链接交给外部打开
                if(!isServiceUrl(url)) {
                    Tracker.getInstance().openUrl(getContext(),url);
                    // Returning true stops the WebView from loading the link itself; returning
                    // false lets it load in place.
                    return true;
                }
                return false;
            }
        });
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setBuiltInZoomControls(true);
        binding.webView.getSettings().setDisplayZoomControls(false);
        binding.webView.getSettings().setSupportZoom(true);// 支持缩放
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.loadUrl(url);
    }

    private static boolean isServiceUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language.
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // The leading dot in the suffix check stops a host such as "fooassistant.service.example"
        // from matching.
        return host.equals("assistant.service.example") || host.endsWith(".assistant.service.example");
    }
}
