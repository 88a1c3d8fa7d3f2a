/*
 * Holds one chat message as mutable fields that load from a database cursor row and write back as
 * ContentValues under the same column names. The Cursor constructor and getContentValues form a
 * round trip over the persisted fields. Author name, display time string, download progress and
 * the security values live only in memory. getMessageBody builds a body from mSubType on first
 * call and caches it. Audio and image bodies read and write this message's fields directly, while
 * other bodies hold copies of mContent; setMessageBody goes the other way and re-encodes a body
 * into mContent as JSON.
 */
package com.alibaba.mobileim.gingko.model.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.helper.d;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.gingko.model.c.c;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Message extends YWMessage implements d.a, d.b, com.alibaba.mobileim.channel.message.b, c, a, b {

    private static final long serialVersionUID = -7056536102357815569L;
    private long mMsgId;
    /**
     * Stored in seconds, as getTimeInMillisecond multiplies it by 1000.
     */
    private long mTime;
    private String mAuthorId;
    private String mAuthorName;
    private String mFrom;
    /**
     * Selects the body kind in initMessageBody and is persisted under the column "mimeType", while
     * the textual mMimeType goes under "mediamimetype".
     */
    private int mSubType;
    private byte[] mBlob;
    private String mContent;
    private String mMimeType;
    private String mCvsId;
    private int mFileSize;
    /**
     * Image bodies return this value from getContent instead of mContent.
     */
    private String mPreviewUrl;
    private int mPlayTime;
    private int mDownloadProgress;

    private YWMessageType.ReadState mHasRead = YWMessageType.ReadState.init;           //是否已读
    private YWMessageType.SendState mHasSend = YWMessageType.SendState.init;           //是否已发
    private YWMessageType.DownloadState mHasDowndload = YWMessageType.DownloadState.init;        //是否已下载
    private String mTimeVisableString;
    private int mHeight;
    private int mWidth;
    protected double mLatitude;
    protected double mLongitude;
    private boolean mIsCloud;
    /**
     * Transient, so it is not serialized; after deserialization getOriImageSize parses it again
     * from mContent.
     */
    private transient Rect mOriImageSize;
    /**
     * Cached by getMessageBody; it is not rebuilt when mSubType or mContent change later.
     */
    private YWMessageBody mMessageBody;
    /**
     * Neither the cursor constructor nor getContentValues reads or writes security or
     * securityTips.
     */
    private int security;
    private List<String> securityTips;
    @Override
    public List<String> getSecurityTips() {
        return securityTips;
    }

    public void setSecurityTips(List<String> securityTips) {
        this.securityTips = securityTips;
    }

    private static final String TAG = Message.class.getSimpleName();

    @Override
	public int getSecurity() {
		return security;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	@Override
    public long getMsgId() {
        return mMsgId;
    }

    public void setMsgId(long msgId) {
        this.mMsgId = msgId;
    }

    @Override
    public long getTime() {
        return mTime;
    }

    @Override
    public long getTimeInMillisecond() {
        // Converts stored seconds to milliseconds, e.g. a time of 1500 gives 1500000.
        return mTime * 1000;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    @Override
    public String getAuthorId() {
        return mAuthorId;
    }

    public void setAuthorId(String authorId) {
        this.mAuthorId = authorId;
    }

    @Override
    public String getAuthorName() {
        return mAuthorName;
    }

    public void setAuthorName(String authorName) {
        this.mAuthorName = authorName;
    }

    @Override
    public int getSubType() {
        return mSubType;
    }

    public void setSubType(int subType) {
        this.mSubType = subType;
    }

    @Override
    public byte[] getBlob() {
        return mBlob;
    }

    public void setBlob(byte[] blob) {
        this.mBlob = blob;
    }

    @Override
    public void setContent(String content) {
        this.mContent = content;
    }

    public void setFileSize(int mFileSize) {
        this.mFileSize = mFileSize;
    }

    @Override
    public void setPreviewUrl(String previewUrl) {
        // A null or empty argument keeps the previous value, so this setter cannot clear a preview
        // url.
        if (!TextUtils.isEmpty(previewUrl))
            this.mPreviewUrl = previewUrl;
    }

    public void setPlayTime(int mTime) {
        this.mPlayTime = mTime;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    public void setHasRead(YWMessageType.ReadState hasRead) {
        this.mHasRead = hasRead;
    }

    public void setHasSend(YWMessageType.SendState hasSend) {
        this.mHasSend = hasSend;
    }

    public void setConversationId(String cvsId) {
        this.mCvsId = cvsId;
    }

    public void setOriImageSize(Rect size) {
        this.mOriImageSize = size;
    }

    @Override
    public String getImagePreUrl() {
        return this.mPreviewUrl;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public int getFileSize() {
        return mFileSize;
    }

    @Override
    public int getPlayTime() {
        return mPlayTime;
    }

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    public YWMessageType.ReadState getHasRead() {
        return mHasRead;
    }

    @Override
    public YWMessageType.SendState getHasSend() {
        return mHasSend;
    }

    public YWMessageType.DownloadState getDownloadState() {
        return mHasDowndload;
    }

    @Override
    public String getConversationId() {
        return mCvsId;
    }

    public boolean isCloud() {
        return mIsCloud;
    }

    public void setCloud(boolean isCloud) {
        this.mIsCloud = isCloud;
    }

    /**
     * Reads each column by name, using the same names getContentValues writes. Author name,
     * download progress, display time and security are not read and keep their defaults.
     */
    public Message(Cursor cursor) {
        mMsgId = cursor.getLong(cursor.getColumnIndex("messageId"));
        mCvsId = cursor.getString(cursor.getColumnIndex("conversationId"));
        mAuthorId = cursor.getString(cursor.getColumnIndex("sendId"));
        mContent = cursor.getString(cursor.getColumnIndex("content"));
        mPlayTime = cursor.getInt(cursor.getColumnIndex("duration"));
        mSubType = cursor.getInt(cursor.getColumnIndex("mimeType"));
        mFileSize = cursor.getInt(cursor.getColumnIndex("mediaSize"));
        // The three state columns hold integer codes that valueOf turns back into enums, the
        // reverse of getValue in getContentValues.
        mHasRead = YWMessageType.ReadState.valueOf(cursor.getInt(cursor.getColumnIndex("hasRead")));
        mHasSend = YWMessageType.SendState.valueOf(cursor.getInt(cursor.getColumnIndex("hasSend")));
        mHasDowndload = YWMessageType.DownloadState.valueOf(cursor.getInt(cursor.getColumnIndex("hasDownLoad")));
        mTime = cursor.getLong(cursor.getColumnIndex("time"));
        mMimeType = cursor.getString(cursor.getColumnIndex("mediamimetype"));
        mLatitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        mLongitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        mHeight = cursor.getInt(cursor.getColumnIndex("imageHeight"));
        mWidth = cursor.getInt(cursor.getColumnIndex("imageWidth"));
        // Any stored value other than 1 reads as false.
        mIsCloud = cursor.getInt(cursor.getColumnIndex("isCloudMsg")) == 1;
        mBlob = cursor.getBlob(cursor.getColumnIndex("block"));
        mPreviewUrl = cursor.getString(cursor.getColumnIndex("imagePreUrl"));
        mFrom = cursor.getString(cursor.getColumnIndex("msgFrom"));
    }

    /**
     * Leaves states at init, numbers at zero and strings, blob and body null.
     */
    public Message() {

    }

    /**
     * Parses mContent only on first call or after the size was cleared, then returns the cached
     * Rect; a value given to setOriImageSize wins over parsing.
     */
    public Rect getOriImageSize() {
        if (mOriImageSize == null) {
            mOriImageSize = generateImageSize(mContent);
        }
        return mOriImageSize;
    }

    public int getDownloadProgress() {
        return mDownloadProgress;
    }

    public void setHasDownload(YWMessageType.DownloadState hasDownload) {
        this.mHasDowndload = hasDownload;
    }

    public void setDownloadProgress(int process) {
        this.mDownloadProgress = process;
    }

    public String getMessageTimeVisable() {
        return mTimeVisableString;
    }

    public void setMessageTimeVisable(String timeVisable) {
        this.mTimeVisableString = timeVisable;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("messageId", mMsgId);
        values.put("conversationId", mCvsId);
        values.put("sendId", mAuthorId);
        values.put("content", mContent);
        values.put("duration", mPlayTime);
        values.put("mimeType", mSubType);
        values.put("mediaSize", mFileSize);
        values.put("imagePreUrl", mPreviewUrl);
        values.put("hasRead", mHasRead.getValue());
        values.put("hasSend", mHasSend.getValue());
        values.put("hasDownLoad", mHasDowndload.getValue());
        values.put("time", mTime);
        values.put("mediamimetype", mMimeType);
        values.put("latitude", mLatitude);
        values.put("longitude", mLongitude);
        values.put("imageHeight", mHeight);
        values.put("imageWidth", mWidth);
        // Stored as a boolean, and the cursor constructor reads it back as an int compared with 1.
        values.put("isCloudMsg", mIsCloud);
        values.put("block", mBlob);
        values.put("msgFrom", mFrom);
        return values;
    }


    /**
     * Reads the width and height query parameters of an image URL into
     * right and bottom; missing values stay -1.
     */
    public Rect generateImageSize(String url) {
        // Left and top stay 0, so right and bottom carry width and height directly; -1 marks a
        // value that was not found.
        Rect result = new Rect(0, 0, -1, -1);
        if (!TextUtils.isEmpty(url)) {
            String[] firstStep = url.split("\\?");
            // The url must split into exactly two parts at '?'; "a?b?c" gives three parts and the
            // defaults are returned.
            if (firstStep != null && firstStep.length == 2) {
                String nextStep = firstStep[1];
                if (nextStep != null) {
                    String[] sizeStep = nextStep.split("&");
                    if (sizeStep != null && sizeStep.length > 0) {
                        for (String step : sizeStep) {
                            if (step != null) {
                                String[] lastStep = step.split("=");
                                if (lastStep != null && lastStep.length == 2) {
                                    // E.g. "x.jpg?width=200&height=100" sets right to 200 and
                                    // bottom to 100. A pair such as "width=abc" fails the digit
                                    // check and is skipped. A later duplicate key overwrites an
                                    // earlier one.
                                    if (lastStep[0].equals("width") && TextUtils.isDigitsOnly(lastStep[1])) {
                                        result.right = Integer.parseInt(lastStep[1]);
                                    } else if (lastStep[0].equals("height") && TextUtils.isDigitsOnly(lastStep[1])) {
                                        result.bottom = Integer.parseInt(lastStep[1]);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    @Override
    public String getAuthorUserId() {
        // Drops the first eight characters of the author id, e.g. a 12-character id returns its
        // last 4. An id shorter than eight characters makes substring throw
        // StringIndexOutOfBoundsException.
        return (mAuthorId != null ? mAuthorId.substring(8) : null);
    }

    @Override
    public String getAuthorUserName() {
        return mAuthorName;
    }

    /**
     * Chooses the body from mSubType: 2 gives an audio body, 1 or 4 an image body, 66 or 17 a
     * JSON-decoded body, and anything else a plain body.
     */
    private void initMessageBody() {
        if (mSubType == 2) {
            // The anonymous body reads this message's fields on each call. Its setHasDownload and
            // setHasRead write back into this message, so getContentValues persists state changed
            // through the body.
            mMessageBody = new YWAudioMessageBody() {

                @Override
                public int getPlayTime() {
                    return Message.this.mPlayTime;
                }

                @Override
                public int getFileSize() {
                    return Message.this.mFileSize;
                }

                @Override
                public String getContent() {
                    return Message.this.mContent;
                }

                @Override
                public YWMessageType.DownloadState getDownloadState() {
                    return Message.this.mHasDowndload;
                }

                @Override
                public void setHasDownload(YWMessageType.DownloadState state) {
                    Message.this.mHasDowndload = state;
                }

                @Override
                public int getDownloadProgress() {
                    return Message.this.mDownloadProgress;
                }

                @Override
                public void setHasRead(YWMessageType.ReadState state) {
                    Message.this.mHasRead = state;
                }

                @Override
                public YWMessageType.ReadState getHasRead() {
                    return Message.this.mHasRead;
                }

            };
        } else if (mSubType == 1 || mSubType == 4) {
            // For images, getContent returns the preview url while getOriContent returns the full
            // mContent.
            mMessageBody = new YWImageMessageBody() {

                @Override
                public int getWidth() {
                    return Message.this.mWidth;
                }


                @Override
                public String getOriContent() {
                    return Message.this.mContent;
                }

                @Override
                public int getHeight() {
                    return Message.this.mHeight;
                }

                @Override
                public int getFileSize() {
                    return Message.this.mFileSize;
                }

                @Override
                public String getContent() {
                    return Message.this.mPreviewUrl;
                }

                @Override
                public YWMessageType.DownloadState getDownloadState() {
                    return Message.this.mHasDowndload;
                }

                @Override
                public void setHasDownload(YWMessageType.DownloadState state) {
                    Message.this.mHasDowndload = state;
                }

                @Override
                public int getDownloadProgress() {
                    return Message.this.mDownloadProgress;
                }
            };
        }else if (mSubType == 66|| mSubType == 17) {
            mMessageBody = new YWMessageBody();
            try {
                // Expects the shape setMessageBody writes: a "customize" string and a "header"
                // object holding "summary".
                JSONObject finalObject = new JSONObject(mContent);
                mMessageBody.setContent(finalObject.getString("customize"));
                // If "customize" was already read but "header" or "summary" is missing, the catch
                // replaces the content with the raw mContent and leaves the summary unset.
                JSONObject summaryTemp=finalObject.getJSONObject("header");
                mMessageBody.setSummary(summaryTemp.getString("summary"));
            } catch (Exception e) {
                // not in the customize/header form, keep the raw content
                mMessageBody.setContent(mContent);
            }
        }else {
            // Plain messages use mContent as both content and summary.
            mMessageBody = new YWMessageBody();
            mMessageBody.setContent(mContent);
            mMessageBody.setSummary(mContent);
        }
    }

    @Override
    public YWMessageBody getMessageBody() {
        // Built once and cached, so later calls return the same body object.
        if (mMessageBody == null) {
            initMessageBody();
        }
        return mMessageBody;
    }


    /**
     * Stores the body and rewrites mContent as {"customize": content, "header": {"summary":
     * summary}}. This is the form initMessageBody decodes for subtypes 66 and 17, so after the
     * message is persisted and reloaded with one of those subtypes, the body is rebuilt from
     * mContent.
     */
    public void setMessageBody(YWMessageBody body) {
        mMessageBody = body;
        if(body != null){
			JSONObject finalObj = new JSONObject();
			JSONObject headerObj = new JSONObject();
	        try {
				headerObj.put("summary", mMessageBody.getSummary());
				finalObj.put("customize", mMessageBody.getContent());
				finalObj.put("header", headerObj);
			} catch (JSONException e) {
				// Even after this error, mContent below is still overwritten with whatever keys
				// were added before it.
				e.printStackTrace();
			}
	        // Only reached for a non-null body; passing null clears the cached body but leaves
	        // mContent unchanged.
	        mContent = finalObj.toString();
        }
        
    }
    
    /**
     * Longitude and latitude are persisted under the "longitude" and "latitude" columns and are
     * protected rather than private, unlike the other fields.
     */
    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    @Override
    public double getLongitude() {
        return this.mLongitude;
    }

    @Override
    public double getLatitude() {
        return this.mLatitude;
    }



}
