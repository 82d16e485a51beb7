/*
 * Empty class with no fields, methods or supertype beyond Object.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

public class UnusedEntity
{
}
