/*
 * Subclass of the riding-code library's ResultDataInfo, adding no members.
 */
package com.belrifen.lib.model.info;

public class ResultDataInfo extends com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo {
}
