/*
 * Command codes written as four hex digits, which AppPushCmd(String) turns into the two command
 * bytes of a frame; for example, "A001" becomes 0xA0 0x01. Each constant is only a value here, and
 * the comment above it names the action.
 */
package com.daltalix.command;

public class CmdConstant {

    // 断开连接
    public static final String CMD_TO_DISCONNECT = "9090";
    
    // 宫腔压力数据校准
    public static final String CMD_TOCO_TO_ZERO = "0101";
    
    // 唤醒胎儿
    public static final String CMD_FETAL_AWAKING = "0202";
    
    // 修改胎心音音量大小
    public static final String CMD_FETAL_HEART_VOLUME_CONTROL = "0303";
    
    // 修改报警音量大小
    public static final String CMD_ALARM_VOLUME_CONTROL = "0505";
    
    // 开启 or 关闭报警
    public static final String CMD_ALARM_CONTROL = "0404";
    
    // 修改蓝牙名称
    public static final String CMD_MODIFY_BLUETOOTH_NAME = "A001";
    
    // 修改波特率
    public static final String CMD_MODIFY_BAUD_RATE = "A002";
    
    // 修改无线通讯频点
    public static final String CMD_MODIFY_RADIO_FREQUENCY = "A003";
    
    // 重启蓝牙模块
    public static final String CMD_BLUETOOTH_RESTART = "A004";
    
    // 修改蓝牙MAC地址
    public static final String CMD_MODIFY_BLUETOOTH_MAC_ADDRESS = "A005";
}
