/*
 * Defines a Binder callback contract of 42 operations, numbered 1 to 42, and the two halves that
 * carry each call between processes. On the sending side, asInterface returns either the local
 * implementation itself or a Proxy. The Proxy writes the interface token and then each argument
 * into a Parcel in a fixed order, and sends it under that method's code. Stub.onTransact on the
 * receiving side checks the token, reads the arguments back in the same order and calls the
 * matching method of the concrete subclass. Void methods are sent one-way, so the caller neither
 * waits nor learns of failures in the receiver; boolean methods block until the receiver writes a
 * no-exception marker and the result as an int. A signature change therefore needs the Proxy write
 * order, the Stub read order and the shared code number changed together.
 */
package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.itf.mpcsc.RoomUserInfo;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.ReadTimeItem;

import java.util.List;
import java.util.Map;

/**
 * 通道类
 */
public interface IIChannelListener extends IInterface {
    /**
     * Receiving half: a concrete subclass supplies the 42 methods, and this Binder turns each
     * incoming transaction into one call on them. Constructing it registers the object under the
     * descriptor. That registration is what lets asInterface, in the same process, hand back the
     * object directly with no parceling at all.
     */
    static abstract class Stub extends Binder implements IIChannelListener {
        /**
         * Sending half, used when the listener sits behind a binder from another process. Every
         * method follows one pattern: obtain pooled parcels, write the descriptor token, write the
         * arguments in the order the matching Stub case reads them, transact, then recycle the
         * parcels in finally. The finally block returns them to the pool even when transact or a
         * write throws.
         */
        private static class Proxy implements IIChannelListener {

			/**
			 * The remote Stub's binder; every transaction goes through it, and asBinder returns it
			 * so the underlying remote object is still reachable from the proxy.
			 */
			private IBinder remote;

