/*
 * Wraps a Baidu LocationClient. The constructor creates the client with the cached default option;
 * callers then register listeners, may swap the option, and call start, while stop ends updates.
 * start and stop check isStarted under a per-instance lock, so a repeated call does nothing.
 */
package com.evnotra.bury;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    private LocationClientOption defaultOption;
    private LocationClientOption currentOption;

    private LocationClient locationClient = null;
    /**
     * Per-instance lock guarding creation, start and stop of locationClient; it does not serialize
     * calls across separate helpers.
     */
    private final Object lock = new Object();

    public LocationHelper(Context context) {
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.setLocOption(getDefaultOption());
            }
        }
    }

    /**
     * Returns false and registers nothing when the listener is null.
     */
    public boolean addLocationListener(BDLocationListener locationListener) {
        if (locationListener != null) {
            locationClient.registerLocationListener(locationListener);
            return true;
        }
        return false;
    }

    /**
     * A running client is stopped before the new option is applied and is not restarted here, so
     * the caller must call start afterwards. A null option changes nothing and returns false.
     */
    public boolean setOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            currentOption = option;
            locationClient.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    public LocationClientOption getDefaultOption() {
        // Built once and cached, so later calls return the same object; a caller that edits it
        // changes the default for this helper.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式：高精度
            defaultOption.setCoorType("bd09ll"); //设置返回的定位结果坐标系
            defaultOption.setScanSpan(3000); //设置发起定位请求的间隔，单位ms
            defaultOption.setIsNeedAddress(true); //设置是否需要地址信息
            defaultOption.setIsNeedLocationDescribe(true); //设置是否需要地址描述
            defaultOption.setNeedDeviceDirect(false); //设置是否需要设备方向结果
            defaultOption.setLocationNotify(false); //设置是否当gps有效时按照1S1次频率输出GPS结果
            defaultOption.setIgnoreKillProcess(true); //设置stop的时候是否不杀死定位进程
            defaultOption.setIsNeedLocationDescribe(true); //设置是否需要位置语义化结果
            defaultOption.setIsNeedLocationPoiList(true); //设置是否需要POI结果
            defaultOption.SetIgnoreCacheException(false); //设置是否收集CRASH信息
            defaultOption.setIsNeedAltitude(false); //设置定位时是否需要海拔信息
        }
        return defaultOption;
    }

    public void start() {
        synchronized (lock) {
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }

}
