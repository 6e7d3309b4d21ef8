/*
 * These tests send GET requests through GetWebservice's shared instance, each on a Robolectric
 * Activity, and check which callback the shared listener receives; the listener saves the reply in
 * the success or fail field. Requests go to the server named by the api.base system property. Some
 * tests point api.base at a local HttpServer: one server answers with an error envelope, and the
 * other holds every request open until @After releases it. With those servers the tests check the
 * timeout toast and which Activity owns the progress dialog.
 */
package com.sollero.webapi;

import android.app.Activity;

import com.sollero.ServerTest;
import com.sollero.listioner.CommonListioner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A request from GetWebservice reaches the replacement through api.base and comes back through the envelope rule. */
public class GetWebserviceTest extends ServerTest {
    /**
     * JUnit makes a new instance for each test, so both fields start null; a field still null
     * proves that callback never fired.
     */
    private JSONObject success;
    private JSONObject fail;

    private final CommonListioner listioner = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject response) {
            success = response;
        }

        @Override
        public void onLoadFail(JSONObject response) {
            fail = response;
        }
    };

    /**
     * The Activity goes through create, start and resume before the request is sent. Tests read
     * success or fail right after this returns, so the reply must be handled by the end of
     * answer().
     */
    private void get(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GetWebservice.getInstance(activity).getClientRequest(0, url, null, "test", listioner);
        answer();
    }

    @Test
    public void code200GoesToOnLoadSuccess() throws Exception {
        get("https://consumerapi.example/v1/cuisines");
        // The assertion walks result.cuisines[0].name in the reply from the default server.
        assertEquals("Indian", success.getJSONObject("result").getJSONArray("cuisines").getJSONObject(0).getString("name"));
        assertNull(fail);
    }

    @Test
    public void httpErrorBodyGoesThroughSetVolleyErrorToOnLoadFail() throws Exception {
        get("https://consumerapi.example/v1/users/myaccount");
        // The account request ends in an HTTP error, yet its body still reaches onLoadFail, with
        // result.code given as the string "401".
        assertEquals("401", fail.getJSONObject("result").getString("code"));
        assertNull(success);
    }

    @Test
    public void anotherCodeGoesToOnLoadFail() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for api.base.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The HTTP status is 200 but the envelope's result.code is "422". The reply can
                // only reach onLoadFail through the envelope code.
                byte[] body = "{\"result\":{\"code\":\"422\",\"message\":\"no\"}}".getBytes("UTF-8");
                // Passing the exact byte length gives a fixed Content-Length, and closing the body
                // stream completes the exchange.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        other.start();
        System.setProperty("api.base", "http://127.0.0.1:" + other.getAddress().getPort());
        try {
            get("https://consumerapi.example/v1/startup");
        } finally {
            // Stopping in finally frees the port even if the request throws.
            other.stop(0);
        }
        assertEquals("no", fail.getJSONObject("result").getString("message"));
        assertNull(success);
    }

    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer silent;

    /** Points the app at a server that answers nothing while the test runs. */
    private void silentServer() throws IOException {
        silent = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // No executor is set, so handlers run on the server's single thread, and while one request
        // waits, any later one waits behind it.
        silent.createContext("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
            // Closing without sendResponseHeaders ends the exchange with no response at all.
            exchange.close();
        });
        silent.start();
        System.setProperty("api.base", "http://127.0.0.1:" + silent.getAddress().getPort());
    }

    /** Lets the silent server close its connections and the app handle their ends within the test. */
    @After
    public void stopSilentServer() {
        // The count goes down before stop so the blocked handler can return. In tests that never
        // call silentServer, silent is null, and only the release and answer() run.
        release.countDown();
        answer();
        if (silent != null) {
            silent.stop(0);
        }
    }

    @Test
    public void aLaterRequestLeftUnansweredTimesOutAfterAnAnsweredOne() throws Exception {
        get("https://consumerapi.example/v1/cuisines");
        silentServer();
        // Reuses the Activity that GetWebservice keeps in mactivity from the previous call.
        GetWebservice.getInstance(GetWebservice.mactivity).getClientRequest(0, "https://consumerapi.example/v1/startup", null, "slow", listioner);
        // Advances the main looper's fake clock by 31 seconds and runs whatever falls due in that
        // span.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("We can not proceed due to slow internet connection. Please try again later", toast());
        // The timeout must also close the progress dialog opened for the request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aScreenOpenedAfterAClosedOneShowsItsOwnProgress() throws Exception {
        // Neither request below is ever answered, so both progress dialogs stay up.
        silentServer();
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        GetWebservice.getInstance(closed.get()).getClientRequest(0, "https://consumerapi.example/v1/cuisines", null, "test", listioner);
        // The first screen is destroyed while its request is still pending.
        closed.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        GetWebservice.getInstance(next).getClientRequest(0, "https://consumerapi.example/v1/startup", null, "test", listioner);
        // The latest dialog must belong to the new Activity and be showing, not stay tied to the
        // destroyed one.
        assertSame(next, ShadowDialog.getLatestDialog().getOwnerActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
