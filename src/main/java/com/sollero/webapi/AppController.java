package com.sollero.webapi;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.File;

/**
 * The application object. It holds the single Volley request queue that every web service call
 * goes through.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Points a URL at the server named by the system property "api.base" (e.g.
     * "http://127.0.0.1:8089"): scheme, host and port are replaced, path and query are kept. When
     * the property is not set, the URL is returned unchanged.
     */
    public static String rewriteUrl(String url) {
        String base = System.getProperty("api.base");
        if (base == null || base.trim().length() == 0 || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = hostStart + 3;
        while (pathStart < url.length() && url.charAt(pathStart) != '/' && url.charAt(pathStart) != '?') {
            pathStart++;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(pathStart);
    }

    /**
     * The queue is made on first use. Its HurlStack passes every URL through rewriteUrl.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return AppController.rewriteUrl(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    /**
     * Tags the request so that it can be cancelled with cancelAll(tag), then queues it.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    /**
     * Deletes everything in the app's data directory except the native libraries in "lib".
     */
    public void clearApplicationData() {
        File appDir = new File(getCacheDir().getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            if (children != null) {
                for (String child : children) {
                    if (!child.equals("lib")) {
                        deleteDir(new File(appDir, child));
                    }
                }
            }
        }
    }

    /**
     * Deletes the app's cache directory.
     */
    public void deleteCache() {
        deleteDir(getCacheDir());
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    deleteDir(new File(dir, child));
                }
            }
        }
        return dir != null && dir.delete();
    }
}
