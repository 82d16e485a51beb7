/*
 * An empty Serializable base type, so subclasses can be passed wherever Serializable is required.
 */
package com.fenvolin.xiaomabus.architecture.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
