/*
 * Static helpers that fill an ImageView with a picture looked up by URL. FileCache is checked
 * first; on a miss, EvnoTraAsyncImageLoader is asked, and the default bitmap is shown until its
 * callback delivers. setUiImg and setUiImageView convert downloaded drawables to bitmaps and save
 * them to FileCache. The first two methods compare the view's tag with the URL, so a view reused
 * for another URL is not overwritten by an old download. Callers must therefore set the tag to the
 * URL beforehand.
 */
package com.evnotra.forum.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.MobileUtil;

public class ImgCache {
	
private static ImgCache imgCache;
	
	/**
	 * Lazily created on the first call, with no locking. The other methods are static and do not
	 * use this instance.
	 */
	public static ImgCache getInstance(){
		if (imgCache == null){
			imgCache = new ImgCache();
		}
		return imgCache;
	}
	
	
	// 加载SDcard图片和网络图片
	public static void setUICacheImg(final Context mContext,final String imgUrl,final ImageView imageView,
				Bitmap defaultbmp,EvnoTraAsyncImageLoader asyncImageLoader){
			
			Bitmap bmpFromSD = FileCache.getInstance().getBmp(imgUrl);
			if (bmpFromSD != null){
				setImgPara(imageView,bmpFromSD);
			}else{
				// The code treats a null return as "not loaded yet": it shows the default bitmap
				// now, and the callback sets the real image later.
				Drawable cacheImage = asyncImageLoader.loadDrawable(
						imgUrl.toString(), new EvnoTraAsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								String currentUrl = (String) imageView.getTag();
								// If the tag was never set to the URL, the callback never updates
								// the view.
								if (imageUrl.equals(currentUrl)) {
									imageView.setImageDrawable(imageDrawable);
								}
							}
						});
				if (cacheImage == null){
					imageView.setImageBitmap(defaultbmp);
				}else{
					imageView.setImageDrawable(cacheImage);
				}
			}
		}
	
	public static void setUiImg(final Context mContext,final String imgUrl,final ImageView imageView,
			Bitmap defaultbmp,EvnoTraAsyncImageLoader asyncImageLoader ){ 

		// Downloading is tried only with a network connection and a non-empty URL. Otherwise the
		// cache-only branch below runs.
		if (ChannelUtil.checkNetwork(mContext)&&( imgUrl != null && !imgUrl.equals("")) ) {
			Bitmap bmpFromSD = null;
			if (imgUrl != null && !imgUrl.equals("")){
				bmpFromSD = FileCache.getInstance().getBmp(imgUrl);
			}
			if (bmpFromSD != null) {
				setImgPara(imageView,bmpFromSD);
			} else {
				Drawable cacheImage = null;
					cacheImage = asyncImageLoader.loadDrawable(imgUrl,
							new EvnoTraAsyncImageLoader.ImageCallback() {
								public void imageLoaded(
										Drawable imageDrawable, String temp) {
									String currentUrl = (String) imageView
											.getTag();
									
									// This compares against the captured imgUrl, not the URL
									// passed to the callback.
									if (imgUrl.equals(currentUrl)) {
										Bitmap bitmap = drawToBmp(imageDrawable);
										// The bitmap is saved before it is shown. It is null when
										// the loader delivered a null drawable.
										FileCache.getInstance().savaBmpData(
												imgUrl, bitmap);
										if (MobileUtil.isWifi(mContext)) {
											imageView.setImageBitmap(bitmap);
										}else{
											if (bitmap != null ){
												imageView.setImageBitmap(bitmap);
											}
										}
									}
								}
							});
					if (cacheImage == null) {
						imageView.setImageBitmap(defaultbmp);
					} else {
						if (MobileUtil.isWifi(mContext)) {
							Bitmap bitmap = drawToBmp(cacheImage);
							imageView.setImageBitmap(bitmap);
						} else {
							Bitmap bitmap = drawToBmp(cacheImage);
							imageView.setImageBitmap(bitmap);
						}
					}
				
			}

		} else {
			Bitmap bmpFromSD = FileCache.getInstance().getBmp(imgUrl);
			if (bmpFromSD != null && imgUrl != null) {
				// If the view's own tag equals the URL, View.findViewWithTag returns the view
				// itself; otherwise it returns null. In that case setImgPara does nothing and the
				// view keeps its old image.
				ImageView imageViewByTag = (ImageView) imageView
						.findViewWithTag(imgUrl);
				setImgPara(imageViewByTag,bmpFromSD);
			} else {
				imageView.setImageBitmap(defaultbmp);
			}
		}
		
	}
	

	
	
	/**
	 * Works like setUiImg, but also drives a progress bar. The bar becomes INVISIBLE once an image
	 * is shown, and GONE when the offline default is used.
	 */
	public static void setUiImageView(final Context mContext,final String imgUrl,final ImageView imageView,final ProgressBar progressBar,
			Bitmap defaultbmp,EvnoTraAsyncImageLoader asyncImageLoader ){ 

		if (ChannelUtil.checkNetwork(mContext)&&( imgUrl != null && !imgUrl.equals("")) ) {
			Bitmap bmpFromSD = FileCache.getInstance().getBmp(imgUrl);
			if (bmpFromSD != null) {
				setImgPara(imageView,bmpFromSD);
				progressBar.setVisibility(View.INVISIBLE);
			} else {
				Drawable cacheImage = null;
				cacheImage = asyncImageLoader.loadDrawable(imgUrl,
						new EvnoTraAsyncImageLoader.ImageCallback() {
							// There is no tag check here, so the downloaded image is set even if
							// the view now shows another URL.
							public void imageLoaded(Drawable imageDrawable,String temp) {
								Bitmap bitmap = drawToBmp(imageDrawable);
								FileCache.getInstance().savaBmpData(imgUrl,
										bitmap);
								if (bitmap != null) {
									ImageView imageViewByTag = (ImageView) imageView
											.findViewWithTag(imgUrl);
								}
								if (imageView != null) {
									if (MobileUtil.isWifi(mContext)) {
										imageView.setImageBitmap(bitmap);
										progressBar.setVisibility(View.INVISIBLE);
									}else{
										if (bitmap != null ){
											imageView.setImageBitmap(bitmap);
											progressBar.setVisibility(View.INVISIBLE);
										}
									}
								}
							}
						});
				// When the default bitmap is shown while online, the progress bar stays visible
				// until the callback arrives.
				if (cacheImage == null) {
					imageView.setImageBitmap(defaultbmp);
				} else {
					if (MobileUtil.isWifi(mContext)) {
						Bitmap bitmap = drawToBmp(cacheImage);
						imageView.setImageBitmap(bitmap);
					} else {
						Bitmap bitmap = drawToBmp(cacheImage);
						imageView.setImageBitmap(bitmap);
					}
					progressBar.setVisibility(View.INVISIBLE);
				}
			}

		} else {
			Bitmap bmpFromSD = FileCache.getInstance().getBmp(imgUrl);
			if (bmpFromSD != null) {
				ImageView imageViewByTag = (ImageView) imageView
						.findViewWithTag(imgUrl);
				setImgPara(imageViewByTag,bmpFromSD);
				progressBar.setVisibility(View.INVISIBLE);
			} else {
				imageView.setImageBitmap(defaultbmp);
				// GONE frees the bar's layout space, while INVISIBLE keeps it.
				progressBar.setVisibility(View.GONE);
			}
		}
		
	}
	
	
	private static void setImgPara(ImageView iv,Bitmap  bmpFromSD){
		// The guard is needed because findViewWithTag may return null.
		if (iv != null){
			iv.setImageBitmap(bmpFromSD);
		}
	}
	
	
	public static Bitmap drawToBmp(Drawable d){
	    Bitmap bitmap = null;
	    if (d != null){
	      // Any Drawable that is not a BitmapDrawable throws ClassCastException here. A null
	      // drawable gives a null bitmap.
	      BitmapDrawable bd = (BitmapDrawable)d;
	      bitmap = bd.getBitmap();
	    }
		return bitmap;
	}
	
	
		
}
