/*
 * Holds one food's detail: a title, a thumbnail, a category, three edibility statuses, description
 * nodes, an optional ad and a purchase link. An ad travels in the node list when FoodAd becomes a
 * DietNode whose title is the fixed AD_TITLE marker and whose content is the ad's JSON. formAdNode
 * reverses this into an Advertise. hasFoodAdExists counts an ad only when it has an image.
 */
package com.evnotra.babytracker.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evnotra.babytracker.utils.JsonUtils;

import java.util.List;

/**
 * 饮食指导的每一项的详细信息
 */
public class DietDetailItem implements JsonTag {
	
	public String zid;
	public String thumb; // 缩略图
	public String title; // 标题
	public String sub_title; // 副标题
	public String category; // 分类对应的中文名(对应字段：category)
	public int code; // 编号
	public int node_status1; // 是否可以吃(1,2,3)
	public int node_status2; // 是否可以吃(1,2,3)
	public int node_status3; // 是否可以吃(1,2,3)
	public CategoryItem category_info; // 每一项对应的分类
	public List<DietNode> node_list; // 详细描述信息
	public FoodAd food_ad;// 食物的广告信息


	private FoodBuy food_buy; // 购买的信息

	/**
	 * Private, and read only through getBuyUrl, which returns null when no purchase info is
	 * present.
	 */
	private static class FoodBuy implements JsonTag {
		int id;
		String view_url;
	}

	public boolean hasFoodAdExists(){
		return food_ad != null && !TextUtils.isEmpty(food_ad.img);
	}
	
	@Nullable
	public String getBuyUrl(){
		return food_buy != null ? food_buy.view_url : null;
	}

	/**
	 * 食物的广告信息
	 */
	public static class FoodAd implements JsonTag{
		public int id;
		public String view_url;
		public String img;

		public DietNode toAdNode(){
			DietDetailItem.DietNode adNode = new DietDetailItem.DietNode();
			adNode.title = DietNode.AD_TITLE;
			adNode.content = JsonUtils.toJson(this);
			return adNode;
		}
	}

	public static class DietNode implements JsonTag{

		/**
		 * 固定不变，用来区分是不是广告位
		 */
		private static final String AD_TITLE = "@广告@";

		public String title;
		public String sub_title;
		public String content;
		public String url; // 点击链接
		public String pic;  // 存在就是新版本的字段
		public int pic_width;
		public int pic_height;

		public boolean isAdNode(){
			return AD_TITLE.equals(title);
		}
		/**
		 * A node with a non-empty pic counts as the newer layout.
		 */
		public boolean isNew() {
			return !TextUtils.isEmpty(pic);
		}

		/**
		 *
		 * @param node 广告位
		 * @return advertise广告信息
		 */
		@Nullable
		public static Advertise formAdNode(@NonNull DietNode node){
			// A non-ad node, or content that yields a null FoodAd, gives null; a parsed ad becomes
			// an Advertise tagged diet_detail.
			if (node.isAdNode()){
				FoodAd foodAd = JsonUtils.fromJson(node.content, FoodAd.class);//从content取值
				if (foodAd != null) {
					return new Advertise("diet_detail", foodAd.id, foodAd.img, foodAd.view_url);
				}
			}
			return null;
		}
	}



}
