/*
 * Holds a push notification's type code, thread id and url. The TYPE_* constants give the four
 * codes 1 to 4 for private message, reminder, post and link.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

public class PushMessage implements JsonTag {

    private static final long serialVersionUID = 1L;
    public static final int TYPE_MESSAGE = 1;//私信
    public static final int TYPE_REMIND = 2;//提醒
    public static final int TYPE_POST = 3;//帖子
    public static final int TYPE_URL = 4;//链接

    public int type, tid;
    public String url;

    @Override
    public String toString() {
        return "PushMessage [type=" + type + ", tid=" + tid + ", url=" + url + "]";
    }

}
