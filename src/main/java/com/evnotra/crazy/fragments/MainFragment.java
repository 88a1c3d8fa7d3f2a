/*
 * Abstract base for the main tab fragments. onCreate prepares a preferences helper, the
 * application instance and the shared database helper, so they exist before any subclass view code
 * runs. Subclasses must supply onRefresh and onTabChanged and may override the empty scrollToTop.
 */
package com.evnotra.crazy.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.Advertise;
import com.evnotra.crazy.utils.AdvertiseManager;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.views.AutoScrollADDisplayer;

public abstract class MainFragment extends Fragment implements MainActivity.OnActivityFocusChanged {

	protected CrazyApplication	application;
	public SPUtil				spfUtil;
	public DbUtils				mDbUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spfUtil = new SPUtil(getActivity());
		application = CrazyApplication.getInstance();
		mDbUtils = DbUtils.getInstance(getActivity());
	}

	public abstract void onRefresh();

	public abstract void onTabChanged();

	public void scrollToTop() {

	}

	/**
	 * Delegates to the shared AdvertiseManager and always passes 0 as its third argument.
	 */
	public Advertise showAdvertise(AutoScrollADDisplayer scrollView, String type) {
		return AdvertiseManager.getInstance().showAdvertise(scrollView, type, 0);
	}

	public void showToast(String msg) {
		// Uses the application instance, not the hosting activity, as the toast context.
		Toast.makeText(CrazyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int msg) {
		Toast.makeText(CrazyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
