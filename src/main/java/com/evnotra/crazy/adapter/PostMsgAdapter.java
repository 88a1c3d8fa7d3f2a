/*
 * Shows DetailMessage entries in two row layouts. Messages whose first field equals VIEWTYPE_POST
 * (1) get a post row with forum name, title, user and time. All others get a reply row with
 * avatar, quote box, reply text and buttons. getViewTypeCount and getItemViewType make the list
 * recycle each layout only into rows of the same kind, so getPostView and getReplyView can rely on
 * convertView's layout. Reply rows can jump to the message's floor or open the reply screen;
 * visitors are sent to login first.
 */
package com.evnotra.crazy.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.communitys.CommunityPostReplyActivity;
import com.evnotra.crazy.db.DetailMessage;
import com.evnotra.crazy.db.Quote;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

/**   
 *  我的消息详细
 */
public class PostMsgAdapter extends AbsListAdapter<DetailMessage>
{
	/**
	 * These values serve both as view type ids and as the values compared against
	 * DetailMessage.first.
	 */
	private static final int	VIEWTYPE_REPLY	= 0;
	private static final int	VIEWTYPE_POST	= 1;
	/**
	 * Read on reply click to decide between login and the reply screen.
	 */
	private SPUtil spfUtil=null;
	private Context mContext=null;
	public PostMsgAdapter(Context context, List<DetailMessage> list)
	{
		super(context, list);
		spfUtil=new SPUtil(context);
		mContext=context;
	}
	/**   
	 * 引用内容按换行拆分的正则
	 */
	public static final String	POST_QUOTE_SEPARATOR	= "\r\n|\r|\n";

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		DetailMessage	msg = listData.get(position);
		// Anything other than first == 1, including a null entry, maps to the reply layout.
		return msg != null && msg.first == VIEWTYPE_POST ? VIEWTYPE_POST : VIEWTYPE_REPLY;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DetailMessage	msg = listData.get(position);
		View view;
		switch (getItemViewType(position))
		{
		case VIEWTYPE_POST:
			view = getPostView(convertView, msg);
			break;
		default:
			view = getReplyView(convertView, msg);
			break;
		}
		return view;
	}

	/**   
	 *  构造post view
	 */
	private View getPostView(View convertView, DetailMessage msg)
	{
		if (convertView == null)
		{
			// With a null parent, the root layout params in l_detailmsg_post are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.l_detailmsg_post, null);
		}
		TextView	tvTitle = ViewUtil.findView(convertView, R.id.tvTitle);
		// For example, fname "A" and title "B" show "[A]" in pink followed by "B" in gray.
		tvTitle.setText(MoneyUtil.buildColoredText(Color.parseColor("#FF6186"), "[" + msg.fname + "]",
				Color.parseColor("#666666"), msg.title));

		TextView	tvUser = ViewUtil.findView(convertView, R.id.tvUser);
		tvUser.setText(msg.username);

		TextView	tvTime = ViewUtil.findView(convertView, R.id.tvTime);
		tvTime.setText(msg.getReadableDateTime());
		return convertView;
	}

	/**   
	 *  构造reply view
	 */
	private View getReplyView(View convertView, final DetailMessage item)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.l_detailmsg_reply, null);
		}
		Log.d("test", item.toString());
		ImageView ivHead = ViewUtil.findView(convertView, R.id.ivHead);
		String	headurl = AvatarUtil.getAvatarUrl(item.uid);
		ImageLoader.getInstance().load(headurl).placeholder(R.drawable.post_item_head)
		.error(R.drawable.post_item_head).into(ivHead);

		TextView	tvUser = ViewUtil.findView(convertView, R.id.tvUser);
		tvUser.setText(item.username);

		final  TextView	tvReply = ViewUtil.findView(convertView, R.id.tvReply);
		Button btn_go_floor=ViewUtil.findView(convertView, R.id.btn_go_floor);
		RelativeLayout rl_reply_quot=ViewUtil.findView(convertView, R.id.rl_reply_quot);
		TextView tv_reply_quote_username=ViewUtil.findView(convertView, R.id.tv_reply_quote_username);
		TextView tv_reply_quote_content=ViewUtil.findView(convertView, R.id.tv_reply_quote_content);
		TextView tv_quoto=ViewUtil.findView(convertView, R.id.tvQuto);
		final ImageView iv_havepic=ViewUtil.findView(convertView, R.id.iv_havepic);

		// Cleared because a recycled row keeps its old text and the loop below sets it only when a
		// "text" part exists.
		tvReply.setText("");
		btn_go_floor.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The cast requires the adapter's context to be an Activity.
				IntentUtil.openPostFloor((Activity)mContext, item.tid, item.pid);
			}
		});
		
		// A quote whose type is not "quote" hides the quote box.
		if(null!=item.quote){
			if(item.quote.type.equals("quote")){
				// Line one becomes the quoted user name, line two the quoted content, and any
				// further lines are dropped. For example, "Ann\r\nhi\nthere" shows "Ann" and "hi".
				final String[] quote_content=item.quote.content.split(POST_QUOTE_SEPARATOR);
				if(quote_content.length>0){
					rl_reply_quot.setVisibility(View.VISIBLE);
					tv_reply_quote_username.setText(quote_content[0]);
					tv_reply_quote_content.setText(quote_content.length>1?quote_content[1]:"");
				}else{
					rl_reply_quot.setVisibility(View.GONE);
				}
			}else{
				rl_reply_quot.setVisibility(View.GONE);
			}
			}else{
				rl_reply_quot.setVisibility(View.GONE);
			}
		
		// If several "quote" or "text" parts exist, each overwrites the last, so the final one of
		// each type is shown.
		boolean isExistQuoto=false;
		if(null!=item.message)
			for (Quote message : item.message){
				if("quote".equals(message.type)){
					tv_quoto.setText("\""+message.content+"\"");
					isExistQuoto=true;
				}else if("text".equals(message.type)){
					String content = message.content;
					String replace_pic="[图片]";
					// The "[图片]" marker is removed and replaced by the picture icon. For example,
					// "ok[图片]" shows "ok" with iv_havepic visible.
					if (content.contains(replace_pic)) {
						content = content.replace(replace_pic, "");
						iv_havepic.setVisibility(View.VISIBLE);
					}else {
						iv_havepic.setVisibility(View.GONE);
					}
					tvReply.setText(content);
				}
			}
		
		// Hides the quote line for recycled rows whose new message has no "quote" part.
		tv_quoto.setVisibility(isExistQuoto?View.VISIBLE:View.GONE);
		TextView	tvTime = ViewUtil.findView(convertView, R.id.tvTime);
		tvTime.setText(item.getReadableDateTime());

		ViewUtil.findView(convertView, R.id.btnReply, new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Visitors are sent to login and the reply screen is not opened.
				if(spfUtil.isVisitor()){
					LoginUtil.startLogin(mContext, true);
					return;
				}
				
				// Passes the text currently shown in tvReply, with the picture marker already
				// stripped.
				CommunityPostReplyActivity.launch(context, item.tid, item.pid, tvReply.getText().toString(),	false);
			}
		});
		return convertView;
	}
}
