package org.cocos2dx.cpp;

import standin.nativelib.Cocos2dCpp;

// JNI桥
// The native engine (libcocos2dcpp) can't be had on this host: the calls hand on to its stand-in.
public class JniHelper {

	// 点击的是宝宝的哪个部位
	public static void ClickBaby(String function) { Cocos2dCpp.clickBaby(function); }

	// 获取单元格缩放比例
	public static float GetCellScale(String function) { return Cocos2dCpp.getCellScale(function); }

	// 向原生层发送数据
	public static void SendInfo(String data) { Cocos2dCpp.sendInfo(data); }

}
