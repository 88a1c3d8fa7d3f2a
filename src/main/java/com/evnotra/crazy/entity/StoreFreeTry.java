/*
 * Holds one page of free-try listings. The outer object carries the paging numbers page, limit and
 * count, plus a time value and a list of FreeTry entries. Each FreeTry is a flat record of
 * product, merchant, question, redirect and app details. Every member is a plain field with a
 * get/set pair that stores or returns the value as given, with no checks, conversions or links
 * between fields. The three ESTATUS_ constants give the numbers 1, 2 and 3; nothing in the class
 * itself reads them or sets estatus from them.
 */
package com.evnotra.crazy.entity;

import java.util.List;

/**
 * A new instance has page, limit, count and time at 0 and list at null. Nothing here derives count
 * from the list, so count and list.size() can differ.
 */
public class StoreFreeTry implements JsonTag {

	/**
	 * 预备状态
	 */
	public final static int ESTATUS_READY = 2;

	/**
	 * 购买中状态（已开始）
	 */
	public final static int ESTATUS_BUYING = 1;

	/**
	 * 已结束
	 */
	public final static int ESTATUS_END = 3;

	private int page;
	private int limit;
	private int count;
	private int time;

	/**
	 * Stays null until setList is called, so a reader must tell a null list apart from an empty
	 * one.
	 */
	private List<FreeTry> list;

