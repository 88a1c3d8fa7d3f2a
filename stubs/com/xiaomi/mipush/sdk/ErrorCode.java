// Stand-in for the Xiaomi push SDK's result codes.
package com.xiaomi.mipush.sdk;

public class ErrorCode {

    public static final int SUCCESS = 0;
}
