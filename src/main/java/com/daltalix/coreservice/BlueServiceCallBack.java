/*
 * Listener that receives service status codes and parsed fetal heart readings.
 */
package com.daltalix.coreservice;

import com.daltalix.data.FHRInfo;

public interface BlueServiceCallBack {
	//房处解析录音录音服务的各个状态
	public void dispServiceStatus(int status);
	//暴露出解析出来的信息
	public void dispInfor(FHRInfo t);
}
