/*
 * Defines a Binder interface for a channel service that sends packets, manages accounts and their
 * status, and takes callback objects, with a Stub that a service extends and a Proxy that callers
 * get from asInterface. A call on Proxy writes the interface token and then the arguments into a
 * Parcel in a fixed order, and transacts with a numeric code. The Stub's onTransact reads them
 * back in the same order and calls the service's implementation. Accounts, listeners and image
 * packers cross as Binders, so the service can call back into them. Every call except sendPacket
 * waits for a reply and rethrows any exception the service reported.
 */
package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.LoginParam;

import java.util.List;

public interface IInetIO extends IInterface {
	/**
	 * The proxy writes the whole payload array; the offset and length travel as separate ints, so
	 * the receiving side gets the full array plus the range.
	 */
	void sendPacket(IEgoAccount groupId, int cmd, byte[] payload,
			int payloadOffset, int payloadLength, int seqId, int version,
			IIChannelCallback cb) throws RemoteException;

	void login(IEgoAccount userName, LoginParam param) throws RemoteException;

	void setAccountStatus(IEgoAccount userName, int status)
			throws RemoteException;

	IEgoAccount getAccountByName(String userName) throws RemoteException;

	IEgoAccount getAccount() throws RemoteException;

	void setStatus(int status) throws RemoteException;

	void registerListener(IWXSysListener listener, int listenerId)
			throws RemoteException;

	void setImagePacker(IImageMsgPacker imagePacker) throws RemoteException;

	void removeAccount(String userName) throws RemoteException;

	List<String> getAccountList() throws RemoteException;

	void reset() throws RemoteException;

	void destroy() throws RemoteException;

	boolean isActive() throws RemoteException;

	void setLogLevel(int level) throws RemoteException;

	void logoutAccount(String account) throws RemoteException;

