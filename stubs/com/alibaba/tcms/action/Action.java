// Stand-in for the TCMS push SDK's Action: a command the push service runs for a bound app.
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.ResultReceiver;

public interface Action<T> {

    void setContext(Context context);

    boolean checkLogin();

    T parser(String data);

    void process(T data, ResultReceiver resultReceiver);
}
