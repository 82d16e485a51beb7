/*
 * An empty class: it declares no fields, methods or constructors.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.entity;

public class PayEntity {
}
