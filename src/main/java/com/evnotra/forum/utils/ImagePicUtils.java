/*
 * Loads remote images into ImageViews for replies, large pictures, list and detail avatars, group
 * avatars and ads, and builds middle-size avatar URLs from numeric user ids. Most setters first
 * check the FileCache disk cache. On a miss they call an EvnoTraAsyncImageLoader or
 * AsyncBitmapLoader, show whatever drawable that call returns at once, or the default resource
 * when it returns null, and let a callback replace it later. Every callback applies its result
 * only when the view's tag equals the loaded URL, so callers must tag each view with its URL
 * before calling. setListImgHead2 moves the disk read onto an AsyncTask.
 */
package com.evnotra.forum.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.utils.cache.AsyncBitmapLoader;
import com.evnotra.forum.utils.cache.EvnoTraAsyncImageLoader;
import com.evnotra.forum.utils.cache.FileCache;

public class ImagePicUtils {	

	private static final String TAG = "ImagePicUtils";

	
	/**
	 * 回复图片
	 * @param iv
	 * @param picUrl
	 * @param asyncImageLoader
	 * @param mContext
	 * @param defaultPic
	 */
	public static void setReplyImgPic( final ImageView iv, final String picUrl, EvnoTraAsyncImageLoader asyncImageLoader, final Context mContext, int defaultPic){
		String cacheUrl = null;
		
		try {
			cacheUrl = picUrl.substring(0,picUrl.indexOf("?")); 
		  } catch (Exception e) {
		   Log.e(TAG, " setImgPic Exception: "+e.getMessage());
		}

		Bitmap cacheBitmap = null;
		if(cacheUrl!=null){
			cacheBitmap = FileCache.getInstance().getBmp(cacheUrl);
		}else{
			cacheBitmap = FileCache.getInstance().getBmp(picUrl);
		}
		
		if(cacheBitmap!=null)
			iv.setImageBitmap(cacheBitmap);
		else{
			// The loader gets the full URL, query included, while the disk lookup above used the
			// stripped key.
			Drawable cacheImage = asyncImageLoader.loadDrawable(picUrl, new EvnoTraAsyncImageLoader.ImageCallback(){
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					// A list may reuse this view for another row before the download ends; an
					// unset or changed tag drops the stale image.
					String currentUrl = (String) iv.getTag();
					if(currentUrl==null)
						return;
					if(imageUrl.equals(currentUrl)){
						if( imageDrawable!= null) {
							// Saved under the stripped key, so the next call for this URL is
							// served by the disk lookup above.
							saveReply(imageUrl,imageDrawable);
							iv.setImageBitmap(drawableToBitmap(imageDrawable));				
						}else{
							// On a failed download, retry the disk cache with the full unstripped
							// URL before falling back to the placeholder.
							Bitmap head = FileCache.getInstance().getBmp(imageUrl);
							if(head!=null)
								iv.setImageBitmap(head);
							else
								iv.setImageResource(defaultPic);
						}
					}
				}
			});
	
			// Null means nothing is available yet; the placeholder shows until the callback fires.
			if(cacheImage==null){
				iv.setImageResource(defaultPic);				
			}else{
				iv.setImageBitmap(drawableToBitmap(cacheImage));				
			}
		}		
	}
	
	
	/**
	 * 大图 
	 * @param iv
	 * @param picUrl
	 * @param asyncImageLoader
	 * @param mContext
	 * @param defaultPic
	 */
	public static void setImgPic(final ImageView iv, final String picUrl, EvnoTraAsyncImageLoader asyncImageLoader,final Context mContext, int defaultPic){
		String cacheUrl = null;
		
		try {
			cacheUrl = picUrl.substring(0,picUrl.indexOf("?")); 
		  } catch (Exception e) {
		   Log.e(TAG, " setImgPic Exception: "+e.getMessage());
		}
		Bitmap cacheBitmap = null;
		if(cacheUrl!=null){
			cacheBitmap = FileCache.getInstance().getBmp(cacheUrl);
		}else{
			cacheBitmap = FileCache.getInstance().getBmp(picUrl);
		}
		
		if(cacheBitmap!=null)
			iv.setImageBitmap(cacheBitmap);
		else{
			// Same flow as setReplyImgPic, except a null drawable in the callback leaves the
			// placeholder as it is.
			Drawable cacheImage = asyncImageLoader.loadDrawable(picUrl, new EvnoTraAsyncImageLoader.ImageCallback(){
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					String currentUrl = (String) iv.getTag();
					if(currentUrl==null)
						return;
					if(imageUrl.equals(currentUrl)){
						if( imageDrawable!= null) {
							// Writes to the stripped key, matching the lookup at the top of this
							// method.
							savePic(imageUrl,imageDrawable);
							iv.setImageBitmap(drawableToBitmap(imageDrawable));
						}
					}
				}
			});
	
			if(cacheImage==null){
				iv.setImageResource(defaultPic);				
			}else{
				iv.setImageBitmap(drawableToBitmap(cacheImage));				
			}
		}		
	}
	
	
	
	/**
	 * 圆角图片
	 * @param iv
	 * @param imgurl
	 * @param asyncImageLoader
	 * @param mContext
	 * @param defaultPic
	 */
	public static void setListImgHead( final ImageView iv, final String imgurl, EvnoTraAsyncImageLoader asyncImageLoader,  final Context mContext, int defaultPic,  final boolean isRound){
			// No FileCache lookup here; the loader's head variant receives the Context as well.
			Drawable cacheImage = asyncImageLoader.loadDrawableHead(imgurl, new EvnoTraAsyncImageLoader.ImageCallback(){
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					String currentUrl = (String) iv.getTag();
					if(currentUrl==null)
						return;
					if(imageUrl.equals(currentUrl)&& imageDrawable!= null){
						if(isRound)
							iv.setImageDrawable(ImageUtil.getRoundedCornerBitmap(imageDrawable, 10, mContext));
						else
							iv.setImageDrawable(imageDrawable);
					}
				}
			}, mContext);
	
			if(cacheImage==null){
				if(isRound)
					iv.setImageBitmap(ImageUtil.getRoundedCornerBitmap(BitmapFactory.decodeResource(mContext.getResources(), defaultPic), 10)); //圆角
				else
					iv.setImageResource(defaultPic);				
			}else{  //有数据
				if(isRound)
					iv.setImageDrawable(ImageUtil.getRoundedCornerBitmap(cacheImage, 10, mContext)); //圆角
				else
					iv.setImageDrawable(cacheImage);
			}
	}
	/**
	 * 群组列表头像，不存本地
	 * @param iv
	 * @param imgurl
	 * @param asyncBitmapLoader
	 * @param defaultPic
	 */
	public static void setGroupListImgHead(final ImageView iv, final String imgurl,AsyncBitmapLoader asyncBitmapLoader,  int defaultPic){
			// Uses AsyncBitmapLoader, and no path writes the result to FileCache.
			Bitmap cacheImage= asyncBitmapLoader.loadBitmap(imgurl, new AsyncBitmapLoader.ImgCallback(){
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					String currentUrl = (String) iv.getTag();
					if(currentUrl==null)
						return;
					if(imageUrl.equals(currentUrl) && bitmap!= null) {
						iv.setImageBitmap(bitmap);
					}
				}
			});
			if(cacheImage==null){
				iv.setImageResource(defaultPic);				
			}else{
				iv.setImageBitmap(cacheImage);				
			}
	}

	/**
	 * 帖子详情头像
	 * @param iv
	 * @param imgurl
	 * @param asyncImageLoader
	 * @param mContext
	 * @param defaultPic
	 */
	public static void setPostDetailHead(final ImageView iv, final String imgurl,  EvnoTraAsyncImageLoader asyncImageLoader,  final Context mContext, int defaultPic,  final boolean isRound){
			Drawable cacheImage = asyncImageLoader.loadDrawableHead(imgurl, new EvnoTraAsyncImageLoader.ImageCallback(){
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					String currentUrl = (String) iv.getTag();
					if(currentUrl==null)
						return;
					// The isRound flag does not change what is shown here; it only decides whether
					// the default is set as a decoded bitmap or as a resource id, and no rounding
					// is applied.
					if(imageUrl.equals(currentUrl)&& imageDrawable!= null){
						if(isRound)
							iv.setImageDrawable(imageDrawable);
						else
							iv.setImageDrawable(imageDrawable);
					}
				}
			}, mContext);
	
			if(cacheImage==null){
				if(isRound)
					iv.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),defaultPic));
				else
					iv.setImageResource(defaultPic);				
			}else{  //有数据
				if(isRound)
					iv.setImageDrawable(cacheImage);
				else
					iv.setImageDrawable(cacheImage);
			}
	}
	
	/**
	 * 普通头像，圆角
	 */
	public static void setNormalHead( final ImageView iv, String imgUrl, EvnoTraAsyncImageLoader asyncImageLoader, final Context mContext, int defaultPic){
		// The key is the full URL, not query-stripped as in the reply and picture setters.
		Bitmap cacheBitmap = FileCache.getInstance().getBmp(imgUrl);
		if(cacheBitmap!=null)
			iv.setImageBitmap(ImageUtil.getRoundedCornerBitmap(cacheBitmap, 10));
		else{
			Drawable cacheImage = asyncImageLoader.loadDrawableHead(imgUrl, new EvnoTraAsyncImageLoader.ImageCallback(){
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					String currentUrl = (String) iv.getTag();
					if(currentUrl==null)
						return;
					if(imageUrl.equals(currentUrl)&& imageDrawable!= null){
						// The unrounded bitmap is stored, and rounding is applied on each display,
						// including cache hits above.
						FileCache.getInstance().savaBmpData(imageUrl, drawableToBitmap(imageDrawable));
						iv.setImageDrawable(ImageUtil.getRoundedCornerBitmap(imageDrawable, 10, mContext));
					}
				}
			}, mContext);
	
			if(cacheImage==null){
				iv.setImageBitmap(ImageUtil.getRoundedCornerBitmap(BitmapFactory.decodeResource(mContext.getResources(),defaultPic), 10)); //圆角
			}else{  //有数据
				iv.setImageDrawable(ImageUtil.getRoundedCornerBitmap(cacheImage, 10, mContext)); //圆角
			}
		}
	}
	
	/**
	 * 群组头像，非圆角
	 */
	public static void setGroupAllHead( final ImageView iv, String imgUrl, EvnoTraAsyncImageLoader asyncImageLoader, final Context mContext, int defaultPic){
		// Same flow as setNormalHead but with no rounding anywhere.
		Bitmap cacheBitmap = FileCache.getInstance().getBmp(imgUrl);
		if(cacheBitmap!=null)
			iv.setImageBitmap(cacheBitmap);
		else{
			Drawable cacheImage = asyncImageLoader.loadDrawableHead(imgUrl, new EvnoTraAsyncImageLoader.ImageCallback(){
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					String currentUrl = (String) iv.getTag();
					if(currentUrl==null)
						return;
					if(imageUrl.equals(currentUrl)&& imageDrawable!= null){
						FileCache.getInstance().savaBmpData(imageUrl, drawableToBitmap(imageDrawable));
						iv.setImageDrawable(imageDrawable);
					}
				}
			}, mContext);
	
			if(cacheImage==null){
				// The default is decoded to a bitmap instead of being set by resource id.
				iv.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), defaultPic));  //非圆角
			}else{  //有数据
				iv.setImageDrawable(cacheImage);
			}
		}
	}
	
	/**
	 * ad
	 */
	public static void setAdPic( final ImageView iv, String imgUrl, EvnoTraAsyncImageLoader asyncImageLoader, final Context mContext, int defaultPic){
		Bitmap cacheBitmap = FileCache.getInstance().getBmp(imgUrl);
		if(cacheBitmap!=null)
			iv.setImageBitmap(cacheBitmap);
		else{
			Drawable cacheImage = asyncImageLoader.loadDrawable(imgUrl, new EvnoTraAsyncImageLoader.ImageCallback(){
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					String currentUrl = (String) iv.getTag();
					if(currentUrl==null)
						return;
					if(imageUrl.equals(currentUrl)&& imageDrawable!= null){
						// The key is currentUrl, which equals imageUrl once the check above
						// passes.
						FileCache.getInstance().savaBmpData(currentUrl, drawableToBitmap(imageDrawable));  // 存到本地
						iv.setImageBitmap(drawableToBitmap(imageDrawable));
					}
				}
			});
	
			if(cacheImage==null){
				iv.setImageResource(defaultPic);				
			}else{
				iv.setImageBitmap(drawableToBitmap(cacheImage));				
			}
		}
	}
	
	
	/*
	 * 拼出图片url
	 */
	/**
	 * 中等尺寸头像
	 * @param authorid
	 * @return
	 */
	public static String getAuthorPicUrl( int authorid){
		// The id is left-padded with zeros to nine digits and split 3/2/2/2 into a directory path:
		// 12345 gives "000012345", which gives "data/avatar/000/01/23/45_avatar_middle.jpg" after
		// URL_HEAD_UC. Ids longer than nine digits get no padding, and only their first nine
		// digits are used.
		String uid = String.valueOf(authorid);
		StringBuffer uidSb = new StringBuffer();
		if(uid.length()!=9){  //不足9位的uid,前面补0
			int k=9-uid.length();
			for(int i=0;i<k;i++)
			 uidSb.append("0");
		}		
		uidSb.append(uid);
		StringBuffer sb = new StringBuffer(HttpUrlParas.URL_HEAD_UC + "data/avatar/");
		sb.append(uidSb.toString().substring(0, 3));
		sb.append("/" + uidSb.toString().substring(3, 5));
		sb.append("/" + uidSb.toString().substring(5, 7));
		sb.append("/" + uidSb.toString().substring(7, 9));
		sb.append("_avatar_middle.jpg");  //中等尺寸 

		return sb.toString();
	}
	
	
	/** 
	 * Drawable转BitMap 
	 * @param drawable 
	 * @return 
	 */ 
	public static Bitmap drawableToBitmap(Drawable drawable) {  
	        Bitmap bitmap = null;  
	        // A BitmapDrawable yields its own bitmap. Any other drawable is drawn onto a new
	        // ARGB_8888 canvas at its intrinsic size.
	        if (drawable instanceof BitmapDrawable) {  
	            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;  
	            bitmap =  bitmapDrawable.getBitmap();  
	        } else {  
	        	int width = drawable.getIntrinsicWidth();
	            // Intrinsic sizes can be zero or negative, and createBitmap rejects sizes below 1,
	            // so each dimension is clamped to at least 1.
	            if (width <= 0) {
	                width = 1;
	            }
	            int height = drawable.getIntrinsicHeight();
	            if (height <= 0) {
	                height = 1;
	            }
	            bitmap = Bitmap.createBitmap(width, height,
	                    Bitmap.Config.ARGB_8888);
	            Canvas canvas = new Canvas(bitmap);
	            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	            drawable.draw(canvas);
	        }
	        return bitmap;
    }
	
		/**
		 * Stores under the query-stripped key that setReplyImgPic reads; savePic does the same for
		 * setImgPic.
		 */
		public static void saveReply(String imageUrl, Drawable imageDrawable){
			String cacheUrl = null;
			
			try {
				// The empty catch covers the no-'?' case, which leaves cacheUrl null and selects
				// the full URL below.
				cacheUrl = imageUrl.substring(0,imageUrl.indexOf("?")); 
			  } catch (Exception e) {}

			if(cacheUrl!=null){
				FileCache.getInstance().savaBmpData(cacheUrl, drawableToBitmap(imageDrawable)); 
			}else{
				FileCache.getInstance().savaBmpData(imageUrl, drawableToBitmap(imageDrawable)); 
			}
		}
		
		public static void savePic(String imageUrl, Drawable imageDrawable){
			String cacheUrl = null;
			
			try {
				cacheUrl = imageUrl.substring(0,imageUrl.indexOf("?")); 
			  } catch (Exception e) {}

			if(cacheUrl!=null){
				FileCache.getInstance().savaBmpData(cacheUrl, drawableToBitmap(imageDrawable)); 
			}else{
				FileCache.getInstance().savaBmpData(imageUrl, drawableToBitmap(imageDrawable)); 
			}
		}
	
	/**
	 * Unlike setListImgHead, this variant checks the disk cache first, but reads it on a
	 * background thread so list scrolling is not blocked by file I/O.
	 */
	public static void setListImgHead2( final ImageView iv, String imgUrl, EvnoTraAsyncImageLoader asyncImageLoader, final Context mContext, int defaultPic, final boolean isRound){
		//读取本地缓存
		AsyncCache task = new AsyncCache(imgUrl, iv, asyncImageLoader, mContext, defaultPic, isRound);
		// AsyncTask.execute must be called on the UI thread, so this method must be too.
		task.execute();
	}
	
	/**
	 * Reads FileCache off the UI thread, then either shows the hit rounded or falls back to the
	 * network loader on the UI thread. It holds the arguments of setListImgHead2 for the two
	 * phases.
	 */
	static class AsyncCache extends AsyncTask<Void, Void, Bitmap>{
		String imgUrl = "";
		ImageView iv;
		EvnoTraAsyncImageLoader asyncImageLoader;
		Context mContext;
		final int defaultPic;
		boolean isRound;

		public AsyncCache(String imgUrl, ImageView iv, EvnoTraAsyncImageLoader asyncImageLoader, Context mContext, int defaultPic, boolean isRound) {
			super();
			this.imgUrl = imgUrl;
			this.iv = iv;
			this.asyncImageLoader = asyncImageLoader;
			this.mContext = mContext;
			this.defaultPic = defaultPic;
			this.isRound = isRound;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A disk hit is always rounded, whatever isRound says.
			if (result != null) {
				String currentUrl = (String) iv.getTag();
				if (currentUrl == null) {
					return;
				}
				// The tag is checked again because the view may have been rebound while the disk
				// read ran.
				if (imgUrl.equals(currentUrl)) {
					iv.setImageBitmap(ImageUtil.getRoundedCornerBitmap(result, 10));
				}
			} else {

				// Runs on a null result, which covers both a disk miss and a read skipped in
				// doInBackground because of a tag mismatch.
				Drawable cacheImage = asyncImageLoader.loadDrawableHead(imgUrl, new EvnoTraAsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						String currentUrl = (String) iv.getTag();
						if (currentUrl == null) {
							return;
						}
						if (imageUrl.equals(currentUrl) && imageDrawable != null) {
							// Saved under the task's imgUrl, the same key doInBackground reads, so
							// a later call hits the disk cache.
							FileCache.getInstance().savaBmpData(imgUrl, drawableToBitmap(imageDrawable)); // 存到本地

							if (isRound) {
								iv.setImageDrawable(ImageUtil.getRoundedCornerBitmap(imageDrawable, 10, mContext));
							} else {
								iv.setImageDrawable(imageDrawable);
							}
						}
					}

				}, mContext);

				// The immediate result is handled like setListImgHead: placeholder or memory copy,
				// rounded when isRound is set.
				if (cacheImage == null) { // 无缓存
					if (isRound) {
						iv.setImageBitmap(ImageUtil.getRoundedCornerBitmap(BitmapFactory.decodeResource(mContext.getResources(), defaultPic), 10)); // 圆角
					} else {
						iv.setImageResource(defaultPic);
					}
				} else { // 有缓存
					if (isRound) {
						iv.setImageDrawable(ImageUtil.getRoundedCornerBitmap(cacheImage, 10, mContext)); // 圆角
					} else {
						iv.setImageDrawable(cacheImage);
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// If the view already shows another URL, the disk read is skipped and null is
			// returned.
			String currentUrl = (String) iv.getTag();
			Bitmap cacheBitmap = null;
			if (currentUrl != null && imgUrl.equals(currentUrl)) {
				cacheBitmap = FileCache.getInstance().getBmp(imgUrl);
			}
			return cacheBitmap;
		}
	}
}
