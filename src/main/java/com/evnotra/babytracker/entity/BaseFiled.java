/*
 * Wraps an API response: an error code, a count, an error message, raw JSON text and a generic
 * data payload. The nested Gson deserializer builds it field by field and takes the payload class
 * from the first type argument of the requested type, so a request for BaseFiled<Foo> fills data
 * with a Foo. Absent fields keep their Java defaults, except error_code.
 */
package com.evnotra.babytracker.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 接口返回的基本实体类
 *
 */
public class BaseFiled<T> implements JsonTag {
    private static final long serialVersionUID = 1L;
    public int error_code;
    public int count;
    public String error_message;
    /**
     * 获取原json字符串的数据
     */
    public String jsonX;
    public T data;


    public BaseFiled() {
    }

    public BaseFiled(int error_code, String error_message) {
        this.error_code = error_code;
        this.error_message = error_message;
    }


    public static class BaseFiledDeserialize implements JsonDeserializer<BaseFiled> {

        /**
         * Returns null for a missing or JSON null element. Otherwise a non-object element makes
         * getAsJsonObject throw, and so does any field it reads whose value is not a JSON
         * primitive.
         */
        @Override
        public BaseFiled deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            if (json == null || json.isJsonNull()) {
                return null;
            }
            final JsonObject jo = json.getAsJsonObject();
            BaseFiled baseFiled = new BaseFiled();
            // A response without error_code gets -1 rather than the int default 0.
            baseFiled.error_code = jo.has("error_code") ? jo.getAsJsonPrimitive("error_code").getAsInt() : -1;
            // An array is read only for a list type such as BaseFiled<List<Foo>>; for any other
            // type, an array (e.g. an empty []) leaves data null.
            Type listType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
            // A string, number or null under data leaves data null, and so does an array when the
            // first type argument is a plain class.
            if (jo.has("data") && (jo.get("data").isJsonObject() || jo.get("data").isJsonArray() && listType instanceof ParameterizedType)) {
                // The target class comes from the first type argument of the requested type. For
                // example, BaseFiled<Foo> deserializes data as Foo. For an array, the generic argument
                // List<Foo> is used whole so that the elements are deserialized as Foo.
                baseFiled.data = context.deserialize(jo.get("data"), jo.get("data").isJsonArray() ? listType : getClass(type, 0));
            }
            if (jo.has("error_message")) {
                baseFiled.error_message = jo.getAsJsonPrimitive("error_message").getAsString();
            }
            if (jo.has("count")) {
                baseFiled.count = jo.getAsJsonPrimitive("count").getAsInt();
            }
            return baseFiled;
        }


        /**
         * Resolves a type to a raw class. A parameterized type yields its i-th argument through
         * getGenericClass, a type variable uses its first bound, and anything else is cast to
         * Class.
         */
        private static Class getClass(Type type, int i) {
            if (type instanceof ParameterizedType) {
                return getGenericClass((ParameterizedType) type, i);
            } else if (type instanceof TypeVariable) {
                return getClass(((TypeVariable) type).getBounds()[0], 0);
            } else {
                return (Class) type;
            }
        }

        /**
         * Maps the i-th type argument to a class: List<Foo> gives List, a type variable resolves
         * through its first bound, and a plain class is returned unchanged.
         */
        private static Class getGenericClass(ParameterizedType parameterizedType, int i) {
            Type genericClass = parameterizedType.getActualTypeArguments()[i];
            if (genericClass instanceof ParameterizedType) {
                return (Class) ((ParameterizedType) genericClass).getRawType();
            } else if (genericClass instanceof GenericArrayType) {
                return (Class) ((GenericArrayType) genericClass).getGenericComponentType();
            } else if (genericClass instanceof TypeVariable) {
                return getClass(((TypeVariable) genericClass).getBounds()[0], 0);
            } else {
                return (Class) genericClass;
            }
        }

    }


    @Override
    public String toString() {
        return "BaseFiledNew [error_code=" + error_code + ", count=" + count + ", error_message=" + error_message
            + ", data=" + data
            + "]";
    }

}
