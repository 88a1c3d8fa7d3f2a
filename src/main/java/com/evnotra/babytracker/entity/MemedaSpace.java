/*
 * Holds one response about spaces: two totals, a message-flow summary, a user record and a list of
 * space entries. Each type is a plain getter and setter holder with no validation, and every field
 * stays null or zero until a setter or an outside filler sets it. The three nested holders are
 * static classes, so they can be built without an enclosing MemedaSpace. Among the nested types
 * only MineBean implements Parcelable, so a single space entry can be passed through a Parcel on
 * its own.
 */
package com.evnotra.babytracker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * useTotal and mineTotal are stored independently of the mine list; nothing here keeps mineTotal
 * equal to mine.size().
 */
public class MemedaSpace implements JsonTag {
    private int useTotal;
    private MsgflowBean msgflow;
    private int mineTotal;
    private UserBean user;
    /**
     * Stored and returned by reference with no copy made, and null until setMine is called.
     */
    private List<MineBean> mine;

    public int getUseTotal() {
        return useTotal;
    }

    public void setUseTotal(int useTotal) {
        this.useTotal = useTotal;
    }

    public MsgflowBean getMsgflow() {
        return msgflow;
    }

    public void setMsgflow(MsgflowBean msgflow) {
        this.msgflow = msgflow;
    }

    public int getMineTotal() {
        return mineTotal;
    }

    public void setMineTotal(int mineTotal) {
        this.mineTotal = mineTotal;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<MineBean> getMine() {
        return mine;
    }

    public void setMine(List<MineBean> mine) {
        this.mine = mine;
    }

    /**
     * Message-flow summary: a type string, a count and one avatar URL, with no rule here linking
     * the three.
     */
    public static class MsgflowBean {
        private String type;
        private int total;
        private String avatarUrl;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }

    /**
     * A user record; gender and evnotra_uid are plain ints with no range check.
     */
    public static class UserBean {
        private String _id;
        private String nickName;
        private String avatarUrl;
        private int gender;
        private int evnotra_uid;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getEvnotra_uid() {
            return evnotra_uid;
        }

        public void setEvnotra_uid(int evnotra_uid) {
            this.evnotra_uid = evnotra_uid;
        }
    }

    /**
     * One space entry that can be written to and rebuilt from a Parcel. The only declared
     * constructor takes a Parcel, so this class has no no-argument constructor.
     */
    public static class MineBean implements Parcelable {
        private String _id;
        private String type;
        private String name;
        private String avatar;
        private int gender;
        private String birthday;
        private String cover;
        private String create_at;
        private int flg_delete;
        /**
         * create_by is neither written nor read in the parcel methods below, so a MineBean rebuilt
         * through CREATOR has create_by null.
         */
        private CreateByBean create_by;
        private int upload_auth;
        private int visit_auth;
        private int picTotal;
        private int videoTotal;
        private String mmd_spaceinfo_path;
        private String mmd_appid;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public int getFlg_delete() {
            return flg_delete;
        }

        public void setFlg_delete(int flg_delete) {
            this.flg_delete = flg_delete;
        }

        public CreateByBean getCreate_by() {
            return create_by;
        }

        public void setCreate_by(CreateByBean create_by) {
            this.create_by = create_by;
        }

        public int getUpload_auth() {
            return upload_auth;
        }

        public void setUpload_auth(int upload_auth) {
            this.upload_auth = upload_auth;
        }

        public int getVisit_auth() {
            return visit_auth;
        }

        /**
         * @return 空间权限
         */
        public String getVisitAuth() {
            // Maps visit_auth to a display label. A value of 1 gives the needs-my-permission text
            // and 2 gives the anyone-can-visit text. Every other value, such as 0 or 3, falls
            // through to the only-visible-to-me text. The raw number is still available from
            // getVisit_auth.
            if (1 == visit_auth) {
                return "需要我授权才能访问";
            } else if (2 == visit_auth) {
                return "任何人都能访问";
            } else {
                return "仅自己可见";
            }

        }

        public void setVisit_auth(int visit_auth) {
            this.visit_auth = visit_auth;
        }

        public int getPicTotal() {
            return picTotal;
        }

        public void setPicTotal(int picTotal) {
            this.picTotal = picTotal;
        }

        public int getVideoTotal() {
            return videoTotal;
        }

        public void setVideoTotal(int videoTotal) {
            this.videoTotal = videoTotal;
        }

        public String getMmd_spaceinfo_path() {
            return mmd_spaceinfo_path;
        }

        public void setMmd_spaceinfo_path(String mmd_spaceinfo_path) {
            this.mmd_spaceinfo_path = mmd_spaceinfo_path;
        }

        public String getMmd_appid() {
            return mmd_appid;
        }

        public void setMmd_appid(String mmd_appid) {
            this.mmd_appid = mmd_appid;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, with ints and strings
         * interleaved. A Parcel carries no field names, so adding or moving a field on one side
         * only shifts every later read. For example, swapping avatar and gender here would read an
         * int where a string was written.
         */
        protected MineBean(Parcel in) {
            _id = in.readString();
            type = in.readString();
            name = in.readString();
            avatar = in.readString();
            gender = in.readInt();
            birthday = in.readString();
            cover = in.readString();
            create_at = in.readString();
            flg_delete = in.readInt();
            upload_auth = in.readInt();
            visit_auth = in.readInt();
            picTotal = in.readInt();
            videoTotal = in.readInt();
            mmd_spaceinfo_path = in.readString();
            mmd_appid = in.readString();
        }

        @Override
        public int describeContents() {
            // Returning 0 tells the framework that the parcel holds no special objects such as
            // file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(_id);
            dest.writeString(type);
            dest.writeString(name);
            dest.writeString(avatar);
            dest.writeInt(gender);
            dest.writeString(birthday);
            dest.writeString(cover);
            dest.writeString(create_at);
            dest.writeInt(flg_delete);
            dest.writeInt(upload_auth);
            dest.writeInt(visit_auth);
            dest.writeInt(picTotal);
            dest.writeInt(videoTotal);
            dest.writeString(mmd_spaceinfo_path);
            dest.writeString(mmd_appid);
        }

        @SuppressWarnings("unused")
        public static final Creator<MineBean> CREATOR = new Creator<MineBean>() {
            @Override
            public MineBean createFromParcel(Parcel in) {
                return new MineBean(in);
            }

            @Override
            public MineBean[] newArray(int size) {
                return new MineBean[size];
            }
        };

        /**
         * Creator of a space, holding only an id and a nickname; it is not Parcelable.
         */
        public static class CreateByBean {
            private String _id;
            private String nickName;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }
        }
    }
}
