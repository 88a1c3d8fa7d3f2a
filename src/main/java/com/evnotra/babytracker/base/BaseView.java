package com.evnotra.babytracker.base;

/**
 * MVP中界面一方的公共类型，各界面的契约接口继承它.
 */
public interface BaseView {
}
