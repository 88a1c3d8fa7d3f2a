package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts from any thread by posting them through a handler bound to the main looper. A toast
 * is posted only when the context is an Application or an Activity that is not finishing; other
 * contexts get nothing. The resource-id variant throttles the no-network message.
 */
public class NotificationUtils {
	/**
	 * Set only inside posted runnables, so it is read and written on the main thread.
	 */
	private static long lastShowTime = 0l;//最后一次没网络提示时间
	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void showToast(final String msg, final Context context) {
		showToast(msg, context, Toast.LENGTH_SHORT);
	}

	private static void showToast(final String msg, final Context context,
			int duration) {
		if ((context instanceof Activity && !((Activity) context).isFinishing())
				|| context instanceof Application) {
			final int tempDuration = duration;
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast toast = Toast.makeText(context, msg, tempDuration);
					toast.show();
				}
			});
		}
	}

	private static void showToast(final int msg, final Context context,
			int duration) {
		if ((context instanceof Activity && !((Activity) context).isFinishing())
				|| context instanceof Application) {
			final int tempDuration = duration;
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The no-network string is shown at most once per 3000 ms; any other id always
					// shows. E.g. shown at time T, a repeat at T+2000 is dropped, and one at
					// T+3500 shows and resets the timer.
					if (ResourceLoader.getIdByName(context, "string", "aliwx_net_null") != msg
							|| lastShowTime == 0
							|| (ResourceLoader.getIdByName(context, "string", "aliwx_net_null") == msg
									&& (System.currentTimeMillis() - lastShowTime) > 3000)) {
						if (ResourceLoader.getIdByName(context, "string", "aliwx_net_null") == msg) {
							lastShowTime = System.currentTimeMillis();
						}
						Toast toast = Toast.makeText(context, msg, tempDuration);
						toast.show();
					}
				}
			});
		}
	}

	public static void showToast(final int msg, final Context context) {
		showToast(msg, context, Toast.LENGTH_SHORT);
	}
}
