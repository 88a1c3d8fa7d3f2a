/*
 * Holds one forum post: the post, board and author ids, subject, timestamps, the body as a list of
 * typed PostMessage pieces, the author's UserGroup and Medal list, and a set of integer flags. The
 * flags stay as ints, and each is... method turns one into a boolean by comparing it with 1. Any
 * other value, including the default 0, reads as false. toString covers most fields for logging
 * but leaves out classTitle, recommondReplyCount, hat_avatar and is_puthat.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.utils.ListUtils;

import java.util.List;

public class PoPostData implements JsonTag {
	public static final long serialVersionUID = 1L;
	public int pid;// 14129605,
	public int fid;// 84,
	public String author;
	public int authorid;// 128805,
	public String subject;// "有人吸尘器竟然用的是吹风机形状；不上蹿下跳的蜂蜜柚子茶做对了吗？",
	@Deprecated
	public String dateline;// "2015-05-03 10:34",
	public int timestamp;// 1430620475,
	/**
	 * Private, unlike its neighbours, so it is reached only through getClassTitle and
	 * setClassTitle; toString does not print it.
	 */
	private String classTitle;//疫苗数据的时间和title组合
	public List<PostMessage> message;
	public int status;// 2,
	public int floor;// 1,
	public int first;// 1,
	public int htmlon;// 1,
	public int bbcodeoff;// 0,
	public int smileyoff;// 0,
	public int useful;// 1--点赞 0--不是干货贴
	public int rewardfloor;
	public int my_useful;// 1--自己点赞了 0--自己没点赞
	public int recommondReplyCount = 0;// 推荐回复数
	public UserGroup usergroup;
	public List<Medal> medal;// 如果不为null,medal.size()有几个就有几个勋章（此处用于兼容VIP勋章和皇冠等勋章）
	public String field;// ""
	public int favorite;// 1--收藏 0--未收藏
	public String hat_avatar;// 帽子图标链接
	public int is_puthat;// 是否能展示帽子状态1是0否
	
	public String getHat_avatar() {
		return hat_avatar;
	}

	public void setHat_avatar(String hat_avatar) {
		this.hat_avatar = hat_avatar;
	}

	/**
	 * True only when is_puthat is exactly 1, so 0 or any unexpected value hides the hat.
	 */
	public boolean isPuthat(){
		return is_puthat == 1;
	}
	
	public String getClassTitle() {
		return classTitle;
	}

	public void setClassTitle(String classTitle) {
		this.classTitle = classTitle;
	}

	/**
	 * Same rule as the other flag helpers: only 1 counts. An unset field (0) is not the first
	 * floor.
	 */
	public boolean isFirstFloor(){
		return first == 1;
	}
	
	public boolean isMyUseful(){
		return my_useful == 1;
	}
	
	public boolean isRewardFloor() {
		return rewardfloor == 1;
	}
	
	public boolean isFavorite() {
		return favorite == 1;
	}
	
	// 检查 status 的第 11 位标志
	public boolean hasHiddened(){
		// The result depends on that single bit alone, as tested by ListUtils.isBitSet. Other bits
		// set in status do not change it.
		return ListUtils.isBitSet(status,11);
	}
	
	/**
	 * Non-static inner class, so every UserGroup instance is bound to an enclosing PoPostData.
	 */
	public class UserGroup implements JsonTag{
		public int id;// 17,
		public String name;// "普通会员",
		public int lv;// 1
	}
	
	/**
	 * Static nested class, so it can be built without a PoPostData. Its only constructor takes all
	 * five fields, so there is no no-argument constructor.
	 */
	public static class Medal implements JsonTag {
		public static final int REDIRECT_TO_SONGZILINGMIAO = 4;
		public static final int REDIRECT_TO_SIGNIN = 5;

		public String name;// "黄铜",
		public String bgcolor;// "red",
		public String image;
		public String crazy_url;
		public int crazy_redirect;// 0,
		
		public Medal(String name, String bgcolor, String image,
				String crazy_url, int crazy_redirect) {
			super();
			this.name = name;
			this.bgcolor = bgcolor;
			this.image = image;
			this.crazy_url = crazy_url;
			this.crazy_redirect = crazy_redirect;
		}

	}

	/**
	 * Non-static inner class, like UserGroup: each piece of the message list belongs to an
	 * enclosing PoPostData.
	 */
	public class PostMessage implements JsonTag {
		private static final long serialVersionUID = 1L;
		public String type;// "vote",
		public String content;
		public String url;
		public int tid;// 1153671,
		public int pid;// 14129605,
		public int enabled;// 1
		public String btn_content;
		public int is_btn;
		
		/**
		 * True only when is_btn equals 1.
		 */
		public boolean isBtn(){
			return is_btn == 1;
		}

		@Override
		public String toString() {
			return "PostMessage{" +
					"type='" + type + '\'' +
					", content='" + content + '\'' +
					", url='" + url + '\'' +
					", tid=" + tid +
					", pid=" + pid +
					", enabled=" + enabled +
					", btn_content='" + btn_content + '\'' +
					", is_btn=" + is_btn +
					'}';
		}
	}

	/**
	 * Prints message, usergroup and medal through their own toString. Elements of message print
	 * every PostMessage field.
	 */
	@Override
	public String toString() {
		return "PoPostData{" +
				"pid=" + pid +
				", fid=" + fid +
				", author='" + author + '\'' +
				", authorid=" + authorid +
				", subject='" + subject + '\'' +
				", dateline='" + dateline + '\'' +
				", timestamp=" + timestamp +
				", message=" + message +
				", status=" + status +
				", floor=" + floor +
				", first=" + first +
				", htmlon=" + htmlon +
				", bbcodeoff=" + bbcodeoff +
				", smileyoff=" + smileyoff +
				", useful=" + useful +
				", rewardfloor=" + rewardfloor +
				", my_useful=" + my_useful +
				", usergroup=" + usergroup +
				", medal=" + medal +
				", field='" + field + '\'' +
				", favorite=" + favorite +
				'}';
	}
}
