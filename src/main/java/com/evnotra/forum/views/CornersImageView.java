package com.evnotra.forum.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evnotra.forum.R;
import com.evnotra.forum.utils.cache.EvnoTraAsyncImageLoader;
import com.evnotra.forum.utils.cache.FileCache;
import com.evnotra.forum.utils.cache.ImgCache;

/**
 * 图片显示控件<br/>
 * 带缓存功能<br/>
 * 一般情况下可以取代ImageView显示<br/>
 * 使用方法就是new CornersImageView(context)<br/>
 * setImageUrl 传入图片的URL
 * 
 */
public class CornersImageView extends ImageView {
	private String mPicUrl;
	private EvnoTraAsyncImageLoader asyncImageLoader;

	public CornersImageView(Context context) {
		super(context);
	}

	public CornersImageView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public CornersImageView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public void setImageUrl(String strUrl) {
		mPicUrl = strUrl;
		asyncImageLoader = new EvnoTraAsyncImageLoader();
		loadImage(strUrl);
	}

	/**
	 * The file cache is checked first. On a hit, the bitmap is shown straight away and the network
	 * loader is never used.
	 */
	private void loadImage(String imgUrl) {
		// 读取SD卡里的缓存
		Bitmap bmp = null;
		bmp = FileCache.getInstance().getBmp(imgUrl);
		// 如果有缓存,读取图片
		if (bmp!=null) {
			this.setImageBitmap(bmp);
		} else {
			Drawable cacheImage = asyncImageLoader.loadDrawable(imgUrl,new EvnoTraAsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable,String imageUrl) {
					// The result is applied only when the loaded URL is still the view's current
					// one. If the view has since been given another URL, the late result is dropped.
					if(imageUrl.equals(mPicUrl)){
						//转成Bitmap再缓存
						Bitmap bmp=ImgCache.drawToBmp(imageDrawable);
						//缓存到SD卡
						FileCache.getInstance().savaBmpData(imageUrl, bmp);
						// The bitmap is saved before it is shown, so the next call for this URL is
						// served from the file cache.
						CornersImageView.this.setImageDrawable(imageDrawable);
					}
				}
			});
			// 判断得到的图片，对其设置
			if (cacheImage == null) {
				this.setImageResource(R.drawable.gd_item_head_bg);
			} else {
				this.setImageDrawable(cacheImage);
			}
		}
	}
}
