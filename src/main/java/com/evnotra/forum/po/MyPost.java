/*
 * Plain data holder for one of the user's posts, tagged with JsonTag; the forum name and id nest
 * in an Fname object.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 我的帖子
 */
public class MyPost implements JsonTag{

	public Fname fname;
    public int fid;
	public int tid;

    //帖子主题
	public String subject;
	
	public String author;
	
	public int authorid;
	
	public String dateline;
	
	public int replies;
	
	public long lastpost;

	public int views;
	
	public int digest;

	public int attachment;
	
	public int  typeid;
	
	public int special;
	
	public int sortid;
	
	/**
	 * Non-static inner class, so an Fname can only be created from an enclosing MyPost instance.
	 */
	public class Fname implements JsonTag{
		public String name;
		public int fid;
	}
}
