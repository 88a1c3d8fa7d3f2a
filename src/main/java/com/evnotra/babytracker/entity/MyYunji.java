/*
 * Read-only holder for a list of yunji books, together with a total headcount, a URL and a flag
 * that says whether to open that URL directly. MyYunjiContent is an inner, non-static class, so
 * each entry needs an enclosing MyYunji instance.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

public class MyYunji {
	private int headcount; //总量
	private String url;
	private List<MyYunjiContent> my_yunji;
	private int is_click_url;  //是否直接跳转该url, 1是0否

	
	public int getHeadcount() {
		return headcount;
	}

	public String getUrl() {
		return url;
	}

	public List<MyYunjiContent> getMy_yunji() {
		return my_yunji;
	}


	/**
	 * The getter name differs from the field name is_click_url. It returns the raw int, so testing
	 * for 1 or 0 is left to the caller.
	 */
	public int getIsClickUrl() {
		return is_click_url;
	}
	
	public class MyYunjiContent {
		private int id;
		private String name;  //愿纪本名称
		/**
		 * Because this is a String, the not-submitted case is the text "0" and has to be compared
		 * as text, not as an int.
		 */
		private String completion; //=0代表没提交
		private String alias;  //愿纪本类型
		private int headcount;  //愿纪本的总人数
		private int fid;  //愿纪本版块id
		private String url;  //愿纪本跳转url
		private String pic;   //愿纪本图片
		private int type;
		private int is_join;
		
		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getCompletion() {
			return completion;
		}

		public String getAlias() {
			return alias;
		}

		public int getHeadcount() {
			return headcount;
		}

		public int getFid() {
			return fid;
		}

		public String getUrl() {
			return url;
		}

		public String getPic() {
			return pic;
		}

		public int getType() {
			return type;
		}
		public int getIs_join() {
			return is_join;
		}
	}
}
