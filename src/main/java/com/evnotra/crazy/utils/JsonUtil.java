/*
 * Wraps one shared Gson instance to turn JSON text or a Reader into a typed object and objects
 * back into JSON text; parse errors are printed and returned as null instead of being thrown.
 */
package com.evnotra.crazy.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Gson对象与json的转换
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /** 解析失败或json为空时返回null */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the String overload there is no empty check before parsing, so an empty reader is
     * left to Gson.
     */
    public static <T> T fromJson(Reader json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
