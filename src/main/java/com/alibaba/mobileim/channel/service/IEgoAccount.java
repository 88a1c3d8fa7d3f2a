/*
 * Defines a cross-process contract for reading and updating one account's session values: indexed
 * accounts and ids, online and login state, several tokens, cloud settings, server and client
 * times, and a sign key/value pair. Stub is the service-side base class. A concrete subclass
 * supplies the methods, and onTransact unpacks each incoming Parcel by its transaction code, calls
 * the matching method and writes the result back. Proxy is the client side: each call packs an
 * interface token and its arguments into a Parcel, sends it through the remote IBinder with a
 * numeric code, and unpacks the reply. asInterface picks between the two, handing back the local
 * object when caller and service share a process and a Proxy otherwise. The two sides share only
 * the descriptor string and the transaction codes, so each Proxy method must write values in the
 * order its onTransact case reads them.
 */
package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because, through a Proxy, it runs as a blocking Binder
 * call into another process, and that call can fail. When the implementation is in the same
 * process, asInterface returns it directly and calls never leave the process.
 */
public abstract interface IEgoAccount extends IInterface
{
  /**
   * The index travels as a plain int and reaches the implementation unchanged; this contract
   * applies no range check of its own.
   */
  public abstract String getAccount(int index)
    throws RemoteException;

  public abstract String getAuthUrl()
    throws RemoteException;

  public abstract long getCloudExpire()
    throws RemoteException;

  public abstract long getCloudGetQStatBTime()
    throws RemoteException;

  public abstract String getCloudQToken()
    throws RemoteException;

  public abstract String getCloudToken()
    throws RemoteException;

  public abstract long getCloudTokenTime()
    throws RemoteException;

  public abstract String getCloudUniqKey()
    throws RemoteException;

  /**
   * Takes the same kind of int index as the second argument of setId.
   */
  public abstract String getId(int index)
    throws RemoteException;

  public abstract int getLoginState()
    throws RemoteException;

  public abstract String getLoginToken()
    throws RemoteException;

  /**
   * The state crosses the wire as a single byte through writeByte and readByte, so any value from
   * -128 to 127 round-trips exactly.
   */
  public abstract byte getOnlineState()
    throws RemoteException;

  public abstract long getServerTime()
    throws RemoteException;

  public abstract String getSignKey()
    throws RemoteException;

  public abstract String getSignValue()
    throws RemoteException;

  public abstract String getWebToken()
    throws RemoteException;

  public abstract String getWebTokenNew()
    throws RemoteException;

  public abstract boolean isCloudOpened()
    throws RemoteException;

  /**
   * Booleans in this contract cross the wire as ints. The Stub writes 1 for true and 0 for false,
   * and the Proxy treats any nonzero int as true.
   */
  public abstract boolean isLoginSuccess()
    throws RemoteException;

  /**
   * Returns nothing, but the Proxy still waits for the reply, so a failure on the service side
   * reaches the caller as an exception.
   */
  public abstract void restoreTokenFromDB(String id)
    throws RemoteException;

  public abstract void setClientLocalTime(long time)
    throws RemoteException;

  public abstract void setCloudExpire(long expire)
    throws RemoteException;

  public abstract void setCloudGetQStatBTime(long time)
    throws RemoteException;

  public abstract void setCloudIsOpened(boolean opened)
    throws RemoteException;

  public abstract void setCloudQToken(String token)
    throws RemoteException;

  public abstract void setCloudToken(String token)
    throws RemoteException;

  public abstract void setCloudTokenTime(long time)
    throws RemoteException;

  public abstract void setCloudUniqKey(String key)
    throws RemoteException;

  /**
   * The Proxy writes the string before the index and the Stub reads them in that same order.
   * Reordering either side alone would make the Stub misread the Parcel.
   */
  public abstract void setId(String id, int index)
    throws RemoteException;

  public abstract void setOnlineState(byte state)
    throws RemoteException;

  public abstract void setServerTime(long time)
    throws RemoteException;

  /**
   * Both strings are sent key first, then value. The Stub reads them back in that order, and a
   * swap on one side would go unnoticed because both values are strings.
   */
  public abstract void setSignWebToken(String key, String value)
    throws RemoteException;

  public abstract void setWebTokenNew(String token)
    throws RemoteException;

  public abstract void updateTokenAfterBindPhone(String token)
    throws RemoteException;

