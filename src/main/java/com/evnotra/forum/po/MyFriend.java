/*
 * Plain data holder for one friend-list entry, tagged with JsonTag, with public fields and a fixed
 * serialVersionUID but no behaviour.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 *好友列表
 */
public class MyFriend implements JsonTag {
    private static final long serialVersionUID = 1L;

    public int gid;
	
	public int groupid;

    //用户昵称
	public String fusername;
	
	public int fuid;

    //用户头像
	public String avatar;

	public String grouptitle;
	
	public String note;
}
