/*
 * Plain data holder for one favourite entry, tagged with JsonTag and filled field by field; fname
 * nests a SimpleBBSField, and there is no behaviour.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 *收藏好友等
 */
public class MyFavorite implements JsonTag{

	public SimpleBBSField fname;

    //收藏的id
	public int favid;
	
	public int uid;
	
    //帖子主题
	public String description;
	
	public String idtype;

    //收藏的好友id
	public int spaceuid;
	
	public String title;
	
	public String dateline;
	
	public String author;

	public int authorid;
	
	public int replies;
	public int id;
	
}
