package com.sollero;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Help and info pages, About and Contact us from both drawer menus. */
public class HelpPagesTest extends AccountTestBase {
    private static final String PAGES = "https://takeaway-app.example/android/";

    /** Opens the drawer row and returns the page URL the WebView loads, or the About panel's text. */
    private String open(SlidingActivity home, int position) {
        tapDrawer(home, position);
        WebView web = (WebView) home.findViewById(R.id.webView);
        if (web.getVisibility() == View.VISIBLE) {
            return shadowOf(web).getLastLoadedUrl();
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.linLayAboutUsPage).getVisibility());
        return text(home, R.id.txtVersionCode);
    }

    @Test
    public void helpPagesWhenLoggedOut() {
        SlidingActivity home = start();
        assertEquals(PAGES + "fac.html", open(home, 3));
        assertEquals(PAGES + "faqs.html", open(home, 4));
        assertEquals(PAGES + "terms.html", open(home, 5));
        assertEquals(PAGES + "privacy.html", open(home, 6));
        assertEquals("Version 1.1.5 (65797)", open(home, 7));
        assertEquals(PAGES + "contact.html", open(home, 8));
        assertEquals("Contact us", home.getSupportActionBar().getTitle());
    }

    @Test
    public void helpPagesWhenLoggedIn() throws Exception {
        SlidingActivity home = startLoggedIn();
        assertEquals(PAGES + "fac.html", open(home, 7));
        assertEquals(PAGES + "faqs.html", open(home, 8));
        assertEquals(PAGES + "terms.html", open(home, 9));
        assertEquals(PAGES + "privacy.html", open(home, 10));
        assertEquals("Version 1.1.5 (65797)", open(home, 11));
        assertEquals(PAGES + "contact.html", open(home, 12));
        assertEquals("Contact us", home.getSupportActionBar().getTitle());
    }
}
