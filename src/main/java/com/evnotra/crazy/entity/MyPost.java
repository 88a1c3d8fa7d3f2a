/*
 * Holds one post, with counters, author, board and moderation state. The status helpers compare
 * displayorder with the constants: -2 means being checked, 0 passed, -10 hidden. emptyPost makes a
 * marker post whose tid is -88888.
 */
package com.evnotra.crazy.entity;

public class MyPost implements JsonTag {

    public static final int CHECKSTATUS_CHECKING = -2;
    public static final int CHECKSTATUS_PASSED = 0;
    public static final int CHECKSTATUS_UNPASS = -1;

    private static final int HIDDEN_POST = -10;

    private static final long serialVersionUID = 1L;
    public int tid;
    public int typeid;
    public int authorid;
    public String subject;
    public int views;
    public int replies;
    public int fid;
    public int digest;
    public int attachment;
    public int sortid;
    public int special;
    public String author;
    public String dateline;
    public String tips;
    public String img;
    public String lastpost;
    public String message;
    public int price;
    public class BBSBoard {
    	public int fid;
    	public String name;
    }

    public BBSBoard fname;
    public int status;

    public int displayorder;

    public boolean isInCheckingStatus() {
        return displayorder == CHECKSTATUS_CHECKING;
    }

    public boolean isInNormalStatus(){
        return displayorder == CHECKSTATUS_PASSED;
    }


    public boolean isDigest() {
        // Any positive digest value counts, not only 1.
        return digest > 0;
    }

    public static MyPost emptyPost(){
        MyPost post = new MyPost();
        // The marker tid -88888 is what isEmptyPost tests, so this value must not change in one
        // method without the other.
        post.tid = -88888;
        return post;
    }

    /** 是否是“空白”帖子 */
    public boolean isEmptyPost(){
        return tid == -88888;
    }

    public boolean isHiddenPost(){
        return displayorder == HIDDEN_POST;
    }

}
