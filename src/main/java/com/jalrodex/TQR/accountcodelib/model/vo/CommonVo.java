/*
 * Reply envelope whose body elements are plain Strings.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

public class CommonVo extends UniversalVo<String> {
}
