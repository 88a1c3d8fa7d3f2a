/*
 * Fills contact avatar ImageViews for a list adapter from a shared in-memory bitmap cache, and
 * shows a default head whenever no image is ready. setHeadView resolves a contact id first through
 * an optional profile callback and then through the IM API. Conversations are mapped to the peer's
 * id, or to the default head for tribes. setNormalHeadView shows a cached avatar, or starts one
 * async load per path. It also queues contact lids in noHeadSet when the server must be asked for
 * the profile or the profile is more than a day old. After rows are bound, loadAyncHead passes
 * those queued lids, the adapter and maxVisibleCount to AdapterRefreshUtils.
 */
package com.alibaba.mobileim.ui.contact;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.ui.common.AdapterRefreshUtils;
import com.alibaba.mobileim.ui.common.AsyncLoadImageViewTask;
import com.alibaba.mobileim.ui.common.IWwAsyncBaseAdapter;
import com.alibaba.mobileim.utility.BitmapCache;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class ContactHeadLoadHelper{
	private static final String TAG = ContactHeadLoadHelper.class.getSimpleName();
	private Activity mContext;
	private IWwAsyncBaseAdapter mAdapter;
	private Bitmap defaultHead;
	/**
	 * A LinkedHashSet keeps lids in the order they were queued and drops duplicates, so a contact
	 * bound in many rows is queued only once.
	 */
	private Set<String> noHeadSet = null;
	/**
	 * This class never adds to this set. It is only handed to AdapterRefreshUtils.
	 */
	private Set<String> isLoadingInfoSet = new HashSet<String>();
	/**
	 * This same cache instance is handed to every AsyncLoadImageViewTask, which is how loaded
	 * avatars show up on later binds.
	 */
	private BitmapCache cache = BitmapCache.getInstance(4);
	
	/**
	 * Stays 0 until setMaxVisible is called.
	 */
	private int maxVisibleCount;
	
	
	/**
	 * @param adapter 必须是IWwAsyncBaseAdapter，否则有些功能无法使用
	 */
	public ContactHeadLoadHelper(Activity context, IWwAsyncBaseAdapter adapter) {
		mContext=context;
		mAdapter=adapter;
		defaultHead = BitmapCache.getDefaultHead(true);
		noHeadSet = new LinkedHashSet<String>();
	}

	public void loadAyncHead() {
		AdapterRefreshUtils.refreshAdapterWwUser(noHeadSet,isLoadingInfoSet,mAdapter,mContext,maxVisibleCount);
	}
	public void setHeadView(ImageView headView, String contactId, boolean isOnLine){
	    if(!TextUtils.isEmpty(contactId)){
	        IYWContactProfileCallback callback = WXAPI.getInstance().getContactProfileCallback();
	    	  // The app-supplied callback takes priority. When it returns null, a warning is
	    	  // logged and the IM's own contact lookup is tried next.
	    	  if(callback!=null){
	    		  IYWContact contact = callback.onFetchContactInfo(contactId);
	    		  if(contact!=null){
	    			  setNormalHeadView(headView, contact);
	    			  return;
	    		  }else{
	    			  WxLog.w(TAG, "contact null");
	    		  }
	    	  }
			IYWContact contact =WXAPI.getInstance().getWXIMContact(contactId); 
			if(contact!=null){
				setNormalHeadView(headView, contact);
				return;
			}
	       
	    }
		// Reached for an empty id, or when neither source knows the contact.
		headView.setImageBitmap(defaultHead);
	}
	
	public void setHeadView(ImageView headView, YWConversation conversation){
		// SHOP conversations are also cast to a P2P body to read the peer's id. Any other
		// conversation type leaves the view untouched.
		if (conversation.getConversationType() == YWConversationType.P2P||conversation.getConversationType()==YWConversationType.SHOP) {
			String userid=((YWP2PConversationBody)conversation.getConversationBody()).getContact().getUserId();
			setHeadView(headView, userid, true);
		} else if (conversation.getConversationType() == YWConversationType.Tribe) {
			headView.setImageBitmap(defaultHead);
		}
	}
	
	public void setNormalHeadView(ImageView headView, IYWContact contact){
		if(contact!=null){
			String path=contact.getAvatarPath();
			if (!TextUtils.isEmpty(path)) {
	            Bitmap memBitmap = cache.get(path);
	    		if (memBitmap != null) {
	    			headView.setImageBitmap(memBitmap);
	    		} else {
	                // The default head is set before the load starts, so the view never keeps an
	                // older image while waiting. If the path is already loading elsewhere, this
	                // view keeps the default from this call.
	                headView.setImageBitmap(defaultHead);
                    if(!AsyncLoadImageViewTask.isPathInLoading(path)){
                        new AsyncLoadImageViewTask(cache, headView, null, true, 2).execute(path);    
                    }
	    	    }
				
		        // Contacts that already have an avatar are still queued for a profile refresh
		        // about once a day.
		        if(contact instanceof IWxContact){
		            addForceUpdate((IWxContact)contact);
		        }
			} else {
			    if(contact instanceof IWxContact){
			        IWxContact user =(IWxContact)contact;
    			    //服务端没有头像
    			    if(user.isNeedRequestServer()){
    			        noHeadSet.add(user.getLid());
    			    }
			    }
				headView.setImageBitmap(defaultHead);
			}
		}else{
			headView.setImageBitmap(defaultHead);
		}
	}
	
	
	/**
     * 因为头像地址有且没有，所以用头像路径是否存在，偶尔更新一下
     * @param user
     */
    public  void addForceUpdate(IWxContact user){
        // Example: a last update 30 hours ago gives 108,000,000 ms, which is above 86,400,000, so
        // the contact is queued and its timestamp reset. Binding it again within a day does not
        // queue it again. A negative difference means the stored time is later than now.
        long timeDif= System.currentTimeMillis() - user.getLastUpdateProfile();
        //1.大于1天，更新.2.如果时间相差负数，证明系统时间改变了，更新
        if (timeDif > 24 * 60 * 60 * 1000 || timeDif < 0) {
            noHeadSet.add(user.getLid());
            user.setLastUpdateProfile(System.currentTimeMillis());
        }
     }
	
	/**
	 * Has no body, so calling it releases nothing.
	 */
	public void recycle(){
	}
	
	public void setMaxVisible(int count){
		maxVisibleCount=count;
	}

    
    /**
     * Uses the same cache-or-async-load flow as setNormalHeadView. The fallback here is a drawable
     * resource instead of the default bitmap, and nothing is queued for refresh.
     */
    public void setCustomHeadView(ImageView headView, int defaultImage, String path) {
        if (!TextUtils.isEmpty(path)) {
            Bitmap memBitmap = cache.get(path);
            if (memBitmap != null) {
                headView.setImageBitmap(memBitmap);
            } else {
                headView.setImageResource(defaultImage);
                if(!AsyncLoadImageViewTask.isPathInLoading(path)){
                    new AsyncLoadImageViewTask(cache, headView, null, true, 2).execute(path);    
                }
                
            }
                
            }else {
                headView.setImageResource(defaultImage);
            }
        
    }
}
