/*
 * Robolectric tests that start MainActivity from the package's launch intent and check its
 * WebView: the URL loaded first, the offline page shown when the main page fails, failed
 * subresources that leave the page alone, and back-button handling. Before each test the activity
 * is built fresh and its content view is taken as the WebView. The fallar helper fakes a load
 * error on the client installed in that view.
 */
package pe.welravia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity actividad;
    private WebView vista;

    @Before
    public void iniciarDesdeElLanzador() {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("pe.welravia.app");
        // Fails early if the launcher entry in the manifest resolves to a class other than
        // MainActivity.
        assertEquals(MainActivity.class.getName(), lanzador.getComponent().getClassName());
        actividad = Robolectric.buildActivity(MainActivity.class, lanzador).setup().get();
        // The cast holds because BridgeActivity sets the WebView itself as the content view.
        vista = (WebView) shadowOf(actividad).getContentView();
    }

    private void fallar(String url, boolean principal) {
        // Every method but getUrl answers with the flag, so isForMainFrame returns principal.
        Object pedido = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, metodo, args) -> metodo.getName().equals("getUrl") ? Uri.parse(url) : principal);
        // Goes through whatever client the view holds now, so it tests the one MainActivity
        // installed.
        vista.getWebViewClient().onReceivedError(vista, (WebResourceRequest) pedido, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return ""; }
        });
    }

    @Test
    public void cargaLaDireccionConfigurada() {
        assertEquals("https://welravia.pe/", shadowOf(vista).getLastLoadedUrl());
    }

    @Test
    public void paginaFallidaMuestraSinConexionConLaDireccion() {
        fallar("https://welravia.pe/a'b<c\\d", true);
        String html = shadowOf(vista).getLastLoadDataWithBaseURL().data;
        // The address is wrapped in single quotes. The quote becomes %27, < becomes %3C and the
        // backslash is dropped, so a'b<c\d turns into a%27b%3Ccd.
        assertTrue(html.contains("'https://welravia.pe/a%27b%3Ccd'"));
    }

    @Test
    public void recursoFallidoDejaLaPagina() {
        fallar("https://welravia.pe/logo.png", false);
        // A failed subresource never calls loadDataWithBaseURL, so nothing replaces the page.
        assertNull(shadowOf(vista).getLastLoadDataWithBaseURL());
    }

    @Test
    public void atrasRetrocedeYLuegoMandaAlFondo() {
        shadowOf(vista).pushEntryToHistory("https://welravia.pe/");
        shadowOf(vista).pushEntryToHistory("https://welravia.pe/tienda");
        shadowOf(vista).pushEntryToHistory("https://welravia.pe/caida");
        shadowOf(vista).pushEntryToHistory("about:blank");
        // The history is /, /tienda, /caida, about:blank. The first back skips both about:blank
        // and /caida.
        actividad.onBackPressed();
        assertEquals("https://welravia.pe/tienda", vista.getUrl());
        actividad.onBackPressed();
        assertFalse(shadowOf(actividad).isTaskMovedToBack());
        // The third back comes from the first entry, so the task moves to the background and the
        // URL stays at /.
        actividad.onBackPressed();
        assertEquals("https://welravia.pe/", vista.getUrl());
        assertTrue(shadowOf(actividad).isTaskMovedToBack());
    }
}
