/*
 * Stand-in for Google Play services' GoogleApiClient: the app only implements its
 * connection-failed listener and builds no client.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
