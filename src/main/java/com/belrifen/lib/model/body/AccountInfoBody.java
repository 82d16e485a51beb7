/*
 * Read-only holder of two strings, payConf and balance, with no setters.
 */
package com.belrifen.lib.model.body;

public class AccountInfoBody {

    private String payConf;
    private String balance;

    public String getPayConf() {
        return payConf;
    }

    public String getBalance() {
        return balance;
    }
}
