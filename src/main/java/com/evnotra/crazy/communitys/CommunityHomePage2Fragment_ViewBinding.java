/*
 * Butter Knife binding for the community fragment. The constructor looks up views by id under the
 * given root, assigns them to the fragment's fields, and attaches debouncing click listeners that
 * call the fragment's handler methods. unbind undoes both and can run only once.
 */
package com.evnotra.crazy.communitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class CommunityHomePage2Fragment_ViewBinding<T extends CommunityHomePage2Fragment> implements Unbinder {
	/**
	 * The fragment being bound; null after unbind, which marks the bindings as cleared.
	 */
	protected T target;

	/**
	 * The views that got click listeners are kept so unbind can detach them.
	 */
	private View ibOpenView;
	private View szlmButton;
	private View searchView;
	private View floderButton;
	private View mineButton;

	@UiThread
	public CommunityHomePage2Fragment_ViewBinding(final T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws IllegalStateException, quoting the description string,
		// when the id is missing or the view has the wrong type.
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tabLayout'", TabLayout.class);
		target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
		target.rlFloder = Utils.findRequiredViewAsType(source, R.id.rl_floder, "field 'rlFloder'", RelativeLayout.class);
		target.gvTabs = Utils.findRequiredViewAsType(source, R.id.gv_tabs, "field 'gvTabs'", GridView.class);
		// ib_open is both a field and a click target, so one lookup serves both and its
		// description names both.
		View ibOpen = Utils.findRequiredView(source, R.id.ib_open, "field 'ibOpen' and method 'openTabPlane'");
		target.ibOpen = ibOpen;
		ibOpenView = ibOpen;
		ibOpen.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.openTabPlane();
			}
		});

		View addressBook = Utils.findRequiredView(source, R.id.btn_szlm, "method 'doGoToSZLM'");
		szlmButton = addressBook;
		addressBook.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.doGoToSZLM();
			}
		});

		View search = Utils.findRequiredView(source, R.id.tv_search, "method 'doGoToSearch'");
		searchView = search;
		search.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.doGoToSearch();
			}
		});

		View floder = Utils.findRequiredView(source, R.id.btn_floder, "method 'floderPlane'");
		floderButton = floder;
		floder.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.floderPlane();
			}
		});

		View mine = Utils.findRequiredView(source, R.id.ib_mine, "method 'popupMinePlane'");
		mineButton = mine;
		mine.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.popupMinePlane(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second call throws, because target is cleared at the end of the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tabLayout = null;
		target.vpContent = null;
		target.rlFloder = null;
		target.gvTabs = null;
		target.ibOpen = null;

		// Detaching the listeners stops the views from calling into the fragment after unbinding.
		ibOpenView.setOnClickListener(null);
		ibOpenView = null;
		szlmButton.setOnClickListener(null);
		szlmButton = null;
		searchView.setOnClickListener(null);
		searchView = null;
		floderButton.setOnClickListener(null);
		floderButton = null;
		mineButton.setOnClickListener(null);
		mineButton = null;

		this.target = null;
	}
}
