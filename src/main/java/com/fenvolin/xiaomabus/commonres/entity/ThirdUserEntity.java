package com.fenvolin.xiaomabus.commonres.entity;

/**
 * A user id the account holds at a third party; channel 4 is the gold-code (belrifen) user.
 */
public class ThirdUserEntity {

    private int channelId;
    private String userId;

    public int getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }
}
