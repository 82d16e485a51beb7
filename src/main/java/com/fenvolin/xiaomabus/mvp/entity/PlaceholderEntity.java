package com.fenvolin.xiaomabus.mvp.entity;

// 空的占位模型
public class PlaceholderEntity {
}
