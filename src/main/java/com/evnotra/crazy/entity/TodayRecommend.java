package com.evnotra.crazy.entity;

/**
 * <pre>
 * 今日推荐
 * </pre>
 */
public class TodayRecommend implements JsonTag{
	private static final long serialVersionUID = -632325428560285663L;
	
	/**
	 * These are the values that types can take.
	 */
	public final static int TYPE_ACTIVITY = 0;
	public final static int TYPE_URL = 1;
	public final static int TYPE_POST= 2;
	
	
	/**
	 * ids is a String, while tid is an int.
	 */
	public String ids;
	/** 文章id */
	public int tid;
	/** 文章标题 */
	public String title;
	/** 类型  0 活动 1url 2文章 */
	public int types;
	/** 跳到 */
	public String url;
}
