/*
 * Data holder for one field of an activity sign-up form, marked with JsonTag. formtype takes one
 * of the FORMTYPE values, and choices holds the options for select and radio fields.
 * getMessageField builds the extra remark field.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

import java.util.List;

/**
 * 
 * 活动报名的表单字段
 *
 */
public class ActivityField implements JsonTag {
	
	private static final long serialVersionUID = 1L;
	
	public static final String FORMTYPE_TEXT = "text";
	public static final String FORMTYPE_SELECT = "select";
	public static final String FORMTYPE_TIME = "time";
	public static final String FORMTYPE_TEXTAREA = "textarea";
	public static final String FORMTYPE_RADIO = "radio";
	public static final String FORMTYPE_CHECKBOX = "checkbox";
	public static final String FORMTYPE_CITY = "city";
	/**
	 * Same string as the literal fieldid that getMessageField sets; the two must stay equal.
	 */
	public static final String FIELDID_REMARK = "message";  // 备注字段
	/**
	 *  字段表单标题
	 */
	public String title;
	/**
	 *  表单的唯一标识
	 */
	public String fieldid;
	/**
	 *  字段的值
	 */
	public String myvalue;
	/**
	 *  字段类型：text，select，time，textarea，radio，<br>
	 *  checkbox，city</br>
	 */
	public String formtype;
	/**
	 *  字段大小
	 */
	public int size;
	/**
	 *  验证表达式
	 */
	public String validate;
	/**
	 *  下拉框或单选按钮选项
	 */
	public List<PoSortChoice> choices;
	
	public ActivityField() {
		super();
	}
	
	/**
	 * Leaves fieldid, formtype and choices null; callers that branch on formtype must handle null.
	 */
	public ActivityField(String title, String myvalue) {
		// size stays 0 and validate stays null here as well.
		super();
		this.title = title;
		this.myvalue = myvalue;
	}
	
	/**
	 * Builds the optional remark field: its fieldid equals FIELDID_REMARK and its formtype equals
	 * FORMTYPE_TEXTAREA, with an empty value rather than null.
	 */
	public static ActivityField getMessageField() {
		// Built with the no-argument constructor and filled directly, so size stays 0 and validate
		// and choices stay null.
		final ActivityField field = new ActivityField();
		
		field.title = "备注(可选)";
		field.fieldid = "message";
		field.myvalue = "";
		field.formtype = "textarea";
		
		return field;
	}
}
