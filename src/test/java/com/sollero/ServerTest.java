package com.sollero;

import com.android.volley.RequestQueue;
import com.sollero.server.ApiServer;
import com.sollero.utils.Constants;
import com.sollero.webapi.AppController;
import com.sollero.webapi.GetWebservice;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the replacement server: each test gets a fresh
 * server on a free port, the app pointed at it through api.base, and the app's static state
 * cleared (statics outlive a test in Robolectric's sandbox).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected ApiServer server;
    private final AtomicInteger inFlight = new AtomicInteger();

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        System.setProperty("api.base", server.baseUrl());
        GetWebservice.getWebservice = null;
        Constants.RESTURENTLIST_POSTAL_CODE_VALUE = "";
        Constants.RESTURENTLIST_LATITUDE = "";
        Constants.RESTURENTLIST_LONGITUDE = "";
        Constants.basketlist.clear();
        Constants.basketlisttemp.clear();
        Constants.basketlisttemp1.clear();
        Constants.basketlistsetmeal.clear();
        Constants.basketlistsetmealtemp.clear();
        Constants.setmealslist.clear();
        Constants.mReviewInfo.clear();
        Constants.ItemCountLimit = 0;
        Constants.BASKETUUID = "";
        Constants.AddressID = "";
        Constants.Postcode = "";
        AppController.getInstance().getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(com.android.volley.Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    inFlight.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    inFlight.decrementAndGet();
                }
            }
        });
    }

    @After
    public void stopServer() {
        System.clearProperty("api.base");
        server.stop();
    }

    /** Runs the main looper until every request the app sent has been answered and handled. */
    protected void answer() {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return inFlight.get() == 0;
            }
        });
    }

    /** Runs the main looper (without moving its clock) until the condition holds, for 10 s at most. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
