/*
 * Defines the callback interface through which a service reports status changes, messages and
 * notifications to a registered listener, with a Proxy for the sending side and a Stub that the
 * listener extends. All three calls are one-way: Proxy transacts with FLAG_ONEWAY and no reply
 * Parcel, and onTransact calls the implementation without writing a reply, so the sender never
 * waits for the listener or hears about its failures.
 */
package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWXSysListener extends IInterface {
	void onStatus(int userName, int status) throws RemoteException;

	void onMessage(int cmd, String data) throws RemoteException;
	
	void onNotify(String packageName, String data) throws RemoteException;

	public static abstract class Stub extends Binder implements IWXSysListener {
		private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IWXSysListener";
		/**
		 * Proxy and onTransact both use these codes, so both ends must keep the same numbering.
		 */
		static final int TRANSACTION_onStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onMessage = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onNotify = (IBinder.FIRST_CALL_TRANSACTION + 2);
		
		
		private static class Proxy implements IWXSysListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onStatus(int userName, int status)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(userName);
					data.writeInt(status);
					// FLAG_ONEWAY lets the sending process continue without blocking on the
					// listener; the other two methods do the same.
					mRemote.transact(Stub.TRANSACTION_onStatus, data, null /*
																			 * reply
																			 */,
							IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void onMessage(int cmd, String msg)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(cmd);
					data.writeString(msg);
					mRemote.transact(Stub.TRANSACTION_onMessage, data, null /*
																			 * reply
																			 */,
							IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void onNotify(String packageName, String msg)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					data.writeString(msg);
					mRemote.transact(Stub.TRANSACTION_onNotify, data, null /*
																			 * reply
																			 */,
							IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

		}

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Answers the platform's descriptor query without checking a token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onStatus: {
				data.enforceInterface(DESCRIPTOR);
				int userName = data.readInt();
				int status = data.readInt();
				// Nothing is written to reply, matching the one-way send; the other two cases do
				// the same.
				this.onStatus(userName, status);
				return true;
			}
			case TRANSACTION_onMessage: {
				data.enforceInterface(DESCRIPTOR);
				int cmd = data.readInt();
				String msg = data.readString();
				this.onMessage(cmd, msg);
				return true;
			}
			case TRANSACTION_onNotify: {
				data.enforceInterface(DESCRIPTOR);
				String packageName = data.readString();
				String msg = data.readString();
				this.onNotify(packageName, msg);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Null gives null, a local Stub is returned directly, and any other Binder is wrapped in a
		 * new Proxy.
		 */
		public static IWXSysListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IWXSysListener) {
				return (IWXSysListener) iin;
			}
			return new Proxy(obj);
		}
	}

}
