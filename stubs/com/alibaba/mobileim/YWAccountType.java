// Stand-in for the OpenIM SDK's YWAccountType: the kind of IM account, with the number it is passed as.
package com.alibaba.mobileim;

public enum YWAccountType {
    open(0);

    private final int value;

    YWAccountType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
