/*
 * Declares an empty class with no fields or methods.
 */
package com.fenvolin.xiaomabus.module_common.mvp.entity;

public class EntityPlaceholder {
}
