package com.jalrodex.TQR.accountcodelib.util;

import com.jalrodex.TQR.ridingcodelib.util.HttpUtil;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;

/**
 * The gateway's HTTP client: JSON posts to the TQR server named in the manifest.
 */
public class HttpClient extends HttpUtil {

    public static final MediaType MEDIA_TYPE_JSON = JSON_MEDIA_TYPE;

    public static void post(String path, String json, Callback callback) throws IOException {
        postJson(path, json, callback);
    }
}
