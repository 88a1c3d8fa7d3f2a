/*
 * A dialog that shows a list of strings and passes the tapped string to a listener after
 * dismissing itself. The static helper builds it with an 8dp top padding and a 15dp x offset, adds
 * the items, sets the listener and shows it. A touch-down that reaches the dialog, the back key or
 * an unhandled printing key cancels it.
 */
package com.evnotra.crazy.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 作用：下拉对话框
 */
public class NewMenuDialog extends Dialog {
	private ArrayList<String> items;// 菜单条目
	OnMenuDialogItemClickListening mOnMenuDialogItemClickListening = null;
	/**
	 * Top padding in pixels, applied to rl_dialog when the UI is built in onCreate.
	 */
	private int top;
	private Context context;

	public NewMenuDialog(Context context, int top) {
		super(context, R.style.Theme_SelectSearchSource2);
		this.context = context;
		this.top = top;
		// The adapter wraps this same list, so items must be added before the dialog is shown;
		// later additions are not announced to the adapter.
		items = new ArrayList<>(4);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater li = LayoutInflater.from(getContext());
		View view = li.inflate(R.layout.l_new_menu_dialog, (ViewGroup) getWindow().getDecorView(), false);
		setContentView(view);
		initUI();
	}

	private void initUI() {
		ListView lv = (ListView) this.findViewById(R.id.lv1);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.l_new_menu_dialog_item, items);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed before the callback runs, so the listener can open
				// another dialog without this one staying on screen.
				NewMenuDialog.this.dismiss();
				if (mOnMenuDialogItemClickListening != null) {
					String res = parent.getItemAtPosition(position).toString();
					mOnMenuDialogItemClickListening.onMenuItemClick(res);
				}

			}
		});
		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rl_dialog);
		rl.setPadding(0, top, 0, 0);
	}

	public void setItems(String[] strs) {
		if (strs != null) {
			// Each setItems call appends to the list and never replaces it, so calling it twice
			// duplicates the entries; null input is ignored.
			Collections.addAll(items, strs);
		}
	}

	public void setItems(List<String> selectItems) {
		if (selectItems != null) {
			items.addAll(selectItems);
		}
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		// Any ACTION_DOWN that the list does not consume, such as a touch in the padded area,
		// cancels the dialog and does not call the listener.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			cancel();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		boolean handle = super.onKeyDown(keyCode, event);
		if (!handle) {
			// An unhandled printing key also closes the menu, just like the back key.
			if (event.isPrintingKey()) {
				cancel();
				return true;
			}
		}
		return handle;
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	public static NewMenuDialog showCorpusSelectionDialog(Activity activity, OnMenuDialogItemClickListening listener,
			String... items) {
		int top = DensityUtil.dip2px(CrazyApplication.mApplication, 8);
		NewMenuDialog dialog = new NewMenuDialog(activity, top);
		dialog.setItems(items);
		Window window = dialog.getWindow();
		// A fresh LayoutParams replaces the window's attributes with defaults, apart from the 15dp
		// x offset.
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.x = DensityUtil.dip2px(CrazyApplication.mApplication, 15);
		window.setAttributes(wl);
		dialog.setOnMenuDialogItemClickListening(listener);
		dialog.setOwnerActivity(activity);
		dialog.show();
		return dialog;
	}

	public interface OnMenuDialogItemClickListening {
		void onMenuItemClick(String item);
	}

	public void setOnMenuDialogItemClickListening(OnMenuDialogItemClickListening l) {
		mOnMenuDialogItemClickListening = l;
	}
}
