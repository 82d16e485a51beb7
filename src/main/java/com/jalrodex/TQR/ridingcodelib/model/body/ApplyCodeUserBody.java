/*
 * Register body fields plus one QR code data string.
 */
package com.jalrodex.TQR.ridingcodelib.model.body;

public class ApplyCodeUserBody extends RegisterCodeUserBody {

    private String qrCodeData;

    public String getQrCodeData() {
        return qrCodeData;
    }
}
