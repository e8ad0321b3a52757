/* Stand-in for Capacitor's BridgeActivity: shows a WebView and builds its Bridge. */
package com.getcapacitor;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

public class BridgeActivity extends ComponentActivity {
    protected Bridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        bridge = new Bridge(webView);
    }
}
