// Stand-in for the Alibaba TAE SDK's signed-in user.
package com.alibaba.sdk.android.session.model;

public class User {

    public String id;
}