	/**
	 * A service extends this class and implements the interface methods; onTransact turns incoming
	 * transactions into calls to those methods.
	 */
	public static abstract class Stub extends Binder implements IInetIO {
		/**
		 * Written first in every request and checked by enforceInterface on receipt, so a Parcel
		 * built for another interface is rejected before any argument is read.
		 */
		private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IInetIO";
		/**
		 * Proxy and onTransact both use these codes, so every process on either end must use the
		 * same numbering; inserting or reordering entries breaks calls between builds that differ.
		 */
		static final int TRANSACTION_sendPacket = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_login = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_setAccountStatus = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_getAccountByName = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_getAccount = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_setStatus = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_setImagePacker = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_removeAccount = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_getAccountList = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_reset = (IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_destroy = (IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_isActive = (IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_setLogLevel = (IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_logoutAccount = (IBinder.FIRST_CALL_TRANSACTION + 14);

		/**
		 * Used when the Binder belongs to another process: each method marshals its arguments and
		 * transacts, and the two-way methods then read the reply.
		 */
		private static class Proxy implements IInetIO {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Sent with FLAG_ONEWAY and no reply Parcel, so the call returns without waiting for
			 * the service and any exception thrown there is not reported back; cb is passed so the
			 * service has a way to answer.
			 */
			@Override
			public void sendPacket(IEgoAccount userName, int cmd,
					byte[] payload, int dummy1, int dummy2, int seqId,
					int version, IIChannelCallback cb) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(userName != null ? userName
							.asBinder() : null);
					data.writeInt(cmd);
					data.writeByteArray(payload);
					// onTransact reads these two ints as payloadOffset and payloadLength, followed
					// by seqId and then version, which it reads as flag.
					data.writeInt(dummy1);
					data.writeInt(dummy2);
					data.writeInt(seqId);
					data.writeInt(version);
					data.writeStrongBinder(cb != null ? cb.asBinder() : null);
					mRemote.transact(TRANSACTION_sendPacket, data, null /*
																		 * reply
																		 */,
							IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void login(IEgoAccount userName, LoginParam param)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(userName != null ? userName.asBinder()
							: null);

					// Presence flag, 1 followed by the flattened LoginParam or 0 alone for null;
					// onTransact reads the flag before deciding whether to call
					// LoginParam.CREATOR, so both sides must keep this pair in step.
					if (param != null) {
						data.writeInt(1);
						param.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					mRemote.transact(TRANSACTION_login, data, reply, 0);
					// Rethrows, on the calling thread, an exception that the service recorded in
					// the reply.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setAccountStatus(IEgoAccount userName, int status)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(userName != null ? userName.asBinder() : null);
					data.writeInt(status);
					mRemote.transact(TRANSACTION_setAccountStatus, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public IEgoAccount getAccountByName(String name)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IEgoAccount account = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(name);
					mRemote.transact(TRANSACTION_getAccountByName, data, reply,
							0);
					reply.readException();
					// Must come after readException, matching the stub's order of writing the
					// no-exception marker first and then the binder.
					account = IEgoAccount.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return account;
			}

			@Override
			public IEgoAccount getAccount() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IEgoAccount account = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getAccount, data, reply,
							0);
					reply.readException();
					account = IEgoAccount.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return account;
			}

			@Override
			public void setStatus(int status) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(status);
					mRemote.transact(TRANSACTION_setStatus, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void registerListener(IWXSysListener listener,
					int listenerId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(listener != null ? listener.asBinder()
							: null);
					data.writeInt(listenerId);
					mRemote.transact(TRANSACTION_registerListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setImagePacker(IImageMsgPacker imagePacker)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(imagePacker != null ? imagePacker
							.asBinder() : null);
					mRemote.transact(TRANSACTION_setImagePacker, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void removeAccount(String userName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(userName);
					mRemote.transact(TRANSACTION_removeAccount, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List<String> getAccountList() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<String> accounts = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getAccountList, data, reply,
							0);
					reply.readException();
					// Builds a new list from the reply, or null if the service returned a null
					// list.
					accounts = reply.createStringArrayList();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return accounts;
			}

			@Override
			public void reset() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_reset, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void destroy() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_destroy, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isActive() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_isActive, data, reply, 0);
					reply.readException();
					// Nonzero means true, matching the 1 or 0 the stub writes; returning inside
					// try still runs the finally that recycles both Parcels.
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setLogLevel(int level) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(level);
					mRemote.transact(TRANSACTION_setLogLevel, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

            @Override
            public void logoutAccount(String account) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(account);
                    mRemote.transact(TRANSACTION_logoutAccount, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
		}

		/**
		 * Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this object
		 * directly when caller and service share a process.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Runs on the receiving side for each call. Each case checks the token, reads the
		 * arguments in the order its Proxy method wrote them, and calls the implementation.
		 * Two-way cases then write a no-exception marker before any result.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Answers the platform's descriptor query without checking a token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// No writeNoException here, because the Proxy sends this call one-way and supplies no
			// reply.
			case TRANSACTION_sendPacket: {
				data.enforceInterface(DESCRIPTOR);
				IEgoAccount userName = IEgoAccount.Stub.asInterface(data
						.readStrongBinder());
				int cmd = data.readInt();
				byte[] payload = data.createByteArray();
				int payloadOffset = data.readInt();
				int payloadLength = data.readInt();
				int seqId = data.readInt();
				int flag = data.readInt();
				IIChannelCallback cb = IIChannelCallback.Stub
						.asInterface(data.readStrongBinder());
				sendPacket(userName, cmd, payload, payloadOffset,
						payloadLength, seqId, flag, cb);
				return true;
			}
			case TRANSACTION_login: {
				data.enforceInterface(DESCRIPTOR);
				IEgoAccount userName = IEgoAccount.Stub.asInterface(data
						.readStrongBinder());
				LoginParam param = null;
				int haveParam = data.readInt();
				if (haveParam != 0) {
					param = LoginParam.CREATOR.createFromParcel(data);
				}
				login(userName, param);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setAccountStatus: {
				data.enforceInterface(DESCRIPTOR);
				IEgoAccount userName = IEgoAccount.Stub.asInterface(data
						.readStrongBinder());
				int status = data.readInt();
				setAccountStatus(userName, status);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAccountByName: {
				data.enforceInterface(DESCRIPTOR);
				String name = data.readString();
				IEgoAccount account = getAccountByName(name);
				reply.writeNoException();
				// A null account goes out as a null binder, which the Proxy reads back as null.
				reply.writeStrongBinder(account != null ? account.asBinder() : null);
				return true;
			}
			case TRANSACTION_getAccount: {
                data.enforceInterface(DESCRIPTOR);
                IEgoAccount account = getAccount();
                reply.writeNoException();
                reply.writeStrongBinder(account != null ? account.asBinder() : null);
                return true;
            }
			case TRANSACTION_setStatus: {
				data.enforceInterface(DESCRIPTOR);
				int status = data.readInt();
				setStatus(status);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_registerListener: {
				data.enforceInterface(DESCRIPTOR);
				IWXSysListener listener = IWXSysListener.Stub
						.asInterface(data.readStrongBinder());
				int listenerId = data.readInt();
				registerListener(listener, listenerId);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setImagePacker: {
				data.enforceInterface(DESCRIPTOR);
				IImageMsgPacker imagePacker = IImageMsgPacker.Stub
						.asInterface(data.readStrongBinder());
				setImagePacker(imagePacker);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeAccount: {
				data.enforceInterface(DESCRIPTOR);
				String userName = data.readString();
				removeAccount(userName);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAccountList: {
				data.enforceInterface(DESCRIPTOR);
				List<String> accounts = getAccountList();
				reply.writeNoException();
				// A null list is written as a marker that createStringArrayList on the Proxy side
				// turns back into null.
				reply.writeStringList(accounts);
				return true;
			}
			case TRANSACTION_reset: {
				data.enforceInterface(DESCRIPTOR);
				reset();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_destroy: {
				data.enforceInterface(DESCRIPTOR);
				destroy();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isActive: {
				data.enforceInterface(DESCRIPTOR);
				boolean active = isActive();
				reply.writeNoException();
				// Booleans cross as 1 or 0; the Proxy treats any nonzero value as true.
				reply.writeInt(active ? 1 : 0);
				return true;
			}
			case TRANSACTION_setLogLevel: {
				data.enforceInterface(DESCRIPTOR);
				int level = data.readInt();
				setLogLevel(level);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_logoutAccount: {
				data.enforceInterface(DESCRIPTOR);
				String account = data.readString();
				logoutAccount(account);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes go to Binder, which handles the platform's own codes and returns false
			// for the rest.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Null gives null. A Binder that a Stub created in this process is returned as is, so
		 * calls stay direct. Any other Binder is wrapped in a new Proxy that marshals every call.
		 */
		public static IInetIO asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IInetIO) {
				return (IInetIO) iin;
			}
			return new Proxy(obj);
		}
	}
}
