/*
 * Renders flex-grid template messages (template id 20014) in a chat list by building Android views
 * at runtime from a tree of Box and BoxItem descriptions. getView reuses a row or creates one with
 * createConvertView, and handleView then clears the row's content area and calls
 * getContentLayoutFromMsg for the root box. That method recurses through getContentLayoutFromItems
 * to build labels, buttons, lines, images and nested fix boxes (RelativeLayout) or flex boxes
 * (LinearLayout). Every size and offset is counted in grid units of GRID_DP, which the constructor
 * sets to a twelfth of the usable screen width. Tapping a view that carries actions sends them as
 * JSON through ActionProxy, and any intent that comes back is started as an activity.
 */
package com.alibaba.mobileim.ui.template;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.volley.RequestQueue;
import com.alibaba.android.volley.toolbox.ImageLoader;
import com.alibaba.android.volley.toolbox.Volley;
import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.widget.EllipsizingTextView;
import com.alibaba.mobileim.fundamental.widget.StyledLine;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.model.message.TemplateMessage;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.BoxItem;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.gingko.plugin.action.ActionParam;
import com.alibaba.mobileim.gingko.plugin.action.ActionProxy;
import com.alibaba.mobileim.gingko.plugin.action.IActionCallback;
import com.alibaba.mobileim.ui.contact.ContactHeadLoadHelper;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.WxImageCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlexGridViewManager extends SubMsgViewManager {
	/**
	 * Width of one grid unit in dp; every span, location and grid-scaled padding is multiplied by
	 * it before dip2px turns it into pixels.
	 */
	private float GRID_DP;
	/**
	 * These values are negative so they cannot collide with Android Gravity flags. SPACE_BETWEEN
	 * and SPACE_AROUND come from justify-content and STRETCH comes from align-items. NO_VALUE (-4)
	 * is passed for all three flex arguments when the container is a fix box, which ignores them.
	 */
	public final static int SPACE_BETWEEN = -1;
	public final static int SPACE_AROUND = -2;
	public final static int STRETCH = -3;
	public final static int NO_VALUE = -4;
	/**
	 * W_SCREEN is the display width in pixels and W_DP is the same width converted with px2dip;
	 * both are only used to derive GRID_DP.
	 */
	private int W_SCREEN, W_DP;
	private View.OnLongClickListener mContentLongClickListener;
	private View.OnClickListener mHeadClickListener;
	private View.OnClickListener mReSendmsgClickListener;
	private ImageLoader mImageLoader;
	/**
	 * A single static queue serves every instance; it is created lazily under the class lock and
	 * uses the application context.
	 */
	private static RequestQueue sQueue;

	/**
	 * With this constructor there are no head-click or resend listeners, so createConvertView
	 * attaches nothing to those views.
	 */
	public FlexGridViewManager(Context mContext, List<YWMessage> mMsgList,
			View.OnLongClickListener mContentOnLongListner) {
		this(mContext,mMsgList,mContentOnLongListner,null,null);
	}
	
	public FlexGridViewManager(Context mContext, List<YWMessage> mMsgList,
			View.OnLongClickListener mContentOnLongListner, View.OnClickListener onClickListener,View.OnClickListener onReSendListener) {
		super(mContext, mMsgList);
		mContentLongClickListener = mContentOnLongListner;
		mHeadClickListener = onClickListener;
		mReSendmsgClickListener=onReSendListener;
		// One Volley queue is shared by all manager instances, a new ImageLoader is created per
		// manager instance, and the image cache lives under Constants.rootPath.
		synchronized (FlexGridViewManager.class) {
			if (sQueue == null) {
				sQueue = Volley.newRequestQueue(YWChannel.getApplication());
			}
		}
		RequestQueue mQueue = sQueue;
		WxImageCache wxImageCache = WxImageCache.findOrCreateCache(mContext,
				Constants.rootPath);
		mImageLoader = new ImageLoader(mQueue, wxImageCache);
		// Volley's ImageLoader normally holds back responses to deliver them in batches; a zero
		// delay hands each loaded image to its view as soon as it arrives.
		mImageLoader.setBatchedResponseDelay(0);
		W_SCREEN = mContext.getResources().getDisplayMetrics().widthPixels;
		W_DP = px2dip(mContext, W_SCREEN);
		// 24dp is reserved and the rest is split into 12 columns. For example, on a 360dp-wide
		// screen (360 - 24) / 12 = 28dp per unit, so an xSpan of 12 fills 336dp.
		GRID_DP = (W_DP - 24) / 12f;// dp
	}

	@Override
	public View createConvertView() {
		View view = View.inflate(mContext, YWChannel.getIdByName("layout",
				"aliwx_template_flex_grid_item"), null);
		FlexGridViewHolder mViewHolder = new FlexGridViewHolder();
		mViewHolder.time = (TextView) view.findViewById(YWChannel.getIdByName(
				"id", "show_time"));
		mViewHolder.timeLine = (ImageView) view.findViewById(YWChannel
				.getIdByName("id", "line"));
		mViewHolder.leftHead = (WXNetworkImageView) view
				.findViewById(YWChannel.getIdByName("id", "left_head"));
		mViewHolder.rightHead = (WXNetworkImageView) view
				.findViewById(YWChannel.getIdByName("id", "right_head"));
		if (mHeadClickListener != null) {
			mViewHolder.leftHead.setOnClickListener(mHeadClickListener);
			mViewHolder.rightHead.setOnClickListener(mHeadClickListener);
		}
		mViewHolder.contentLayout = (RelativeLayout) view
				.findViewById(YWChannel.getIdByName("id", "content_layout"));
		mViewHolder.sendStatus = view.findViewById(YWChannel.getIdByName("id",
				"send_state"));
		mViewHolder.sendStateProgress = view.findViewById(YWChannel
				.getIdByName("id", "send_state_progress"));
		if (mReSendmsgClickListener != null) {
			mViewHolder.sendStatus.setOnClickListener(mReSendmsgClickListener);
		}
		mViewHolder.leftFrom = (TextView) view.findViewById(YWChannel
				.getIdByName("id", "left_from"));
		mViewHolder.leftName = (TextView) view.findViewById(YWChannel
				.getIdByName("id", "left_name"));
		view.setTag(mViewHolder);
		return view;
	}

	@Override
	public boolean handleView(View convertView, int position,
			ContactHeadLoadHelper mHelper) {
		FlexGridViewHolder viewHolder = (FlexGridViewHolder) convertView
				.getTag();
		// The time views are hidden first so that a recycled row does not keep a stale timestamp;
		// showMsgTime may show them again further down.
		viewHolder.time.setVisibility(View.GONE);
		viewHolder.timeLine.setVisibility(View.GONE);
		// A position outside the list leaves the row untouched apart from the hidden time views.
		if (mMsgList != null && (position < mMsgList.size())) {
			YWMessage msg = mMsgList.get(position);
			BaseTemplateMsg mTemplateMsg = null;
			int detailContentType=0;
			if(msg instanceof TemplateMessage){
				TemplateMessage templateMessage = (TemplateMessage) msg;
				mTemplateMsg = templateMessage.getTemplateMsg();
				detailContentType = templateMessage.getTmpid();
			}
			viewHolder.contentLayout.setVisibility(View.VISIBLE);
			// The position is stored under a keyed tag, so it survives the plain setTag(position)
			// below and the action lists stored under their own key.
			viewHolder.contentLayout.setTag(
					YWChannel.getIdByName("id", "pubplat_list_position"),
					position);
			// Only messages with template id 20014 and a FlexGridTemplateMsg body get content;
			// other messages skip this block, so contentLayout keeps its previous children and
			// background.
			if (detailContentType == 20014
					&& mTemplateMsg instanceof FlexGridTemplateMsg) {
				FlexGridTemplateMsg mFlexGridTemplateMsg = (FlexGridTemplateMsg) mTemplateMsg;
				viewHolder.contentLayout
						.setBackgroundResource(YWChannel.getIdByName(
								"drawable", "aliwx_weitao_msg_bg"));
				viewHolder.contentLayout.setPadding(0, 0, 0, dip2px(mContext,1));
				viewHolder.contentLayout.setVisibility(View.VISIBLE);
				if (mContentLongClickListener != null) {
					viewHolder.contentLayout
							.setOnLongClickListener(mContentLongClickListener);
					// The long-click listener receives the position through the plain tag. Action
					// lists live under a separate keyed tag, so the two do not overwrite each
					// other.
					viewHolder.contentLayout.setTag(position);
				}
				// Content is built by adding views, so a recycled row must be emptied first or the
				// old template would stay underneath the new one.
				viewHolder.contentLayout.removeAllViews();// 首先清空底下的view
				// Any exception ends the build, for example a NumberFormatException from a
				// non-numeric span or an IllegalArgumentException from an unknown colour. Views
				// added before the failure stay, and the header binding below still runs.
				try {
					getContentLayoutFromMsg(viewHolder.contentLayout,
							mFlexGridTemplateMsg.getView(), position);
				} catch (Exception e) {
				}
			}

			// Without a helper the side layout, send state, time and from-text are not updated.
			if(msg instanceof TemplateMessage){
				if (mHelper != null) {
					String selfId = WXAPI.getInstance().getLoginUserId();
					changeLayoutLeftOrRight(mHelper, viewHolder, (TemplateMessage) msg,
							selfId);
					showMsgTime(position, viewHolder.time, viewHolder.timeLine);
					String formFix =null;
					if(mTemplateMsg!=null){
						formFix = mTemplateMsg.getFrom();
					}
					// The from-text is shown only when it is non-empty; otherwise it is set to
					// GONE so a recycled row cannot show the previous message's value.
					if (!TextUtils.isEmpty(formFix)) {
						viewHolder.leftFrom.setText(formFix);
						viewHolder.leftFrom.setVisibility(View.VISIBLE);
					} else {
						viewHolder.leftFrom.setVisibility(View.GONE);
					}
				}
			}
		}
		return true;
	}



	private void getContentLayoutFromMsg(ViewGroup viewGroup, Box fisrtBox,
			int position) {
		// Only the types "fix" and "flex" (case-insensitive) produce a root view; any other type
		// adds nothing to viewGroup.
		if (fisrtBox.getType().equalsIgnoreCase("fix")) {
			RelativeLayout rLayout = new RelativeLayout(mContext);

			// The one-argument overload always returns 0, so the root's size is exactly span ×
			// GRID_DP and its margins are exactly location × GRID_DP. For example, x 0, y 1, xSpan
			// 12 and ySpan 4 on a 28dp grid give a top margin of 28dp and a 336×112dp box.
			float paddingTop = getPaddingFromString(fisrtBox.getPaddingTop());
			float paddingLeft = getPaddingFromString(fisrtBox.getPaddingLeft());
			float paddingDown = getPaddingFromString(fisrtBox.getPaddingDown());
			float paddingRight = getPaddingFromString(fisrtBox
					.getPaddingRight());
			RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(
					dip2px(
							mContext,
							GRID_DP * Float.parseFloat(fisrtBox.getxSpan())
									- paddingRight - paddingLeft),
					dip2px(
							mContext,
							GRID_DP * Float.parseFloat(fisrtBox.getySpan())
									- paddingDown - paddingTop));
			rLp.topMargin = dip2px(mContext, GRID_DP
					* Float.parseFloat(fisrtBox.getyLocation()) + paddingTop);
			rLp.leftMargin = dip2px(mContext, GRID_DP
					* Float.parseFloat(fisrtBox.getxLocation()) + paddingLeft);

			// A rounded background with a 4dp radius is drawn only when bgColor is set;
			// Color.parseColor throws on strings it cannot parse, which ends the build in
			// handleView.
			if (!(TextUtils.isEmpty(fisrtBox.getBgColor()))) {
				GradientDrawable myGrad = new GradientDrawable();
				myGrad.setCornerRadius(dip2px(mContext, 4));
				myGrad.setGradientType(GradientDrawable.RECTANGLE);
				myGrad.setColor(Color.parseColor(fisrtBox.getBgColor()));// 背景色
				rLayout.setBackgroundDrawable(myGrad);
			}
			List<String> actions =getAllActions(fisrtBox.getAction());
			if (actions != null && actions.size() > 0) {
				setTag(rLayout, actions);
				rLayout.setOnClickListener(mTemplateOnClickListener);
			}

			if (mContentLongClickListener != null) {
				rLayout.setOnLongClickListener(mContentLongClickListener);
				rLayout.setTag(position);
			}

			// The root's own actions are passed as container actions, so a tap on any direct child
			// fires that child's actions followed by the root's.
			if (fisrtBox.getChildrenItem() != null
					&& fisrtBox.getChildrenItem().size() > 0) {
				getContentLayoutFromItems(rLayout, fisrtBox.getChildrenItem(),
						-4, -4, -4, "fix", fisrtBox.getAction(),
						position);
			}
			viewGroup.addView(rLayout, rLp);
		} else if (fisrtBox.getType().equalsIgnoreCase("flex")) {
			LinearLayout flLayout = new LinearLayout(mContext);
			float paddingTop = getPaddingFromString(fisrtBox.getPaddingTop());
			float paddingLeft = getPaddingFromString(fisrtBox.getPaddingLeft());
			float paddingDown = getPaddingFromString(fisrtBox.getPaddingDown());
			float paddingRight = getPaddingFromString(fisrtBox
					.getPaddingRight());

			// A missing or unknown flexDirection leaves the LinearLayout at its default,
			// horizontal, orientation.
			if (!(TextUtils.isEmpty(fisrtBox.getFlexDirection()))
					&& fisrtBox.getFlexDirection().equalsIgnoreCase("row")) {
				flLayout.setOrientation(LinearLayout.HORIZONTAL);
			} else if (!(TextUtils.isEmpty(fisrtBox.getFlexDirection()))
					&& fisrtBox.getFlexDirection().equalsIgnoreCase("column")) {
				flLayout.setOrientation(LinearLayout.VERTICAL);
			}
			int w, h;
			// A "FIT" axis becomes WRAP_CONTENT and the other axis must parse as a number. If both
			// spans are "FIT", the first branch still parses ySpan and throws.
			if (fisrtBox.getxSpan().equalsIgnoreCase("FIT")) {
				w = ViewGroup.LayoutParams.WRAP_CONTENT;
				h = dip2px(mContext,
						GRID_DP * Float.parseFloat(fisrtBox.getySpan())
								- paddingDown - paddingTop);
			} else if (fisrtBox.getySpan().equalsIgnoreCase("FIT")) {
				w = dip2px(mContext,
						GRID_DP * Float.parseFloat(fisrtBox.getxSpan())
								- paddingRight - paddingLeft);
				h = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				w = dip2px(mContext,
						GRID_DP * Float.parseFloat(fisrtBox.getxSpan())
								- paddingRight - paddingLeft);
				h = dip2px(mContext,
						GRID_DP * Float.parseFloat(fisrtBox.getySpan())
								- paddingDown - paddingTop);
			}
			RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(
					w, h);
			rLp.topMargin = dip2px(mContext, GRID_DP
					* Float.parseFloat(fisrtBox.getyLocation()) + paddingTop);
			rLp.leftMargin = dip2px(mContext, GRID_DP
					* Float.parseFloat(fisrtBox.getxLocation()) + paddingLeft);
			List<String> actions=getAllActions(fisrtBox.getAction());
			if (actions != null && actions.size() > 0) {
				setTag(flLayout, actions);
				flLayout.setOnClickListener(mTemplateOnClickListener);
			}
			// This runs even when there are no actions, so the box is always clickable; onClick
			// then finds no action list under the tag and does nothing.
			flLayout.setOnClickListener(mTemplateOnClickListener);
			if (mContentLongClickListener != null) {
				flLayout.setOnLongClickListener(mContentLongClickListener);
				flLayout.setTag(position);
			}
			// getOrientation returns 0 for horizontal and 1 for vertical, which are the
			// orientationFlag values tested throughout this class.
			int justifyContent = getGravityFromJustifyContent(
					fisrtBox.getJustifyContent(), flLayout.getOrientation());
			int alignItems = getGravityFromAlignItems(fisrtBox.getAlignItems(),
					flLayout.getOrientation());
			// justify-content
			if (justifyContent == SPACE_AROUND
					|| justifyContent == SPACE_BETWEEN) {
				if (alignItems != STRETCH) {
					flLayout.setGravity(alignItems);
				}
			} else {
				if (alignItems != STRETCH) {
					flLayout.setGravity(justifyContent | alignItems);
				} else {
					flLayout.setGravity(justifyContent);
				}
			}

			if (!(TextUtils.isEmpty(fisrtBox.getBgColor()))) {
				GradientDrawable myGrad = new GradientDrawable();
				myGrad.setCornerRadius(dip2px(mContext, 4));
				myGrad.setGradientType(GradientDrawable.RECTANGLE);
				myGrad.setColor(Color.parseColor(fisrtBox.getBgColor()));
				flLayout.setBackgroundDrawable(myGrad);
			}

			if (fisrtBox.getChildrenItem() != null
					&& fisrtBox.getChildrenItem().size() > 0) {
				// The container's resolved justify, align and orientation are passed down so that
				// children can add spacers and apply stretch.
				getContentLayoutFromItems(flLayout, fisrtBox.getChildrenItem(),
						justifyContent, alignItems, flLayout.getOrientation(),
						"flex",fisrtBox.getAction(), position);
			}
			viewGroup.addView(flLayout, rLp);
		}
	}

	/**
	 * 
	 * @param viewGroup
	 *            ：item的容器
	 * @param items
	 *            ：里面的孩子
	 * @param justifyContent
	 *            ：容器的justifyContent，-2：space-around，-1：space-between
	 * @param alignItems
	 *            :容器的align-items :-3-stretch
	 * @param orientationFlag
	 *            ：容器的方向
	 * @param viewGroupType
	 *            容器的类型：flex/fix
	 */
	private void getContentLayoutFromItems(ViewGroup viewGroup,
			ArrayList<Box> items, int justifyContent, int alignItems,
			int orientationFlag, String viewGroupType, String[] containerAction,int position) {
		// Each item is dispatched on its type. An unknown type builds nothing but still gets the
		// surrounding spacers. With space-around each child gets one weighted spacer before and
		// one after, so three children lay out as S C S S C S S C S: the gaps between children are
		// twice as large as the gaps at the edges.
		for (int i = 0; i < items.size(); i++) {
			// 当justifyContent为space-around时，在孩子前添加占位的空白view
			if ((justifyContent == SPACE_AROUND)
					&& viewGroupType.equalsIgnoreCase("flex")) {
				View view = new View(mContext);
				// A spacer takes zero size and weight 1 on the main axis and fills the cross axis,
				// so all spacers share the free space equally.
				if (orientationFlag == 0) {
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.MATCH_PARENT);
					llp.weight = 1;
					viewGroup.addView(view, llp);
				} else if (orientationFlag == 1) {
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 0);
					llp.weight = 1;
					viewGroup.addView(view, llp);
				}
			}

			if (items.get(i).getType().equalsIgnoreCase("lbl")) {
				BoxItem realItem = (BoxItem) items.get(i);
				// The one-argument overload yields 0, so labels, buttons and lines get no padding
				// in their size or margins. Only images and nested boxes use grid-scaled padding.
				float paddingTop = getPaddingFromString(realItem
						.getPaddingTop());
				float paddingLeft = getPaddingFromString(realItem
						.getPaddingLeft());
				float paddingDown = getPaddingFromString(realItem
						.getPaddingDown());
				float paddingRight = getPaddingFromString(realItem
						.getPaddingRight());

				int w, h;
				if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
					w = ViewGroup.LayoutParams.WRAP_CONTENT;
					h = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getySpan())
									- paddingDown - paddingTop);
				} else if (realItem.getySpan().equalsIgnoreCase("FIT")) {
					w = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxSpan())
									- paddingRight - paddingLeft);
					h = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					w = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxSpan())
									- paddingRight - paddingLeft);
					h = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getySpan())
									- paddingDown - paddingTop);
				}
				EllipsizingTextView textview = new EllipsizingTextView(mContext);
				if (!TextUtils.isEmpty(realItem.getColor())) {
					textview.setTextColor(Color.parseColor(realItem.getColor()));
				}
				if (!TextUtils.isEmpty(realItem.getTextSize())) {
					textview.setTextSize(getTextRealSize(realItem.getTextSize()));
				}
				// Checking w > 0 and h > 0 skips WRAP_CONTENT (-2), MATCH_PARENT (-1) and zero
				// sizes. This sets a provisional line count from the width; it is replaced below
				// from the height under the same condition.
				if(w>0&&h>0)
				textview.setMaxLines((int)Math.round((double) w/getFontHeight(textview.getTextSize())));
				String content = realItem.getContent();
				// The decoration is matched by substring, so a value such as "ul bold" applies
				// both underline and bold.
				if (!TextUtils.isEmpty(realItem.getTextDecoration())
						&& realItem.getTextDecoration().contains("ul")) {
					TextPaint paint = textview.getPaint();
					paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
				}
				if (!TextUtils.isEmpty(realItem.getTextDecoration())
						&& realItem.getTextDecoration().contains("lt")) {
					TextPaint paint = textview.getPaint();
					paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
				}
				if (!TextUtils.isEmpty(realItem.getTextDecoration())
						&& realItem.getTextDecoration().contains("bold")) {
					TextPaint paint = textview.getPaint();
					paint.setFakeBoldText(true); // 加粗
				}
				textview.setText(content);
				if(w>0&&h>0){
					// The pixel height is divided by the line height using integer division. For
					// example, h = 100 with a font height of 30 gives 3 lines, and h = 20 gives 0,
					// which is raised to 1.
					int maxLine=(int)Math.floor(h/getFontHeight(textview.getTextSize()));
					textview.setMaxLines(Math.max(1, maxLine));
					textview.setEllipsize(TextUtils.TruncateAt.END);// 只显示省略号
				}
				// The item's own actions come first and the container's follow. For example, item
				// ["a"] inside container ["b", ""] yields ["a", "b"].
				List<String> actions =getAllActions(realItem.getAction(), containerAction);
				if (actions != null && actions.size() > 0) {
					setTag(textview, actions);
					textview.setOnClickListener(mTemplateOnClickListener);
				}
				if (mContentLongClickListener != null) {
					textview.setOnLongClickListener(mContentLongClickListener);
					textview.setTag(position);
				}
				// In a flex parent the grid location becomes extra margin on top of the linear
				// flow, not an absolute position.
				if (viewGroupType.equalsIgnoreCase("flex")) {
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							w, h);
					llp.topMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getyLocation())
									+ paddingTop);
					llp.leftMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getxLocation())
									+ paddingLeft);
					llp.bottomMargin = dip2px(mContext, paddingDown);
					llp.rightMargin = dip2px(mContext, paddingRight);
					// The item's own align overrides the container's align-items for this child
					// only. fs, fe and ct become cross-axis gravity. st stretches only when the
					// cross-axis span is "FIT", because a fixed span already determines the size.
					if (!TextUtils.isEmpty(realItem.getAlign())) {
						if (realItem.getAlign().equalsIgnoreCase("fs")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.TOP;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.LEFT;
							}

						} else if (realItem.getAlign().equalsIgnoreCase("fe")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.BOTTOM;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.RIGHT;
							}
						} else if (realItem.getAlign().equalsIgnoreCase("ct")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.CENTER_VERTICAL;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.CENTER_HORIZONTAL;
							}

						} else if (realItem.getAlign().equalsIgnoreCase("st")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								if (realItem.getySpan().equalsIgnoreCase("FIT")) {// 说明这个参数没有生效
									llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							} else if (orientationFlag == 1) {
								if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
									llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}

						}
					} else {
						// Without an own align, the container's stretch applies under the same
						// rule that only a "FIT" cross axis becomes MATCH_PARENT.
						if (alignItems == STRETCH) {// 说明容器里面的align-items属性值为st
							if (orientationFlag == 0) {
								if (realItem.getySpan().equalsIgnoreCase("FIT")) {// 说明这个参数没有生效
									llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							} else if (orientationFlag == 1) {
								if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
									llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
					}

					viewGroup.addView(textview, llp);
				} else if (viewGroupType.equalsIgnoreCase("fix")) {
					// In a fix parent the margins position the view absolutely inside the
					// RelativeLayout, and align is ignored.
					RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
							w, h);
					llp.topMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getyLocation())
									+ paddingTop);
					llp.leftMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getxLocation())
									+ paddingLeft);
					llp.bottomMargin = dip2px(mContext, paddingDown);
					llp.rightMargin = dip2px(mContext, paddingRight);
					viewGroup.addView(textview, llp);
				}
			} else if (items.get(i).getType().equalsIgnoreCase("btn")) {
				BoxItem realItem = (BoxItem) items.get(i);
				float paddingTop = getPaddingFromString(realItem
						.getPaddingTop());
				float paddingLeft = getPaddingFromString(realItem
						.getPaddingLeft());
				float paddingDown = getPaddingFromString(realItem
						.getPaddingDown());
				float paddingRight = getPaddingFromString(realItem
						.getPaddingRight());
				// Missing values are written back into the BoxItem, so these defaults stay on the
				// message model across later rebinds. Empty spans give a 2×1 button, for example
				// 56×28dp on a 28dp grid.
				if (TextUtils.isEmpty(realItem.getxLocation())) {
					realItem.setxLocation("0");
				}
				if (TextUtils.isEmpty(realItem.getyLocation())) {
					realItem.setyLocation("0");
				}
				if (TextUtils.isEmpty(realItem.getxSpan())
						|| realItem.getxSpan().equalsIgnoreCase("0")) {
					realItem.setxSpan("2");
				}
				if (TextUtils.isEmpty(realItem.getySpan())
						|| realItem.getySpan().equalsIgnoreCase("0")) {
					realItem.setySpan("1");
				}
				int w, h;
				if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
					w = ViewGroup.LayoutParams.WRAP_CONTENT;
					h = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getySpan())
									- paddingDown - paddingTop);
				} else if (realItem.getySpan().equalsIgnoreCase("FIT")) {
					w = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxSpan())
									- paddingRight - paddingLeft);
					h = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					w = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxSpan())
									- paddingRight - paddingLeft);
					h = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getySpan())
									- paddingDown - paddingTop);
				}
				Button buttonView = new Button(mContext);
				// bb, bg and bn select a drawable and white text; any other style keeps the
				// platform Button look.
				if (!TextUtils.isEmpty(realItem.getButtonStyle())) {
					if (realItem.getButtonStyle().equalsIgnoreCase("bb")) {// 设置背景
						buttonView.setBackgroundResource(YWChannel
								.getIdByName("drawable",
										"aliwx_common_blue_btn_bg"));
						buttonView.setTextColor(Color.WHITE);
					} else if (realItem.getButtonStyle()
							.equalsIgnoreCase("bg")) {
						buttonView.setBackgroundResource(YWChannel
								.getIdByName("drawable",
										"aliwx_common_grey_btn_bg"));
						buttonView.setTextColor(Color.WHITE);
					} else if (realItem.getButtonStyle()
							.equalsIgnoreCase("bn")) {
						buttonView.setBackgroundResource(YWChannel
								.getIdByName("drawable",
										"aliwx_transparent_button_bg_n"));
						buttonView.setTextColor(Color.WHITE);
					}
				}
				if (realItem.getContent() != null) {
					buttonView.setText(realItem.getContent());// 设置显示的内容

				}
				if (!TextUtils.isEmpty(realItem.getTextSize())) {
					buttonView.setTextSize(getTextRealSize(realItem
							.getTextSize()));
				} else {
					// The fallback of 14 equals the "s" size in getTextRealSize.
					buttonView.setTextSize(14);
				}
				List<String> actions =getAllActions(realItem.getAction(),containerAction);
				if (actions != null && actions.size() > 0) {
					setTag(buttonView, actions);
					buttonView.setOnClickListener(mTemplateOnClickListener);
				}
				if (mContentLongClickListener != null) {
					buttonView
							.setOnLongClickListener(mContentLongClickListener);
					buttonView.setTag(position);
				}

				if (viewGroupType.equalsIgnoreCase("flex")) {
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							w, h);
					llp.topMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getyLocation())
									+ paddingTop);
					llp.leftMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getxLocation())
									+ paddingLeft);
					llp.bottomMargin = dip2px(mContext, paddingDown);
					llp.rightMargin = dip2px(mContext, paddingRight);
					if (!TextUtils.isEmpty(realItem.getAlign())) {
						if (realItem.getAlign().equalsIgnoreCase("fs")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.TOP;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.LEFT;
							}

						} else if (realItem.getAlign().equalsIgnoreCase("fe")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.BOTTOM;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.RIGHT;
							}
						} else if (realItem.getAlign().equalsIgnoreCase("ct")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.CENTER_VERTICAL;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.CENTER_HORIZONTAL;
							}

						} else if (realItem.getAlign().equalsIgnoreCase("st")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								if (realItem.getySpan().equalsIgnoreCase("FIT")) {// 说明这个参数没有生效
									llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							} else if (orientationFlag == 1) {
								if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
									llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}

						}
					} else {
						if (alignItems == STRETCH) {// 说明容器里面的align-items属性值为st
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								if (realItem.getySpan().equalsIgnoreCase("FIT")) {// 说明这个参数没有生效
									llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							} else if (orientationFlag == 1) {
								if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
									llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
					}

					viewGroup.addView(buttonView, llp);
				} else if (viewGroupType.equalsIgnoreCase("fix")) {
					RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
							w, h);
					llp.topMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getyLocation())
									+ paddingTop);
					llp.leftMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getxLocation())
									+ paddingLeft);
					llp.bottomMargin = dip2px(mContext, paddingDown);
					llp.rightMargin = dip2px(mContext, paddingRight);
					viewGroup.addView(buttonView, llp);
				}
			} else if (items.get(i).getType().equalsIgnoreCase("line")) {
				BoxItem realItem = (BoxItem) items.get(i);
				int w = 0, h = 0;
				float paddingTop = getPaddingFromString(realItem
						.getPaddingTop());
				float paddingLeft = getPaddingFromString(realItem
						.getPaddingLeft());
				float paddingDown = getPaddingFromString(realItem
						.getPaddingDown());
				float paddingRight = getPaddingFromString(realItem
						.getPaddingRight());

				StyledLine line = new StyledLine(mContext);
				// The line's orientation is chosen by which end coordinate equals its start. A
				// vertical line is 2 pixels wide and its length is the grid distance minus
				// padding, clamped at 0; yLocation 1 to yLocationEnd 3 gives 56dp on a 28dp grid.
				// When neither axis matches, w and h both stay 0 and nothing is visible.
				if (Float.parseFloat(realItem.getxLocationEnd())
						- Float.parseFloat(realItem.getxLocation()) == 0) {// 那就是竖直直线
					w = 2;
					h = Math.max(
							0,
							(dip2px(
									mContext,
									GRID_DP
											* (Float.parseFloat(realItem
													.getyLocationEnd()) - Float
													.parseFloat(realItem
															.getyLocation()))
											- paddingTop - paddingDown)));
					line.setOrientation(1);
				} else if (Float.parseFloat(realItem.getyLocationEnd())
						- Float.parseFloat(realItem.getyLocation()) == 0) {
					h = 2;
					w = Math.max(
							0,
							(dip2px(
									mContext,
									GRID_DP
											* (Float.parseFloat(realItem
													.getxLocationEnd()) - Float
													.parseFloat(realItem
															.getxLocation()))
											- paddingLeft - paddingRight)));
					line.setOrientation(2);
				}
				// The item colour is applied before the style, so the dot style below can replace
				// it.
				if (!TextUtils.isEmpty(realItem.getColor())) {
					line.setColor(Color.parseColor(realItem.getColor()));
				}
				if (!TextUtils.isEmpty(realItem.getLineSyle())) {
					if (realItem.getLineSyle().equalsIgnoreCase("stock")) {
						line.setStyle(4);

					} else if (realItem.getLineSyle().equalsIgnoreCase("dot")) {
						line.setStyle(3);
						// The dot style always draws in #999999, whatever the item colour was.
						line.setColor(Color.parseColor("#999999"));
					}
				}

				// Lines get no click or long-click listeners.
				if (viewGroupType.equalsIgnoreCase("flex")) {
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							w, h);
					llp.topMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getyLocation())
									+ paddingTop);
					llp.leftMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getxLocation())
									+ paddingLeft);
					llp.bottomMargin = dip2px(mContext, paddingDown);
					llp.rightMargin = dip2px(mContext, paddingRight);

					viewGroup.addView(line, llp);
				} else if (viewGroupType.equalsIgnoreCase("fix")) {
					RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
							w, h);
					llp.topMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getyLocation())
									+ paddingTop);
					llp.leftMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getxLocation())
									+ paddingLeft);
					llp.bottomMargin = dip2px(mContext, paddingDown);
					llp.rightMargin = dip2px(mContext, paddingRight);

					viewGroup.addView(line, llp);
				}
			} else if (items.get(i).getType().equalsIgnoreCase("img")) {

				BoxItem realItem = (BoxItem) items.get(i);
				// Images use grid-scaled padding. For example, paddingLeft "0.5em" on a 28dp grid
				// adds 14dp to the left margin and takes 14dp off the width.
				float paddingTop = getPaddingFromString(
						realItem.getPaddingTop(), false);
				float paddingLeft = getPaddingFromString(
						realItem.getPaddingLeft(), false);
				float paddingDown = getPaddingFromString(
						realItem.getPaddingDown(), false);
				float paddingRight = getPaddingFromString(
						realItem.getPaddingRight(), false);
				int w, h;
				if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
					w = ViewGroup.LayoutParams.WRAP_CONTENT;
					h = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getySpan())
									- paddingDown - paddingTop);
				} else if (realItem.getySpan().equalsIgnoreCase("FIT")) {
					w = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxSpan())
									- paddingRight - paddingLeft);
					h = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					w = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxSpan())
									- paddingRight - paddingLeft);
					h = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getySpan())
									- paddingDown - paddingTop);
				}
				WXNetworkImageView iamgeView = new WXNetworkImageView(mContext);
				if (!TextUtils.isEmpty(realItem.getBgColor())) {
					iamgeView.setBackgroundColor(Color.parseColor(realItem
							.getBgColor()));
				}
				// "fill", "al", "at" and "ct" map to scale types; an unset or unknown value keeps
				// the ImageView default.
				if (!TextUtils.isEmpty(realItem.getImageRender())) {
					if (realItem.getImageRender().equalsIgnoreCase("fill")) {
						iamgeView.setScaleType(ImageView.ScaleType.FIT_XY);
					} else if (realItem.getImageRender().equalsIgnoreCase("al")) {
						iamgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					} else if (realItem.getImageRender().equalsIgnoreCase("at")) {
						iamgeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					} else if (realItem.getImageRender().equalsIgnoreCase("ct")) {
						iamgeView.setScaleType(ImageView.ScaleType.CENTER);
					}
				}
				List<String> actions =getAllActions(realItem.getAction(), containerAction);
				if (actions != null && actions.size() > 0) {
					setTag(iamgeView, actions);
					iamgeView.setOnClickListener(mTemplateOnClickListener);
				}
				if (mContentLongClickListener != null) {
					iamgeView.setOnLongClickListener(mContentLongClickListener);
					iamgeView.setTag(position);
				}
				if (viewGroupType.equalsIgnoreCase("flex")) {
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							w, h);
					llp.topMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getyLocation())
									+ paddingTop);
					llp.leftMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getxLocation())
									+ paddingLeft);
					llp.bottomMargin = dip2px(mContext, paddingDown);
					llp.rightMargin = dip2px(mContext, paddingRight);
					if (!TextUtils.isEmpty(realItem.getAlign())) {
						if (realItem.getAlign().equalsIgnoreCase("fs")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.TOP;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.LEFT;
							}

						} else if (realItem.getAlign().equalsIgnoreCase("fe")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.BOTTOM;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.RIGHT;
							}
						} else if (realItem.getAlign().equalsIgnoreCase("ct")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.CENTER_VERTICAL;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.CENTER_HORIZONTAL;
							}

						} else if (realItem.getAlign().equalsIgnoreCase("st")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								if (realItem.getySpan().equalsIgnoreCase("FIT")) {// 说明这个参数没有生效
									llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							} else if (orientationFlag == 1) {
								if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
									llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}

						}
					} else {
						if (alignItems == STRETCH) {// 说明容器里面的align-items属性值为st
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								if (realItem.getySpan().equalsIgnoreCase("FIT")) {// 说明这个参数没有生效
									llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							} else if (orientationFlag == 1) {
								if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
									llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
					}

					viewGroup.addView(iamgeView, llp);
					// The image is requested only after the view has been added to its parent, and
					// only when content holds a URL; empty content issues no request.
					if (!TextUtils.isEmpty(realItem.getContent())) {
						setImageView(iamgeView, realItem.getContent());
					}
				} else if (viewGroupType.equalsIgnoreCase("fix")) {
					RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
							w, h);
					llp.topMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getyLocation())
									+ paddingTop);
					llp.leftMargin = dip2px(mContext,
							GRID_DP
									* Float.parseFloat(realItem.getxLocation())
									+ paddingLeft);
					llp.bottomMargin = dip2px(mContext, paddingDown);
					llp.rightMargin = dip2px(mContext, paddingRight);
					viewGroup.addView(iamgeView, llp);
					if (!TextUtils.isEmpty(realItem.getContent())) {
						setImageView(iamgeView, realItem.getContent());
					}
				}
			} else if (items.get(i).getType().equalsIgnoreCase("fix")) {

				// A nested fix box becomes a RelativeLayout whose children are placed absolutely
				// by their grid margins.
				Box realItem = items.get(i);
				float paddingTop = getPaddingFromString(
						realItem.getPaddingTop(), false);
				float paddingLeft = getPaddingFromString(
						realItem.getPaddingLeft(), false);
				float paddingDown = getPaddingFromString(
						realItem.getPaddingDown(), false);
				float paddingRight = getPaddingFromString(
						realItem.getPaddingRight(), false);
				int w, h;
				if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
					w = ViewGroup.LayoutParams.WRAP_CONTENT;
					h = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getySpan())
									- paddingDown - paddingTop);
				} else if (realItem.getySpan().equalsIgnoreCase("FIT")) {
					w = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxSpan())
									- paddingRight - paddingLeft);
					h = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					w = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxSpan())
									- paddingRight - paddingLeft);
					h = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getySpan())
									- paddingDown - paddingTop);
				}
				RelativeLayout rLayout = new RelativeLayout(mContext);
				// Unlike the root box, a nested box gets a flat background colour without rounded
				// corners.
				if (!TextUtils.isEmpty(realItem.getBgColor())) {
					rLayout.setBackgroundColor(Color.parseColor(realItem
							.getBgColor()));
				}
				List<String> actions =getAllActions(realItem.getAction(),containerAction);
				if (actions != null && actions.size() > 0) {
					setTag(rLayout, actions);
					rLayout.setOnClickListener(mTemplateOnClickListener);
				}

				if (mContentLongClickListener != null) {
					rLayout.setOnLongClickListener(mContentLongClickListener);
					rLayout.setTag(position);
				}
				if (viewGroupType.equalsIgnoreCase("flex")) {
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							w, h);
					llp.topMargin = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getyLocation())
									+ paddingTop);
					llp.leftMargin = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxLocation())
									+ paddingLeft);
					llp.bottomMargin = dip2px(mContext, paddingDown);
					llp.rightMargin = dip2px(mContext, paddingRight);
					if (!TextUtils.isEmpty(realItem.getAlign())) {
						if (realItem.getAlign().equalsIgnoreCase("fs")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.TOP;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.LEFT;
							}

						} else if (realItem.getAlign().equalsIgnoreCase("fe")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.BOTTOM;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.RIGHT;
							}
						} else if (realItem.getAlign().equalsIgnoreCase("ct")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.CENTER_VERTICAL;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.CENTER_HORIZONTAL;
							}

						} else if (realItem.getAlign().equalsIgnoreCase("st")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								if (realItem.getySpan().equalsIgnoreCase("FIT")) {// 说明这个参数没有生效
									llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							} else if (orientationFlag == 1) {
								if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
									llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}

						}
					} else {
						if (alignItems == STRETCH) {// 说明容器里面的align-items属性值为st
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								if (realItem.getySpan().equalsIgnoreCase("FIT")) {// 说明这个参数没有生效
									llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							} else if (orientationFlag == 1) {
								if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
									llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
					}
					if (realItem.getChildrenItem() != null
							&& realItem.getChildrenItem().size() > 0) {
						// The nested box passes only its own actions as container actions, not the
						// merged list. Its children therefore inherit this box's actions but not
						// those of the outer container.
						getContentLayoutFromItems(rLayout,
								realItem.getChildrenItem(), -4, -4, -4, "fix",realItem.getAction(),
								position);
					}
					viewGroup.addView(rLayout, llp);
				} else if (viewGroupType.equalsIgnoreCase("fix")) {
					RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
							w, h);
					llp.topMargin = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getyLocation())
									+ paddingTop);
					llp.leftMargin = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxLocation())
									+ paddingLeft);
					llp.bottomMargin = dip2px(mContext, paddingDown);
					llp.rightMargin = dip2px(mContext, paddingRight);
					// The same params object is set here and passed to addView below.
					rLayout.setLayoutParams(llp);
					if (realItem.getChildrenItem() != null
							&& realItem.getChildrenItem().size() > 0) {
						getContentLayoutFromItems(rLayout,
								realItem.getChildrenItem(), -4, -4, -4, "fix",realItem.getAction(),
								position);
					}
					viewGroup.addView(rLayout, llp);
				}
			} else if (items.get(i).getType().equalsIgnoreCase("flex")) {

				// A nested flex box becomes a LinearLayout and resolves its own justify and align
				// from its own orientation.
				Box realItem = items.get(i);
				float paddingTop = getPaddingFromString(
						realItem.getPaddingTop(), false);
				float paddingLeft = getPaddingFromString(
						realItem.getPaddingLeft(), false);
				float paddingDown = getPaddingFromString(
						realItem.getPaddingDown(), false);
				float paddingRight = getPaddingFromString(
						realItem.getPaddingRight(), false);
				int w, h;
				if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
					w = ViewGroup.LayoutParams.WRAP_CONTENT;
					h = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getySpan())
									- paddingDown - paddingTop);
				} else if (realItem.getySpan().equalsIgnoreCase("FIT")) {
					w = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxSpan())
									- paddingRight - paddingLeft);
					h = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					w = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxSpan())
									- paddingRight - paddingLeft);
					h = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getySpan())
									- paddingDown - paddingTop);
				}
				LinearLayout flLayout = new LinearLayout(mContext);
				// A value other than "row" or "column" keeps the default horizontal orientation.
				if (realItem.getFlexDirection().equalsIgnoreCase("row")) {
					flLayout.setOrientation(LinearLayout.HORIZONTAL);
				} else if (realItem.getFlexDirection().equalsIgnoreCase(
						"column")) {
					flLayout.setOrientation(LinearLayout.VERTICAL);
				}
				int justifyContent_new = getGravityFromJustifyContent(
						realItem.getJustifyContent(),
						flLayout.getOrientation());
				int alignItems_new = getGravityFromAlignItems(
						realItem.getAlignItems(), flLayout.getOrientation());

				if (justifyContent_new == SPACE_AROUND
						|| justifyContent_new == SPACE_BETWEEN) {
					if (alignItems_new != STRETCH) {
						flLayout.setGravity(alignItems_new);
					}
				} else {
					if (alignItems_new != STRETCH) {
						flLayout.setGravity(justifyContent_new | alignItems_new);
					} else {
						flLayout.setGravity(justifyContent_new);
					}
				}

				if (!TextUtils.isEmpty(realItem.getBgColor())) {
					flLayout.setBackgroundColor(Color.parseColor(realItem
							.getBgColor()));
				}
				List<String> actions=getAllActions(realItem.getAction(), containerAction);
				if (actions != null && actions.size() > 0) {
					setTag(flLayout, actions);
					flLayout.setOnClickListener(mTemplateOnClickListener);
				}

				if (mContentLongClickListener != null) {
					flLayout.setOnLongClickListener(mContentLongClickListener);
					flLayout.setTag(position);
				}
				if (viewGroupType.equalsIgnoreCase("flex")) {
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							w, h);
					llp.topMargin = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getyLocation())
									+ paddingTop);
					llp.leftMargin = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxLocation())
									+ paddingLeft);
					llp.bottomMargin = dip2px(mContext, paddingDown);
					llp.rightMargin = dip2px(mContext, paddingRight);
					if (!TextUtils.isEmpty(realItem.getAlign())) {
						if (realItem.getAlign().equalsIgnoreCase("fs")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.TOP;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.LEFT;
							}

						} else if (realItem.getAlign().equalsIgnoreCase("fe")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.BOTTOM;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.RIGHT;
							}
						} else if (realItem.getAlign().equalsIgnoreCase("ct")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								llp.gravity = Gravity.CENTER_VERTICAL;
							} else if (orientationFlag == 1) {
								llp.gravity = Gravity.CENTER_HORIZONTAL;
							}

						} else if (realItem.getAlign().equalsIgnoreCase("st")) {
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								if (realItem.getySpan().equalsIgnoreCase("FIT")) {// 说明这个参数没有生效
									llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							} else if (orientationFlag == 1) {
								if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
									llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}

						}
					} else {
						// alignItems here is the outer container's value; fix parents pass -4, so
						// stretch can only come from a flex parent.
						if (alignItems == STRETCH) {// 说明容器里面的align-items属性值为st
							if (orientationFlag == 0) {// Linearlayout方向为水平方向
								if (realItem.getySpan().equalsIgnoreCase("FIT")) {// 说明这个参数没有生效
									llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							} else if (orientationFlag == 1) {
								if (realItem.getxSpan().equalsIgnoreCase("FIT")) {
									llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
					}
					if (realItem.getChildrenItem() != null
							&& realItem.getChildrenItem().size() > 0) {
						// Children receive this box's own resolved justify, align and orientation,
						// not those of the parent.
						getContentLayoutFromItems(flLayout,
								realItem.getChildrenItem(), justifyContent_new,
								alignItems_new, flLayout.getOrientation(),
								"flex",realItem.getAction(), position);
					}
					viewGroup.addView(flLayout, llp);
				} else if (viewGroupType.equalsIgnoreCase("fix")) {
					RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
							w, h);
					llp.topMargin = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getyLocation())
									+ paddingTop);
					llp.leftMargin = dip2px(mContext,
							GRID_DP * Float.parseFloat(realItem.getxLocation())
									+ paddingLeft);
					llp.bottomMargin = dip2px(mContext, paddingDown);
					llp.rightMargin = dip2px(mContext, paddingRight);
					if (realItem.getChildrenItem() != null
							&& realItem.getChildrenItem().size() > 0) {
						// Inside a fix parent the nested flex box still lays out its own children
						// as flex.
						getContentLayoutFromItems(flLayout,
								realItem.getChildrenItem(), justifyContent_new,
								alignItems_new, flLayout.getOrientation(),
								"flex", realItem.getAction(),position);
					}
					viewGroup.addView(flLayout, llp);
				}
			}

			// A trailing spacer follows each child. With space-between the last child gets none,
			// so three children give C S C S C and no space at the edges.
			if ((justifyContent == SPACE_AROUND || justifyContent == SPACE_BETWEEN)
					&& viewGroupType.equalsIgnoreCase("flex")) {
				boolean isEnd = i == (items.size() - 1);
				if (!isEnd || (justifyContent != SPACE_BETWEEN)) {
					View view = new View(mContext);
					if (orientationFlag == 0) {
						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
								0, ViewGroup.LayoutParams.MATCH_PARENT);
						llp.weight = 1;
						viewGroup.addView(view, llp);
					} else if (orientationFlag == 1) {
						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 0);
						llp.weight = 1;
						viewGroup.addView(view, llp);
					}
				}
			}
		}
	}

	/**
	 * Maps justify-content onto LinearLayout gravity along the main axis: fs, fe and ct depend on
	 * orientation, while sa and sb return the sentinels. Empty or unknown values return 0, which
	 * is no gravity. An orientation other than 0 or 1 makes fs, fe and ct return 0 as well.
	 */
	private int getGravityFromJustifyContent(String justifyContent,
			int orientationFlag) {
		int gravity = 0;
		if (!(TextUtils.isEmpty(justifyContent))) {
			if (justifyContent.equalsIgnoreCase("fs")) {// 说明属性值是flex-start
				if (orientationFlag == 0) {// Linearlayout方向为水平方向
					gravity = Gravity.LEFT;
				} else if (orientationFlag == 1) {
					gravity = Gravity.TOP;
				}

			} else if (justifyContent.equalsIgnoreCase("fe")) {
				if (orientationFlag == 0) {// Linearlayout方向为水平方向
					gravity = Gravity.RIGHT;
				} else if (orientationFlag == 1) {
					gravity = Gravity.BOTTOM;
				}
			} else if (justifyContent.equalsIgnoreCase("ct")) {
				if (orientationFlag == 0) {// Linearlayout方向为水平方向
					gravity = Gravity.CENTER_HORIZONTAL;
				} else if (orientationFlag == 1) {
					gravity = Gravity.CENTER_VERTICAL;
				}
			} else if (justifyContent.equalsIgnoreCase("sa")) {
				gravity = SPACE_AROUND;
			} else if (justifyContent.equalsIgnoreCase("sb")) {
				gravity = SPACE_BETWEEN;
			}
		}
		return gravity;
	}

	/**
	 * Maps align-items onto the cross axis, so "ct" in a row gives CENTER_VERTICAL and in a column
	 * gives CENTER_HORIZONTAL. "st" returns the STRETCH sentinel, and empty or unknown values
	 * return 0.
	 */
	private int getGravityFromAlignItems(String alignItems, int orientationFlag) {
		int gravity = 0;
		if (!(TextUtils.isEmpty(alignItems))) {
			if (alignItems.equalsIgnoreCase("fs")) {// 说明属性值是flex-start
				if (orientationFlag == 0) {// Linearlayout方向为水平方向
					gravity = Gravity.TOP;
				} else if (orientationFlag == 1) {
					gravity = Gravity.LEFT;
				}

			} else if (alignItems.equalsIgnoreCase("fe")) {
				if (orientationFlag == 0) {// Linearlayout方向为水平方向
					gravity = Gravity.BOTTOM;
				} else if (orientationFlag == 1) {
					gravity = Gravity.RIGHT;
				}
			} else if (alignItems.equalsIgnoreCase("ct")) {
				if (orientationFlag == 0) {// Linearlayout方向为水平方向
					gravity = Gravity.CENTER_VERTICAL;
				} else if (orientationFlag == 1) {
					gravity = Gravity.CENTER_HORIZONTAL;
				}
			} else if (alignItems.equalsIgnoreCase("st")) {
				gravity = STRETCH;
			}
		}
		return gravity;
	}

	/**
	 * The string is still parsed, so a malformed value throws even though this overload always
	 * returns 0.
	 */
	private float getPaddingFromString(String str) {
		return getPaddingFromString(str, true);
	}

	private float getPaddingFromString(String str, boolean needDefault) {
		float padding = 0;
		if (!TextUtils.isEmpty(str)) {
			// A trailing "em" is cut at its last occurrence, so "1.5em" and "1.5" both parse to
			// 1.5.
			int index = str.lastIndexOf("em");
			if (index != -1) {
				padding = Float.parseFloat(str.substring(0, index));
			} else {
				padding = Float.parseFloat(str);
			}
		}
		if (!needDefault) {
			// A parsed value of 1 becomes one whole grid unit, for example 28dp on a 360dp-wide
			// screen.
			padding = GRID_DP * padding;
		} else {
			// 使用默认值时padding为0
			padding = 0;
		}
		return padding;
	}

	/**
	 * Holds the row's views, found once in createConvertView and kept as the row's plain tag.
	 */
	private class FlexGridViewHolder {
		protected TextView time;
		protected ImageView timeLine;
		protected WXNetworkImageView leftHead;
		protected WXNetworkImageView rightHead;
		protected RelativeLayout contentLayout;
		public View sendStatus;
		public View sendStateProgress;
		private TextView leftFrom;
		protected TextView leftName;
	}

	private void changeLayoutLeftOrRight(ContactHeadLoadHelper mHelper,
			FlexGridViewHolder viewHolder, TemplateMessage msg, String selfId) {
		boolean needShowHead = false;
		String layoutData = msg.getLayout();
		if (!TextUtils.isEmpty(layoutData)
				&& layoutData.equalsIgnoreCase("side")) {
		}
		// Both send-state views are hidden first so that a recycled row does not show the previous
		// message's state.
		viewHolder.sendStatus.setVisibility(View.GONE);
		viewHolder.sendStateProgress.setVisibility(View.GONE);
		if (TextUtils.equals(selfId, msg.getAuthorId())) {
			if (needShowHead) {
				mHelper.setHeadView(viewHolder.rightHead, msg.getAuthorId(),
						false);
				viewHolder.rightHead.setVisibility(View.VISIBLE);
				viewHolder.rightHead.setTag(
						YWChannel.getIdByName("id", "head"),
						msg.getAuthorId());
				viewHolder.leftHead.setVisibility(View.INVISIBLE);
				viewHolder.contentLayout
						.setBackgroundResource(YWChannel.getIdByName(
								"drawable", "aliwx_comment_r_nested"));
				if (msg.getHasSend() == YWMessageType.SendState.init) {
					viewHolder.sendStatus.setVisibility(View.VISIBLE);
					viewHolder.sendStatus.setTag(msg);
				} else if (msg.getHasSend() == YWMessageType.SendState.sending) {
					viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.rightHead.setVisibility(View.GONE);
				viewHolder.contentLayout
						.setBackgroundResource(YWChannel.getIdByName(
								"drawable", "aliwx_weitao_msg_bg"));
			}
			RelativeLayout.LayoutParams rLp = (RelativeLayout.LayoutParams) viewHolder.contentLayout
					.getLayoutParams();
			rLp.addRule(RelativeLayout.BELOW, YWChannel.getIdByName("id",
					"left_head"));
			rLp.addRule(RelativeLayout.BELOW,
					YWChannel.getIdByName("id", "right_head"));
			// For the user's own messages, the init state shows the resend view with the message
			// as its tag, for the resend listener to read. The sending state shows the progress
			// view instead.
			if (msg.getHasSend() == YWMessageType.SendState.init) {
				viewHolder.sendStatus.setVisibility(View.VISIBLE);
				viewHolder.sendStatus.setTag(msg);
			} else if (msg.getHasSend() == YWMessageType.SendState.sending) {
				viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
			}
		} else {
			if (needShowHead) {
				viewHolder.leftHead.setTag(
						YWChannel.getIdByName("id", "head"),
						msg.getAuthorId());
				mHelper.setHeadView(viewHolder.leftHead, msg.getAuthorId(),
						false);
				viewHolder.leftHead.setVisibility(View.VISIBLE);
				viewHolder.rightHead.setVisibility(View.INVISIBLE);
				viewHolder.contentLayout
						.setBackgroundResource(YWChannel.getIdByName(
								"drawable", "aliwx_comment_l_nested"));
				setLeftName(viewHolder.leftName, msg);
			} else {
				viewHolder.leftHead.setVisibility(View.GONE);
				viewHolder.contentLayout
						.setBackgroundResource(YWChannel.getIdByName(
								"drawable", "aliwx_weitao_msg_bg"));
				viewHolder.rightHead.setVisibility(View.GONE);
			}
			RelativeLayout.LayoutParams rLp = (RelativeLayout.LayoutParams) viewHolder.contentLayout
					.getLayoutParams();
			rLp.addRule(RelativeLayout.BELOW, YWChannel.getIdByName("id",
					"left_head"));
			rLp.addRule(RelativeLayout.BELOW,
					YWChannel.getIdByName("id", "right_head"));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			ContactHeadLoadHelper helper) {
		// A recycled view is reused only if it carries a FlexGridViewHolder; any other view is
		// replaced by a fresh one.
		if (convertView == null
				|| !(convertView.getTag() instanceof FlexGridViewHolder)) {
			convertView = createConvertView();
		}
		FlexGridViewHolder holder = (FlexGridViewHolder) convertView.getTag();
		if (holder == null) {
			return null;
		}
		if (mMsgList != null && position >= 0 && position < mMsgList.size()) {
			handleView(convertView, position, helper);
		} else {
			return null;
		}

		return convertView;
	}

	/**
	 * Converts size codes case-insensitively: xl 26, l 22, m 18, s 14, xs 10; anything else gives
	 * 14. TextView.setTextSize(float) interprets the value in sp.
	 */
	public float getTextRealSize(String textSize) {
		float realSize = 14;// 默认
		if (!TextUtils.isEmpty(textSize)) {
			if (textSize.equalsIgnoreCase("xl")) {
				realSize = 26;
			} else if (textSize.equalsIgnoreCase("l")) {
				realSize = 22;
			} else if (textSize.equalsIgnoreCase("m")) {
				realSize = 18;
			} else if (textSize.equalsIgnoreCase("s")) {
				realSize = 14;
			} else if (textSize.equalsIgnoreCase("xs")) {
				realSize = 10;
			}
		}
		return realSize;
	}

	/**
	 * One listener instance serves every clickable template view and reads each view's action list
	 * from its keyed tag.
	 */
	protected View.OnClickListener mTemplateOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag(YWChannel.getIdByName("id",
					"template_item_action"));
			// A view without an action list, such as a flex root that has no actions, does nothing
			// when tapped.
			if (obj != null && obj instanceof List<?>) {
				List<String> paramList = (List<String>) obj;
				FlexGridViewManager.this.callAction(paramList);
			}
		}
	};

	private void setTag(View v, List<String> actions) {
		// A keyed tag is used so the action list can coexist with the plain position tag that the
		// long-click listener uses.
		v.setTag(YWChannel.getIdByName("id", "template_item_action"), actions);
	}

	private List<String> getAllActions(String[]... actionLists) {
		// Concatenates the arrays in argument order, skipping null arrays and null or empty
		// strings. Duplicates are kept. The result is never null, so with no usable actions it is
		// an empty list.
		List<String> resultList = new ArrayList<String>();
		if (actionLists != null) {
			for (String action[] : actionLists) {
				if (action != null && action.length > 0) {
					for (String item : action) {
						if (!TextUtils.isEmpty(item)) {
							resultList.add(item);
						}
					}
				}
			}
		}
		return resultList;
	}

	/**
	 * 当前封装处理了什么时候调用activity，结果一般不处理。
	 */
	private class TemplateMsgCallback implements IActionCallback {
		@Override
		public void onSuccess(Map<String, Object> reuslt) {
		}

		@Override
		public void onSuccessResultIntent(int requestCode, Intent result) {
			// The returned intent is started with the manager's context; an
			// ActivityNotFoundException is caught and printed, so a missing target does not crash
			// the list.
			try {
				FlexGridViewManager.this.mContext.startActivity(result);
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onError(int errorCode, String errorMessage) {
		}
	}

	/**
	 * 通过参数拼出调用的actionParam
	 * 
	 * @param paramList
	 * @return
	 */
	private String getActionParam(List<String> paramList) {
		// Builds a JSON object whose "action" array holds the strings in order; for example, ["a",
		// "b"] becomes {"action":["a","b"]}. If put throws, whatever was built so far is returned.
		JSONObject actionObject = new JSONObject();
		JSONArray arrayObject = new JSONArray();
		try {
			for (int i = 0; i < paramList.size(); i++) {
				arrayObject.put(i, paramList.get(i));
			}
			actionObject.put("action", arrayObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return actionObject.toString();
	}

	/**
	 * 调用action
	 * 
	 * @param paramList
	 */
	private void callAction(List<String> paramList) {
		// A null or empty list does nothing. Otherwise an asynchronous call is made with a new
		// callback each time, and the JSON string is used as the URI.
		if (paramList != null && paramList.size() > 0) {
			ActionParam actionParam = new ActionParam();
			actionParam.setAsync(true);
			actionParam.setContext(mContext);
			actionParam.setUri(getActionParam(paramList));
			TemplateMsgCallback actionCallBack = new TemplateMsgCallback();
			ActionProxy proxy = ActionProxy.getInstance();
			proxy.callAction(actionParam, actionCallBack);
		}
	}

	private void setImageView(final WXNetworkImageView imageView,
			final String url) {
		// Loads the URL through the shared ImageLoader and sets separate drawables to show while
		// loading and on failure.
		imageView.setEnable(true);
		imageView.setImageUrl(url, mImageLoader);
		imageView.setDefaultImageResId(YWChannel
				.getIdByName("drawable",
						"aliwx_wq_common_grey_btn_bg"));
		imageView.setErrorImageResId(YWChannel.getIdByName(
				"drawable", "aliwxwq_common_grey_btn_bg"));
	}

	/**
	 * fontSize is in pixels, as returned by TextView.getTextSize. fm.top is negative, so descent -
	 * top is the full line height, rounded up, plus 2. For example, top -22.3 and descent 5.1 give
	 * ceil(27.4) + 2 = 30.
	 */
	public int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top)+2;
	}

}
