/*
 * Wraps a response envelope (result, error_code, message) around a list of Items, each pairing a
 * type id and name with a value and a board name and id.
 */
package com.evnotra.crazy.entity;

import java.util.List;

public class PostRecommendType implements JsonTag {
	public static final long serialVersionUID = 1L;

	public String result;

	public int error_code;

	public String message;

	public List<Item> data;

	public static class Item {

		public int type_id;

		public String type_name;

		public String value;

		public String f_name;

		public int fid;
	}

}
