/*
 * Turns a product link, optionally prefixed with "trade:", into a rendered card bitmap on a
 * background thread. doInBackground first looks for an already rendered PNG on external storage.
 * On a miss it maps the link to an info URL through the shared matcher, fetches JSON with
 * httpRequest and downloads the picture with downResImages. createItemBitmap or
 * createTradeFoucsBitmap then draws the card and writes the PNG for later runs. onPostExecute puts
 * the result in the BitmapCache, refreshes the adapter or callback, and releases the per-URL
 * marker that isPathInLoading set in the static inLoadPaths set.
 */
package com.alibaba.mobileim.ui.chat.task;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.FloatMath;
import android.util.TypedValue;

import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.ui.common.IWwAsyncBaseAdapter;
import com.alibaba.mobileim.utility.BitmapCache;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.FileTools;
import com.alibaba.mobileim.utility.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步下载淘宝商品图片
 */
public class AsyncLoadMessageTaobaoItemTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * One matcher instance shared by every task; doInBackground calls init on it before each
     * match.
     */
    public static final TaobaoItemUrlMatch mMatcher = new TaobaoItemUrlMatch();
    private static final String TAG = AsyncLoadMessageTaobaoItemTask.class.getSimpleName();
    /**
     * URLs whose download is in flight: isPathInLoading adds them, and onPostExecute removes them
     * once the task finishes.
     */
    private static final Set<String> inLoadPaths = new HashSet<String>(8);
    /**
     * Selects createItemBitmap in createGoodsImg; Type_TradeFoucs selects createTradeFoucsBitmap.
     */
    private static final int Type_Item = 1;
    private static final int Type_TradeFoucs = 2;
    /**
     * Links starting with this prefix are rendered as the wide trade card; the prefix is stripped
     * before URL matching but kept in the cache key.
     */
    public final static String TRADEFOUCSPREFIX = "trade:";
    private GetTaobaoImage mGetImage;
    /**
     * Original link as passed to execute, including any "trade:" prefix; used as the BitmapCache
     * key and the inLoadPaths entry.
     */
    private String mUrl;
    /**
     * File name of the rendered PNG under Constants.rootPath: the MD5 name of mUrl followed by
     * VERSION.
     */
    private String md5Name;
    /**
     * Appended to every cached file name, so changing it makes previously written card files no
     * longer match.
     */
    public static final String VERSION = "v0";

    /**
     * 判断该url的图片是否正在被下载
     *
     * @param url
     * @return
     */
    public static boolean isPathInLoading(String url) {
        // Checking and marking in one call: the first caller gets false and now holds the URL
        // until onPostExecute removes it, and later callers get true.
        if (inLoadPaths.contains(url)) {
            return true;
        }
        inLoadPaths.add(url);
        return false;
    }

	/**
	 * Callback used by the second constructor; it receives the result even when that result is
	 * null.
	 */
	public interface GetTaobaoImage{
		public void setBitmap(Bitmap bitmap);
	}
	
    private BitmapCache mBitmapCahce;
    private IWwAsyncBaseAdapter mAdapter;

    /**
     * Variant that refreshes a list adapter when a card is produced; mGetImage stays null.
     */
    public AsyncLoadMessageTaobaoItemTask(BitmapCache bitmpCache, IWwAsyncBaseAdapter adapter,
            Context context) {
        this.mBitmapCahce = bitmpCache;
        this.mAdapter = adapter;
    }


    /**
     * Variant that hands the bitmap to a callback instead of an adapter; mAdapter stays null.
     */
    public AsyncLoadMessageTaobaoItemTask(BitmapCache bitmpCache, GetTaobaoImage image,
            Context context) {
        mBitmapCahce = bitmpCache;
        mGetImage = image;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        mMatcher.init();
        // Exactly one argument, the product link, is accepted; anything else yields null without
        // touching mUrl.
        if (params == null || params.length != 1) {
            return null;
        }
        mUrl = params[0];
        // The full link, prefix included, is hashed, so a trade card and an item card for the same
        // product are stored as different files.
        md5Name = WXUtil.getMD5FileName(mUrl)+VERSION;
        String externalStorageState = Environment.getExternalStorageState();
        if ((Environment.MEDIA_MOUNTED.equals(externalStorageState))) {
            // Reuses the card written by a previous run under the same name, skipping both network
            // requests.
            Bitmap cahceBitmap = FileTools.readBitmap(Constants.rootPath + File.separator + md5Name);
            if (cahceBitmap != null)
                return cahceBitmap;
        }
        String url = null;
        if(mUrl.startsWith(TRADEFOUCSPREFIX)){
        	 url = mMatcher.matchItemUrl(mUrl.substring(TRADEFOUCSPREFIX.length()));
        }else{
        	 url = mMatcher.matchItemUrl(mUrl);
        }
        
        
        // Links the matcher does not recognise produce no card and no network traffic.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Storage state is read again because the rendered card is written to external storage;
        // when it is not mounted nothing is drawn.
        externalStorageState = Environment.getExternalStorageState();
        if ((Environment.MEDIA_MOUNTED.equals(externalStorageState))) {
            int fountColor = Color.BLACK;
            // Text is drawn white instead of black when Util.isSelfItemUrl accepts the link; only
            // the item card uses this color.
            if (Util.isSelfItemUrl(mUrl))
                fountColor = Color.WHITE;
            return createGoodsImg(url, md5Name,mUrl.startsWith(TRADEFOUCSPREFIX)?Type_TradeFoucs:Type_Item,fountColor);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Only successful results are cached and trigger a list refresh.
        if (result != null) {
            mBitmapCahce.save(mUrl, result);
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
        if (mGetImage != null){
        	mGetImage.setBitmap(result);
        }
        super.onPostExecute(result);
        // Released last, after caching, so a repeat request for the same URL cannot start while
        // the result is still being stored.
        inLoadPaths.remove(mUrl);// 下载完成，该url图片下载锁释放
    }


    /**
     * 获取商品信息并生成商品图片
     *
     * @param imgUrl     商品信息请求地址
     * @param md5Name    保存的文件名
     * @param bitmapType 图片类型
     * @param fountColor 文字颜色
     * @return
     */
    private Bitmap createGoodsImg(String imgUrl, String md5Name, int bitmapType, int fountColor) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        
        // Start time for the elapsed milliseconds reported in each UTWrapper event below.
        long st = SystemClock.elapsedRealtime();
        String content = httpRequest(imgUrl);
        // httpRequest returns "" for a non-200 reply and null on an exception; both count as
        // failure here.
        if (TextUtils.isEmpty(content)) {
        	WxLog.i(TAG, "get goods info fail url:"+imgUrl);
        	long time = SystemClock.elapsedRealtime() - st;
        	Map<String, String> args = new HashMap<String, String>();
            args.put("url", imgUrl);
            UTWrapper.commitCustomUTEvent("Page_Chat",
                65112,
                true,"0", "0", String.valueOf(time), args);
            return null;
        } else {
        	JSONObject obj = null;
        	try {
        		// A body that is not valid JSON is reported with e=JSONException and yields no
        		// card.
        		obj = new JSONObject(content);
			} catch (JSONException e) {
				long time = SystemClock.elapsedRealtime() - st;
	        	Map<String, String> args = new HashMap<String, String>();
	            args.put("url", imgUrl);
	            args.put("e", "JSONException");
	            UTWrapper.commitCustomUTEvent("Page_Chat",
	                65112,
	                true,"0", "0", String.valueOf(time), args);
				return null;
			}
            String picUrl = obj.optString("picUrl");
            // An empty picUrl makes downResImages return null, which is reported as a failure with
            // the picUrl attached.
            Bitmap bitmap = downResImages(picUrl);
            if (bitmap == null) {
            	long time = SystemClock.elapsedRealtime() - st;
            	Map<String, String> args = new HashMap<String, String>();
                args.put("url", imgUrl);
                args.put("picUrl", obj.optString("picUrl"));
                UTWrapper.commitCustomUTEvent("Page_Chat",
                    65112,
                    true,"0", "0", String.valueOf(time), args);
                return null;
            }
            // Success is reported with different flag values and no argument map, before the card
            // is drawn.
            long time = SystemClock.elapsedRealtime() - st;
            UTWrapper.commitCustomUTEvent("Page_Chat",
                65112,
                false, "0", "1", String.valueOf(time), null);
            if(bitmapType == Type_TradeFoucs){
            	return  createTradeFoucsBitmap(bitmap, obj, md5Name);
            }else{
                return createItemBitmap(bitmap, obj, md5Name, fountColor);
            }
        }
    }

    /**
     * 下载商品图片
     *
     * @param url
     */
    private static Bitmap downResImages(String url) {
        HttpURLConnection client = null;
        Bitmap bitmap = null;
        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            
            // 淘宝CDN上的png/gif缩略图改为请求jpg
            if (url.contains("taobaocdn.com") || url.contains("taobaocdn.net")) {
            	// Takes the text after the last underscore, e.g. "pic.jpg_80x80.png" gives
            	// "80x80.png".
            	int pos = url.lastIndexOf("_");
            	String suffix = url.substring(pos+1);
	            // Matches a size suffix such as "80x80.png" or "120x120.gif".
	            Pattern p = Pattern.compile("^\\d+x\\d+.(png|gif)$");
	            Matcher m = p.matcher(suffix);
	            // The pos check keeps links without any underscore unchanged even though their
	            // whole text was tested.
	            if (pos != -1 && m.find()) {
	            	// Replaces everything after the last dot, so "pic.jpg_80x80.png" becomes
	            	// "pic.jpg_80x80.jpg".
	            	int end = url.lastIndexOf(".");
	                url = url.substring(0, end) + ".jpg";
	            }
            }
            URL picUrl = null;
            picUrl = new URL(url);
            client = (HttpURLConnection) picUrl.openConnection();
            // Only the connect timeout is set; reading the image uses the connection's default
            // read timeout.
            client.setConnectTimeout(5000);
            InputStream is = client.getInputStream();
            // Decodes the full stream at its natural size; scaling to the card happens later when
            // it is drawn.
            bitmap = BitmapFactory.decodeStream(is);

        } catch (MalformedURLException e) {
            // Any failure, including running out of memory while decoding, leaves bitmap null,
            // which callers treat as a failed download.
            WxLog.w(TAG, e);
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            WxLog.w(TAG, e);
            bitmap = null;
        } finally {
            // The connection is closed on every path once decoding has finished or failed.
            if (client != null) {
                client.disconnect();
            }
        }
        return bitmap;
    }


    private static String httpRequest(String path) {
        HttpURLConnection urlConn = null;
        InputStream in = null;
        BufferedReader reader = null;
        // Starts empty so a non-200 reply returns "" rather than null.
        String sTotalString = "";

        try {
            URL url = new URL(path);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(5000);

            if (HttpURLConnection.HTTP_OK == urlConn.getResponseCode()) {
                in = urlConn.getInputStream();
                // The reply is decoded as GBK regardless of any charset the server declares.
                reader = new BufferedReader(new InputStreamReader(in, "GBK"));
                String sCurrentLine = "";
                // Lines are joined without separators, which is harmless for the JSON parsed from
                // this text.
                while ((sCurrentLine = reader.readLine()) != null) {
                    sTotalString += sCurrentLine;
                }
            } else {
                return sTotalString;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions return null; the finally block still closes the connection and streams.
            return null;
        } finally {
            if (urlConn != null) {
                try {
                    urlConn.disconnect();
                } catch (Exception e) {
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sTotalString;
    }

    /**
     * 生成商品图片
     *
     * @param bitmap
     * @param obj
     * @param fountColor 文字颜色
     * @return
     */
    private Bitmap createItemBitmap(Bitmap bitmap, JSONObject obj, String md5Name, int fountColor) {
        if (bitmap == null) {
            return null;
        }
        // All sizes below are dp values multiplied by the system density, e.g. density 2.0 gives a
        // 340x240 pixel card with a 4 pixel margin.
        float density = Resources.getSystem().getDisplayMetrics().density;
        Bitmap mainBitmap = null;
        int bitWidth = (int) (170 * density);
        int bitHeight = (int) (120 * density);
        int margin = (int) (2 * density);

        try {
            mainBitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);// 生成bitmap
        } catch (OutOfMemoryError e) {
            // Running out of memory here returns null, so no card is cached or written.
            return mainBitmap;
        }
        Canvas canvas = new Canvas(mainBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        // One paint is reused for the text, the rounded mask and the image, so its color, size and
        // transfer mode are reset between steps.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 画笔
        paint.setColor(fountColor);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                Resources.getSystem().getDisplayMetrics()));
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // 绘制文字
        String title = "宝贝: " + obj.optString("name");
        // breakText returns how many leading characters fit within the card width minus both
        // margins.
        int lineCount = paint.breakText(title, true, bitWidth - margin * 2, null);
        // A title longer than one line is split over two lines by drawItemTitle; otherwise it is
        // drawn once at 18.6dp.
        if (lineCount < title.length()) {
            drawItemTitle(density, bitWidth, margin, canvas, paint, fontMetrics, title, lineCount,
                    (int) (18.6 * density));
        } else {
            canvas.drawText(title, margin, (int) (18.6 * density), paint);
        }

        // 商品图片
        int outWidth = (int) (70 * density);
        // The whole downloaded image is scaled into a 70dp square whose top-left corner is at
        // (margin, 47dp).
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(margin, (int) (47 * density), margin + outWidth, (int) (47 * density)
                + outWidth);
        RectF rectF = new RectF(dst);
        // Draws a rounded square in the text color with a 7 pixel radius; the following SRC_IN
        // draw keeps only image pixels that fall inside it, giving rounded corners.
        canvas.drawRoundRect(rectF, 7f, 7f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        // Cleared so the text drawn next is not masked by SRC_IN.
        paint.setXfermode(null);
        // 绘制价格
        String title2 = "0.00";
        boolean originalPrice = false;
        // A non-zero pricingAsString is shown as the price, and priceAsString then appears struck
        // through as the original price.
        title2 = obj.optString("pricingAsString");
        if (TextUtils.isEmpty(title2)) {
            title2 = "0.00";
        }
        float titleHight = 82 * density;
        float contentHight = 64 * density;
        // With no pricing value, priceAsString becomes the only price line and originalPrice stays
        // false.
        if ("0.00".equals(title2)) {
            title2 = obj.optString("priceAsString");
        } else {
            originalPrice = true;
        }
        int count = title2.length();
        int indexDot = title2.indexOf(".");
        String zhName = "价格: ";
        // Values longer than 8 characters lose their decimals, e.g. "123456.78" becomes "123456";
        // shorter values are kept whole.
        if (count > 8) {
            if (indexDot != -1 && indexDot <= count) {
                title2 = title2.substring(0, indexDot);
            }
        }

        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13,
                Resources.getSystem().getDisplayMetrics()));

        // All value lines start at x=82dp; this first one sits at y=64dp.
        drawContent(canvas, paint, title2, titleHight, contentHight, zhName);
        paint.setColor(fountColor);
        // 绘制淘宝价格
        if (originalPrice) {
            // The struck-through original price takes the 86dp row below the sale price.
            contentHight = 86 * density;
            title2 = obj.optString("priceAsString");
            if (TextUtils.isEmpty(title2)) {
                title2 = "0.00";
            }
            count = title2.length();
            indexDot = title2.indexOf(".");
            if (count > 8) {
                if (indexDot != -1 && indexDot <= count)
                    title2 = title2.substring(0, indexDot);
            }
            zhName = "原价: ";
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13,
                    Resources.getSystem().getDisplayMetrics()));
            // Strike-through is switched off right after this line so the freight line is drawn
            // normally.
            paint.setStrikeThruText(true);
            drawContent(canvas, paint, title2, titleHight, contentHight, zhName);
            paint.setStrikeThruText(false);
        }

        // 绘制运费
        title2 = obj.optString("postFeeAsString");
        if (TextUtils.isEmpty(title2)) {
            title2 = "0.00";
        }
        zhName = "运费: ";
        count = title2.length();
        // Freight goes on the third row (108dp) when an original price is shown, otherwise on the
        // second (86dp).
        contentHight = 108 * density;
        if (!originalPrice) {
            contentHight = 86 * density;
        }
        indexDot = title2.indexOf(".");
        if (count > 8) {
            if (indexDot != -1 && indexDot <= count) {
                title2 = title2.substring(0, indexDot);
            }
        }
        drawContent(canvas, paint, title2, titleHight, contentHight, zhName);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // Saved under the same name doInBackground reads, so the next request for this link skips
        // the network.
        FileTools.writeBitmap(Constants.rootPath, md5Name, mainBitmap, "PNG");
        return mainBitmap;
    }


    /**
     * 绘制左边和带单位
     *
     * @param canvas
     * @param paint       画笔
     * @param content2    内容
     * @param titleHight  左边X坐标
     * @param contentHight Y坐标
     * @param zhName      中文名称
     */
    private void drawContent(Canvas canvas, Paint paint, String content2, float titleHight,
            float contentHight, String zhName) {
        // Draws the label and value at x=titleHight and y=contentHight; drawShopContent receives
        // them in that order despite its parameter names.
        drawShopContent(canvas, paint, content2, zhName, titleHight, contentHight);
        // The unit is appended only to values shorter than 8 characters, e.g. "12.50" gets it but
        // "12345.00" does not.
        if (content2.length() < 8) {
            canvas.drawText("元", titleHight + paint.measureText(zhName) + paint.measureText(content2),
                    contentHight, paint);
        }
    }

    /**
     * 绘制标题
     *
     * @param density
     * @param bitWidth
     * @param margin
     * @param canvas
     * @param paint
     * @param fontMetrics
     * @param title
     * @param lineCount
     * @param start
     */
    private void drawItemTitle(float density, int bitWidth, int margin, Canvas canvas, Paint paint,
            Paint.FontMetrics fontMetrics, String title, int lineCount, int start) {
        // The first lineCount characters fill the first line at baseline start.
        canvas.drawText(title.substring(0, lineCount), margin, start, paint);
        String content = title.substring(lineCount).trim();
        // Measures the trimmed rest against the same width to decide whether a second line is
        // enough.
        lineCount = paint.breakText(content, true, bitWidth - margin * 2, null);
        if (lineCount < content.length()) {
            // If the rest still overflows, one more character is dropped to make room for the
            // ellipsis.
            content = content.substring(0, lineCount - 1) + "...";
        }
        // The second baseline lies one font line height (descent minus ascent, rounded up) below
        // the first.
        canvas.drawText(content, margin, start + FloatMath.ceil(fontMetrics.descent - fontMetrics.ascent),
                paint);
    }


    /**
     * @param canvas
     * @param paint
     * @param content2
     * @param name
     * @param contentHight X坐标
     * @param titleHight   Y坐标
     */
    private void drawShopContent(Canvas canvas, Paint paint, String content2, String name,
            float contentHight, float titleHight) {
        // The parameter named contentHight is the x coordinate and titleHight is the y coordinate;
        // the value starts right after the measured label.
        canvas.drawText(name, contentHight, titleHight, paint);
        canvas.drawText(content2, contentHight + paint.measureText(name), titleHight, paint);
    }


    /**
     * 生成交易关注类型的图片
     *
     * @param bitmap
     * @param obj
     * @param md5Name
     */
    private Bitmap createTradeFoucsBitmap(Bitmap bitmap, JSONObject obj, String md5Name) {
        if (bitmap == null) {
            return null;
        }
        Bitmap mainBitmap = null;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // A 293x76 dp card: a 76dp square image on the left and text starting at x=87dp.
        int bitWidth = (int) (293 * density);
        int bitHeight = (int) (76 * density);
        try {
            mainBitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);// 生成bitmap
        } catch (OutOfMemoryError e) {
            // On the first out-of-memory error the shared bitmap cache is cleared and allocation
            // is tried once more; a second failure is not caught.
            BitmapCache.clearCache();// 清除缓存释放内存，再次加载
            mainBitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);// 生成bitmap
        }
        Canvas canvas = new Canvas(mainBitmap);
        canvas.drawColor(Color.TRANSPARENT);

        // 商品图片
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, 0, (int) (76 * density), (int) (76 * density));
        // Drawn without a paint and without a mask, so this card's image keeps square corners.
        canvas.drawBitmap(bitmap, src, dst, null);


        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 画笔
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13,
                Resources.getSystem().getDisplayMetrics()));
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // 绘制文字
        int MAX_WORD_LENGTH_TO_WRAP = (int) (205 * density);
        // The name wraps within 205dp using the same two-line and ellipsis rule as drawItemTitle.
        String content = obj.optString("name");
        int lineCount =
                paint.breakText(content, true, MAX_WORD_LENGTH_TO_WRAP, null);


        if (lineCount < content.length()) {
            // First baseline at 15dp; a second line goes one font line height lower.
            canvas.drawText(content.substring(0, lineCount), 87 * density, 15 * density, paint);
            content = content.substring(lineCount).trim();
            lineCount = paint.breakText(content, true, MAX_WORD_LENGTH_TO_WRAP, null);
            if (lineCount < content.length()) {
                content = content.substring(0, lineCount - 1) + "...";
            }
            canvas.drawText(content, 87 * density,
                    15 * density + FloatMath.ceil(fontMetrics.descent - fontMetrics.ascent), paint);
        } else {
            canvas.drawText(content, 87 * density,
                    (int) (15 * density), paint);
        }

        // 绘制原价
        String content2 = obj.optString("priceAsString");
        // Labels are drawn in black and values in orange, each value prefixed with "¥ " and placed
        // right after its measured label.
        String title2 = "原价: ";
        float xPadding = 87 * density;
        float yPadding = 55 * density;
        canvas.drawText(title2, xPadding, yPadding, paint);
        paint.setColor(Color.argb(255, 255, 128, 0));
        canvas.drawText("¥ " + content2, xPadding + paint.measureText(title2), yPadding, paint);

        // Restored to black because the previous value left the paint orange.
        paint.setColor(Color.BLACK);
        content2 = obj.optString("postFeeAsString");
        title2 = "运费: ";
        // The freight row sits 17dp below the original-price row at 55dp.
        yPadding = 72 * density;
        canvas.drawText(title2, xPadding, yPadding, paint);
        paint.setColor(Color.argb(255, 255, 128, 0));
        canvas.drawText("¥ " + content2, xPadding + paint.measureText(title2), yPadding, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // Written under the same name doInBackground reads on later runs.
        FileTools.writeBitmap(Constants.rootPath, md5Name, mainBitmap, "PNG");
        return mainBitmap;
    }
}
