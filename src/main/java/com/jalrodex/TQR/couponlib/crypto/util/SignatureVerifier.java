/*
 * Reuses the riding-code SM2 signing, verification and encryption helpers unchanged.
 */
package com.jalrodex.TQR.couponlib.crypto.util;

import com.jalrodex.TQR.ridingcodelib.crypto.core.CipherUtil;

public class SignatureVerifier extends CipherUtil {
}
