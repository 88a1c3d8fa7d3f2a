package com.evnotra.lib.updateservice;

import android.support.v4.content.FileProvider;

/**
 * FileProvider 子类，Android 7.0 及以上版本安装更新包时用于提供 content:// 形式的 Uri
 */
public class InstallFileProvider extends FileProvider {
}
