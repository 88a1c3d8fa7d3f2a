/*
 * Holds one to-do entry parsed from JSON. fromJson reads id, type and description from the top
 * level, then uses type to choose which keys to read from the nested "other" object, so only the
 * fields for that type get filled. Fields belonging to other types keep their Java defaults of
 * null or 0. The string constants are the type values that both the parser and the isXxxTodo
 * predicates compare against, and every comparison is an exact, case-sensitive equals.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TodoEx implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String type;
    public String desc;
    /**
     * begin_time and end_time are read only from "other", and only for the web, huaiyun, video,
     * folate and package types; the top-level object is never checked for them.
     */
    public long begin_time;
    public long end_time;
    
    // app
    public String download;

    // web, huaiyun, video, folate, package
    public String mid;
    public String title;
    public String url;
    public int invisible;

    // class
    public int classid;
    public String subject;
    public String content;
    public String pic;

    public static final String TODO_BOOK = "class";
    public static final String TODO_APP = "app";
    public static final String TODO_WEB = "web";
    public static final String TODO_PREGNANCY = "huaiyun";
    public static final String TODO_FOLATE = "folate";
    public static final String TODO_VIDEO = "video";
    public static final String TODO_PACKAGE = "package";
    public static final String TODO_BIND_HUSBAND = "bind_mitao_husband";

    public String app_name;
    public long apply_time;
    
    /**
     * Parses raw text first; malformed JSON throws JSONException from the JSONObject constructor
     * before any field is set.
     */
    public static TodoEx fromJson(String json) throws JSONException {
        return fromJson(new JSONObject(json));
    }

    public static TodoEx fromJson(JSONObject json) {
        TodoEx todo = new TodoEx();
        todo.id = JsonUtils.getString(json, "id");
        todo.type = JsonUtils.getString(json, "type");
        todo.desc = JsonUtils.getString(json, "description");

        // optJSONObject gives null when "other" is absent or is not an object, and then only id,
        // type and desc are set.
        JSONObject jo = json.optJSONObject("other");
        if (jo != null) {

            // The constant is the receiver of equals, so a null type falls through every branch
            // without error. Example: type "app" with other {"download":"d","app_name":"n"} sets
            // only download and app_name.
            if (TODO_BOOK.equals(todo.type)) {

                todo.classid = JsonUtils.getInt(jo, "classid");
                todo.subject = JsonUtils.getString(jo, "subject");
                todo.title = JsonUtils.getString(jo, "title");
                todo.content = JsonUtils.getString(jo, "content");
                todo.pic = JsonUtils.getString(jo, "pic");

            } else if (TODO_APP.equals(todo.type)) {

                todo.download = JsonUtils.getString(jo, "download");
                todo.app_name = JsonUtils.getString(jo, "app_name");

            } else if (TODO_WEB.equals(todo.type) || TODO_PREGNANCY.equals(todo.type)) {

                todo.mid = JsonUtils.getString(jo, "mid");
                todo.title = JsonUtils.getString(jo, "title");
                todo.url = JsonUtils.getString(jo, "url");
                todo.invisible = JsonUtils.getInt(jo, "invisible");
                todo.begin_time = JsonUtils.getLong(jo, "begin_time");
                todo.end_time = JsonUtils.getLong(jo, "end_time");
                
            } else if (TODO_VIDEO.equals(todo.type)) {
                
                todo.mid = JsonUtils.getString(jo, "mid");
                todo.title = JsonUtils.getString(jo, "title");
                todo.url = JsonUtils.getString(jo, "url");
                todo.invisible = JsonUtils.getInt(jo, "invisible");
                todo.begin_time = JsonUtils.getLong(jo, "begin_time");
                todo.end_time = JsonUtils.getLong(jo, "end_time");
                
            } else if (TODO_FOLATE.equals(todo.type) || TODO_PACKAGE.equals(todo.type)) {
                
                todo.mid = JsonUtils.getString(jo, "mid");
                todo.title = JsonUtils.getString(jo, "title");
                todo.url = JsonUtils.getString(jo, "url");
                todo.invisible = JsonUtils.getInt(jo, "invisible");
                todo.begin_time = JsonUtils.getLong(jo, "begin_time");
                todo.end_time = JsonUtils.getLong(jo, "end_time");
                todo.apply_time = JsonUtils.getLong(jo, "apply_time");
                
            } else if (TODO_BIND_HUSBAND.equals(todo.type)) {

                todo.title = JsonUtils.getString(jo, "title");
                todo.apply_time = JsonUtils.getLong(jo, "apply_time");
            }
        }

        return todo;
    }

    /**
     * Each predicate is null-safe because the constant, not the field, calls equals.
     */
    public boolean isAPPTodo() {
        return TODO_APP.equals(type);
    }

    public boolean isWebTodo() {
        return TODO_WEB.equals(type);
    }

    public boolean isBookTodo() {
        return TODO_BOOK.equals(type);
    }
    
    public boolean isVideoTodo() {
        return TODO_VIDEO.equals(type);
    }
    
    public boolean isPackageTodo() {
        return TODO_PACKAGE.equals(type);
    }
    
    public boolean isFolateTodo() {
        return TODO_FOLATE.equals(type);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        // Only id, type, desc, download and subject appear; the other type-specific fields are
        // left out of the text.
        sb.append("TodoEx [id=").append(id).append(", type=").append(type + ", desc=")
                .append(desc).append(", download=").append(download + "]");

        sb.append("class: subject=").append(subject);

        return sb.toString();
    }



}
