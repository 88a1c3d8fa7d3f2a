/*
 * Watches the channel's network state and, once registerListener is called, IM connection events,
 * then shows or hides the view's network warning. Every change and reconnect is posted to a
 * Handler, so the view is updated on the thread that built the presenter. recycle removes both
 * listeners.
 */
package com.alibaba.mobileim.ui.common;

import android.content.Context;
import android.os.Handler;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.gingko.model.httpmodel.NetWorkState;
import com.alibaba.mobileim.login.IYWConnectionListener;

public class StateTitlePresenter implements IYWConnectionListener {
	private IStateTitleView view;
	private NetWorkState mNetState;
	/**
	 * A Handler created with no arguments binds to the Looper of the constructing thread, so that
	 * thread must have one.
	 */
	private Handler handler = new Handler();



	public StateTitlePresenter(IStateTitleView view, Context context) {
		this.view = view;
		mNetState = YWChannel.getInstance().getNetWorkState();
		mNetState.addNetWorkChangeListener(mNetListener);
	}

	public void loadInfo() {
		checkNetWorkState();
	}
	
	public void registerListener(){
	    WXAPI.getInstance().addConnectionListener(this);
	}
	
	public void unregisterListener(){
	     WXAPI.getInstance().removeConnectionListener(this);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor adds it.
	 */
	private NetWorkState.INetWorkStateChangeListener mNetListener = new NetWorkState.INetWorkStateChangeListener() {
		@Override
		public void onNetWorkChange() {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					checkNetWorkState();
				}
			});
		}
	};

	/**
	 * A null network shows the warning, and any other state hides it.
	 */
	private void checkNetWorkState() {
		if (mNetState.isNetWorkNull()) {
			view.showNetWarn();
		} else {
			view.hiderNetWarn();
		}
	}

	public void recycle() {
		unregisterListener();
		mNetState.removeNetWorkChangeListener(mNetListener);
	}

	/**
	 * A disconnect alone does not change the warning; only network changes and reconnect events
	 * trigger a check.
	 */
	@Override
	public void onDisconnect(int arg0, String arg1) {

	}

	@Override
	public void onReConnecting() {
	    handler.post(new Runnable() {
            @Override
            public void run() {
                loadInfo();
            }
        });
	}

	@Override
	public void onReConnected() {
	    handler.post(new Runnable() {
            @Override
            public void run() {
                loadInfo();
            }
        });
	}

}
