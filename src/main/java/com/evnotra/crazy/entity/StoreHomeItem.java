/*
 * Holds a store home screen payload as three lists: top entries, categories and zhuanti_list
 * entries. Each element is a static nested record of String fields with plain get/set pairs.
 * Nothing here converts, checks or orders the values, so ids, sort keys, times and flags all stay
 * as text exactly as they were set. Each list stays null until its setter runs, and each getter
 * returns the same list reference that was set.
 */
package com.evnotra.crazy.entity;

import java.util.List;

/**
 * Lists default to null, so code iterating getTop, getCategory or getZhuanti_list needs a null
 * check whenever a setter may not have run.
 */
public class StoreHomeItem implements JsonTag {

	private List<TopEntity> top;
	private List<CategoryEntity> category;
	private List<ZhuantiListEntity> zhuanti_list;

	/**
	 * Stores the caller's list itself, so later edits to that list are seen here; the other two
	 * list setters behave the same way.
	 */
	public void setTop(List<TopEntity> top) {
		this.top = top;
	}

	public void setCategory(List<CategoryEntity> category) {
		this.category = category;
	}

	public void setZhuanti_list(List<ZhuantiListEntity> zhuanti_list) {
		this.zhuanti_list = zhuanti_list;
	}

	public List<TopEntity> getTop() {
		return top;
	}

	public List<CategoryEntity> getCategory() {
		return category;
	}

	public List<ZhuantiListEntity> getZhuanti_list() {
		return zhuanti_list;
	}

	/**
	 * Static nested, so entries are created without a StoreHomeItem. Every field is a String, id
	 * and cid included.
	 */
	public static class TopEntity {
		private String id;
		private String cid;
		private String pic_url;
		private String title;
		private String link;

		public void setId(String id) {
			this.id = id;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public void setPic_url(String pic_url) {
			this.pic_url = pic_url;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getId() {
			return id;
		}

		public String getCid() {
			return cid;
		}

		public String getPic_url() {
			return pic_url;
		}

		public String getTitle() {
			return title;
		}

		public String getLink() {
			return link;
		}
	}

	public static class CategoryEntity {
		private String id;
		/**
		 * sort is text, so comparing two CategoryEntity objects by getSort as Strings puts "10"
		 * before "9". Numeric ordering needs the value parsed first.
		 */
		private String sort;
		private String cid;
		private String name;

		public void setId(String id) {
			this.id = id;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public String getSort() {
			return sort;
		}

		public String getCid() {
			return cid;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * All twenty fields are Strings. Numeric or time-like values such as sort, begin_time,
	 * end_time and dateline must be parsed before any arithmetic or comparison.
	 */
	public static class ZhuantiListEntity {
		private String id;
		private String name;
		private String discount;
		private String imgurl;
		private String type;
		/**
		 * This per-entry category String is separate from the outer list of CategoryEntity;
		 * nothing here links the two.
		 */
		private String category;
		private String link;
		private String show_type;
		private String home_show;
		private String taegroupid;
		private String coupon_guid;
		private String dateline;
		private String sort;
		/**
		 * begin_time and end_time are stored independently, and no check keeps begin_time before
		 * end_time.
		 */
		private String begin_time;
		private String end_time;
		private String status;
		private String cover_type;
		/**
		 * Holds one String, not a list.
		 */
		private String cover_items;
		/**
		 * A String rather than a boolean, so any test against it compares text.
		 */
		private String is_zxj;
		/** 专题所属类别 */
		private String zhuanti_category_id;

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public void setShow_type(String show_type) {
			this.show_type = show_type;
		}

		public void setHome_show(String home_show) {
			this.home_show = home_show;
		}

		public void setTaegroupid(String taegroupid) {
			this.taegroupid = taegroupid;
		}

		public void setCoupon_guid(String coupon_guid) {
			this.coupon_guid = coupon_guid;
		}

		public void setDateline(String dateline) {
			this.dateline = dateline;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		public void setBegin_time(String begin_time) {
			this.begin_time = begin_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setCover_type(String cover_type) {
			this.cover_type = cover_type;
		}

		public void setCover_items(String cover_items) {
			this.cover_items = cover_items;
		}

		public void setIs_zxj(String is_zxj) {
			this.is_zxj = is_zxj;
		}
		public void setZhuanti_category_id(String zhuanti_category_id) {
			this.zhuanti_category_id = zhuanti_category_id;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getDiscount() {
			return discount;
		}

		public String getImgurl() {
			return imgurl;
		}

		public String getType() {
			return type;
		}

		public String getCategory() {
			return category;
		}

		public String getLink() {
			return link;
		}

		public String getShow_type() {
			return show_type;
		}

		public String getHome_show() {
			return home_show;
		}

		public String getTaegroupid() {
			return taegroupid;
		}

		public String getCoupon_guid() {
			return coupon_guid;
		}

		public String getDateline() {
			return dateline;
		}

		public String getSort() {
			return sort;
		}

		public String getBegin_time() {
			return begin_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getStatus() {
			return status;
		}

		public String getCover_type() {
			return cover_type;
		}

		public String getCover_items() {
			return cover_items;
		}

		public String getIs_zxj() {
			return is_zxj;
		}
		public String getZhuanti_category_id() {
			return zhuanti_category_id;
		}

	}

}
