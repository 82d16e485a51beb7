package com.fenvolin.xiaomabus.module_common.utils;

import android.support.v4.content.FileProvider;

/**
 * @description 自定义文件provider
 */
public class CustomFileProvider extends FileProvider {

}
