/*
 * Renders template messages whose content is a URL or an HTML string inside a hybrid WebView row.
 * getView reuses a row only if its tag holds this class's ViewHolder, and otherwise inflates a new
 * one. handleView then checks the position and message, wires long-click tags, and loads the
 * content through parseCommonView. When a head helper is given, it also lays out the bubble and
 * time with the base class helpers. A loading view is shown before each load, and the WebView
 * client hides it when the page finishes, finding it through a tag on the WebView.
 */
package com.alibaba.mobileim.ui.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.extra.xblink.webview.HybridWebViewClient;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.model.message.TemplateMessage;
import com.alibaba.mobileim.ui.contact.ContactHeadLoadHelper;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板内容为url或text/html格式的消息，用webview显示
 */
public class WebviewManager extends SubMsgViewManager {
    /**
     * Separate copy of the context; the WebView client is built from this field, not from
     * mContext.
     */
    private Context context;
	private LinkedHashMap<String, MyView> viewCache;
	private Handler handler;
	boolean hasCleared;
	private final int MAX_VIEWCACHE = 80;

	class MyView {
		View view;
		Integer state;
	}
	private final int LOADOK = 1;
	private final int LOADING = 0;
    private AspectChattingFragment mFragment;
    private View.OnLongClickListener mContentLongClickListener;
    private View.OnClickListener mHeadClickListener;
    private View.OnClickListener mOnResendMsgClickListener;
	
	/**
	 * Creates viewCache and a Handler but sets no fragment and no head or resend listeners. As a
	 * result, page opens are dropped and needLogin returns false.
	 */
	public WebviewManager(Context context, List<YWMessage> msgList,
			View.OnLongClickListener contentLongClickListener) {
		super(context, msgList);
		this.context = context;
		this.viewCache = new LinkedHashMap<String, MyView>();
		handler = new Handler();
		mContentLongClickListener = contentLongClickListener;
	}

    /**
     * Sets the fragment and all listeners but leaves viewCache and handler null; clear() checks
     * viewCache for null.
     */
    public WebviewManager(AspectChattingFragment mFragment, Context context, List<YWMessage> msgList,
            View.OnLongClickListener contentLongClickListener, View.OnClickListener headClickListener,View.OnClickListener onResendMsgClickListener) {
        super(context, msgList);
        this.context = context;
        this.mFragment = mFragment;
        mContentLongClickListener = contentLongClickListener;
        mHeadClickListener = headClickListener;
        mOnResendMsgClickListener = onResendMsgClickListener;    
    }
    /**
     * Inflates one row, stores every looked-up view in a new ViewHolder, and sets that holder as
     * the row's tag. getView relies on the tag to decide reuse. Head and resend listeners are
     * attached only when provided, once per inflated row.
     */
    public View createTemplateConvertView() {
        ViewHolder viewHolder = new ViewHolder();
        View view = View.inflate(mContext,
                YWChannel.getIdByName("layout", "aliwx_template_webview_item"),
                null);
        viewHolder.contentLayout = view
                .findViewById(YWChannel.getIdByName("id", "content_layout"));
        viewHolder.content = (XBHybridWebView) view.findViewById(YWChannel.getIdByName("id",
                "webview"));
        viewHolder.time = (TextView) view
                .findViewById(YWChannel.getIdByName("id", "show_time"));
        viewHolder.timeLine = (ImageView) view.findViewById(YWChannel.getIdByName("id", "line"));  
        viewHolder.leftHead = (WXNetworkImageView) view.findViewById(YWChannel.getIdByName("id",
                "left_head"));
        viewHolder.rightHead = (WXNetworkImageView) view.findViewById(YWChannel.getIdByName("id",
                "right_head"));
        viewHolder.sendStatus = view
                .findViewById(YWChannel.getIdByName("id", "send_state"));
        viewHolder.sendStateProgress = view.findViewById(YWChannel.getIdByName("id","send_state_progress"));
        viewHolder.leftFrom = (TextView) view
                .findViewById(YWChannel.getIdByName("id", "left_from"));
        viewHolder.rightFrom = (TextView) view
                .findViewById(YWChannel.getIdByName("id", "right_from"));
        viewHolder.leftName = (TextView) view
                .findViewById(YWChannel.getIdByName("id", "left_name")); 
        
        viewHolder.progress = view.findViewById(YWChannel.getIdByName("id","plugin_msg_loading"));
        
        if (mHeadClickListener != null) {
            viewHolder.leftHead.setOnClickListener(mHeadClickListener);
            viewHolder.rightHead.setOnClickListener(mHeadClickListener);
        }
        if(mOnResendMsgClickListener != null){
            viewHolder.sendStatus.setOnClickListener(mOnResendMsgClickListener);
        }
        view.setTag(viewHolder);
        
        return view;
    }
	    
