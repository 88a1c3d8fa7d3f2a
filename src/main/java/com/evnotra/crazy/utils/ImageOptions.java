package com.evnotra.crazy.utils;

import com.evnotra.crazy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 常用的图片显示设置
 */
public class ImageOptions {

    /** 一般图片：内存与磁盘缓存 */
    public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    /** 头像：加载中、失败或没有时显示默认头像 */
    public static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.head_default_woman)
            .showImageOnFail(R.drawable.head_default_woman)
            .showImageForEmptyUri(R.drawable.head_default_woman)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
}
