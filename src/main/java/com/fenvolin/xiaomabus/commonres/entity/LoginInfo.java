/*
 * Groups one login result: the token, the account entity and the list of third-party user
 * entities, all exposed through getters only.
 */
package com.fenvolin.xiaomabus.commonres.entity;

import java.util.List;

public class LoginInfo {

    private String loginToken;
    private LoginAccountEntity loginAccount;
    private List<ThirdUserEntity> thridUserList;

    public String getLoginToken() {
        return loginToken;
    }

    public LoginAccountEntity getLoginAccount() {
        return loginAccount;
    }

    public List<ThirdUserEntity> getThridUserList() {
        return thridUserList;
    }
}