    public View getView(int position, View convertView, ViewGroup parent, ContactHeadLoadHelper helper) {
       // A recycled view from another row type carries a different tag, so it is replaced rather
       // than cast.
       if(convertView == null || !(convertView.getTag() instanceof ViewHolder)){
           
           convertView = createTemplateConvertView();
       }
       ViewHolder holder = (ViewHolder) convertView.getTag();
       if(holder == null){
           convertView =null;
       }else{
           handleView(convertView, position, helper);
       }
        return convertView;
    }
	/**
	 * Always returns true. The time views are hidden before any check, so an early return for an
	 * out-of-range position or a non-template message leaves no stale time on a recycled row.
	 */
	public boolean handleView(View convertView, int position, ContactHeadLoadHelper helper) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.time.setVisibility(View.GONE);
		viewHolder.timeLine.setVisibility(View.GONE);
		if(mMsgList == null){
			return true;
		}
		if(position >= mMsgList.size()){
			return true;
		}
		if(viewHolder == null){
			return true;
		}
		
		YWMessage msg = mMsgList.get(position);
		if(msg == null){
			return true;
		}
		if(!(msg instanceof TemplateMessage)){
			return true;
		}
		// The position is stored as the tag of both the bubble and the WebView, so the shared
		// long-click listener can read which message was pressed.
		viewHolder.contentLayout.setOnLongClickListener(mContentLongClickListener);
		viewHolder.contentLayout.setTag(position);
		viewHolder.content.setOnLongClickListener(mContentLongClickListener);
		viewHolder.content.setTag(position);

