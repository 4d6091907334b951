package com.galneza.push;

import android.support.v4.content.FileProvider;

/**
 * 常用于 android 7.0 及以上系统使用 intent 安装 apk
 */
public class SjFileProvider extends FileProvider {
}
