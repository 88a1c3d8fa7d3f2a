/*
 * Models a server reply with count, error_code, error_message and a typed data payload.
 * BaseFiledDeserialize is a Gson JsonDeserializer that fills these fields from a JSON object. It
 * takes the first type argument of the requested type, turned into a Class by getClass and
 * getGenericClass, to decide whether and how data is parsed. Gson uses it only once it is
 * registered for BaseFiled.
 */
package com.evnotra.crazy.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Collection;

/**
 * 网络请求的处理结果抽象基类
 *
 * @param <T>
 */
public class BaseFiled<T> implements JsonTag {
    private static final long serialVersionUID = 1L;

    /**
     * 返回的数据条数
     * 非0表示有数据，为0时表示服务器无数据返回，这个时候新增orderby字段，加入1表示按时间降序，2表示按时间升序
     */
    public int count;

    /**
     * 错误码
     * <p/>
     * <li>error_code=0&count!=0：为正确返回数据</li>
     * <li>error_code=0&count=0：表示没有数据了，不要继续请求</li>
     * <li>error_code!=0：表示失败，原因见error_message，失败时没有data数据(网络异常不会返回错误码)</li>
     */
    public int error_code;

    /**
     * 错误消息
     */
    public String error_message;

    /**
     * <li>Map：代表对应实体，eg data: {name:'...',token:'...'}</li>
     * <li>String：当数据为空时，是"[]",eg data: []</li>
     * <li>List<Map>：代表实体数组，eg data : [{name:'...',token:'...'},{name:'...',token:'...'}]</li>
     * <p/>
     * <li>对于类型Map、String、List<Map> 都可以用相同的Map来接收并处理，避免数据解析异常</li>
     */
    public T data;

    @Override
    public String toString() {
        return "BaseFiledNew [error_code=" + error_code + ", count="
                + count + ", error_message=" + error_message + ", data=" + data + "]";
    }

    /**
     * BaseFiled的Gson反序列化
     */
    public static class BaseFiledDeserialize implements
            JsonDeserializer<BaseFiled> {
        /**
         * Resolves the i-th type argument when type is parameterized, follows a type variable to
         * its first bound, and otherwise treats type itself as a Class. For a raw BaseFiled it
         * therefore returns BaseFiled, not the payload type.
         */
        private static Class getClass(Type type, int i) {
            if (type instanceof ParameterizedType) {
                //获取泛型类型
                return getGenericClass((ParameterizedType) type, i);
            } else if (type instanceof TypeVariable) {
                return getClass(((TypeVariable) type).getBounds()[0], 0);
            } else {
                return (Class) type;
            }
        }

        /**
         * Reduces the i-th argument to a Class. For List<Foo> it returns the raw List, for a type
         * variable it uses its first bound, and a plain class comes back as is. For example,
         * BaseFiled<List<Foo>> gives List.
         */
        private static Class getGenericClass(ParameterizedType parameterizedType, int i) {
            Type genericClass = parameterizedType.getActualTypeArguments()[i];
            if (genericClass instanceof ParameterizedType) { // 处理多级泛型
                return (Class) ((ParameterizedType) genericClass).getRawType();
            } else if (genericClass instanceof GenericArrayType) { // 处理数组泛型
                return (Class) ((GenericArrayType) genericClass).getGenericComponentType();
            } else if (genericClass instanceof TypeVariable) { // 处理泛型擦拭法
                return getClass(((TypeVariable) genericClass).getBounds()[0], 0);
            } else {
                return (Class) genericClass;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public BaseFiled deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
            BaseFiled baseFiledNew = null;
            // A null or JSON-null input returns null. A non-object element makes getAsJsonObject
            // throw IllegalStateException.
            if(json != null && !json.isJsonNull()){
            	JsonObject jsonObject = json.getAsJsonObject();
            	baseFiledNew = new BaseFiled();
            	// A reply without error_code gets -1, which keeps it apart from the success code
            	// 0.
            	baseFiledNew.error_code = (jsonObject.has("error_code") ? jsonObject.getAsJsonPrimitive("error_code").getAsInt() : -1);
            	// data is read when it is a JSON object, or a JSON array for a collection type such
            	// as List<Foo> (read as that whole type argument, so its elements are Foo); any other
            	// array or a string such as "[]" leaves data null.
            	if(jsonObject.has("data") && (jsonObject.get("data").isJsonObject()
            			|| (jsonObject.get("data").isJsonArray()
            			&& Collection.class.isAssignableFrom(getClass(typeOfT, 0))))){
            		// Arrays are read with the full type argument, so BaseFiled<List<Foo>> yields
            		// a List of Foo. Objects are read as the resolved class, so BaseFiled<Foo>
            		// yields a Foo.
            		baseFiledNew.data = context.deserialize(jsonObject.get("data"), jsonObject.get("data").isJsonArray()
            				? ((ParameterizedType) typeOfT).getActualTypeArguments()[0] : getClass(typeOfT, 0));
            	}
            	// error_message stays null when the key is absent.
            	if (jsonObject.has("error_message"))
            		baseFiledNew.error_message = jsonObject.getAsJsonPrimitive(
            				"error_message").getAsString();

            	// count stays 0 when the key is absent.
            	if (jsonObject.has("count"))
            		baseFiledNew.count = jsonObject
            		.getAsJsonPrimitive("count").getAsInt();
            }
            return baseFiledNew;
        }
    }

}
