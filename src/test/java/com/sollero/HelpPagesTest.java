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

    /** The pages from the drawer row of the first one (Feed a child) on. */
    private void assertPages(SlidingActivity home, int first) {
        assertEquals(PAGES + "fac.html", open(home, first));
        assertEquals(PAGES + "faqs.html", open(home, first + 1));
        assertEquals(PAGES + "terms.html", open(home, first + 2));
        assertEquals(PAGES + "privacy.html", open(home, first + 3));
        assertEquals("Version 1.1.5 (65797)", open(home, first + 4));
        assertEquals(PAGES + "contact.html", open(home, first + 5));
        assertEquals("Contact us", home.getSupportActionBar().getTitle());
    }

    @Test
    public void helpPagesWhenLoggedOut() {
        assertPages(start(), 3);
    }

    @Test
    public void helpPagesWhenLoggedIn() throws Exception {
        assertPages(startLoggedIn(), 7);
    }
}
