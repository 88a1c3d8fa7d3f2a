package com.alibaba.mobileim.ui.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.aop.AspectConversationFragment;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.ui.common.WwAsyncBaseAdapter;
import com.alibaba.mobileim.ui.contact.ContactHeadLoadHelper;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.alibaba.mobileim.utility.SmilyCache;
import com.alibaba.mobileim.utility.Util;
import com.alibaba.mobileim.utility.WxImageCache;
import com.evnotra.forum.R;

import java.util.List;

/**
 * Conversation list rows; tapping a head opens the profile screen for P2P and SHOP conversations.
 */
public class ConversationAdapter extends WwAsyncBaseAdapter implements View.OnClickListener {
	private Context context;
	private List<YWConversation> mList;
	private SmilyCache smilyManager;
	private AspectConversationFragment mFragment;
	private ContactHeadLoadHelper mContactHeadLoadHelper;
	private static final String TAG = "ConversationAdapter";
	private int defaultSmilySize;
	private int contentWidth;
	private int max_visible_item_count;
	private Drawable picture;
	private LayoutInflater inflater;

	public ConversationAdapter(AspectConversationFragment fragment,Activity context, List<YWConversation> list) {
		this.context = context;
		mList = list;
		mFragment=fragment;
		smilyManager=SmilyCache.getInstance();
		WxImageCache.findOrCreateCache(context, Constants.rootPath);
		mContactHeadLoadHelper=new ContactHeadLoadHelper(context,this);
		defaultSmilySize = (int) context.getResources().getDimension(
				ResourceLoader.getIdByName(context, "dimen", "aliwx_smily_column_width"));
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int widthPixels = dm.widthPixels;
		// Width left for the message preview. Example: 1080 px screen, 20 px side margins, 120 px
		// head, 30 px right margin gives 1080-40-120-30 = 890 px.
		contentWidth = (widthPixels
				- context.getResources().getDimensionPixelSize(ResourceLoader.getIdByName(context,"dimen", "aliwx_column_up_unit_margin"))*2 
				- context.getResources().getDimensionPixelSize(ResourceLoader.getIdByName(context,"dimen", "aliwx_common_head_size"))
				- context.getResources().getDimensionPixelSize(ResourceLoader.getIdByName(context,"dimen", "aliwx_message_content_margin_right"))); 
	}
	
	public void recycle(){
		mContactHeadLoadHelper.recycle();
		if(picture!=null){
			picture.setCallback(null);
		}
	}

	public class ViewHolder {
		private ImageView head;
		private TextView name;
		private TextView time;
		private TextView content;
		private TextView unRead;
		private View arrow;
	}
	
