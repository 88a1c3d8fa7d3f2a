/*
 * Callback contract for list scrolling: the direction argument is 1 toward the start of the list
 * and 2 toward its end, as ScrollUtil interprets it.
 */
package com.evnotra.crazy.utils;

/**
 * 列表滚动方向变化：1 向列表开头，2 向列表末尾
 */
public interface OnScrollDirectionChangeListener {
    void onScrollDirectionChange(int direction);
}