	public void setPage(int page) {
		this.page = page;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * Keeps the given reference, not a copy, so later changes to the caller's list show through
	 * getList.
	 */
	public void setList(List<FreeTry> list) {
		this.list = list;
	}

	public int getPage() {
		return page;
	}

	public int getLimit() {
		return limit;
	}

	public int getCount() {
		return count;
	}

	public int getTime() {
		return time;
	}

	/**
	 * Returns the stored reference itself, so a caller that edits the returned list edits this
	 * page's entries.
	 */
	public List<FreeTry> getList() {
		return list;
	}

	/**
	 * Static nested class, so entries can be created and filled without an enclosing StoreFreeTry
	 * instance.
	 */
	public static class FreeTry {
		private int productid;
		private String pic;

		private int merchantid;
		private String merchantname;
		private String title;
		private String intro;
		private String demand;
		private String content;
		private String try_title;
		private String try_content;

		/**
		 * copies, applynumber and applynumber_ok are independent ints. No code here keeps one
		 * within another, so any such limit has to be checked wherever the values are set.
		 */
		private int copies;

		private int applynumber;

		/**
		 * Underscored names such as applynumber_ok carry through to accessor names like
		 * getApplynumber_ok. Renaming a field therefore means renaming its get/set pair as well,
		 * or the bean property name changes.
		 */
		private int applynumber_ok;

		/**
		 * price is a plain int with no unit or scaling applied here, so it cannot hold fractional
		 * values.
		 */
		private int price;

		private int fid;

		private int typeid;

		private int sortid;

		/**
		 * The four grades are separate doubles and the four *_name fields are separate strings.
		 * Nothing links grade1 to grade1_name, so whoever fills the object has to keep each grade
		 * aligned with its name.
		 */
		private double grade1;
		private double grade2;
		private double grade3;
		private double grade4;
		private String grade1_name;
		private String grade2_name;
		private String grade3_name;
		private String grade4_name;

		/**
		 * All of these address-like fields are stored as raw Strings; none of them is parsed or
		 * validated here.
		 */
		private String weixinval;
		private String qrcodeurl;
		private String pcredirecturl;
		private String wapredirecturl;
		private String appredirecturl;

		/**
		 * status and estatus are independent ints, so setting one never updates the other.
		 */
		private int status;
		private int checkthread;
		/**
		 * starttime, endtime and dateline are plain ints. No check here keeps starttime before
		 * endtime.
		 */
		private int starttime;

		private String question_title;
		private String question_answer;

		private String question_url;
		private String question_wapurl;
		private String tb_link;

		private int endtime;
		private int applynumber_switch;
		private int applynumber_hour;
		private int dateline;
		private int activity_type;

		private int finish_fid;
		private int finish_typeid;
		private int current_fid;
		private int current_typeid;

		private String app_name;
		private String app_desc;
		private String app_pic;
		private String app_url;

		/**
		 * Defaults to 0, which matches none of ESTATUS_BUYING (1), ESTATUS_READY (2) or
		 * ESTATUS_END (3). An entry whose estatus was never set therefore compares unequal to all
		 * three.
		 */
		private int estatus;

		public String getAppredirecturl() {
			return appredirecturl;
		}

		public void setAppredirecturl(String appredirecturl) {
			this.appredirecturl = appredirecturl;
		}

		public void setProductid(int productid) {
			this.productid = productid;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setMerchantid(int merchantid) {
			this.merchantid = merchantid;
		}

		public void setMerchantname(String merchantname) {
			this.merchantname = merchantname;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public void setDemand(String demand) {
			this.demand = demand;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setCopies(int copies) {
			this.copies = copies;
		}

		public void setApplynumber(int applynumber) {
			this.applynumber = applynumber;
		}

		public void setApplynumber_ok(int applynumber_ok) {
			this.applynumber_ok = applynumber_ok;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public void setFid(int fid) {
			this.fid = fid;
		}

		public void setTypeid(int typeid) {
			this.typeid = typeid;
		}

		public void setSortid(int sortid) {
			this.sortid = sortid;
		}

		public void setGrade1(double grade1) {
			this.grade1 = grade1;
		}

		public void setGrade2(double grade2) {
			this.grade2 = grade2;
		}

		public void setGrade3(double grade3) {
			this.grade3 = grade3;
		}

		public void setGrade4(double grade4) {
			this.grade4 = grade4;
		}

		public void setGrade1_name(String grade1_name) {
			this.grade1_name = grade1_name;
		}

		public void setGrade2_name(String grade2_name) {
			this.grade2_name = grade2_name;
		}

		public void setGrade3_name(String grade3_name) {
			this.grade3_name = grade3_name;
		}

		public void setGrade4_name(String grade4_name) {
			this.grade4_name = grade4_name;
		}

		public void setWeixinval(String weixinval) {
			this.weixinval = weixinval;
		}

		public void setQrcodeurl(String qrcodeurl) {
			this.qrcodeurl = qrcodeurl;
		}

		public void setPcredirecturl(String pcredirecturl) {
			this.pcredirecturl = pcredirecturl;
		}

		public void setWapredirecturl(String wapredirecturl) {
			this.wapredirecturl = wapredirecturl;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setCheckthread(int checkthread) {
			this.checkthread = checkthread;
		}

		public void setStarttime(int starttime) {
			this.starttime = starttime;
		}

		public void setQuestion_title(String question_title) {
			this.question_title = question_title;
		}

		public void setQuestion_answer(String question_answer) {
			this.question_answer = question_answer;
		}

		public void setQuestion_url(String question_url) {
			this.question_url = question_url;
		}

		public void setQuestion_wapurl(String question_wapurl) {
			this.question_wapurl = question_wapurl;
		}

		public void setEndtime(int endtime) {
			this.endtime = endtime;
		}

		public void setApplynumber_switch(int applynumber_switch) {
			this.applynumber_switch = applynumber_switch;
		}

		public void setApplynumber_hour(int applynumber_hour) {
			this.applynumber_hour = applynumber_hour;
		}

		public void setDateline(int dateline) {
			this.dateline = dateline;
		}

		public void setActivity_type(int activity_type) {
			this.activity_type = activity_type;
		}

		public void setTb_link(String tb_link) {
			this.tb_link = tb_link;
		}

		public void setFinish_fid(int finish_fid) {
			this.finish_fid = finish_fid;
		}

		public void setFinish_typeid(int finish_typeid) {
			this.finish_typeid = finish_typeid;
		}

		public void setCurrent_fid(int current_fid) {
			this.current_fid = current_fid;
		}

		public void setCurrent_typeid(int current_typeid) {
			this.current_typeid = current_typeid;
		}

		public void setTry_title(String try_title) {
			this.try_title = try_title;
		}

		public void setTry_content(String try_content) {
			this.try_content = try_content;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}

		public void setApp_pic(String app_pic) {
			this.app_pic = app_pic;
		}

		public void setApp_url(String app_url) {
			this.app_url = app_url;
		}

		/**
		 * Accepts any int. Values other than 1, 2 and 3 are stored unchanged.
		 */
		public void setEstatus(int estatus) {
			this.estatus = estatus;
		}

		public int getProductid() {
			return productid;
		}

		public String getPic() {
			return pic;
		}

		public int getMerchantid() {
			return merchantid;
		}

		public String getMerchantname() {
			return merchantname;
		}

		public String getTitle() {
			return title;
		}

		public String getIntro() {
			return intro;
		}

		public String getDemand() {
			return demand;
		}

		public String getContent() {
			return content;
		}

		public int getCopies() {
			return copies;
		}

		public int getApplynumber() {
			return applynumber;
		}

		public int getApplynumber_ok() {
			return applynumber_ok;
		}

		public int getPrice() {
			return price;
		}

		public int getFid() {
			return fid;
		}

		public int getTypeid() {
			return typeid;
		}

		public int getSortid() {
			return sortid;
		}

		public double getGrade1() {
			return grade1;
		}

		public double getGrade2() {
			return grade2;
		}

		public double getGrade3() {
			return grade3;
		}

		public double getGrade4() {
			return grade4;
		}

		public String getGrade1_name() {
			return grade1_name;
		}

		public String getGrade2_name() {
			return grade2_name;
		}

		public String getGrade3_name() {
			return grade3_name;
		}

		public String getGrade4_name() {
			return grade4_name;
		}

		public String getWeixinval() {
			return weixinval;
		}

		public String getQrcodeurl() {
			return qrcodeurl;
		}

		public String getPcredirecturl() {
			return pcredirecturl;
		}

		public String getWapredirecturl() {
			return wapredirecturl;
		}

		public int getStatus() {
			return status;
		}

		public int getCheckthread() {
			return checkthread;
		}

		public int getStarttime() {
			return starttime;
		}

		public String getQuestion_title() {
			return question_title;
		}

		public String getQuestion_answer() {
			return question_answer;
		}

		public String getQuestion_url() {
			return question_url;
		}

		public String getQuestion_wapurl() {
			return question_wapurl;
		}

		public int getEndtime() {
			return endtime;
		}

		public int getApplynumber_switch() {
			return applynumber_switch;
		}

		public int getApplynumber_hour() {
			return applynumber_hour;
		}

		public int getDateline() {
			return dateline;
		}

		public int getActivity_type() {
			return activity_type;
		}

		public String getTb_link() {
			return tb_link;
		}

		public int getFinish_fid() {
			return finish_fid;
		}

		public int getFinish_typeid() {
			return finish_typeid;
		}

		public int getCurrent_fid() {
			return current_fid;
		}

		public int getCurrent_typeid() {
			return current_typeid;
		}

		public String getTry_title() {
			return try_title;
		}

		public String getTry_content() {
			return try_content;
		}

		public String getApp_name() {
			return app_name;
		}

		public String getApp_desc() {
			return app_desc;
		}

		public String getApp_pic() {
			return app_pic;
		}

		public String getApp_url() {
			return app_url;
		}

		/**
		 * Returns the raw int. Compare it against the ESTATUS_ constants one by one rather than by
		 * range: BUYING is 1 and READY is 2, so the numbers do not follow a ready-then-buying
		 * order.
		 */
		public int getEstatus() {
			return estatus;
		}

	}

}
