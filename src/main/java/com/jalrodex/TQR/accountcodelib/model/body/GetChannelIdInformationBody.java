/*
 * One reply element holding only a channelId, readable through its getter.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

public class GetChannelIdInformationBody {

    private String channelId;

    public String getChannelId() {
        return channelId;
    }
}
