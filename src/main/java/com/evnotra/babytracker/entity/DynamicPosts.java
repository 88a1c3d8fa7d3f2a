/*
 * Models one page of post-list results: page, limit and count plus a list of PostDetail entries,
 * each carrying a post's author, counters, images, links and a nested FName for its board.
 * PostDetail and FName are non-static inner classes, so every instance is tied to an enclosing
 * object. post_type decides what kind of row an entry is, and isAD and isDynamicPost read it.
 * getShareAble turns an entry's own message, author, images and share link into a share object
 * used by the image browser.
 */
package com.evnotra.babytracker.entity;

import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;

import com.evnotra.babytracker.ui.post.BBSImageBrowerActivity;
import com.evnotra.babytracker.utils.ShareUtils;

import java.util.List;

/**
 * 帖子列表
 */
public class DynamicPosts {
    private int page;
    private int limit;
    private int count;
    private List<PostDetail> list;

    public List<PostDetail> getList() {
        return list;
    }

    public class PostDetail {

        public int getView_id() {
            return view_id;
        }

        public void setView_id(int view_id) {
            this.view_id = view_id;
        }

        private int view_id;
        private int tid;
        private int fid;
        private String author;//发布者昵称
        private int authorid;
        private String subject;
        private int dateline;
        private String lastpost;
        private String lastposter;
        private int views;
        private int replies;
        private int useful;//有用的
        private String field;
        private String avatar;
        private int is_useful;
        private int is_favorite;
        private int attachment;
        private String message;
        private String link;
        private String share_link;
        /**
         * A list of strings here, unlike the single img string in DynamicTimeLine; getShareAble
         * hands it on as-is.
         */
        private List<String> img;
        private FName fname;
        private int special;
        private int image_width;
        private int image_height;
        private String image_url;
        private List<MedalEntity> medal;

        /**
         * Defaults to 1, so isAD and isDynamicPost are both false until a different type is set.
         */
        private int post_type = 1;//1 社区帖子，2 广告 ，3 动态

        public List<MedalEntity> getMedal() {
            return medal;
        }

        public void setMedal(List<MedalEntity> medal) {
            this.medal = medal;
        }

        public int getPost_type() {
            return post_type;
        }

        public boolean isDynamicPost(){
            return post_type==3;
        }

        public void setPost_type(int post_type) {
            this.post_type = post_type;
        }

        public boolean isAD() {
            return post_type == 2;
        }

        private int ad_id;

        public int getAd_id() {
            return ad_id;
        }

        public void setAd_id(int ad_id) {
            this.ad_id = ad_id;
        }

        public int getImage_width() {
            return image_width;
        }

        public void setImage_width(int image_width) {
            this.image_width = image_width;
        }

        public int getImage_height() {
            return image_height;
        }

        public void setImage_height(int image_height) {
            this.image_height = image_height;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }

        public int getSpecial() {
            return special;
        }

        public void setSpecial(int special) {
            this.special = special;
        }

        public int getTid() {
            return tid;
        }

        public int getFid() {
            return fid;
        }

        public String getAuthor() {
            return author;
        }

        public int getAuthorid() {
            return authorid;
        }

        public String getSubject() {
            return subject;
        }

        public int getDateline() {
            return dateline;
        }

        public String getLastpost() {
            return lastpost;
        }

        public String getLastposter() {
            return lastposter;
        }

        public int getViews() {
            return views;
        }

        public int getReplies() {
            return replies;
        }

        /**
         * One of the few setters here, so this counter can be changed on an entry already held in
         * a list.
         */
        public void setUseful(int useful) {
            this.useful = useful;
        }

        public int getUseful() {
            return useful;
        }

        public String getField() {
            return field;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getIs_useful() {
            return is_useful;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public int getAttachment() {
            return attachment;
        }

        public String getMessage() {
            return message;
        }

        public List<String> getImg() {
            return img;
        }

        public FName getFname() {
            return fname;
        }

        /**
         * Board reference whose getName shortens the display name, while fid is returned
         * unchanged.
         */
        public class FName {

            private int fid;
            private String name;

            public int getFid() {
                return fid;
            }

            /**
             * @return 压缩版板块名称（去掉括号及其后内容）
             */
            public String getName() {
                // Cuts at the first full-width opening bracket: for "备孕（交流）" the bracket is at
                // index 2, so "备孕" is returned.
                if (!TextUtils.isEmpty(name)) {
                    int index = name.indexOf("（");
                    // The test is index > 0, not >= 0, so a name that starts with the bracket or
                    // has none (index -1) comes back whole; null or empty names are returned as
                    // they are.
                    if (index > 0) {
                        return name.substring(0, index);
                    }
                }
                return name;
            }

        }

        /**
         * The flags are plain ints with setters, so a caller can flip is_useful or is_favorite on
         * an entry already shown without building a new one.
         */
        public void setIs_useful(int is_useful) {
            this.is_useful = is_useful;
        }

        public void setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        private int pid;

        /**
         * Passes this post's message, a heading built as "来自" + author + "的动态", the img list,
         * share_link and the caller's listener to ShareUtils; a null author is concatenated as the
         * text "null".
         */
        public BBSImageBrowerActivity.ShareAble getShareAble(PlatformActionListener listener) {
            return ShareUtils.createShareAbleWithListener(message, "来自" + author + "的动态", img, share_link, listener);
        }
    }

}
