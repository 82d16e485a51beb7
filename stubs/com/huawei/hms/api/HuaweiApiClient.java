/*
 * Stand-in for HMS 2.x's HuaweiApiClient (Huawei's repository, not Maven Central). HMS core is
 * taken to be on Huawei phones only: connect() connects there and calls onConnected on the main
 * thread, elsewhere it fails with ConnectionResult.SERVICE_MISSING. No Huawei server is reached.
 */
package com.huawei.hms.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.support.api.client.ApiClient;

public abstract class HuaweiApiClient implements ApiClient {

    public abstract void connect();

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        /**
         * The api is ignored, while the library connects only the APIs added here; the client
         * built below answers any request once connected.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            final ConnectionCallbacks callbacks = this.callbacks;
            final OnConnectionFailedListener failedListener = this.failedListener;
            return new HuaweiApiClient() {
                private volatile boolean connected;

                @Override
                public boolean isConnected() {
                    return connected;
                }

                @Override
                public void connect() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
                                connected = true;
                                if (callbacks != null) {
                                    callbacks.onConnected();
                                }
                            } else if (failedListener != null) {
                                failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                            }
                        }
                    });
                }
            };
        }
    }
}
