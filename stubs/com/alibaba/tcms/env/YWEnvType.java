// Stand-in for the TCMS SDK's YWEnvType: which of Alibaba's server environments to use.
package com.alibaba.tcms.env;

public enum YWEnvType {
    ONLINE, PRE, TEST
}
