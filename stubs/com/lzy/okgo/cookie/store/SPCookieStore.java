/*
 * Unlike OkGo's store, which also keeps its cookies in memory, this one rereads the whole
 * preferences file on every load and keys each cookie by request host and name.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo's SharedPreferences cookie store: cookies by host and name, kept across runs,
 * expired ones dropped.
 */
public class SPCookieStore {

    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(url.host() + "|" + cookie.name(), cookie.toString());
        }
        editor.apply();
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!entry.getKey().startsWith(url.host() + "|")) {
                continue;
            }
            Cookie cookie = Cookie.parse(url, String.valueOf(entry.getValue()));
            if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        editor.apply();
        return cookies;
    }
}
