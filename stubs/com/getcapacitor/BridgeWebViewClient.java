/* Stand-in for Capacitor's bridge web view client: a plain WebViewClient built from a Bridge. */
package com.getcapacitor;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    public BridgeWebViewClient(Bridge bridge) {
    }
}
