/*
 * Holds two lists from one response, promotion items and promotion topics. Each list sits behind
 * an opt accessor that substitutes an empty list for null. Promotion and PromotionTopic are static
 * nested classes whose toString prints their fields for logging.
 */
package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

public class PromotionTopics implements JsonTag {
	private static final long serialVersionUID = 1L;

	public List<Promotion> cuxiao_list; // 促销商品
	public List<PromotionTopic> zhuanti_list; // 商品专题

	/**
	 * Returns a new empty ArrayList when cuxiao_list is null. Additions to that substitute are not
	 * kept on this object.
	 */
	public List<Promotion> optPromotionList() {
		return cuxiao_list == null ? new ArrayList<Promotion>() : cuxiao_list;
	}

	/**
	 * Same null handling for zhuanti_list: a fresh empty list is returned and not stored.
	 */
	public List<PromotionTopic> optPromotionTopicList() {
		return zhuanti_list == null ? new ArrayList<PromotionTopic>()
				: zhuanti_list;
	}

	public static class PromotionTopic {
		public int id;
		public String name;
		public String imgurl;
		public String discount; // 打折
		public int type; // 0:正常专题；1:周热卖专题 2：MR商品专题
		public String link; // 淘宝链接
		/**
		 * Declared as a String, so the composite form described below for type 0 can be held as
		 * text, unlike the int id.
		 */
		public String productid; // alimama用的productid
							// 当type=0时，productid适用于if(mallId
							// > 0）：{mallId}_{productid}
							// 当type=1时，productid适用于直接传入
							// 当type=2时，productid适用于直接传入

		public int is_tbk; // 是否是淘宝客 0：不是，1：是

		@Override
		public String toString() {
			return "PromotionTopic{" +
					"id=" + id +
					", name='" + name + '\'' +
					", imgurl='" + imgurl + '\'' +
					", discount='" + discount + '\'' +
					", type=" + type +
					", link='" + link + '\'' +
					", productid=" + productid +
					", is_tbk=" + is_tbk +
					'}';
		}
	}

	public static class Promotion {

		public int id;
		public String big_title;
		public String position;
		public String pic_url;
		public String small_title;
		public String link;
		/**
		 * update_time and dateline are longs here, while other classes in this package store times
		 * as int.
		 */
		public long update_time;
		public long dateline;

		@Override
		public String toString() {
			return "Promotion{" +
					"big_title='" + big_title + '\'' +
					", id=" + id +
					", position='" + position + '\'' +
					", pic_url='" + pic_url + '\'' +
					", small_title='" + small_title + '\'' +
					", link='" + link + '\'' +
					", update_time=" + update_time +
					", dateline=" + dateline +
					'}';
		}
	}

}
