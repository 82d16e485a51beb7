package com.jalrodex.TQR.accountcodelib.sign;

import com.jalrodex.TQR.ridingcodelib.crypto.RidingCodeCrypto;

/**
 * Checks the gateway's SM2 signatures: the riding-code library's verify(dataHex, signHex, keyHex).
 */
public class SignVerifier extends RidingCodeCrypto {
}
