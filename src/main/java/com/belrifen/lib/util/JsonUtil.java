package com.belrifen.lib.util;

/**
 * The riding-code library's Gson helper: fromJson(String, Type), toJson(Object).
 */
public class JsonUtil extends com.jalrodex.TQR.ridingcodelib.util.JsonUtil {
}
