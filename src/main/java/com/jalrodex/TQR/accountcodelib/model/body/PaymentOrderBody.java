/*
 * Reply body holding a list of payment orders; the list has no setter here.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

import com.jalrodex.TQR.accountcodelib.model.info.PaymentOrderInfo;
import java.util.List;

public class PaymentOrderBody {

    private List<PaymentOrderInfo> tranInfos;

    public List<PaymentOrderInfo> getTranInfos() {
        return tranInfos;
    }
}
