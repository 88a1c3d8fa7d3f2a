package com.evnotra.crazy.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 地点表Json实体格式
 * <p>
 * 地区数据表结构，该表可以作为其他地区相关表的基础表。<br>
 * 客户端获取API相应的数据写入或更新SQLITE表<br>
 * <p>
 * <li>
 * 维度：
 * <ul>
 * <li>id 地区id</li>
 * <li>name 地区</li>
 * <li>list 下级地区列表</li>
 * </ul>
 * </li>
 *
 */
public class BasePlace implements JsonTag {

	public int id;
	public String name;
	
	/**
	 * Inner, non-static classes, so creating one needs an enclosing BasePlace; the key "list" maps
	 * to the child level.
	 */
	public class Province extends BasePlace {
		@SerializedName("list")
		public List<City> citys;
	}
	
	public class City extends BasePlace {
		@SerializedName("list")
		public List<County> countys;
	}
	
	public class County extends BasePlace {
		@SerializedName("list")
		public List<Village> villages;
	}
	
	public class Village extends BasePlace {
	}
}
