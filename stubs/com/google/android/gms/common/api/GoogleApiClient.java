/*
 * Stand-in for Google Play services (not served by Maven Central): the client the Google account
 * code connects with. As on a device without Google Play services, connect() reports a failed
 * connection (SERVICE_MISSING) and the client never becomes connected.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final ArrayList<OnConnectionFailedListener> failedListeners;

    private GoogleApiClient(ArrayList<OnConnectionFailedListener> failedListeners) {
        this.failedListeners = failedListeners;
    }

    public static final class Builder {
        private final ArrayList<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
        }

        /**
         * The callbacks are dropped, so onConnected never fires in this stub.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder setAccountName(String accountName) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(failedListeners);
        }
    }

    /**
     * SERVICE_MISSING goes to each failure listener synchronously, inside connect(), in the order
     * they were added. The library's client reports connection results later, after connect() has
     * returned.
     */
    public void connect() {
        for (OnConnectionFailedListener l : failedListeners) {
            l.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }

    public void clearDefaultAccountAndReconnect() {
    }
}
