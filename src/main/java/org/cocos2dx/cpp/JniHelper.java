package org.cocos2dx.cpp;

// JNI桥
public class JniHelper {

	// 点击的是宝宝的哪个部位
	public static native void ClickBaby(String function);

	// 获取单元格缩放比例
	public static native float GetCellScale(String function);

	// 向原生层发送数据
	public static native void SendInfo(String data);

}
