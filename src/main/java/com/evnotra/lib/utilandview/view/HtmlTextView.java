/*
 * Shows text parsed as HTML with Html.fromHtml: the two layout constructors reparse the text set
 * from attributes, and setHtmlText parses a given string.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

public class HtmlTextView extends AppCompatTextView {

	public HtmlTextView(Context context) {
		super(context);
	}

	public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		applyHtml();
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyHtml();
	}

	private void applyHtml() {
		// toString drops any spans already on the text, so only markup inside the plain string
		// survives.
		this.setText(Html.fromHtml(this.getText().toString()));
	}

	public void setHtmlText(String htmlText) {
		this.setText(Html.fromHtml(htmlText));
	}
}
