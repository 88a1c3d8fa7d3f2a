/*
 * Loads the media behind one chat message off the UI thread, storing it under Constants.rootPath
 * with a file name made from the MD5 of its url. For subtype 4 it first tries to decode a stored
 * gif into the SmilyCache, and for subtype 2 it marks the audio body downloaded if its file
 * exists; otherwise it starts a download through WXAPI's file manager with this task as the
 * callback. Download progress comes in through onProgress and is republished to onProgressUpdate,
 * and onSuccess decodes the downloaded gif. The static inLoadPaths set is filled by
 * isMessageInLoading and cleared in onPostExecute, so callers can tell whether a message is
 * already being loaded.
 */
package com.alibaba.mobileim.ui.chat.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.URLUtil;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXFileTools;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.graphic.GifDecoder;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.ui.common.WwAsyncBaseAdapter;
import com.alibaba.mobileim.utility.BitmapCache;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.FileTools;
import com.alibaba.mobileim.utility.SmilyCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class AsyncLoadMessageTask extends AsyncTask<YWMessage, Integer, Void> implements IWxCallback{

	
	
	private static final String TAG = AsyncLoadMessageTask.class.getSimpleName();
	/**
	 * Shared by every task instance: isMessageInLoading adds a message and onPostExecute removes
	 * it, with membership going by YWMessage equals and hashCode.
	 */
	protected static Set<YWMessage> inLoadPaths = new HashSet<YWMessage>(8);
	private WwAsyncBaseAdapter adapter;
	/** 
	 * 上一次刷新界面时的进度
	 */
	protected int preProgress;
	/**
	 * 消息进度改变刷新的差异值
	 */
	protected static int progressStep=10;
	
	@Override
	public void onError(int code, String info) {
	}

	/**
	 * Runs after a download finishes; for subtype 4 the stored file is decoded into the cache. The
	 * url here is taken from getOriContent, as in doInBackground for the same
	 * subtype.
	 */
	@Override
	public void onSuccess(Object... arg0) {
		String url;
		String nativePath;
		// 子类型4: 表情(gif)
		if (message.getSubType() == 4) {
			url = ((YWImageMessageBody)message.getMessageBody()).getOriContent();
			nativePath = WXUtil.getMD5FileName(url);
			enCodeGif(url, nativePath);			
		}
		
	}

	/**
	 * 加载GIF图片时,解析GIF图片的所有帧并保存到表情缓存
	 * @param url
	 * @param nativePath
	 * @return
	 */
	private boolean enCodeGif(String url, String nativePath) {
		boolean result = true;
		InputStream inputStream = WXFileTools.readFile(Constants.rootPath + File.separator + nativePath);
		List<GifFrame> frames = getGifFrame(inputStream);
		if (frames != null &&frames.size() > 0) {
			if (mSmilyCache != null) {
				mSmilyCache.saveGif(url, frames);
			}

		}else {
			// Fallback for a file the gif decoder gives no frames for: it is decoded as a still
			// image and stored as a single 50 ms frame, so the cache still gets a frame list.
			Bitmap picBitmap = FileTools.decodeBitmap(nativePath);
			if (picBitmap != null) {
				frames = new Vector<GifFrame>();
				frames.add(new GifFrame(picBitmap, 50));
				if (mSmilyCache != null) {
					mSmilyCache.saveGif(url, frames);
				}
			}else{
				// For example, when the file is not stored yet; doInBackground then goes on to
				// download it.
				result = false;
			}
		}

		return result;
	}
	private SmilyCache mSmilyCache;
	public AsyncLoadMessageTask(WwAsyncBaseAdapter adapter){
		super();
		this.adapter = adapter;
		this.mSmilyCache = SmilyCache.getInstance();
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		if(values.length == 1){
			int progress = values[0];
			// Example: preProgress 0 and progress 11 gives 11 > 10, so the list refreshes and
			// preProgress becomes 11; progress 20 then gives 9, so there is no refresh.
			if(progress - preProgress > progressStep
					&& adapter != null){
				WxLog.d(TAG, "onProgressUpdate" + progress);
				preProgress = progress;
				adapter.notifyDataSetChanged();
			}
		}
		super.onProgressUpdate(values);
	}
	@Override
	public void onProgress(int progress) {
		// Called by the download callback off the UI thread; publishProgress hands the value to
		// onProgressUpdate on the UI thread.
		publishProgress(progress);
	}

	private YWMessage message;
	@Override
	protected Void doInBackground(YWMessage... params) {
		// Only a single message is handled; any other argument count does nothing.
		if (params != null && params.length == 1) {
			message = params[0];
			String url = message.getMessageBody().getContent();
			
			//消息是表情时,url取原图地址
			if (message.getSubType() == 4) {
				url = ((YWImageMessageBody)message.getMessageBody()).getOriContent();
			} 
			String nativePath = WXUtil.getMD5FileName(url);
			
			// The local checks run only while external storage is mounted; otherwise the task goes
			// straight to the download.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
				// If the stored gif cannot be decoded, control falls through to the download
				// below.
				if (message.getSubType() == 4
						&& enCodeGif(url, nativePath)) {
					// 本地已有gif, 已解析并保存在cache中
					return null;
				} else if (message.getSubType() == 2) {
					File native_File = new File(Constants.rootPath,
							nativePath);
					if (native_File.exists()) {
						// 已下载
						((YWAudioMessageBody) message.getMessageBody())
								.setHasDownload(YWMessageType.DownloadState.success);
						return null;
					}
				}
			}
			// Contents that are not a valid URL are never downloaded.
			if (URLUtil.isValidUrl(url)){  
				WXAPI.getInstance().getFileManager().downloadFile(message, Constants.rootPath, nativePath, this);
			}
		}
		
		return null;
	}
	/**
	 * Decode the frames from a gif image input stream
	 * 
	 * @param is
	 * @return
	 */
	private List<GifFrame> getGifFrame(InputStream is) {// 解析GIF图片
		List<GifFrame> frames = null;

		if (is != null) {
			GifDecoder gifDecoder = new GifDecoder();
			try {
				gifDecoder.read(is);
				frames = gifDecoder.getFrames();
			} catch (OutOfMemoryError e) {
				WxLog.e(TAG, e.getMessage(), e);
				WxLog.w(TAG, e);
				frames = gifDecoder.getFrames();
				if (frames != null) {
					int count = frames.size();
					// keep only the first frame
					for (int i = count - 1; i > 0; i--) {
						GifFrame frame = frames.remove(i);
						if (frame != null && frame.getImage() != null) {
							frame.getImage().recycle();
						}
					}
				}

				// recycle all bitmaps in cache
				BitmapCache.clearCache();
			}

			try {
				is.close();
			} catch (IOException e) {
				WxLog.w(TAG, e);
			}
		}

		/*
		 * if all delays of frames is 0, we think this gif image didn't specify
		 * delays for frames, so a default delay of 50ms is used for every frame.
		 */

		if (frames != null) {
			// Example: delays 0, 0, 0 all become 50; delays 0 and 100 are left as they are.
			boolean allDelay0 = true;
			for (GifFrame frame : frames) {
				if (frame.getDelay() != 0) {
					allDelay0 = false;
					break;
				}
			}

			if (allDelay0) {
				for (GifFrame frame : frames) {
					frame.setDelay(50);
				}
			}
		}

		return frames;
	}
	@Override
	protected void onPostExecute(Void result)  {
		super.onPostExecute(result);
		// After removal, the next isMessageInLoading call for this message returns false and marks
		// it again.
		inLoadPaths.remove(message);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Works as check-and-mark: the first call records the message and returns false, and later
	 * calls return true until onPostExecute removes it.
	 */
	public static boolean isMessageInLoading(YWMessage message) {
		if (inLoadPaths.contains(message)){
			return true;
		}else {
			inLoadPaths.add(message);
			return false;
		}		
	}
	
}
