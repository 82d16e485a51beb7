/*
 * Account fields from the account-info reply, with getters only. Every value, balance included,
 * stays a String as received, with no parsing done here.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

public class AccountInfoBody {

    private String payConf;
    private String agentChannel;
    private String paymentStat;
    private String ecardNo;
    private String balance;

    public String getPayConf() {
        return payConf;
    }

    public String getAgentChannel() {
        return agentChannel;
    }

    public String getPaymentStat() {
        return paymentStat;
    }

    public String getEcardNo() {
        return ecardNo;
    }

    public String getBalance() {
        return balance;
    }
}
