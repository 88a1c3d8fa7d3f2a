/*
 * Sets up a conversation-list title bar from a root view and keeps its network warning current. If
 * the fragment supplies a custom title view, that view replaces the layout's children and the
 * default bar is hidden. Otherwise the default bar and its left button are shown. A
 * StateTitlePresenter created here calls back showNetWarn and hiderNetWarn on this object, and
 * helperOnrefresh asks it for a fresh check. While a custom title is in use, name and left-button
 * calls are skipped and the progress state goes to the fragment.
 */
package com.alibaba.mobileim.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AspectConversationFragment;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.ResourceLoader;

public class StateTitleHelper implements IStateTitleView, View.OnClickListener {
    private static final String TAG = "StateTitleHelper";
	private Context context;
	private TextView titleView;
	private View netWarn;
	private StateTitlePresenter presenter;
    private View mCustomView;
    private AspectConversationFragment mFragment;
    private RelativeLayout titleBarLayout;
    private RelativeLayout titleBar;
    private TextView leftButton;
	private View mReceiverLayout;
	
	public StateTitleHelper(AspectConversationFragment fragment,View root, final Context context, boolean addAccountLisnter) {
        this.mFragment = fragment;
        titleBarLayout = (RelativeLayout) root.findViewById(ResourceLoader.getIdByName(context, "id", "title_bar_layout"));
        titleBar = (RelativeLayout) root.findViewById(ResourceLoader.getIdByName(context, "id", "title_bar"));
        titleView = (TextView) root.findViewById(ResourceLoader.getIdByName(context, "id", "title_self_title"));
        leftButton = (TextView) root.findViewById(ResourceLoader.getIdByName(context, "id", "left_button"));
        mCustomView = mFragment.getCustomConversationListTitle();
        // A custom title removes every child of title_bar_layout, including the default bar's
        // content, so the default title_bar is hidden instead of being shown.
        if(mCustomView != null && titleBarLayout != null) {
            titleBar.setVisibility(View.GONE);
            // getDimension returns pixels as a float, and the int cast below truncates it, so
            // 48.75 becomes 48.
            float titleHeight = context.getResources().getDimension(ResourceLoader.getIdByName(context, "dimen", "aliwx_title_bar_height"));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)titleHeight);
            titleBarLayout.removeAllViews();
			titleBarLayout.addView(mCustomView, params);
		} else {
			titleBar.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
		}
		netWarn = root.findViewById(ResourceLoader.getIdByName(context, "id", "net_warn"));
		netWarn.setOnClickListener(this);
		this.context = context;
		// The presenter registers a network-state listener in its constructor, so recycle must be
		// called later to remove it.
		presenter = new StateTitlePresenter(this,context);
		mReceiverLayout = root.findViewById(ResourceLoader.getIdByName(context, "id", "update_message_layout"));
		if(mReceiverLayout != null){
		    mReceiverLayout.setVisibility(View.GONE);
		}
		// The connection listener is added only when asked for, but recycle removes it either way.
		if(addAccountLisnter){
			presenter.registerListener();
		}
	}
	
	/**
	 * Does nothing when the layout has no update_message_layout. Without a custom title, it swaps
	 * the receiver layout with the title text, so only one of them is visible at a time.
	 */
	public void showReceiverLayout(boolean show){
	    if(mReceiverLayout != null){
    	    if(show){
    	        if(mCustomView != null) {
                    mFragment.setCustomTitleProgressBar(mCustomView, show);
                } else {
                    mReceiverLayout.setVisibility(View.VISIBLE);
    				titleView.setVisibility(View.GONE);
                }
    		} else {
    		    if(mCustomView != null) {
                    mFragment.setCustomTitleProgressBar(mCustomView, show);
                } else {
    		    	mReceiverLayout.setVisibility(View.GONE);
    		    	titleView.setVisibility(View.VISIBLE);
                }
    		}
	    }
	}

	public void helperOnrefresh() {
		presenter.loadInfo();
	}

	/**
	 * Ignored while a custom title is in use, because titleView is then not displayed.
	 */
	public void setName(String nick) {
		if(mCustomView == null) {
		    titleView.setText(nick);
		}
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setImage(Bitmap image) {
	}

	public void setContent(String content) {
	}

	/**
	 * Only the network warning is given this listener, so any click opens the wireless settings
	 * screen. A failure to start it is logged and swallowed.
	 */
	public void onClick(View v) {
		try {
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			context.startActivity(intent);
		} catch (Exception e) {
			WxLog.e(TAG, "onClick e=" + e.getMessage());
		}
	}

	public void showNetWarn() {
		netWarn.setVisibility(View.VISIBLE);
	}

	public void hiderNetWarn() {
		netWarn.setVisibility(View.GONE);
	}
	
	/**
	 * Detaches the presenter's network and connection listeners so they stop calling back into
	 * this helper.
	 */
	public void recycle(){
		if(presenter != null){
			presenter.recycle();
		}
	}

    /**
     * Both left-button setters do nothing when a custom title replaces the default bar.
     */
    @Override
    public void setLeftButtonVisibility(int visibility) {
        if(mCustomView == null) {
            leftButton.setVisibility(visibility);
        }
    }

    @Override
    public void setLeftButtonListener(String title, View.OnClickListener listener) {
        if(mCustomView == null) {
            leftButton.setText(title);
            leftButton.setOnClickListener(listener);
        }
    }
	
}
