/*
 * Describes one push notification. type chooses the kind (a notice, thread, message, URL,
 * feedback, bind or TYPE_TOUCHUANG push), and tid or url carries the target depending on that
 * type. transfer picks a destination by the TRANSFER_ values, and shouldGoToReplyList is true only
 * for transfer 2.
 */
package com.evnotra.crazy.entity;

public class CrazyPushMessage implements JsonTag {

    public static final int TRANSFER_SYSTEM_MSG = 1;
    public static final int TRANSFER_REPLY_LIST = 2;
    public static final int TRANSFER_COUPON = 4;
    public static final int TRANSFER_MY_DOCTOR = 5;
    public static final int TRANSFER_USER_INFO = 7;
    public static final int TRANSFER_REWARD_ASSISTANT = 6;
    /**
     * TRANSFER_PRAISE has the same value as TRANSFER_SYSTEM_MSG, so a transfer of 1 matches both
     * constants.
     */
    public static final int TRANSFER_PRAISE = 1;
    public static final int TYPE_NOTIFY = 1;
    public static final int TYPE_THREAD = 2;
    public static final int TYPE_MESSAGE = 3;
    public static final int TYPE_URL = 4;
    public static final int TYPE_FEEDBACK = 5;
    public static final int TYPE_BIND = 6;
    public static final int TYPE_TOUCHUANG = 7;

    private static final long serialVersionUID = 1L;
    public String title;
    public String message;
    // 类型，取值见 TYPE_ 常量
    public int type;
    // 帖子tid或url填充，具体看type
    public int tid;
    public String url;
    // transfer传递值，取值见 TRANSFER_ 常量；为2时查看回复列表
    public int transfer;
    public int uid;

    public boolean shouldGoToReplyList(){
        return transfer == TRANSFER_REPLY_LIST;
    }

    @Override
    public String toString() {
        // uid is left out of this string.
        return "CrazyPushMessage{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", type=" + type +
                ", tid=" + tid +
                ", url='" + url + '\'' +
                ", transfer=" + transfer +
                '}';
    }
}
