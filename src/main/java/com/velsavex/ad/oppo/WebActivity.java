/*
 * Shows a full-screen WebView that loads a url from the ad config, chosen by the jumpType extra.
 */
package com.velsavex.ad.oppo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import lib.ads.center.AdCenter;

/** 隐私政策页, jumpType 为 userText 时是用户协议页; 地址来自广告配置 */
public class WebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // Only the exact value "userText" picks the agreement url. A missing or different extra
        // falls back to the privacy policy url.
        String key = "userText".equals(getIntent().getStringExtra("jumpType")) ? "user_agreement_url" : "privacy_policy_url";
        webView.loadUrl(AdCenter.getConfigString(key));
    }
}