  /**
   * A service subclasses this and implements the interface methods. Remote callers reach those
   * methods only through onTransact, while same-process callers receive this object itself from
   * asInterface.
   */
  public static abstract class Stub extends Binder
    implements IEgoAccount
  {
    /**
     * The descriptor identifies the contract. Proxy writes it at the head of every request and the
     * Stub checks it with enforceInterface, so both processes must carry the identical text. The
     * same text is also written literally at each call site below, so a change must touch every
     * copy.
     */
    private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IEgoAccount";
    /**
     * Transaction codes are the wire identity of each method. If a Proxy and a Stub disagreed on a
     * number, the call would run the wrong method, so each code must stay fixed and unique. The
     * codes run from 1 to 34 and do not follow declaration order; for example, getAccount is 1 and
     * getAuthUrl is 14.
     */
    static final int TRANSACTION_getAccount = 1;
    static final int TRANSACTION_getAuthUrl = 14;
    static final int TRANSACTION_getCloudExpire = 28;
    static final int TRANSACTION_getCloudGetQStatBTime = 24;
    static final int TRANSACTION_getCloudQToken = 18;
    static final int TRANSACTION_getCloudToken = 22;
    static final int TRANSACTION_getCloudTokenTime = 30;
    static final int TRANSACTION_getCloudUniqKey = 20;
    static final int TRANSACTION_getId = 2;
    static final int TRANSACTION_getLoginState = 6;
    static final int TRANSACTION_getLoginToken = 15;
    static final int TRANSACTION_getOnlineState = 4;
    static final int TRANSACTION_getServerTime = 11;
    static final int TRANSACTION_getSignKey = 33;
    static final int TRANSACTION_getSignValue = 32;
    static final int TRANSACTION_getWebToken = 9;
    static final int TRANSACTION_getWebTokenNew = 8;
    static final int TRANSACTION_isCloudOpened = 26;
    static final int TRANSACTION_isLoginSuccess = 7;
    static final int TRANSACTION_restoreTokenFromDB = 17;
    static final int TRANSACTION_setClientLocalTime = 13;
    static final int TRANSACTION_setCloudExpire = 29;
    static final int TRANSACTION_setCloudGetQStatBTime = 25;
    static final int TRANSACTION_setCloudIsOpened = 27;
    static final int TRANSACTION_setCloudQToken = 19;
    static final int TRANSACTION_setCloudToken = 23;
    static final int TRANSACTION_setCloudTokenTime = 31;
    static final int TRANSACTION_setCloudUniqKey = 21;
    static final int TRANSACTION_setId = 3;
    static final int TRANSACTION_setOnlineState = 5;
    static final int TRANSACTION_setServerTime = 12;
    static final int TRANSACTION_setSignWebToken = 34;
    static final int TRANSACTION_setWebTokenNew = 10;
    static final int TRANSACTION_updateTokenAfterBindPhone = 16;

    /**
     * attachInterface records this object under the descriptor. That is what lets
     * queryLocalInterface in asInterface find the object when the caller is in the same process.
     */
    public Stub()
    {
      attachInterface(this, "com.alibaba.mobileim.channel.service.IEgoAccount");
    }

    /**
     * Converts a raw binder into something callable. A same-process Stub comes back as itself, so
     * a call such as getOnlineState runs directly with no Parcel. A binder from another process is
     * wrapped so that the same call becomes a transact with code 4.
     */
    public static IEgoAccount asInterface(IBinder binder)
    {
      // A null binder yields null rather than a Proxy, so callers must check the result before
      // using it.
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
      // The object is returned only if it is registered under this descriptor and really
      // implements this interface. Anything else falls through to a Proxy.
      if ((localInterface != null) && (localInterface instanceof IEgoAccount))
        return (IEgoAccount) localInterface;
      // A new Proxy is created on every call; nothing is cached, and several Proxies may wrap the
      // same binder.
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      // The Stub is itself the Binder, so the local object and the binder handed to other
      // processes are the same instance.
      return this;
    }

    /**
     * Runs on the service side for every incoming call. The code selects the method, data holds
     * the caller's token and arguments in write order, and reply receives a no-exception header
     * followed by any result. Codes not matched here go to Binder's default handling.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Int used to encode false when booleans are written to the reply; true is written as 1.
      int falseValue = 0;
      boolean handled = true;
      switch (code)
      {
      default:
        // Unknown codes go to Binder.onTransact, whose result becomes this method's return value.
        handled = super.onTransact(code, data, reply, flags);
        break;
      case TRANSACTION_getAccount:
        // enforceInterface reads the token the Proxy wrote first and throws SecurityException if
        // it is not this descriptor. A Parcel meant for another interface therefore never reaches
        // the implementation.
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        // If Proxy.getAccount(2) sent the call, it wrote the int 2 right after the token, so
        // readInt yields 2 and getAccount(2) runs here.
        String account = getAccount(data.readInt());
        // The header must precede the result, because the Proxy calls readException before it
        // reads the value.
        reply.writeNoException();
        reply.writeString(account);
        break;
      case TRANSACTION_getId:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        String id = getId(data.readInt());
        reply.writeNoException();
        reply.writeString(id);
        break;
      case TRANSACTION_setId:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        // Java evaluates arguments left to right, so readString runs before readInt. That matches
        // the Proxy's setId, which writes the id and then the index.
        setId(data.readString(), data.readInt());
        reply.writeNoException();
        break;
      case TRANSACTION_getOnlineState:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        byte onlineState = getOnlineState();
        reply.writeNoException();
        // Written as one byte, matching readByte in Proxy.getOnlineState.
        reply.writeByte(onlineState);
        break;
      case TRANSACTION_setOnlineState:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        setOnlineState(data.readByte());
        reply.writeNoException();
        break;
      case TRANSACTION_getLoginState:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        int loginState = getLoginState();
        reply.writeNoException();
        reply.writeInt(loginState);
        break;
      case TRANSACTION_isLoginSuccess:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        boolean loginSuccess = isLoginSuccess();
        reply.writeNoException();
        // For example, true is written as 1 and false as falseValue, which is 0.
        // Proxy.isLoginSuccess maps any nonzero value back to true.
        reply.writeInt(loginSuccess ? 1 : falseValue);
        break;
      case TRANSACTION_getWebTokenNew:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        String webTokenNew = getWebTokenNew();
        reply.writeNoException();
        reply.writeString(webTokenNew);
        break;
      case TRANSACTION_getWebToken:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        String webToken = getWebToken();
        reply.writeNoException();
        reply.writeString(webToken);
        break;
      // Only the new-style web token has a setter here; getWebToken at code 9 has no matching set
      // call in this contract.
      case TRANSACTION_setWebTokenNew:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        setWebTokenNew(data.readString());
        reply.writeNoException();
        break;
      case TRANSACTION_getServerTime:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        // Written as a full 64-bit long, so no precision is lost on the way to the Proxy.
        long serverTime = getServerTime();
        reply.writeNoException();
        reply.writeLong(serverTime);
        break;
      case TRANSACTION_setServerTime:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        setServerTime(data.readLong());
        reply.writeNoException();
        break;
      case TRANSACTION_setClientLocalTime:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        // Like setServerTime, this carries a single long, but under its own code, 13.
        setClientLocalTime(data.readLong());
        reply.writeNoException();
        break;
      case TRANSACTION_getAuthUrl:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        String authUrl = getAuthUrl();
        reply.writeNoException();
        reply.writeString(authUrl);
        break;
      case TRANSACTION_getLoginToken:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        String loginToken = getLoginToken();
        reply.writeNoException();
        reply.writeString(loginToken);
        break;
      case TRANSACTION_updateTokenAfterBindPhone:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        // The string may be null. readString returns null for a null written by the Proxy, and
        // that null reaches the implementation unchanged.
        updateTokenAfterBindPhone(data.readString());
        reply.writeNoException();
        break;
      case TRANSACTION_restoreTokenFromDB:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        restoreTokenFromDB(data.readString());
        reply.writeNoException();
        break;
      case TRANSACTION_getCloudQToken:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        String cloudQToken = getCloudQToken();
        reply.writeNoException();
        reply.writeString(cloudQToken);
        break;
      case TRANSACTION_setCloudQToken:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        setCloudQToken(data.readString());
        reply.writeNoException();
        break;
      case TRANSACTION_getCloudUniqKey:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        String cloudUniqueKey = getCloudUniqKey();
        reply.writeNoException();
        reply.writeString(cloudUniqueKey);
        break;
      case TRANSACTION_setCloudUniqKey:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        setCloudUniqKey(data.readString());
        reply.writeNoException();
        break;
      case TRANSACTION_getCloudToken:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        String cloudToken = getCloudToken();
        reply.writeNoException();
        reply.writeString(cloudToken);
        break;
      case TRANSACTION_setCloudToken:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        setCloudToken(data.readString());
        reply.writeNoException();
        break;
      case TRANSACTION_getCloudGetQStatBTime:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        long cloudGetQStatBTime = getCloudGetQStatBTime();
        reply.writeNoException();
        reply.writeLong(cloudGetQStatBTime);
        break;
      case TRANSACTION_setCloudGetQStatBTime:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        setCloudGetQStatBTime(data.readLong());
        reply.writeNoException();
        break;
      case TRANSACTION_isCloudOpened:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        boolean cloudOpen = isCloudOpened();
        reply.writeNoException();
        reply.writeInt(cloudOpen ? 1 : falseValue);
        break;
      case TRANSACTION_setCloudIsOpened:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        // Any nonzero int becomes true here. Proxy.setCloudIsOpened only ever sends 1 or 0.
        setCloudIsOpened(data.readInt() != 0);
        reply.writeNoException();
        break;
      case TRANSACTION_getCloudExpire:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        long cloudExpire = getCloudExpire();
        reply.writeNoException();
        reply.writeLong(cloudExpire);
        break;
      case TRANSACTION_setCloudExpire:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        setCloudExpire(data.readLong());
        reply.writeNoException();
        break;
      case TRANSACTION_getCloudTokenTime:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        long cloudTokenTime = getCloudTokenTime();
        reply.writeNoException();
        reply.writeLong(cloudTokenTime);
        break;
      case TRANSACTION_setCloudTokenTime:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        setCloudTokenTime(data.readLong());
        reply.writeNoException();
        break;
      case TRANSACTION_getSignValue:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        String signValue = getSignValue();
        reply.writeNoException();
        reply.writeString(signValue);
        break;
      case TRANSACTION_getSignKey:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        String signKey = getSignKey();
        reply.writeNoException();
        reply.writeString(signKey);
        break;
      // 34 is the same value as TRANSACTION_setSignWebToken, so this case serves setSignWebToken.
      // The key is read before the value.
      case 34:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IEgoAccount");
        setSignWebToken(data.readString(), data.readString());
        reply.writeNoException();
        break;
      // This code is the framework's interface query, IBinder.INTERFACE_TRANSACTION. The reply is
      // the descriptor alone, with no interface check and no exception header, and handled stays
      // true.
      case 1598968902:
        reply.writeString("com.alibaba.mobileim.channel.service.IEgoAccount");
      }

      // true for every code matched by a case above; for other codes, whatever Binder's default
      // handling returned.
      return handled;
    }

    /**
     * Client-side wrapper for a binder that lives in another process. It keeps no state besides
     * that binder, so every method is a separate blocking round trip and no result is ever cached.
     */
    private static class Proxy
      implements IEgoAccount
    {
      /**
       * Set once by the constructor; every method sends through it.
       */
      private IBinder binder;

      Proxy(IBinder remote)
      {
        binder = remote;
      }

      @Override
      public IBinder asBinder()
      {
        // Returns the remote binder rather than this, so passing asBinder() along hands over the
        // underlying connection.
        return binder;
      }

      @Override
      public String getAccount(int index)
        throws RemoteException
      {
        // Both Parcels come from the framework pool. The finally block recycles them on every exit
        // path, including when transact or readException throws, and neither may be used
        // afterwards.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The token has to be the first thing written, because the Stub's enforceInterface reads
          // it before any argument.
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          data.writeInt(index);
          // Flag 0 makes this a two-way call: the thread blocks until the service's onTransact has
          // filled reply. If the service process has died, transact throws a RemoteException.
          binder.transact(Stub.TRANSACTION_getAccount, data, reply, 0);
          // readException consumes the header the Stub wrote. If the service side reported an
          // exception instead, it is rethrown here before any value is read.
          reply.readException();
          // May be null when the service returned null, since writeString and readString carry
          // null through.
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getAuthUrl()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          // Only the token is sent; the Stub case for code 14 reads nothing more from data.
          binder.transact(Stub.TRANSACTION_getAuthUrl, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getCloudExpire()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getCloudExpire, data, reply, 0);
          reply.readException();
          // Reads the long the Stub wrote with writeLong, so the full 64-bit value arrives
          // unchanged.
          long result = reply.readLong();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getCloudGetQStatBTime()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getCloudGetQStatBTime, data, reply, 0);
          reply.readException();
          // The Stub writes exactly one long for this code, so exactly one long is read back.
          long result = reply.readLong();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getCloudQToken()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getCloudQToken, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getCloudToken()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getCloudToken, data, reply, 0);
          reply.readException();
          // Same pattern as getCloudQToken but under code 22. The codes differ even though the
          // shape of the call is identical, which is the only thing that keeps the two calls
          // apart.
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getCloudTokenTime()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getCloudTokenTime, data, reply, 0);
          reply.readException();
          long result = reply.readLong();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getCloudUniqKey()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getCloudUniqKey, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getId(int index)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          // For example, getId(0) writes 0 after the token and transacts with code 2. The Stub's
          // case reads 0, calls getId(0) and replies with its string.
          data.writeInt(index);
          binder.transact(Stub.TRANSACTION_getId, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getLoginState()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getLoginState, data, reply, 0);
          reply.readException();
          // Read with readInt to match the Stub's writeInt; no conversion is applied.
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getLoginToken()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getLoginToken, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public byte getOnlineState()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getOnlineState, data, reply, 0);
          reply.readException();
          // A single byte, matching the Stub's writeByte for code 4.
          byte result = reply.readByte();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getServerTime()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getServerTime, data, reply, 0);
          reply.readException();
          long result = reply.readLong();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getSignKey()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getSignKey, data, reply, 0);
          reply.readException();
          // getSignKey uses code 33 and getSignValue code 32; both return one string and can be
          // told apart only by these codes.
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getSignValue()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getSignValue, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getWebToken()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getWebToken, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getWebTokenNew()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_getWebTokenNew, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isCloudOpened()
        throws RemoteException
      {
        // Starts false and becomes true only for a nonzero reply. The Stub writes 1 for true and 0
        // for false.
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_isCloudOpened, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isLoginSuccess()
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          binder.transact(Stub.TRANSACTION_isLoginSuccess, data, reply, 0);
          reply.readException();
          // Same decoding as isCloudOpened: 1 gives true and 0 gives false.
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void restoreTokenFromDB(String id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          // A null id is encoded by writeString and comes back as null from the Stub's readString.
          data.writeString(id);
          binder.transact(Stub.TRANSACTION_restoreTokenFromDB, data, reply, 0);
          reply.readException();
          // Void calls still wait for and read the reply. The caller therefore returns only after
          // the service method has finished, and service-side failures still propagate.
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setClientLocalTime(long time)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          // The time travels as a full 64-bit long under code 13.
          data.writeLong(time);
          binder.transact(Stub.TRANSACTION_setClientLocalTime, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setCloudExpire(long expire)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          data.writeLong(expire);
          binder.transact(Stub.TRANSACTION_setCloudExpire, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setCloudGetQStatBTime(long time)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          data.writeLong(time);
          binder.transact(Stub.TRANSACTION_setCloudGetQStatBTime, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setCloudIsOpened(boolean opened)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          // Booleans are sent as ints, 1 for true and 0 for false, which the Stub decodes with
          // readInt() != 0.
          int value = 0;
          if (opened)
            value = 1;
          data.writeInt(value);
          binder.transact(Stub.TRANSACTION_setCloudIsOpened, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setCloudQToken(String token)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          // Carried as one string under code 19, which getCloudQToken's code 18 pairs with.
          data.writeString(token);
          binder.transact(Stub.TRANSACTION_setCloudQToken, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setCloudToken(String token)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          data.writeString(token);
          binder.transact(Stub.TRANSACTION_setCloudToken, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setCloudTokenTime(long time)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          data.writeLong(time);
          binder.transact(Stub.TRANSACTION_setCloudTokenTime, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setCloudUniqKey(String key)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          data.writeString(key);
          binder.transact(Stub.TRANSACTION_setCloudUniqKey, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setId(String id, int index)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          // The id is written before the index, matching the Stub's left-to-right readString then
          // readInt.
          data.writeString(id);
          data.writeInt(index);
          binder.transact(Stub.TRANSACTION_setId, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setOnlineState(byte state)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          // Sent as one byte, so the full byte range round-trips exactly.
          data.writeByte(state);
          binder.transact(Stub.TRANSACTION_setOnlineState, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setServerTime(long time)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          data.writeLong(time);
          binder.transact(Stub.TRANSACTION_setServerTime, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setSignWebToken(String key, String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          // The key is written before the value, and the Stub's two readString calls take them in
          // that order.
          data.writeString(key);
          data.writeString(value);
          binder.transact(Stub.TRANSACTION_setSignWebToken, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setWebTokenNew(String token)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          data.writeString(token);
          // Code 10 pairs with getWebTokenNew at code 8.
          binder.transact(Stub.TRANSACTION_setWebTokenNew, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void updateTokenAfterBindPhone(String token)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IEgoAccount");
          data.writeString(token);
          // Code 16 carries a single string; the Stub passes it to updateTokenAfterBindPhone and
          // then writes only the no-exception header.
          binder.transact(Stub.TRANSACTION_updateTokenAfterBindPhone, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
