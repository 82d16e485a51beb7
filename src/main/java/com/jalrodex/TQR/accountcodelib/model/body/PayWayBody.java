/*
 * Pay-way entry: channelId comes with the reply; selected is set only by client code.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

public class PayWayBody {

    private String channelId;
    private boolean selected;

    public String getChannelId() {
        return channelId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
