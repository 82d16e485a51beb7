/*
 * Immutable settings object holding an auth URL and an identity, built only through its Builder.
 */
package com.mpaas.nebula.adapter.alipay;

import android.text.TextUtils;

public class AuthConfig {
    private String authUrl;
    private String identity;

    private AuthConfig() {
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * Collects values and copies them into a new AuthConfig on build; authUrl stays null if
     * setAuthUrl is never called.
     */
    public static class Builder {
        private String authUrl;
        private String identity;

        public Builder setAuthUrl(String url) {
            // Null and empty strings are both rejected here, so a URL set through the builder is
            // never empty.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url cannot be empty.");
            }
            this.authUrl = url;
            return this;
        }

        @Deprecated
        public Builder setIdentity(String identity) {
            this.identity = identity;
            return this;
        }

        /**
         * Each call makes a new AuthConfig, so later builder changes do not affect configs already
         * built.
         */
        public AuthConfig build() {
            AuthConfig config = new AuthConfig();
            config.authUrl = this.authUrl;
            config.identity = this.identity;
            return config;
        }
    }
}
