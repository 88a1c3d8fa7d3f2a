/*
 * Shows one picture, given by the "picPath" extra, in a zoomable GestureImageView. loadImage first
 * asks ApiClient for a ready bitmap for that path. Otherwise it requests a resized copy through
 * AsyncImageLoader, which may hand back a drawable right away or deliver it later through the
 * listener; either way it is turned into a bitmap and the progress bar is hidden. onResume and
 * onPause report to MobclickAgent.
 */
package com.evnotra.forum.activitys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evnotra.forum.R;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.ImagePicUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.utils.common.AsyncImageLoader;
import com.polites.android.GestureImageView;
import com.umeng.analytics.MobclickAgent;

public class PhotoBrowser extends Activity implements View.OnClickListener {

	private Button backButton;
	
	GestureImageView imageView;
	
	ProgressBar progressBar;
	
	/**
	 * Read from the intent in onCreate just before loadImage uses it.
	 */
	String picPath;
	
	
	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		 imageView= (GestureImageView) findViewById(R.id.imageView);
		 progressBar = (ProgressBar) findViewById(R.id.pb);
	}
	
	private void loadImage(){
		// When ApiClient has a bitmap for this path, it is shown directly and no network load
		// starts.
		Bitmap bm = ApiClient.getInstance().getBitmap(picPath);
		if(bm != null){
			imageView.setImageBitmap(bm);
		}else{
			AsyncImageLoader loader = new AsyncImageLoader();
			// The requested size is the screen size divided by 1.5, e.g. 1080x1920 gives 720x1280
			// and the suffix "?imageView/2/w/720/h/1280".
			int width = (int) (ChannelUtil.getScreenWidth(this)/1.5);
			int height = (int) (ChannelUtil.getScreenHeight(this)/1.5);
			Drawable d = loader.loadDrawable(picPath+"?imageView/2"+"/w/"+width+"/h/"+height,new AsyncImageLoader.OnLoadListener() {
				@Override
				public void onLoaded(Object... args) {
					// The listener's second argument is cast to the loaded Drawable.
					if(args != null){
						progressBar.setVisibility(View.GONE);
						imageView.setImageBitmap(ImagePicUtils.drawableToBitmap((Drawable) args[1]));
					}
				}
			});
			// A non-null return means the drawable was available immediately, so it is shown
			// without waiting for the listener.
			if(d != null){
				progressBar.setVisibility(View.GONE);
				imageView.setImageBitmap(ImagePicUtils.drawableToBitmap(d));
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
			

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_browser);
		initViews();
		// Read after initViews so the views exist when loadImage sets the picture.
		picPath = getIntent().getStringExtra("picPath");
		loadImage();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
