/*
 * Describes one form field of an activity as a plain data holder: a title, a form type, a field
 * id, the current value, a validation rule and a choice list. The form type is expected to be one
 * of the FORMTYPE_ constants. getMessageField builds the ready-made optional remark field, a
 * textarea whose fieldid is FIELDID_REMARK.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * 活动的表单字段
 */
public class ActivityField implements JsonTag {
    private static final long serialVersionUID = 1L;

    public static final String FIELDID_REMARK = "message";    // 对应的id

    public static final String FORMTYPE_TEXT = "text";
    public static final String FORMTYPE_TEXTAREA = "textarea";
    public static final String FORMTYPE_SELECT = "select";
    public static final String FORMTYPE_CITY = "city";
    public static final String FORMTYPE_CHECKBOX = "checkbox";
    public static final String FORMTYPE_TIME = "time";
    public static final String FORMTYPE_RADIO = "radio";

    public String title;    // 显示的标题
    public String formtype; // checkbox (多选), time (时间), radio (单选), select(下拉选择),
    // text, textarea, city
    public String fieldid;    // id
    public String myvalue;    // 当前填写的值
    public String validate; // 验证规则
    public List<PoSortChoice> choices; // 下拉或者多选时，显示列表的内容
    public int size;

    public ActivityField() {

    }

    public ActivityField(String title, String myvalue) {
        this.title = title;
        this.myvalue = myvalue;

    }

    /**
     * 构建“备注(可选)”字段.
     *
     * @return “备注(可选)”字段.
     */
    public static ActivityField getMessageField() {
        // Starts myvalue as an empty string rather than null, so an unfilled remark reads as "".
        ActivityField result = new ActivityField();
        result.title = "备注(可选)";
        result.fieldid = FIELDID_REMARK;
        result.myvalue = "";
        result.formtype = FORMTYPE_TEXTAREA;
        return result;
    }
}
