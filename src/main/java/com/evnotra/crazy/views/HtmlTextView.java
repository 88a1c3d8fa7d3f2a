/*
 * A TextView whose text is read as HTML. Every constructor re-parses the layout-supplied text with
 * Html.fromHtml, and setHtmlText parses a caller's string the same way, so tags render as styling.
 * Plain setText calls skip this parsing.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {
    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setText(Html.fromHtml(getText().toString()));
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyHtml();
    }

    public HtmlTextView(Context context) {
        super(context);
        applyHtml();
    }

    private void applyHtml() {
        setText(Html.fromHtml(getText().toString()));
    }

    public void setHtmlText(String content) {
        setText(Html.fromHtml(content));
    }
}
