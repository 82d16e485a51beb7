/*
 * Empty base class for entities; it declares no fields or methods.
 */
package com.fenvolin.xiaomabus.module_me.mvp.entity;

public class BaseEntity {
}
