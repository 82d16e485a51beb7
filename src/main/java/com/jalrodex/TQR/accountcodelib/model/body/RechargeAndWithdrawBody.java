/*
 * Reply body holding the records in rechargeInfos; with no setter, the list stays null unless
 * filled from outside.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

import com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;
import java.util.List;

public class RechargeAndWithdrawBody {

    private List<RechargeAndWithdrawDetailInfo> rechargeInfos;

    public List<RechargeAndWithdrawDetailInfo> getRechargeInfos() {
        return rechargeInfos;
    }
}
