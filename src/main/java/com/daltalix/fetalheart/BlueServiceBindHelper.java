/*
 * Binds the app to BaseBluetoothService and hands the bound service to the caller. A
 * ServiceConnection stores the service, reports each connect and disconnect through
 * BlueServiceChange, and then attaches the BlueServiceCallBack given to the constructor.
 * startService and stopSerVice control the service's lifetime apart from binding. checkNameSeries
 * compares a remembered device name with another name by prefix class.
 */
package com.daltalix.fetalheart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltalix.coreservice.BaseBluetoothBinder;
import com.daltalix.coreservice.BaseBluetoothService;
import com.daltalix.coreservice.BlueServiceCallBack;

public class BlueServiceBindHelper {
    public final static String FILTER_NAME = "JPD";//胎心仪以JPD开头
    public final static String FILTER_OLD_NAME = "ICNL";//胎心仪以ICNL开头
    public final static String LKN_FILTER_NAME = "LCeFM";//胎心仪以LC--开头
    public final static String LKN_NEW_FILTER_NAME = "JPD300";//新设备以JPD300开头
    private BlueServiceCallBack mCallBack;
    private BlueServiceChange blueServiceChange;
    private Context mContext;
    public boolean serveiceBindFlag = false;
    private Intent wireIntent;
    private String blueDeviceName;
    public BaseBluetoothService mBluetoothService;
    /**
     * The steps run in the order store, notify, attach callback, so a listener gets the service
     * before the data callback is set on it.
     */
    private ServiceConnection mSCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            mBluetoothService = ((BaseBluetoothBinder) service).getService();
            if (blueServiceChange != null) {
                blueServiceChange.onServiceChange(mBluetoothService, true);
            }
            mBluetoothService.setCallback(mCallBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The listener receives null with isLinked false, so it must stop using any service
            // reference it kept from the connect event.
            mBluetoothService = null;
            if (blueServiceChange != null) {
                blueServiceChange.onServiceChange(mBluetoothService, false);
            }
        }
    };

    public BlueServiceBindHelper(final Context context, BlueServiceCallBack callback, BlueServiceChange serviceChange) {
        mContext = context;
        mCallBack = callback;
        blueServiceChange = serviceChange;
    }

    public void setBlueDeviceName(String blueDeviceName) {
        this.blueDeviceName = blueDeviceName;
    }

    public void startService() {
        wireIntent = new Intent(mContext, BaseBluetoothService.class);
        mContext.startService(wireIntent);
    }

    /**
     * Uses the intent built by startService, so startService must have run first on this helper.
     */
    public void stopSerVice() {
        mContext.stopService(wireIntent);
    }

    /**
     * Returns true exactly when both names fall on the same side of checkIsAngelNewDevice; the
     * equality test is only a shortcut. Example: stored JPD100 with JPD200 gives true, stored
     * ICNL1 with JPD300A gives true, stored JPD100 with JPD300A gives false. A null on either side
     * gives false.
     */
    public boolean checkNameSeries(String deviceName) {
        if (blueDeviceName == null) return false;
        if (deviceName == null) return false;
        if (blueDeviceName.equals(deviceName)) {
            return true;
        } else {
            if (BlueServiceBindHelper.checkIsAngelNewDevice(blueDeviceName) && BlueServiceBindHelper.checkIsAngelNewDevice(deviceName)) {
                return true;
            }
            if (!BlueServiceBindHelper.checkIsAngelNewDevice(blueDeviceName) && !BlueServiceBindHelper.checkIsAngelNewDevice(deviceName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkIsAngelNewDevice(String deviceName) {
        // Every name starting with JPD300 also starts with JPD, so the second test removes it. A
        // null name throws here, which checkNameSeries prevents by checking first.
        return deviceName.startsWith(FILTER_NAME) && !deviceName.startsWith(LKN_NEW_FILTER_NAME);
    }

    public void bindFhrService() {
        Intent mIntent = new Intent(mContext, BaseBluetoothService.class);
        mContext.bindService(mIntent, mSCon, Context.BIND_AUTO_CREATE);
        // The flag is set when the bind is requested, before onServiceConnected runs, so
        // unbindFhrDervice can unbind even if no service has been delivered yet.
        serveiceBindFlag = true;
    }

    public void unbindFhrDervice() {
        if (serveiceBindFlag) {
            mContext.unbindService(mSCon);
            // The connection is kept, so a later bindFhrService on this helper binds again with it.
            mBluetoothService = null;
            serveiceBindFlag = false;
        }
    }

    public interface BlueServiceChange {
        public void onServiceChange(BaseBluetoothService mBluetoothService, boolean isLinked);
    }
}
