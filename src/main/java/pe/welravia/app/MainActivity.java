/*
 * Extends the Capacitor bridge activity with two behaviours installed in onCreate once
 * super.onCreate has built the bridge. When the top-level page fails to load, a bundled offline
 * page showing the failed URL replaces it. The back button steps through the web history before
 * sending the app to the background.
 */
package pe.welravia.app;

import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.BridgeWebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class MainActivity extends BridgeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Si la red falla al cargar, mostramos la página local amigable.
        bridge.setWebViewClient(new BridgeWebViewClient(bridge) {
            @Override
            public void onReceivedError(WebView vista, WebResourceRequest pedido, WebResourceError error) {
                super.onReceivedError(vista, pedido, error);
                // Only top-level page failures swap the page, so a failed image or script leaves
                // the current page in place.
                if (pedido.isForMainFrame()) {
                    sinConexion(vista, pedido.getUrl().toString());
                }
            }
        });

        // Botón "atrás" del celular: retrocede en el historial del sitio o manda la app al fondo.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                WebView vista = bridge.getWebView();
                // Desde sin-conexion.html (about:blank) se salta la dirección fallida.
                int pasos = "about:blank".equals(vista.getUrl()) ? 2 : 1;
                if (vista.copyBackForwardList().getCurrentIndex() >= pasos) {
                    vista.goBackOrForward(-pasos);
                } else {
                    // Moving the task back instead of finishing keeps the activity and its web
                    // view state alive.
                    moveTaskToBack(true);
                }
            }
        });
    }

    private void sinConexion(WebView vista, String destino) {
        try (InputStream entrada = getAssets().open("public/sin-conexion.html")) {
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            byte[] bloque = new byte[4096];
            int n;
            // The full asset is buffered before decoding, so a multibyte UTF-8 character split
            // across 4096-byte chunks still decodes correctly.
            while ((n = entrada.read(bloque)) != -1) {
                salida.write(bloque, 0, n);
            }
            // Se neutralizan caracteres del destino antes de inyectarlo en la plantilla.
            String seguro = destino.replace("\\", "").replace("'", "%27").replace("<", "%3C");
            String html = salida.toString(StandardCharsets.UTF_8.name()).replace("__DESTINO__", seguro);
            vista.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } catch (Exception ex) {
            // Reached if the asset is missing or unreadable, so a minimal message always replaces
            // the failed page.
            vista.loadData("<h3 style='font-family:sans-serif;text-align:center;margin-top:40vh'>Sin conexión</h3>", "text/html", "UTF-8");
        }
    }
}
