/*
 * Wraps one Baidu LocationClient per instance: the constructor creates it and applies the default
 * option, listeners are registered on it, and setLocationOption swaps options while the client is
 * stopped. startLocation and stopLocation act only when the client's started state differs from
 * the one asked for. The lock guards construction, start and stop, but the listener and option
 * methods run without it.
 */
package com.evnotra.crazy.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationService {
    // 锁对象
    private final Object               lock       = new Object();

    private LocationClient             client     = null;
    /**
     * Built lazily by getDefaultLocationOption and returned as the same object on every later
     * call, so a caller that edits the returned option edits the default.
     */
    private LocationClientOption       defaultOption;

    /**
     * Written only by setLocationOption; holds the last non-null option applied.
     */
    private LocationClientOption       option;

    public LocationService(Context context) {
        synchronized (lock) {
            if (client == null) {
                client = new LocationClient(context);
                // The default option is applied before any listener is added or start is called,
                // so the first start already uses it.
                client.setLocOption(getDefaultLocationOption());
            }
        }
    }

    /**
     * 添加定位监听器
     * 
     * @param listener
     * @return 监听器不为空时返回true
     */
    public boolean addLocationListener(BDLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
            return true;
        }
        return false;
    }

    /**
     * 移除定位监听器
     * 
     * @param listener
     */
    public void removeLocationListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数
     * 
     * @param option
     * @return 参数不为空时返回true
     */
    public boolean setLocationOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // A running client is stopped before the new option is set, and nothing restarts it
            // here; the caller must call startLocation again to resume updates.
            if (client.isStarted())
                client.stop();
            this.option = option;
            client.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 获取默认定位参数配置
     * 
     * @return 默认定位参数
     */
    public LocationClientOption getDefaultLocationOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
            defaultOption.setCoorType("bd09ll");// 返回的定位结果坐标系
            // Asks for a new fix every 3000 ms while the client is started.
            defaultOption.setScanSpan(3000);// 定位请求间隔3000ms
            defaultOption.setIsNeedAddress(true);// 需要地址信息
            defaultOption.setIsNeedLocationDescribe(true);// 需要地址描述
            defaultOption.setNeedDeviceDirect(false);// 不需要设备方向结果
            defaultOption.setLocationNotify(false);// GPS有效时不按1S/1次频率输出GPS结果
            defaultOption.setIgnoreKillProcess(true);// stop的时候不杀死定位进程
            defaultOption.setIsNeedLocationDescribe(true);// 需要位置语义化结果
            defaultOption.setIsNeedLocationPoiList(true);// 需要POI结果
            defaultOption.SetIgnoreCacheException(false);// 不忽略缓存异常
            defaultOption.setIsNeedAltitude(false);// 不需要海拔信息
        }
        return defaultOption;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        synchronized (lock) {
            // Calling this on a client that is already started does nothing, so repeated calls are
            // harmless; stopLocation follows the same rule the other way.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
