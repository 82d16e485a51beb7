/*
 * Reply envelope with untyped Object body elements, cast by the caller.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

public class ChannelInfoVo extends UniversalVo<Object> {
}
