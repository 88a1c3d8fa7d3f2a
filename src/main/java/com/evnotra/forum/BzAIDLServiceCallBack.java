/*
 * Defines a binder callback with a single no-argument event, plus the Stub and Proxy pair that
 * carry it between processes. A receiver subclasses Stub and implements onServiceEvent. The sender
 * turns the receiver's IBinder into a callable object with Stub.asInterface, which returns the
 * receiver itself when it lives in the same process and otherwise wraps the binder in a Proxy.
 * Proxy.onServiceEvent writes the interface token and sends transaction code
 * FIRST_CALL_TRANSACTION. Stub.onTransact checks that token, runs the receiver's method and writes
 * an empty success reply.
 */
package com.evnotra.forum;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback from the statistics service (BzRemoteService) to the app process: the service has
 * handled the buffered logs. The binder interface as the aidl tool would give it.
 */
public interface BzAIDLServiceCallBack extends IInterface {

    void onServiceEvent() throws RemoteException;

    abstract class Stub extends Binder implements BzAIDLServiceCallBack {
        /**
         * Written first by Proxy and checked by onTransact, so both ends must use the same string;
         * on a mismatch enforceInterface throws a SecurityException.
         */
        private static final String DESCRIPTOR = "com.evnotra.forum.BzAIDLServiceCallBack";
        static final int TRANSACTION_onServiceEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // finds it within the same process and no parcel marshalling happens.
            attachInterface(this, DESCRIPTOR);
        }

        public static BzAIDLServiceCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BzAIDLServiceCallBack) {
                return (BzAIDLServiceCallBack) local;
            }
            // A binder from another process has no local interface, so calls on it go through
            // Proxy and transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onServiceEvent) {
                // Rejects a parcel that does not start with DESCRIPTOR before the receiver's code
                // runs.
                data.enforceInterface(DESCRIPTOR);
                onServiceEvent();
                // An empty success reply lets the caller's readException return normally.
                reply.writeNoException();
                return true;
            }
            // Any other code, including the system's own queries such as interface-descriptor
            // requests, gets Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements BzAIDLServiceCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onServiceEvent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous: it blocks until the receiver's
                    // onServiceEvent has returned.
                    remote.transact(TRANSACTION_onServiceEvent, data, reply, 0);
                    // Rethrows on this side an exception that the receiver wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
