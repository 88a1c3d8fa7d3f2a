// Stand-in for the OpenIM SDK's IIChannelCallback (a binder interface): the callback through which the IM network service answers a request.
// The IM network service is not here, so the interface carries no calls; it only crosses processes.
package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IIChannelCallback extends IInterface {

    /**
     * Nothing overrides onTransact here, so a call from another process gets only Binder's default
     * handling, unlike an AIDL-generated stub, which dispatches each call of the interface.
     */
    abstract class Stub extends Binder implements IIChannelCallback {

        private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IIChannelCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object of the binder, or a proxy to a remote one. */
        public static IIChannelCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IIChannelCallback) {
                return (IIChannelCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IIChannelCallback {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
