/*
 * Lists the operations the rest of the program calls for recharge, pay ways, refunds, transaction
 * lists and riding codes. Each returns an Observable, so results and failures reach the caller
 * through subscription. SelfCodeApiImpl in this document implements every method by calling the
 * AccountCode or RidingCode SDK when the Observable is subscribed.
 */
package com.fenvolin.xiaomabus.sdk_code_self.api;

import com.fenvolin.xiaomabus.sdk_code_self.bean.SelfCodeResult;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetChannelIdInformationBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetCustAlipayAcct;
import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;
import com.jalrodex.TQR.accountcodelib.model.body.PaymentOrderBody;
import com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode;

import io.reactivex.Observable;

import java.util.List;

/**
 * Account and riding-code operations of the self-issued QR code SDK, exposed as observables.
 */
public interface SelfCodeApi {
    Observable<List<PayWayBody>> queryPayWays();

    /**
     * The implementation requests 20 records per page and emits only the recharge list, without
     * code or message.
     */
    Observable<List<RechargeAndWithdrawDetailInfo>> getRechargeDetails(int page);

    /**
     * Both ints feed CommandBuilder.buildCommand, and a result code other than "00000" arrives as
     * an error.
     */
    Observable<ResultDataInfo> signCardIssuerData(int nfcType, int operationType);

    Observable<List<GetChannelIdInformationBody>> getChannelIdInformation(String accountId);

    Observable<SelfCodeResult<String>> updateCardIssuerData(String signedBody, String nfcId);

    Observable<SelfCodeResult<String>> rechargeAccount(String nfcId, String amount, String channelId);

    /**
     * SelfCodeApiImpl names the second and third parameters onlyKey and cardType.
     */
    Observable<Boolean> refundAll(String cpy, String childCpy, String amount, String accountId);

    Observable<Object> payAgain(String transactionId, String payWayId, String onlyKey, String payAmount, String payWay);

    /**
     * Errors when no account id is stored, when payConf is empty, or when a saved pay mode differs
     * from payConf.
     */
    Observable<SelfCodeResult<AccountInfoBody>> getAccountInfo();

    Observable<Boolean> refundAllBackOut(String accountId);

    Observable<List<GetCustAlipayAcct>> getCustPayAcctList(String custId, String channelId);

    Observable<PaymentOrderBody> getTransactionList(String custId, String pageNo, String pageSize);

    /**
     * Errors when no account id is stored or the result code is not "00000".
     */
    Observable<ResultRidingCode> riseRidingCode();

    Observable<SelfCodeResult<String>> updateKeyData();
}