	private View createConvertView() {
		View view=inflater.inflate(ResourceLoader.getIdByName(context,"layout", "aliwx_message_item"), null);
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelSize(ResourceLoader.getIdByName(context,"dimen", "aliwx_message_item_height"))));
			ViewHolder holder = new ViewHolder();
			holder.head = (ImageView) view.findViewById(ResourceLoader.getIdByName(context,"id", "head"));
			holder.head.setOnClickListener(this);
			holder.name = (TextView) view.findViewById(ResourceLoader.getIdByName(context,"id", "name"));
			holder.time = (TextView) view.findViewById(ResourceLoader.getIdByName(context,"id", "time"));
			holder.content = (TextView) view.findViewById(ResourceLoader.getIdByName(context,"id", "content"));
			holder.unRead = (TextView) view.findViewById(ResourceLoader.getIdByName(context,"id", "unread"));
			holder.arrow = view.findViewById(ResourceLoader.getIdByName(context,"id", "sweep_arrow"));
			view.setEnabled(false);
			view.setTag(holder);
		return view;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		if(position >= 0 && position < mList.size()) {
			return mList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	@Override
	public void loadAsyncTask() {
		mContactHeadLoadHelper.setMaxVisible(max_visible_item_count);
		mContactHeadLoadHelper.loadAyncHead();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = createConvertView();
		}
        ViewHolder holder = (ViewHolder) convertView.getTag();
        
		// The head starts hidden so a recycled row shows no old avatar when no user is logged in;
		// it is shown again only with a non-empty login id.
		holder.head.setVisibility(View.GONE);
		// The position must be re-tagged on every bind, since onClick reads it back from recycled
		// views.
		holder.head.setTag(R.id.tvHisFriend, position);
		
		if(position >= 0 && position < mList.size()) {
			YWConversation conversationModel = mList.get(position);
			YWConversationType conversationType=conversationModel.getConversationType();
			
		    String userId=WXAPI.getInstance().getLoginUserId();
			if(!TextUtils.isEmpty(userId)){
				holder.head.setVisibility(View.VISIBLE);
				if(conversationType == YWConversationType.Custom){
					setCustomHeadBitMap(conversationModel, holder.head);
				}else if(conversationType == YWConversationType.Tribe){
					String headPath = mFragment.getCustomConversationHeadPath(conversationModel);
					int defaultImageResource = mFragment.getCustomConversationDefaultHead(conversationModel);
					// A Tribe with neither a custom path nor a default resource (0) goes through
					// the standard head path, which shows defaultHead.
					if(TextUtils.isEmpty(headPath) && defaultImageResource == 0){
						setHeadBitmap(conversationModel, holder.head);
					}else{
						mContactHeadLoadHelper.setCustomHeadView(holder.head, defaultImageResource, headPath);
					}
				}else{
					setHeadBitmap(conversationModel, holder.head);
				}
			}
			
			// INVISIBLE keeps the badge's space; zero or negative counts leave it hidden.
			holder.unRead.setVisibility(View.INVISIBLE);
			int unReadCount = conversationModel.getUnreadCount();
			if (unReadCount > 0) {
				holder.unRead.setVisibility(View.VISIBLE);
				// Counts of 100 and above show "99+".
				if (unReadCount < 100) {
					holder.unRead.setText(unReadCount + "");
				} else {
					holder.unRead.setText("99+");
				}
			}
			
			// Types without their own naming branch show the conversation id.
			String cvsName= conversationModel.getConversationId();
			
			if(conversationModel.getConversationType()==YWConversationType.P2P||conversationModel.getConversationType()==YWConversationType.SHOP){
				String conversationName=((YWP2PConversationBody)conversationModel.getConversationBody()).getContact().getUserId();
				cvsName=conversationName;
				IYWContactProfileCallback callback = WXAPI.getInstance().getContactProfileCallback();
				// When a callback is set the SDK contact is not consulted for the name; a null
				// contact or empty show name keeps the user id.
				if(callback!=null){
					IYWContact contact = callback.onFetchContactInfo(conversationName);
					if(contact!=null&&!TextUtils.isEmpty(contact.getShowName())){
						cvsName=contact.getShowName();
					}else{
						WxLog.w(TAG, "contact null");
					}
				}else{
					IYWContact contact = WXAPI.getInstance().getWXIMContact(conversationName);
					if(contact!=null){
						cvsName=contact.getShowName();
					}
				}
			}else if(conversationModel.getConversationType()==YWConversationType.Tribe){
				cvsName=((YWTribeConversationBody)conversationModel.getConversationBody()).getTribe().getTribeName();
			}else if(conversationModel.getConversationType()==YWConversationType.Custom){
				cvsName = mFragment.getCustomConversationName(conversationModel);
			}
			holder.name.setText(cvsName);
			
			String content = conversationModel.getLatestContent();
			YWMessage lastestMessage = conversationModel.getLastestMessage();
			WxLog.d(TAG, "message = "+lastestMessage);
			// For these two subtypes the body summary replaces the conversation's latest content.
			if(lastestMessage!=null && (lastestMessage.getSubType()==66 
			        || lastestMessage.getSubType()==17)){
				content=lastestMessage.getMessageBody().getSummary();
				WxLog.d(TAG, "summary="+lastestMessage.getMessageBody().getSummary()+"  content="+lastestMessage.getMessageBody().getContent());
			}
			// The latest time is multiplied by 1000L as a long before formatting against the
			// server time.
			holder.time.setText(Util.getFormatTime(conversationModel.getLatestTime()*1000L,
					WXAPI.getInstance().getServerTime()));
			holder.time.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.GONE);
			String lastAuthor = "";
			if(conversationModel.getConversationType()==YWConversationType.Tribe){
				lastAuthor= conversationModel.getLastestMessage().getAuthorUserId();
				IYWContactProfileCallback callback = WXAPI.getInstance().getContactProfileCallback();
				if(callback!=null){
					IYWContact contact = callback.onFetchContactInfo(lastAuthor);
					if(contact!=null&&!TextUtils.isEmpty(contact.getShowName())){
						lastAuthor=contact.getShowName();
					}else{
						WxLog.w(TAG, "contact null");
					}
				}else{
					IYWContact contact = WXAPI.getInstance().getWXIMContact(lastAuthor);
					if(contact!=null){
						lastAuthor=contact.getShowName();
					}
				}
				// This compares the value after name lookup, so it matches the login id only when
				// lookup left the id unchanged.
				if(lastAuthor!=null&&lastAuthor.equals(userId)){	
				    lastAuthor = "我回复";
				}
			}
			// An empty author, as in every non-Tribe row, leaves the content without a prefix; the
			// separator is a full-width colon.
			if(!TextUtils.isEmpty(lastAuthor)){
				content = lastAuthor+"："+content;
			}
			if(content!=null&&holder.content.getPaint()!=null){
		         // Ellipsized to contentWidth before smiley spans are built; strOut+"" turns the
		         // CharSequence into a String.
		         CharSequence strOut = TextUtils.ellipsize(content, holder.content.getPaint(), contentWidth, holder.content.getEllipsize());
		         holder.content.setText(smilyManager.getSmilySpan(context, strOut+"", defaultSmilySize, false));
			}else{
				holder.content.setText(smilyManager.getSmilySpan(context, content, defaultSmilySize, false));
			}
			
		}

		return convertView;
	}
	
	private void setCustomHeadBitMap(YWConversation cvs, ImageView imageView) {
		String headPath = mFragment.getCustomConversationHeadPath(cvs);
		int defaultImageResource = mFragment.getCustomConversationDefaultHead(cvs);
		mContactHeadLoadHelper.setCustomHeadView(imageView, defaultImageResource, headPath);
	
	}
	
	private void setHeadBitmap(YWConversation cvs, ImageView imageView) {
    	if (imageView != null) {
    	    mContactHeadLoadHelper.setHeadView(imageView, cvs);
    	}
    }

	public void setMax_visible_item_count(int max_visible_item_count) {
		this.max_visible_item_count = max_visible_item_count;
	}

	@Override
	public void onClick(View v) {
		// Only heads tagged in getView carry an Integer; the bounds check covers list changes
		// since the row was bound.
		if(v.getTag(R.id.tvHisFriend) instanceof Integer){
			int position=(Integer) v.getTag(R.id.tvHisFriend);
			if(position >= 0 && position < mList.size()) {
				YWConversation conversationModel = mList.get(position);
				YWConversationType conversationType=conversationModel.getConversationType();
				if(conversationType==YWConversationType.P2P||conversationType==YWConversationType.SHOP){
					String conversationName=((YWP2PConversationBody)conversationModel.getConversationBody()).getContact().getUserId();
					IYWContactProfileCallback callback = WXAPI.getInstance().getContactProfileCallback();
					if(callback!=null){
						Intent intent=callback.onShowProfileActivity(conversationName);
						// A null intent from the callback means no profile screen, and nothing is
						// started.
						if(intent!=null){
							context.startActivity(intent);
						}
					}
				}
			}	
		}
		
	}


}
