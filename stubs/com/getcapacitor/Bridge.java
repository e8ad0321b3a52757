/* Stand-in for Capacitor's bridge: a WebView with JavaScript on loading server.url from capacitor.config.json. */
package com.getcapacitor;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.io.InputStream;

public class Bridge {
    private final WebView webView;

    public Bridge(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BridgeWebViewClient(this));
        // A missing config or server.url throws here, unlike Capacitor, which serves bundled
        // assets.
        try (InputStream config = webView.getContext().getAssets().open("capacitor.config.json")) {
            webView.loadUrl(new JSONObject(new String(config.readAllBytes(), "UTF-8")).getJSONObject("server").getString("url"));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
