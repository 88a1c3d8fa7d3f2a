/*
 * A top bar that starts with a front label and expands into a search box with back, clear and
 * search buttons. Tapping the label, typing any non-blank text while it shows, or calling
 * expandSearch hides the label, shows the content row and opens the keyboard. Button taps and the
 * keyboard's search action are reported to one listener as integer codes: 1 for back, 2 for clear
 * and 3 for search.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.listener.SimpleTextWatcher;

/**
 * 带搜索功能的TopBar，含前后按钮和搜索编辑框
 */
public class TopBarSearchWidget extends FrameLayout {
	@BindView(R.id.btn_search)
	Button btnSearch;
	@BindView(R.id.ll_content)
	LinearLayout llContent;
	@BindView(R.id.ib_clean)
	ImageButton ibClean;
	@BindView(R.id.et_search)
	EditText etSearch;
	@BindView(R.id.ib_back)
	ImageButton ibBack;
	@BindView(R.id.tv_front)
	TextView tvFront;

	private OnButtonClickListener listener;

	public interface OnButtonClickListener {
		void onButtonClick(int action);
	}

	public TopBarSearchWidget(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.l_topbar_search_widget, this);
		ButterKnife.bind(this);
		etSearch.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				// The text is trimmed, so whitespace-only input counts as empty and hides the
				// clear button.
				boolean isTextEmpty = TextUtils.isEmpty(s.toString().trim());
				ibClean.setVisibility(isTextEmpty ? GONE : VISIBLE);
				// 前置[搜索]仍显示时, 输入任意字符即展开搜索框
				if (tvFront.getVisibility() == VISIBLE && !isTextEmpty) {
					doClickFront();
				}
			}
		});
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard search action reports the same code as the search button, and
				// returning true consumes the event.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					notifyButtonClick(3);
					return true;
				}
				return false;
			}
		});
	}

	@OnClick
	protected void doClickFront() {
		// The keyboard is requested twice, once through InputMethodManager and once through
		// CommonUtils, after focus has been moved to the edit text.
		tvFront.setVisibility(GONE);
		llContent.setVisibility(VISIBLE);
		etSearch.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);  //打开系统输入法
		inputMethodManager.showSoftInput(etSearch, 0);
		CommonUtils.showKeyboard(etSearch);
	}

	@OnClick
	protected void doClickBack() {
		notifyButtonClick(1);
	}

	@OnClick
	protected void doClickSearch() {
		notifyButtonClick(3);
	}

	@OnClick
	protected void doClickClean() {
		// Clearing the text first runs the text watcher, which hides the clear button before the
		// listener receives code 2.
		etSearch.setText("");
		notifyButtonClick(2);
	}

	public void setSearchWord(@Nullable String word) {
		etSearch.setText(word);
		// The cursor is moved to the end of the new word; a null word leaves it at 0.
		etSearch.setSelection(word != null ? word.length() : 0);
	}

	@NonNull
	public String getSearchWord() {
		// Returns an empty string while etSearch is unbound, so callers never receive null.
		return etSearch != null ? etSearch.getText().toString() : "";
	}

	@NonNull
	public EditText getSearchEditText() {
		return etSearch;
	}

	public void expandSearch() {
		// Posting runs the expansion later on the UI thread instead of inside the caller.
		post(new Runnable() {
			@Override
			public void run() {
				doClickFront();
			}
		});
	}

	private void notifyButtonClick(int what) {
		if (listener != null) {
			listener.onButtonClick(what);
		}
	}

	public void addTextWatcher(TextWatcher textWatcher) {
		// A null watcher is ignored rather than passed on to the edit text.
		if (textWatcher != null) {
			etSearch.addTextChangedListener(textWatcher);
		}
	}

	public void setOnButtonClickListener(@Nullable OnButtonClickListener listener) {
		this.listener = listener;
	}
}