		TemplateMessage templateMessage = (TemplateMessage) msg;
		String tmpString = String.valueOf(templateMessage.getTmp());
		int msgType = templateMessage.getTmpid();
		// tmpid chooses how the content loads. The returned from text, or null, is passed on to
		// changeLayoutLeftOrRight.
		String from = parseCommonView(viewHolder,tmpString, msgType);
		// With a null helper, avatars, side, sender labels and time keep whatever earlier calls
		// set, except that the time stays hidden.
		if(helper != null){
		    String selfId = WXAPI.getInstance().getLoginUserId();
	        changeLayoutLeftOrRight(helper, viewHolder, (TemplateMessage)msg, selfId, from);
		    showMsgTime(position, viewHolder.time, viewHolder.timeLine);
		}
		return true;
	}
	private String parseCommonView(ViewHolder viewHolder, String tmpString, int msgType) {
	    // The spinner shown here is stored on the WebView under the pubplat_list_position key
	    // before loading starts, because onPageFinished reads that tag to hide it.
	    viewHolder.progress.setVisibility(View.VISIBLE);
	    viewHolder.content.setWebViewClient(new CustomHybridWebViewClient(context));
	    // Page opens and login checks are sent to the fragment when one was given. Without one,
	    // opens do nothing and needLogin returns false.
	    viewHolder.content.setOpenH5PageCallback(new XBHybridWebView.OpenH5PageCallback() {
            
            @Override
            public void openH5Page(Context activity, String url, boolean needAuth) {
                
                if (mFragment != null) {
                    mFragment.openH5Page(url, needAuth);
                }
            }

            @Override
            public boolean needLogin(Context activity , WebView webview ) {
                
                return mFragment != null && mFragment.needLogin(webview);
            }
        });
	    viewHolder.content.setTag(YWChannel.getIdByName("id", "pubplat_list_position"), viewHolder.progress);
	    String from = null;
	    // 20001：内容为url，20002：内容为html文本
	    if (msgType == 20001) {
	        // The "text" value is loaded as a URL and the WebView is made visible; a template
	        // without "text" leaves the WebView as it was.
	        if (tmpString != null) {
	            try {
	                JSONObject tmp = new JSONObject(tmpString);
	                if (tmp != null) {
	                    if (tmp.has("text")) {
	                        String content = tmp.getString("text");
	                        viewHolder.content.loadUrl(content);
	                        viewHolder.content.setVisibility(View.VISIBLE);
	                    }
	                    if (tmp.has("from")) {
	                        from = tmp.getString("from");
	                        if (!TextUtils.isEmpty(from)) {
	                            return from;
	                        }
	                    }
	                }
	            } catch (JSONException e) {
	                WxLog.e("TextHtmlViewManager", e.getMessage(), e);
	            }
	        }
	    } else if (msgType == 20002) {
	        if (tmpString != null) {
	            try {
	                JSONObject tmp = new JSONObject(tmpString);
	                if (tmp != null) {
	                    if (tmp.has("text")) {
	                        String content = tmp.getString("text");
	                        // The HTML string is loaded with no base URL, and this branch does not
	                        // change the WebView's visibility.
	                        viewHolder.content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	                    }
	                    if (tmp.has("from")) {
	                        from = tmp.getString("from");
	                        // from is returned only when non-empty. Otherwise control falls
	                        // through to the final null, as it does after a JSONException or for
	                        // any other tmpid. Example: tmpid 20002 with
	                        // {"text":"<p>Hi</p>","from":"Store"} loads the paragraph and returns
	                        // "Store".
	                        if (!TextUtils.isEmpty(from)) {
	                            return from;
	                        }
	                    }
	                }
	            } catch (JSONException e) {
	                WxLog.e("TextHtmlViewManager", e.getMessage(), e);
	            }
	        }
	    }
	    return null;
	}
	
	/**
	 * Keeps navigation inside the WebView and hides the row's loading view when a page finishes.
	 */
	private class CustomHybridWebViewClient extends HybridWebViewClient {

        public CustomHybridWebViewClient(Context context) {
            super(context);
        }

    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	    // Returning false lets the WebView load the URL itself.
    	    return false;
    	}

    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	    super.onPageStarted(view, url, favicon);
    	}
    	@Override
    	public void onPageFinished(WebView view, String url) {
    		// The loading view must have been stored in the tag by parseCommonView; otherwise the
    		// lookup yields null and hiding it throws.
    		super.onPageFinished(view, url);
    		((View)view.getTag(YWChannel.getIdByName("id", "pubplat_list_position"))).setVisibility(View.GONE);
    		
    	}

    	/**
    	 * Errors are ignored, and the superclass is not called.
    	 */
    	@Override
    	public void onReceivedError(WebView view, int errorCode,
    			String description, String failingUrl) {
    	}
	}

	/**
	 * 清空并释放viewCache。
	 */
	public void clear() {
		// A second call finds viewCache null and only sets it to null again.
		if (viewCache != null) {
			viewCache.clear();
		}
		viewCache = null;
	}
	
	/**
	 * Adds the WebView content and its loading view to the shared row fields.
	 */
	static class ViewHolder extends BaseViewHolder{
	    XBHybridWebView content;
	    View progress;
	}
}
