/*
 * Subclass of the riding-code library's RegisterCodeUserBody that adds nothing of its own.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

public class RegisterCodeUserBody extends com.jalrodex.TQR.ridingcodelib.model.body.RegisterCodeUserBody {
}
