/*
 * Keeps the logged-in account's state as separate keys in the file managed by UserInfoPreferences.
 * saveLoginInfo writes a whole login result in one pass, while the other getters and setters read
 * and update single keys. Structured values such as the account entity and the third-party user
 * list are stored as Gson JSON strings. Every write commits immediately, and clear wipes the whole
 * file, register keys included.
 */
package com.fenvolin.xiaomabus.commonres.account;

import com.google.gson.GsonBuilder;
import com.fenvolin.xiaomabus.commonres.entity.LoginAccountEntity;
import com.fenvolin.xiaomabus.commonres.entity.LoginInfo;
import com.fenvolin.xiaomabus.commonres.entity.ThirdUserEntity;

import java.util.List;

public class LoginPreferences {
    private static LoginPreferences instance;

    private UserInfoPreferences userInfo;

    private LoginPreferences() {
        userInfo = UserInfoPreferences.getInstance();
    }

    public static LoginPreferences getInstance() {
        if (instance == null) {
            instance = new LoginPreferences();
        }
        return instance;
    }

    public void clear(){
        userInfo.clear();
    }

    /**
     * Sets the login flag first, then stores the token, account fields and third-party list, and
     * resets the code type to 0 on every login. The gold user id is written only from the first
     * third-party entry with channel 4; if there is none, the previously stored value stays. For
     * example, channels [2, 4, 4] store the user id of the second element.
     */
    public void saveLoginInfo(LoginInfo loginInfo){
        setLoginStatus(true);
        saveToken(loginInfo.getLoginToken());
        saveAccountEntity(loginInfo.getLoginAccount());
        saveAccountId(loginInfo.getLoginAccount().getLoginAccountId());
        saveLoginName(loginInfo.getLoginAccount().getLoginName());
        saveThirdUserList(loginInfo.getThridUserList());
        saveGoldCodeType(0);
        if(loginInfo.getThridUserList()!=null){
            for (ThirdUserEntity thirdUserEntity : loginInfo.getThridUserList()) {
                if(thirdUserEntity.getChannelId()==4){
                    saveGoldUserId(thirdUserEntity.getUserId());
                    break;
                }
            }
        }
    }

    public void saveToken(String token) {
            userInfo.putString("sp_key_logintoken", token);
    }
    /**
     * Returns an empty string, not null, when no token is stored.
     */
    public String getToken() {
        return userInfo.getString("sp_key_logintoken");
    }

    public void saveAccountEntity(LoginAccountEntity loginAccountEntity) {
            String str = new GsonBuilder().create().toJson(loginAccountEntity);
            userInfo.putString("sp_key_loginaccountentity", str);
    }

    /**
     * With nothing stored this parses an empty string, for which Gson returns null, so callers
     * must handle a null entity.
     */
    public LoginAccountEntity getAccountEntity() {

           String str = userInfo.getString("sp_key_loginaccountentity");
           LoginAccountEntity loginAccountEntity = new GsonBuilder().create().fromJson(str, LoginAccountEntity.class);
           return loginAccountEntity;
    }

    public void saveThirdUserList(List<ThirdUserEntity> thirdUserList) {
        String str = new GsonBuilder().create().toJson(thirdUserList);
        userInfo.putString("sp_key_thirduserlist", str);
    }



    public void saveAccountId(String accountId) {
            userInfo.putString("sp_key_loginaccountid", accountId);
    }

    public String getAccountId() {
        return userInfo.getString("sp_key_loginaccountid");
    }

    public void saveLoginName(String loginName) {
            userInfo.putString("sp_key_loginname", loginName);
    }

    public String getLoginName() {
        return userInfo.getString("sp_key_loginname");
    }

    public void setLoginStatus(boolean isLogin) {
            userInfo.putBoolean("sp_key_loginstatus", isLogin);
    }
    public boolean isLoggedIn() {
        return userInfo.getBoolean("sp_key_loginstatus");
    }

    /**
     * Read-modify-write of the stored JSON: the whole entity is parsed, one field is changed, then
     * it is serialized and committed again.
     */
    public void setAvatar(String avatar) {
        LoginAccountEntity loginAccountEntity = getAccountEntity();
        if (loginAccountEntity != null) {
            loginAccountEntity.setAvatar(avatar);
        }
        saveAccountEntity(loginAccountEntity);
    }

    public String getAvatar() {
        // Parses the stored JSON twice when an entity exists.
        return getAccountEntity() != null ? getAccountEntity().getAvatar() : null;
    }

    public void setNickName(String nickName) {
        LoginAccountEntity loginAccountEntity = getAccountEntity();
        if (loginAccountEntity != null) {
            loginAccountEntity.setNickName(nickName);
        }
        saveAccountEntity(loginAccountEntity);
    }

    public String getNickName() {
        LoginAccountEntity loginAccountEntity = getAccountEntity();
        return loginAccountEntity != null ? loginAccountEntity.getNickName() : null;
    }

    public void saveGoldCodeType(int goldCodeType){
        userInfo.putInt("goldCodeType", goldCodeType);
    }

    /**
     * With no stored value this returns the UserInfoPreferences int default, not 0, so a cleared
     * store reads differently from one written by saveLoginInfo.
     */
    public int getGoldCodeType(){
        return userInfo.getInt("goldCodeType");
    }

    public String getGoldUserId(){
        return userInfo.getString("goldUserId");
    }

    public void saveGoldUserId(String goldUserId){
        userInfo.putString("goldUserId", goldUserId);
    }

    public void saveRegisterGoldId(String id){
        userInfo.putString("registerGoldID", id);
    }

    public String getRegisterGoldId(){
        return userInfo.getString("registerGoldID");
    }

    public void saveRegisterGoldCardNo(String CardNo){
        userInfo.putString("registerGoldCardNo", CardNo);
    }

    public String getRegisterGoldCardNo(){
        return userInfo.getString("registerGoldCardNo");
    }
}
