/*
 * Subclass of the riding-code library's ResultRidingCode, adding no members.
 */
package com.belrifen.lib.model.info;

public class ResultRidingCode extends com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode {
}
