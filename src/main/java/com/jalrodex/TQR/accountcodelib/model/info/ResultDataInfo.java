/*
 * Subclass of the riding-code library's ResultDataInfo that adds nothing.
 */
package com.jalrodex.TQR.accountcodelib.model.info;

public class ResultDataInfo extends com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo {
}
