/*
 * Listens for system broadcasts about a wired headset being plugged in, audio becoming noisy and
 * Bluetooth link changes, and passes them on to a single HeadsetListerner. Callers construct it
 * with a Context, set the listener, call register, and later call unregister on the same Context.
 * checkHeadSet is a static one-off query of the wired headset state.
 */
package com.daltalix.fetalheart.line;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class HeadSetUnit {
    private Context mContext;

    private HeadSetBroadCastRecever mHeadSetBroadCastRecever;

    private HeadsetListerner mHeadsetListerner;

    public void setHeadsetListerner(HeadsetListerner headsetListerner) {
        mHeadsetListerner = headsetListerner;
    }

    public HeadSetUnit(Context context) {
        mContext = context;
    }

    /**
     * 注册广播接收器
     */
    public void register() {
        // The receiver is created once and then reused, so unregister detaches the same instance
        // that was registered.
        if (mHeadSetBroadCastRecever == null)
            mHeadSetBroadCastRecever = new HeadSetBroadCastRecever();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        filter.addAction("android.media.AUDIO_BECOMING_NOISY");
        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        mContext.registerReceiver(mHeadSetBroadCastRecever, filter);
    }

    /**
     * 注销耳机监听广播
     */
    public void unregister() {
        if (mHeadSetBroadCastRecever != null)
            mContext.unregisterReceiver(mHeadSetBroadCastRecever);
    }

    /**
     * 检查是否有线耳机插入
     */
    public static boolean checkHeadSet(Context context) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Queries AudioManager directly, so it works whether or not register has been called.
        return audioManager.isWiredHeadsetOn();
    }

    private class HeadSetBroadCastRecever extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            // The listener is read each time a broadcast arrives, so events received before
            // setHeadsetListerner is called are dropped rather than queued.
            if (mHeadsetListerner == null) {
                return;
            }
            String action = intent.getAction();
            // If the state extra is missing it defaults to 0, which reports the headset as not
            // inserted.
            if ("android.intent.action.HEADSET_PLUG".equals(action)) {
                // state为1表示耳机已插入
                mHeadsetListerner.headsetIsIn(intent.getIntExtra("state", 0) == 1);
            } else if ("android.media.AUDIO_BECOMING_NOISY".equals(action)) {
                // 媒体声音改变的时候，回调的广播
                mHeadsetListerner.headsetOut();
            } else if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
                // 蓝牙设备连接时不做处理
            } else if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")
                    || action.equals("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED")) {
                // No device check is made, so a link drop from any Bluetooth device reaches
                // blueHeadsetOut.
                mHeadsetListerner.blueHeadsetOut();
            }
        }
    }

    public interface HeadsetListerner {
        void headsetIsIn(boolean isIn);

        void headsetOut();//有线耳机断开

        void blueHeadsetOut();//蓝牙耳机断开
    }
}
