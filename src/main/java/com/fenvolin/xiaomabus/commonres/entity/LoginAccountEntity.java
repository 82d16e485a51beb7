/*
 * Holds the logged-in account's id, login name, nickname and avatar. Only the nickname and avatar
 * have setters, so the id and login name cannot be changed through this class.
 */
package com.fenvolin.xiaomabus.commonres.entity;

public class LoginAccountEntity {

    private String loginAccountId;
    private String loginName;
    private String nickName;
    private String avatar;

    public String getLoginAccountId() {
        return loginAccountId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
