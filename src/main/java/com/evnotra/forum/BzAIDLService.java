/*
 * Binder interface for a remote record service with six calls. Stub is the service side:
 * onTransact checks the interface token, reads the arguments in the order they were written, calls
 * the matching method and writes an empty reply. Proxy is the client side: each call writes the
 * token, then two strings for the record methods, a binder for registerCallback and nothing for
 * start and stop. It then waits for the reply and rethrows any exception it carries. asInterface
 * returns the Stub itself when the binder is local, so no parceling happens within one process.
 */
package com.evnotra.forum;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The statistics service's interface (BzRemoteService, used by BzEventManager): records go in,
 * start flushes, stop uploads. The binder interface as the aidl tool would give it.
 */
public interface BzAIDLService extends IInterface {

    void updateRecord(String arg1, String arg2) throws RemoteException;

    void submitRecord(String arg1, String arg2) throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

    void removeRecord(String arg1, String arg2) throws RemoteException;

    void registerCallback(BzAIDLServiceCallBack cb) throws RemoteException;

    abstract class Stub extends Binder implements BzAIDLService {
        /**
         * Written first by Proxy and checked by enforceInterface, so both sides must use this
         * exact string.
         */
        private static final String DESCRIPTOR = "com.evnotra.forum.BzAIDLService";
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION; if one side numbered them
         * differently, calls would land on the wrong method.
         */
        static final int TRANSACTION_updateRecord = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_submitRecord = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_removeRecord = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BzAIDLService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds the Stub when the binder lives in this process; otherwise
            // a Proxy wraps the remote binder.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BzAIDLService) {
                return (BzAIDLService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_updateRecord:
                    data.enforceInterface(DESCRIPTOR);
                    updateRecord(data.readString(), data.readString());
                    break;
                case TRANSACTION_submitRecord:
                    data.enforceInterface(DESCRIPTOR);
                    submitRecord(data.readString(), data.readString());
                    break;
                case TRANSACTION_start:
                    data.enforceInterface(DESCRIPTOR);
                    start();
                    break;
                case TRANSACTION_stop:
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    break;
                case TRANSACTION_removeRecord:
                    data.enforceInterface(DESCRIPTOR);
                    removeRecord(data.readString(), data.readString());
                    break;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The received binder is turned back into a callback object through the
                    // callback's own Stub.
                    registerCallback(BzAIDLServiceCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                default:
                    // Unknown codes, including the system's interface transactions, are left to
                    // Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
            // A normal return writes an empty reply marking success, which Proxy's readException
            // then checks.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements BzAIDLService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * One marshalling path for all six calls; arguments a code does not carry are ignored,
             * so start sends only the token.
             */
            private void call(int code, String arg1, String arg2, IBinder cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_registerCallback) {
                        data.writeStrongBinder(cb);
                    } else if (code != TRANSACTION_start && code != TRANSACTION_stop) {
                        data.writeString(arg1);
                        data.writeString(arg2);
                    }
                    // Flags of 0 make this a two-way call that waits for the service's reply.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateRecord(String arg1, String arg2) throws RemoteException {
                call(TRANSACTION_updateRecord, arg1, arg2, null);
            }

            @Override
            public void submitRecord(String arg1, String arg2) throws RemoteException {
                call(TRANSACTION_submitRecord, arg1, arg2, null);
            }

            @Override
            public void start() throws RemoteException {
                call(TRANSACTION_start, null, null, null);
            }

            @Override
            public void stop() throws RemoteException {
                call(TRANSACTION_stop, null, null, null);
            }

            @Override
            public void removeRecord(String arg1, String arg2) throws RemoteException {
                call(TRANSACTION_removeRecord, arg1, arg2, null);
            }

            @Override
            public void registerCallback(BzAIDLServiceCallBack cb) throws RemoteException {
                // A null callback is sent as a null binder.
                call(TRANSACTION_registerCallback, null, null, cb != null ? cb.asBinder() : null);
            }
        }
    }
}
