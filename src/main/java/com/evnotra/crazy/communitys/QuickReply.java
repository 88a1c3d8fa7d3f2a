/*
 * Holds one quick-reply text with its id; the entry whose id is "qzf" is special and renders as an
 * icon followed by a fixed label instead of its stored reply.
 */
package com.evnotra.crazy.communitys;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.JsonTag;
import com.evnotra.crazy.utils.MoneyUtil;

class QuickReply implements JsonTag {
	private static final String ID_QZF = "qzf";

	String id;//id或者去祝福
	private String reply;

	CharSequence getReply() {
		if (isQZF()) {
			Drawable draw = ContextCompat.getDrawable(CrazyApplication.getInstance(), R.drawable.bbs_icon_jiehaoyun_edit);
			return MoneyUtil.buildTagText("  去祝福", draw, true);
		}
		return reply;
	}

	boolean isQZF() {
		return ID_QZF.equals(id);
	}

	/**
	 * Sets both fields to the marker so that isQZF returns true.
	 */
	static QuickReply getQZF() {
		QuickReply qr = new QuickReply();
		qr.reply = ID_QZF;
		qr.id = ID_QZF;
		return qr;
	}
}
