package com.belrifen.lib.softencryption;

/**
 * The code hides its request key behind decryptDate. No decoder is written for it: decryptDate
 * hands its argument on unchanged, and that value is the key material DataCrypto uses (the
 * replacement gateway uses the same).
 */
public class BelriFenEncryptor {

    public String decryptDate(String data) {
        return data;
    }
}
