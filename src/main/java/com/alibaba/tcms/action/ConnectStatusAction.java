/*
 * Answers a status request by reading the push channel status and sending it back through the
 * ResultReceiver.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;

public class ConnectStatusAction implements Action<String> {

	@Override
	public void setContext(Context context) {

	}

	@Override
	public boolean checkLogin() {
		return false;
	}

	@Override
	public String parser(String data) {

		return data;
	}

	@Override
	public void process(String data, ResultReceiver resultReceiver) {
		int status = TCMPushIO.getInstance().getChannelStatus();
		TCMResult<Integer> result = new TCMResult<Integer>();
		result.setCode(0);
		result.setData(status);
		Bundle bundle = new Bundle();
		// The result is serialized with TCMResult.toString and stored under the data key; both the
		// result code and the receiver code are 0.
		bundle.putString("data", result.toString());
		resultReceiver.send(0, bundle);
	}

}