			/**
			 * Proxy is private to Stub, and asInterface is the only place that constructs one,
			 * after finding no local implementation behind the binder.
			 */
			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Synchronous call on code 18; the caller's thread blocks until case 18 in the
			 * receiver has run handleRoomUsers and written its reply. The layout is two strings,
			 * two longs, then the RoomUserInfo list. writeTypedList records a null list as -1, so
			 * createTypedArrayList yields null again on the other side, while an empty list
			 * arrives as an empty list.
			 */
			@Override
			public boolean handleRoomUsers(String userId, String content,
					long serverCreatedAt, long index,
					List<RoomUserInfo> inOuts) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					// This token goes first in every request and must equal the string checked by
					// enforceInterface and attached in the Stub constructor. If they differ, every
					// call is rejected before any argument is read.
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeString(userId);
					_data.writeString(content);
					_data.writeLong(serverCreatedAt);
					_data.writeLong(index);
					_data.writeTypedList(inOuts);
					// Flag 0 makes this a blocking round trip. If the receiving process has died,
					// transact throws RemoteException, and the finally block still recycles both
					// parcels.
					remote.transact(18, _data, _reply, 0);
					// Consumes the exception header of the reply and rethrows a remote exception
					// if the receiver recorded one. On success, case 18 wrote writeNoException
					// here, so reading continues with the result int.
					_reply.readException();
					// The receiver writes 1 or 0, and any nonzero int counts as true: a reply of 1
					// gives true and 0 gives false.
					_result = 0 != _reply.readInt();
				} finally {
					// Both parcels come from a shared pool via obtain; recycling hands them back,
					// so neither may be touched after this point.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Code 24, synchronous. The layout is a long, the MessageItem list, a string and a
			 * boolean. writeTypedList writes each element with its own writeToParcel, and case 24
			 * rebuilds each element with MessageItem.CREATOR, so those two must agree on field
			 * order.
			 */
			@Override
			public boolean handleMessages(long p2p, List<MessageItem> messages,
					String type, boolean status)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeLong(p2p);
					_data.writeTypedList(messages);
					_data.writeString(type);
					// Booleans travel as ints: true is written as 1 and false as 0, and the
					// receiver turns them back with 0 != value.
					_data.writeInt(status ? 1 : 0);
					remote.transact(24, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * One-way call on code 38. Passing a null reply parcel and flag 1 (FLAG_ONEWAY) means
			 * transact returns once the data is handed to the driver. No result comes back, and no
			 * exception thrown by the receiver's onRoomText comes back either.
			 */
			@Override
			public void onRoomText(long room, String senders,
					String message) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeLong(room);
					_data.writeString(senders);
					_data.writeString(message);
					remote.transact(38, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 17: the FriendRecommendItem list, a string and a boolean, read back in
			 * exactly that order by case 17.
			 */
			@Override
			public void onRecommendations(
					List<FriendRecommendItem> list, String type,
					boolean confirm) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeTypedList(list);
					_data.writeString(type);
					_data.writeInt(confirm ? 1 : 0);
					remote.transact(17, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Code 3, synchronous. After the MessageItem list comes an int, then a string, then
			 * the boolean; case 3 reads them as readInt, readString and a 1/0 int, in that order.
			 */
			@Override
			public boolean handleMessageBatch(String userId, List<MessageItem> messages,
					int typeOld, String type, boolean append)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeString(userId);
					_data.writeTypedList(messages);
					_data.writeInt(typeOld);
					_data.writeString(type);
					_data.writeInt(append ? 1 : 0);
					remote.transact(3, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Code 20, synchronous. writeStringList pairs with createStringArrayList in case 20,
			 * so a remote receiver works on a new ArrayList rather than on the caller's list; a
			 * null list arrives as null.
			 */
			@Override
			public boolean handleStringList(List<String> list, String type,
					boolean flag) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeStringList(list);
					_data.writeString(type);
					_data.writeInt(flag ? 1 : 0);
					remote.transact(20, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * A single nullable Parcelable is framed by a presence int: 1 followed by the item's
			 * own fields, or just 0 for null. Case 8 reads that int first and only then calls
			 * ReadTimeItem.CREATOR, so a null item arrives as null, not as an empty item.
			 */
			@Override
			public void onReadTime(ReadTimeItem data)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					if (data != null) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					remote.transact(8, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Code 23, synchronous: a long, five strings, then the boolean. Because the five
			 * strings share one type, swapping two of them on either side raises no error; the
			 * values simply land in the wrong parameters.
			 */
			@Override
			public boolean handleRoomMessage(long type, String boxType,
					String status, String id, String text, String txt,
					boolean append) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeLong(type);
					_data.writeString(boxType);
					_data.writeString(status);
					_data.writeString(id);
					_data.writeString(text);
					_data.writeString(txt);
					_data.writeInt(append ? 1 : 0);
					remote.transact(23, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * One-way code 10: one string and one int, read by case 10 as readString then readInt.
			 */
			@Override
			public void onNotice(String user, int type)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeString(user);
					_data.writeInt(type);
					remote.transact(10, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 19: two strings, then a boolean as 1 or 0.
			 */
			@Override
			public void onPairUpdate(String type, String user,
					boolean add) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeString(type);
					_data.writeString(user);
					_data.writeInt(add ? 1 : 0);
					remote.transact(19, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 12: a string, then an int.
			 */
			@Override
			public void onAck(String senders, int index)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeString(senders);
					_data.writeInt(index);
					remote.transact(12, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 21: four strings, a byte, a long, a string and a boolean. The byte must
			 * be read with readByte and the long with readLong at exactly these positions, because
			 * a read of the wrong type at one position shifts every later field.
			 */
			@Override
			public void onMessageDetail(String type, String boxType,
					String status, String id, byte index, long serverIndex,
					String receiver, boolean reply) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeString(type);
					_data.writeString(boxType);
					_data.writeString(status);
					_data.writeString(id);
					_data.writeByte(index);
					_data.writeLong(serverIndex);
					_data.writeString(receiver);
					_data.writeInt(reply ? 1 : 0);
					remote.transact(21, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 26 with three ints. Since they share a type, their order alone keeps
			 * them apart, and case 26 passes them to onCounts in the order they were written.
			 */
			@Override
			public void onCounts(int newCount, int oldCount, int total)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeInt(newCount);
					_data.writeInt(oldCount);
					_data.writeInt(total);
					remote.transact(26, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 27. The String array is written with a length prefix, -1 for null, and
			 * rebuilt by createStringArray in case 27, so a null array arrives as null and an
			 * empty one as a zero-length array.
			 */
			@Override
			public void onBatchUpdate(String user, String target,
					String[] type,String boxType, String type2, String status,
					String id, String text, long index)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeString(user);
					_data.writeString(target);
					_data.writeStringArray(type);
					_data.writeString(boxType);
					_data.writeString(type2);
					_data.writeString(status);
					_data.writeString(id);
					_data.writeString(text);
					_data.writeLong(index);
					remote.transact(27, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 28: a string, an int, then three strings.
			 */
			@Override
			public void onAlert(String senders, int index, String type, String boxType, String status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeString(senders);
					_data.writeInt(index);
					_data.writeString(type);
					_data.writeString(boxType);
					_data.writeString(status);
					remote.transact(28, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 29: a byte followed by two strings.
			 */
			@Override
			public void onEvent(byte index, String boxType, String status)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeByte(index);
					_data.writeString(boxType);
					_data.writeString(status);
					remote.transact(29, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 40. The Bundle uses the same presence-int framing as onReadTime: 1 and
			 * the bundle's contents, or 0 alone for null, rebuilt by Bundle.CREATOR in case 40.
			 */
			@Override
			public void onBundle(int index, Bundle b)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeInt(index);
					if (b != null) {
						_data.writeInt(1);
						b.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					remote.transact(40, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Code 36 combines the nullable-Parcelable framing with a blocking reply. It writes a
			 * string, the presence int, the MessageItem fields when present, and the boolean, then
			 * waits for case 36 to write handleItem's result.
			 */
			@Override
			public boolean handleItem(String user, MessageItem message,
					boolean add) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeString(user);
					if (message != null) {
						_data.writeInt(1);
						message.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(add ? 1 : 0);
					remote.transact(36, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * One-way code 35: a long, a string and an int.
			 */
			@Override
			public void onRoomEvent(long type, String senders,
					int message) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeLong(type);
					_data.writeString(senders);
					_data.writeInt(message);
					remote.transact(35, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 34: a long followed by a string.
			 */
			@Override
			public void onRoomName(long room, String name)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeLong(room);
					_data.writeString(name);
					remote.transact(34, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Code 42, the highest operation code, synchronous: two strings, two ints, a string
			 * and a boolean.
			 */
			@Override
			public boolean handleRequest(String resp, String resps,
					int username, int password, String names, boolean appKey)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeString(resp);
					_data.writeString(resps);
					_data.writeInt(username);
					_data.writeInt(password);
					_data.writeString(names);
					_data.writeInt(appKey ? 1 : 0);
					remote.transact(42, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Code 7, synchronous: the NotifyPlugin list, an int, a string and a boolean, rebuilt
			 * by case 7 with NotifyPlugin.CREATOR for each element.
			 */
			@Override
			public boolean handlePlugins(List<NotifyPlugin> list, int type,
					String p2p, boolean flag) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeTypedList(list);
					_data.writeInt(type);
					_data.writeString(p2p);
					_data.writeInt(flag ? 1 : 0);
					remote.transact(7, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * One-way code 41: an int, the UserChggroup list, then a long.
			 */
			@Override
			public void onUserGroups(int type, List<UserChggroup> group,
					long serverCreatedAt) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeInt(type);
					_data.writeTypedList(group);
					_data.writeLong(serverCreatedAt);
					remote.transact(41, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 9: the ReadTimeItem list followed by an int.
			 */
			@Override
			public void onReadTimes(List<ReadTimeItem> list, int type)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeTypedList(list);
					_data.writeInt(type);
					remote.transact(9, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 37: a long, a string, a string list and an int. Case 37 mirrors this
			 * with readLong, readString, createStringArrayList and readInt.
			 */
			@Override
			public void onRoomMembers(long room, String members,
					List<String> peers, int level) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeLong(room);
					_data.writeString(members);
					_data.writeStringList(peers);
					_data.writeInt(level);
					remote.transact(37, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 31 with no arguments. The parcel holds only the interface token, which
			 * case 31 still checks before calling onDisconnected.
			 */
			@Override
			public void onDisconnected() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					remote.transact(31, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 11: a long, then an int.
			 */
			@Override
			public void onTimestamp(long value, int type)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeLong(value);
					_data.writeInt(type);
					remote.transact(11, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 22, written int first and long second, the reverse of onRoomName's
			 * long-then-string layout; case 22 reads int then long to match.
			 */
			@Override
			public void onRoomState(int state, long room)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeInt(state);
					_data.writeLong(room);
					remote.transact(22, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Code 5, synchronous. writeMap flattens the raw Map with a type tag for each key and
			 * value, and case 5 rebuilds it with readHashMap, so the receiver always gets a
			 * HashMap. A value type Parcel cannot write makes writeMap throw before transact, and
			 * the finally block still recycles both parcels.
			 */
			@Override
			public boolean handleMapEntry(Map type, String entry,
					boolean flag) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeMap(type);
					_data.writeString(entry);
					_data.writeInt(flag ? 1 : 0);
					remote.transact(5, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * One-way code 1, the lowest operation code: a byte, then a string.
			 */
			@Override
			public void onStatus(byte index, String boxType)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeByte(index);
					_data.writeString(boxType);
					remote.transact(1, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Code 16, synchronous: a byte, four strings and a boolean, read by case 16 into
			 * locals in this order before handleMessage is called.
			 */
			@Override
			public boolean handleMessage(byte index, String type,
					String user, String mid, String message, boolean flag)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeByte(index);
					_data.writeString(type);
					_data.writeString(user);
					_data.writeString(mid);
					_data.writeString(message);
					_data.writeInt(flag ? 1 : 0);
					remote.transact(16, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * One-way code 32 with only the interface token in the parcel.
			 */
			@Override
			public void onIdle() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					remote.transact(32, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Code 6, synchronous: the presence int and NotifyPlugin fields, an int, a string,
			 * then the boolean.
			 */
			@Override
			public boolean handlePlugin(NotifyPlugin type, int item,
					String message, boolean flag) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					if (type != null) {
						_data.writeInt(1);
						type.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(item);
					_data.writeString(message);
					_data.writeInt(flag ? 1 : 0);
					remote.transact(6, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * One-way code 39 with four strings; their order is the only thing that tells them
			 * apart on the receiving side.
			 */
			@Override
			public void onSessionInfo(String user, String info,
					String icon, String switch1) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeString(user);
					_data.writeString(info);
					_data.writeString(icon);
					_data.writeString(switch1);
					remote.transact(39, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 13: a ReadTimeItem list, then a boolean.
			 */
			@Override
			public void onReadFlags(List<ReadTimeItem> list, boolean add)
					throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeTypedList(list);
					_data.writeInt(add ? 1 : 0);
					remote.transact(13, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Code 4, synchronous: the map written by writeMap, an int, a string and a boolean,
			 * read by case 4 with readHashMap first.
			 */
			@Override
			public boolean handleMap(Map type, int item,
					String message, boolean flag) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeMap(type);
					_data.writeInt(item);
					_data.writeString(message);
					_data.writeInt(flag ? 1 : 0);
					remote.transact(4, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * One-way code 30, carrying only the interface token.
			 */
			@Override
			public void onConnected() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					remote.transact(30, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Code 2, synchronous: a string, the MessageItem list, a string and a boolean.
			 */
			@Override
			public boolean handleMessageList(String user,
					List<MessageItem> list, String type, boolean flag)
					throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeString(user);
					_data.writeTypedList(list);
					_data.writeString(type);
					_data.writeInt(flag ? 1 : 0);
					remote.transact(2, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Codes 13, 14 and 15 share one layout, a ReadTimeItem list then a boolean. The code
			 * number alone decides whether the receiver runs onReadFlags, onReadTimesUnread or
			 * onReadTimesSynced.
			 */
			@Override
			public void onReadTimesUnread(List<ReadTimeItem> list,
					boolean flag) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeTypedList(list);
					_data.writeInt(flag ? 1 : 0);
					remote.transact(14, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 15, same layout as codes 13 and 14.
			 */
			@Override
			public void onReadTimesSynced(List<ReadTimeItem> list,
					boolean flag) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeTypedList(list);
					_data.writeInt(flag ? 1 : 0);
					remote.transact(15, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * One-way code 33 with only the interface token.
			 */
			@Override
			public void onReset() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					remote.transact(33, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Code 25, synchronous. It uses the same layout as handleMessages (a long, the
			 * MessageItem list, a string and a boolean), but the different code routes it to
			 * retryMessages.
			 */
			@Override
			public boolean retryMessages(long p2p,
					List<MessageItem> messages, String input, boolean send)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelListener");
					_data.writeLong(p2p);
					_data.writeTypedList(messages);
					_data.writeString(input);
					_data.writeInt(send ? 1 : 0);
					remote.transact(25, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

        }

        /**
         * Returns null for a null binder. Otherwise it returns an implementation callers can use
         * without knowing whether the listener is local or remote.
         */
        public static IIChannelListener asInterface(IBinder obj) {
            // queryLocalInterface returns the object attached in the Stub constructor when obj is
            // a Stub in this process. That object is returned as is, so calls run directly on the
            // caller's thread with arguments passed by reference, not parceled. Any other binder,
            // including one from another process, is wrapped in a new Proxy on each call here.
            return ((obj == null)
                    ? ((IIChannelListener) null)
                    : ((((obj.queryLocalInterface(
                            "com.alibaba.mobileim.channel.service.IIChannelListener"))
                            instanceof IIChannelListener))
                                    ? ((IIChannelListener) ((obj.queryLocalInterface(
                                            "com.alibaba.mobileim.channel.service.IIChannelListener"))))
                                    : (new Proxy(obj))));
        }

        /**
         * Only concrete subclasses can be instantiated, since Stub is abstract and leaves the 42
         * methods unimplemented.
         */
        public Stub() {
            super();
            // Stores this object with the descriptor. Without it, queryLocalInterface would return
            // null, and even same-process callers would go through a Proxy and a full transaction.
            this.attachInterface(
                    ((android.os.IInterface) (this)),
                    "com.alibaba.mobileim.channel.service.IIChannelListener");
        }

        /**
         * The Stub is its own binder, so handing it to another process passes this object's
         * identity.
         */
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * For remote calls this runs on a Binder thread of the receiving process, so several
         * callers' transactions may reach the implementation at once. Each case checks the token,
         * reads in the sender's order and calls the method; for boolean methods it then writes a
         * no-exception marker and the result. Returning true tells Binder the code was handled.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
            // Binder's own descriptor query, answered with the descriptor string; no token check
            // applies here.
            case IBinder.INTERFACE_TRANSACTION:
                reply
                        .writeString("com.alibaba.mobileim.channel.service.IIChannelListener");
                return true;
            case 1: {
                // Reads the token the Proxy wrote first and throws if it is not this descriptor,
                // so a parcel meant for another interface is rejected before any argument is read.
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                byte code_0 = data.readByte();
                java.lang.String status = data.readString();
                // Code 1 is one-way, so nothing is written to reply; the sender passed no reply
                // parcel.
                this.onStatus(code_0, status);
                return true;
            }
            case 2: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.lang.String name_0 = data.readString();
				java.util.List<com.alibaba.mobileim.channel.message.MessageItem> list = data
						.createTypedArrayList(MessageItem.CREATOR);
                java.lang.String new_item_0 = data.readString();
                // Any nonzero int becomes true, so both 1 and an unexpected 2 give true.
                boolean value123456 = (0 != data.readInt());
				boolean res = this.handleMessageList(name_0, list,
						new_item_0, value123456);
                // Written before the result so the Proxy's readException finds no exception and
                // goes on to readInt.
                reply.writeNoException();
                reply.writeInt((res ? 1 : 0));
                return true;
            }
            case 3: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
				java.lang.String user123 = data.readString();
                java.util.List<com.alibaba.mobileim.channel.message.MessageItem> list_0 = data
                        .createTypedArrayList(MessageItem.CREATOR);
                int boxType_0 = data.readInt();
                java.lang.String name_1 = data.readString();
                boolean result_0 = (0 != data.readInt());
				boolean res_0 = this.handleMessageBatch(user123,
						list_0, boxType_0, name_1, result_0);
                reply.writeNoException();
                reply.writeInt((res_0 ? 1 : 0));
                return true;
            }
            case 4: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                // Any Parcelable values inside the map are rebuilt using this class's class
                // loader. A map written as null comes back as null.
                java.util.Map map = data.readHashMap(getClass()
                        .getClassLoader());
                int status_0 = data.readInt();
                java.lang.String status_1 = data.readString();
                boolean result_1 = (0 != data.readInt());
				boolean res_1 = this.handleMap(map, status_0,
						status_1, result_1);
                reply.writeNoException();
                reply.writeInt((res_1 ? 1 : 0));
                return true;
            }
            case 5: {
				data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
				java.util.Map map_0 = data.readHashMap(getClass()
                        .getClassLoader());
                java.lang.String to = data.readString();
                boolean value123 = (0 != data.readInt());
                boolean result_2 = this.handleMapEntry(map_0, to,
                        value123);
                reply.writeNoException();
                reply.writeInt((result_2 ? 1 : 0));
                return true;
            }
			case 6: {
				data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
				NotifyPlugin plugin = null;
				// Presence int first: 0 leaves plugin null without touching NotifyPlugin.CREATOR,
				// and 1 means the plugin's fields follow.
				if (0 != data.readInt()) {
					plugin = NotifyPlugin.CREATOR.createFromParcel(data);
				}
                int index = data.readInt();
				java.lang.String userId = data.readString();
				// The boolean is read inside the argument list. Java evaluates arguments left to
				// right, so it is still read after the string, matching the Proxy's write order.
				boolean _result = this.handlePlugin(plugin, index,
						userId, (0 != data.readInt()));
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }
            case 7: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.util.List<com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin> list_5 = data
                        .createTypedArrayList(NotifyPlugin.CREATOR);
                int notice = data.readInt();
                java.lang.String memberid = data.readString();
                boolean result_4 = (0 != data.readInt());
				boolean res_2 = this.handlePlugins(list_5, notice, memberid,
						result_4);
                reply.writeNoException();
                reply.writeInt((res_2 ? 1 : 0));
                return true;
            }
            case 8: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                com.alibaba.mobileim.channel.message.ReadTimeItem _item_me_0 = null;
                // Same framing as the Proxy's onReadTime: 0 means null, and 1 means ReadTimeItem
                // fields follow.
                if (0 != data.readInt()) {
                    _item_me_0 = ReadTimeItem.CREATOR.createFromParcel(data);
                }
                this.onReadTime(_item_me_0);
                return true;
            }
            case 9: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.util.List<com.alibaba.mobileim.channel.message.ReadTimeItem> list_6 = data
                        .createTypedArrayList(ReadTimeItem.CREATOR);
                int notice_0 = data.readInt();
                this.onReadTimes(list_6, notice_0);
                return true;
            }
            case 10: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.lang.String log_0 = data.readString();
                int code_1 = data.readInt();
                this.onNotice(log_0, code_1);
                return true;
            }
            case 11: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                long _result_0 = data.readLong();
                int _result_1 = data.readInt();
                this.onTimestamp(_result_0, _result_1);
                return true;
            }
            case 12: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.lang.String index_0 = data.readString();
                int status_2 = data.readInt();
                this.onAck(index_0, status_2);
                return true;
            }
            case 13: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.util.List<com.alibaba.mobileim.channel.message.ReadTimeItem> list_7 = data
                        .createTypedArrayList(ReadTimeItem.CREATOR);
                // Cases 13, 14 and 15 read identically; only the method called differs.
                boolean status_3 = (0 != data.readInt());
                this.onReadFlags(list_7, status_3);
                return true;
            }
            case 14: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.util.List<com.alibaba.mobileim.channel.message.ReadTimeItem> list_8 = data
                        .createTypedArrayList(ReadTimeItem.CREATOR);
                boolean status_4 = (0 != data.readInt());
                this.onReadTimesUnread(list_8, status_4);
                return true;
            }
            case 15: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.util.List<com.alibaba.mobileim.channel.message.ReadTimeItem> list_9 = data
                        .createTypedArrayList(ReadTimeItem.CREATOR);
                boolean status_5 = (0 != data.readInt());
                this.onReadTimesSynced(list_9, status_5);
                return true;
            }
            case 16: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                byte code_2 = data.readByte();
                java.lang.String status_6 = data.readString();
                java.lang.String resend = data.readString();
                java.lang.String type_1 = data.readString();
                java.lang.String date = data.readString();
                boolean result_5 = (0 != data.readInt());
				boolean res_3 = this.handleMessage(code_2,
						status_6, resend, type_1, date, result_5);
                reply.writeNoException();
                reply.writeInt((res_3 ? 1 : 0));
                return true;
            }
            case 17: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.util.List<com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem> list_10 = data
                        .createTypedArrayList(FriendRecommendItem.CREATOR);
                java.lang.String loginAccount = data.readString();
                boolean uid = (0 != data.readInt());
                this.onRecommendations(list_10, loginAccount, uid);
                return true;
            }
            case 18: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.lang.String sites = data.readString();
                java.lang.String site = data.readString();
                long _result_2 = data.readLong();
                long state = data.readLong();
				java.util.List<com.alibaba.mobileim.channel.itf.mpcsc.RoomUserInfo> list_11 = data
						.createTypedArrayList(RoomUserInfo.CREATOR);
                // The two longs are passed on in write order, the first one written as the
                // serverCreatedAt argument.
                boolean res_4 = this
                        .handleRoomUsers(sites, site, _result_2,
								state, list_11);
                reply.writeNoException();
                reply.writeInt((res_4 ? 1 : 0));
                return true;
            }
            case 19: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.lang.String _result_3 = data.readString();
                java.lang.String log_1 = data.readString();
                boolean entry_0 = (0 != data.readInt());
                this.onPairUpdate(_result_3, log_1, entry_0);
                return true;
            }
            case 20: {
				data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
				// Returns a new list, or null when the sender wrote a null list.
				java.util.List<java.lang.String> list_13 = data
						.createStringArrayList();
                java.lang.String mime = data.readString();
                boolean online = (0 != data.readInt());
				boolean res_5 = this.handleStringList(list_13,
                        mime, online);
                reply.writeNoException();
                reply.writeInt((res_5 ? 1 : 0));
                return true;
            }
            case 21: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.lang.String toSite = data.readString();
                java.lang.String toName = data.readString();
                java.lang.String toType = data.readString();
                java.lang.String name_2 = data.readString();
                byte read = data.readByte();
                long status_7 = data.readLong();
                java.lang.String status_8 = data.readString();
                boolean data_0 = (0 != data.readInt());
                this.onMessageDetail(toSite, toName, toType, name_2,
                        read, status_7, status_8, data_0);
                return true;
            }
			case 22: {
				data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
				int failTimes = data.readInt();
				long state_0 = data.readLong();
				this.onRoomState(failTimes, state_0);
				return true;
			}
            // The three ints reach onCounts in the order the Proxy wrote them.
            case 26: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                int _result_4 = data.readInt();
                int _result_5 = data.readInt();
                int _result_6 = data.readInt();
                this.onCounts(_result_4, _result_5, _result_6);
                return true;
            }
            case 27: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.lang.String _result_7 = data.readString();
                java.lang.String offset_0 = data.readString();
                // Null when the sender wrote a null array, otherwise a new array of the written
                // length.
                java.lang.String[] offset_1 = data
                        .createStringArray();
                java.lang.String alert = data.readString();
                java.lang.String result_6 = data.readString();
                java.lang.String name_3 = data.readString();
                java.lang.String clazz = data.readString();
                java.lang.String text = data.readString();
                long forward = data.readLong();
                this.onBatchUpdate(_result_7, offset_0, offset_1,
                        alert, result_6, name_3, clazz, text, forward);
                return true;
            }
            case 28: {
				data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.lang.String logModule = data.readString();
				int status_9 = data.readInt();
				java.lang.String status_10 = data.readString();
				java.lang.String car = data.readString();
				java.lang.String url = data.readString();
				this.onAlert(logModule, status_9, status_10, car,
						url);
                return true;
            }
            case 29: {
				data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
				byte status_11 = data.readByte();
				java.lang.String status_12 = data.readString();
				java.lang.String token = data.readString();
				this.onEvent(status_11, status_12, token);
                return true;
            }
            // The switch matches cases by value, not by their position, so the order here (40
            // before 36, 34 and 35 after 42) has no effect on dispatch.
            case 40: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                int value = data.readInt();
                android.os.Bundle _arg1_0 = null;
                if (0 != data.readInt()) {
                    // Rebuilds a Bundle from the remaining bytes, only when the presence int was
                    // nonzero.
                    _arg1_0 = android.os.Bundle.CREATOR.createFromParcel(data);
                }
                this.onBundle(value, _arg1_0);
                return true;
            }
            case 36: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.lang.String text_0 = data.readString();
				com.alibaba.mobileim.channel.message.MessageItem _arg1 = null;
                if (0 != data.readInt()) {
					// Rebuilt only when the presence int was 1; a 0 leaves the item null for
					// handleItem.
					_arg1 = MessageItem.CREATOR
                            .createFromParcel(data);
                }
                boolean _result_8 = (0 != data.readInt());
                boolean _result_9 = this.handleItem(text_0, _arg1,
                        _result_8);
                reply.writeNoException();
                reply.writeInt((_result_9 ? 1 : 0));
                return true;
            }
            case 37: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                long room = data.readLong();
                java.lang.String type_2 = data.readString();
				java.util.List<java.lang.String> members = data
						.createStringArrayList();
                int failTimes_0 = data.readInt();
                this.onRoomMembers(room, type_2, members,
						failTimes_0);
                return true;
            }
            case 38: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                long toto = data.readLong();
                java.lang.String boxType_1 = data.readString();
                java.lang.String _result_10 = data.readString();
                this.onRoomText(toto, boxType_1, _result_10);
                return true;
            }
            case 39: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.lang.String _result_11 = data.readString();
                java.lang.String _result_12 = data.readString();
                java.lang.String delivery = data.readString();
                java.lang.String _info_suite = data.readString();
                this.onSessionInfo(_result_11, _result_12, delivery,
                        _info_suite);
                return true;
            }
            case 41: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                int _result_13 = data.readInt();
                java.util.List<com.alibaba.mobileim.channel.itf.mimsc.UserChggroup> group = data
                        .createTypedArrayList(UserChggroup.CREATOR);
                long serverCreatedAt_0 = data.readLong();
                this.onUserGroups(_result_13, group, serverCreatedAt_0);
                return true;
            }
            case 42: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                java.lang.String type_3 = data.readString();
                java.lang.String site_0 = data.readString();
                int loginAccount_0 = data.readInt();
                int contactId = data.readInt();
                java.lang.String errorMessage = data.readString();
                boolean read_1 = (0 != data.readInt());
				boolean _result_14 = this.handleRequest(type_3, site_0,
						loginAccount_0, contactId, errorMessage, read_1);
                reply.writeNoException();
                reply.writeInt((_result_14 ? 1 : 0));
                return true;
            }
			case 34: {
				data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
				long load_0 = data.readLong();
				java.lang.String forwardName = data.readString();
				this.onRoomName(load_0, forwardName);
				return true;
			}
			case 35: {
				data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
				long status_13 = data.readLong();
				java.lang.String status_14 = data.readString();
				int tip = data.readInt();
				this.onRoomEvent(status_13, status_14, tip);
				return true;
            }
            case 25: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
		        long p2p = data.readLong();
                java.util.List<com.alibaba.mobileim.channel.message.MessageItem> msgs = data
                        .createTypedArrayList(MessageItem.CREATOR);
		        java.lang.String name_4 = data.readString();
                boolean result_7 = (0 != data.readInt());
				boolean res_6 = this.retryMessages(p2p, msgs, name_4, result_7);
                reply.writeNoException();
                reply.writeInt((res_6 ? 1 : 0));
                return true;
            }
            case 23: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                long actId = data.readLong();
                java.lang.String code_2 = data.readString();
                java.lang.String display = data.readString();
                java.lang.String format = data.readString();
                java.lang.String status_15 = data.readString();
                java.lang.String name_5 = data.readString();
                boolean error = (0 != data.readInt());
				boolean res_7 = this.handleRoomMessage(actId, code_2,
                        display, format, status_15, name_5, error);
                reply.writeNoException();
                reply.writeInt((res_7 ? 1 : 0));
                return true;
            }
            case 30: {
				data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
				// Codes 30 to 33 carry no arguments; once the token check passes, the method is
				// simply called.
				this.onConnected();
                return true;
            }
            case 31: {
				data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
				this.onDisconnected();
                return true;
            }
            case 32: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                this.onIdle();
                return true;
            }
            case 33: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
                this.onReset();
                return true;
            }
            case 24: {
                data.enforceInterface("com.alibaba.mobileim.channel.service.IIChannelListener");
				long p2p_0 = data.readLong();
                java.util.List<com.alibaba.mobileim.channel.message.MessageItem> list_15 = data
                        .createTypedArrayList(MessageItem.CREATOR);
				java.lang.String inout = data.readString();
				boolean flag = 0 != data.readInt();
				boolean _result_15 = this.handleMessages(p2p_0,
						list_15, inout, flag);
                reply.writeNoException();
                reply.writeInt((_result_15 ? 1 : 0));
                return true;
			}
			// Codes not listed go to Binder's own handler, which serves its built-in transactions
			// and returns false for codes it does not know.
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

	}

	/**
	 * Reached one-way through code 14. A remote sender does not wait for this method and never
	 * sees its exceptions, and the list may be null if the sender passed null.
	 */
	public void onReadTimesUnread(List<ReadTimeItem> times, boolean loadMore) throws RemoteException;

    /**
     * Reached one-way through code 15, with the same argument layout as code 14.
     */
    public void onReadTimesSynced(List<ReadTimeItem> times, boolean loadMore) throws RemoteException;

    /**
     * Reached one-way through code 26; the three ints arrive in the sender's order.
     */
    public void onCounts(int count, int greatest, int total)
            throws android.os.RemoteException;

    /**
     * Reached one-way through code 32 and carries no data.
     */
    public void onIdle() throws android.os.RemoteException;

    /**
     * Reached one-way through code 33 and carries no data.
     */
    public void onReset() throws android.os.RemoteException;

    /**
     * Synchronous through code 4. The returned boolean goes back as 1 or 0 and becomes the remote
     * caller's return value. The map arrives as a HashMap when the call is remote.
     */
    public boolean handleMap(java.util.Map map, int version,
            java.lang.String data, boolean unique) throws android.os.RemoteException;

    /**
     * Reached one-way through code 39 with four strings.
     */
    public void onSessionInfo(java.lang.String target,
			java.lang.String session, java.lang.String person,
			java.lang.String orderId) throws android.os.RemoteException;

    public void onPairUpdate(java.lang.String position, java.lang.String recentPair,
            boolean recentReceived) throws android.os.RemoteException;

    /**
     * Reached one-way through code 29.
     */
    public void onEvent(byte type, java.lang.String phone, java.lang.String link)
            throws android.os.RemoteException;

    /**
     * Synchronous through code 6; plugin is null when the sender passed null.
     */
    public boolean handlePlugin(NotifyPlugin plugin, int infoLen, java.lang.String callback,
            boolean redirect) throws android.os.RemoteException;

    /**
     * Synchronous through code 20; remote callers block until this returns.
     */
    public boolean handleStringList(java.util.List<java.lang.String> list, java.lang.String status, boolean reset)
            throws android.os.RemoteException;

    public void onRecommendations(java.util.List<FriendRecommendItem> list,
			java.lang.String account, boolean append) throws android.os.RemoteException;

	/**
	 * Synchronous through code 16; the result travels back as 1 or 0.
	 */
	public boolean handleMessage(byte key, java.lang.String prefix,
                java.lang.String _result, java.lang.String connPlanID, java.lang.String msg,
            boolean name) throws android.os.RemoteException;

    public void onReadFlags(
            List<ReadTimeItem> list, boolean eventData) throws android.os.RemoteException;

    public void onRoomText(long expected, java.lang.String actReason,
            java.lang.String outMsg) throws android.os.RemoteException;

    /**
     * Synchronous through code 25; remote callers block until this returns.
     */
    public boolean retryMessages(
            long list, java.util.List<com.alibaba.mobileim.channel.message.MessageItem> namespace,
            java.lang.String lines, boolean token) throws android.os.RemoteException;

    public void onRoomName(long ori, java.lang.String postInfo)
            throws android.os.RemoteException;

    /**
     * Reached one-way through code 1.
     */
    public void onStatus(byte item, java.lang.String episode)
            throws android.os.RemoteException;

    public void onNotice(java.lang.String user, int type)
            throws android.os.RemoteException;

    public void onRoomEvent(long card, java.lang.String orderId,
			int restOfTheDigits) throws android.os.RemoteException;

	/**
	 * Synchronous through code 3; the list may be null when the sender passed null.
	 */
	public boolean handleMessageBatch(
            java.lang.String data, java.util.List<com.alibaba.mobileim.channel.message.MessageItem> ms,
            int reId, java.lang.String timestamp, boolean port) throws android.os.RemoteException;

	/**
	 * Reached one-way through code 21.
	 */
	public void onMessageDetail(java.lang.String backup, java.lang.String reason,
            java.lang.String err, java.lang.String numOfJobs, byte category,
            long creator, java.lang.String agentConfig, boolean myhost)
            throws android.os.RemoteException;

	/**
	 * Synchronous through code 7.
	 */
	public boolean handlePlugins(java.util.List<NotifyPlugin> list, int destination,
                java.lang.String betId, boolean drop) throws android.os.RemoteException;

    public void onReadTimes(java.util.List<ReadTimeItem> items, int blockIndex)
            throws android.os.RemoteException;

    /**
     * Synchronous through code 2.
     */
    public boolean handleMessageList(java.lang.String unit, java.util.List<MessageItem> list,
            java.lang.String svr, boolean stream) throws android.os.RemoteException;

    /**
     * Synchronous through code 42.
     */
    public boolean handleRequest(java.lang.String clientAddress,
                java.lang.String name, int id, int req,
                java.lang.String role, boolean ready) throws android.os.RemoteException;

    /**
     * Synchronous through code 18; the result decides what the remote handleRoomUsers call
     * returns.
     */
    public boolean handleRoomUsers(java.lang.String userId, java.lang.String content,
            long serverCreatedAt, long index, java.util.List<RoomUserInfo> inOuts)
            throws android.os.RemoteException;

    /**
     * Reached one-way through code 40; bundle is null when the sender passed null.
     */
    public void onBundle(int value, android.os.Bundle bundle)
            throws android.os.RemoteException;

    /**
     * Reached one-way through code 22, with the int first and the long second.
     */
    public void onRoomState(int regetRoom, long station) throws android.os.RemoteException;

    public void onTimestamp(long key, int mediate) throws android.os.RemoteException;

    public void onAck(java.lang.String asName, int count) throws android.os.RemoteException;

    /**
     * Synchronous through code 23; the five strings must be kept in sender order.
     */
    public boolean handleRoomMessage(long p2p, java.lang.String type,
                java.lang.String id, java.lang.String senders,
                java.lang.String message, java.lang.String name, boolean hasAck)
            throws android.os.RemoteException;

	/**
	 * Reached one-way through code 30 and carries no data.
	 */
	public void onConnected() throws android.os.RemoteException;

    /**
     * Synchronous through code 5.
     */
    public boolean handleMapEntry(java.util.Map type, java.lang.String group,
            boolean option) throws android.os.RemoteException;

	/**
	 * Reached one-way through code 31 and carries no data.
	 */
	public void onDisconnected() throws android.os.RemoteException;

    public void onAlert(java.lang.String senders, int endVal,
            java.lang.String subject, java.lang.String standardString, java.lang.String reType)
            throws android.os.RemoteException;

    /**
     * Synchronous through code 36; the message is null when the sender passed null.
     */
    public boolean handleItem(java.lang.String name,
            com.alibaba.mobileim.channel.message.MessageItem ignoredException, boolean enforceGate)
            throws android.os.RemoteException;

    /**
     * Reached one-way through code 37; when called remotely, members is a new list or null.
     */
    public void onRoomMembers(long room, java.lang.String type,
            java.util.List<java.lang.String> members, int v)
            throws android.os.RemoteException;

    /**
     * Reached one-way through code 8; item is null when the sender passed null.
     */
    public void onReadTime(ReadTimeItem item) throws android.os.RemoteException;

    /**
     * Synchronous through code 24, sharing its layout with retryMessages on code 25.
     */
    public boolean handleMessages(long p2p, List<MessageItem> list, String from, boolean hasMore) throws RemoteException;

    /**
     * Reached one-way through code 27; the array is null when the sender passed null.
     */
    public void onBatchUpdate(String iRemote, String fRemote,
			String[] localId, String iApp, String fApp, String statusAfter,
			String source, String fullId, long updateTime) throws RemoteException;

    /**
     * Reached one-way through code 41.
     */
    public void onUserGroups(int type, List<UserChggroup> group,
                             long serverCreatedAt) throws RemoteException;
}
