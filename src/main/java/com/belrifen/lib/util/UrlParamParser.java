/*
 * Splits the parameters of a URL, or of a bare query, into a map of decoded names and values.
 */
package com.belrifen.lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a URL or of a query string (a=1&b=2), decoded.
 */
public class UrlParamParser {

    public static Map<String, String> parse(String text) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        String query = text.trim();
        // Text without a '?' is taken whole as the query.
        int start = query.indexOf('?');
        if (start >= 0) {
            query = query.substring(start + 1);
        }
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 drops pairs with no '=' or an empty name. The value keeps any later '=', and
            // a repeated name keeps its last value. For example, "x?a=1=2&b&a=3#f" gives {a=3}.
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
