package com.evnotra.lib.utilandview.base;

import android.widget.BaseAdapter;

/**
 * BaseAdapter 封装
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
}
