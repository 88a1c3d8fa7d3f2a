// Stand-in for the OpenIM SDK's IYWConnectionListener: told of the IM connection.
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {

    void onReConnecting();

    void onReConnected();

    void onDisconnect(int code, String info);
}
