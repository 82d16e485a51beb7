/*
 * Read-only holder of a user's record (code user id, name, phone, id number and state), all
 * strings, reached only through getters.
 */
package com.belrifen.lib.model.info;

public class GCUserInfo {

    private String codeUserId;
    private String custName;
    private String custPhone;
    private String idNumber;
    private String state;

    public String getCodeUserId() {
        return codeUserId;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getState() {
        return state;
    }
}
