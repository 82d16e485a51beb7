/*
 * Exposes the riding-code library's JSON helpers under the account library's package.
 */
package com.jalrodex.TQR.accountcodelib.util;

public class JsonUtil extends com.jalrodex.TQR.ridingcodelib.util.JsonUtil {
}
