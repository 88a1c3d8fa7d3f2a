/*
 * Plain data holder for one reply to a post or to another reply, tagged with JsonTag, with no
 * behaviour.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 	对帖子及回复的回复
 */
public class MyReply implements JsonTag{

	public int fid;
	
	public int tid;
	
	public String subject;
	
	public String replyname;
	
	public String author;
	
	public int authorid;
	
	/**
	 * A long here, whereas MyPost keeps its dateline as a String.
	 */
	public long dateline;
	
	public String quote;
	
	public String message;
	
	//帖子回复:回复id
    public int pid;

    //判断是贴主还出回复  此处为帖子回复
	public int first;
	
	public int replyid;
}
