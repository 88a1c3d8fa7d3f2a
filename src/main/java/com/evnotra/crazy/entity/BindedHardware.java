/*
 * Hardware with a default flag; isDefault is true only for 1.
 */
package com.evnotra.crazy.entity;

/**
 * 绑定父类实体
 */
public class BindedHardware extends BaseHardware {
    public int is_default;           // 是否默认设置

    public boolean isDefault() {
        return is_default == 1;    // 0否1是
    }
}
